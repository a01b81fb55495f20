/*
 * Holds the server endpoint addresses the app calls, as static string constants grouped by
 * feature. Some constants are complete URLs, built by prefixing USER_HOST or written out in full,
 * some on other hosts. The rest are bare paths beginning with a slash, which getUri joins to a
 * base address. getUri reads that base from the "PlatformApiUrl" preference exposed by the Cookie
 * and falls back to USER_HOST. Relative paths therefore follow whatever platform address is
 * stored, while absolute ones stay fixed.
 */
package com.garlaria.question.question_teacher.networkutil.connection;

import android.content.SharedPreferences;

import com.garlaria.question.question_teacher.util.Cookie;

/**
 * All members are static and the class holds no instance state; GETFILE_PARAMS and
 * SUBMIT_SUGGESSTION are not final, so reassigning either changes the path every later caller
 * sees.
 */
public class RequestUrl {

	/**
	 * 老师提问平台地址
	 */
	public static final String USER_HOST = "http://qa-platform.example";

	/**
	 * 发送获取验证码的POST请求
	 */
	public static final String SEND_VERiIFYCODE=USER_HOST + "/Account/GetVerifyCode";
	/**
	 * This is an absolute URL, so it ignores any stored PlatformApiUrl and reaches USER_HOST.
	 */
	public static final String FORGET_PWD_SEND_VERiIFYCODE =USER_HOST + "/Account/ForgetPassWrodVerifyCode";
	/**
	 * This is a relative path and needs getUri; VerifyCode below holds the same path already fixed
	 * to USER_HOST, and the two differ only when another PlatformApiUrl is stored.
	 */
	public static final String VerifyCodeByName = "/Account/VerifyCodeByName";
	/**
	 * Holds exactly the same value as LOGIN further down, so either constant reaches the same
	 * endpoint.
	 */
	public static final String QUESTION_LOGIN =USER_HOST + "/login/TeacherLogin";
	/**
	 * 验证邮箱
	 */
	public static final String VerifyEmail=USER_HOST + "/Account/VerifyEmail";
	/*
	日志保存
	 */
	public static final String LoginLog=USER_HOST + "/login/LoginLog";

	/**
	 * ForgetPwd
	 */
	public static final String ForgetPwd=USER_HOST + "/Account/ForgetPassWrod";

	/**
	 * With no stored PlatformApiUrl, getUri(cookie, CommonQuestionMenu) gives USER_HOST followed
	 * by /Common/QuestionMenu.
	 */
	public static final String CommonQuestionMenu = "/Common/QuestionMenu";


	/**
	 * 获取地址参数
	 */
	public static  String GETFILE_PARAMS = "/FileService/GetParams";
	/**
	 * 文件上传服务器地址 (post)
	 */
	public static final String UploadPost	= "/FileUpload/UploadPost";
	/**
	 * 日志上传
	 */
	public static final String UploadLogPost	= "/FileUpload/UploadLogPost";

	/**
	 * This group of relative paths covers knowledge points, subjects, grades and teacher
	 * introductions; each one must pass through getUri to become a full URL.
	 */
	public static final String GetKnowledges="/QuestionKnowledge/GetKnowledges";
	public static final String GetSubjects="/Common/GetSubjects";
	public static final String GetGrades="/Common/GetGrades";
	public static final String GetKnowledgesByPeriodId = "/QuestionKnowledge/GetKnowledgesByPeriodId";
	/**
	 * GetTeacherIntroduce and GetTeacherIntroduceAll below are distinct routes; both resolve
	 * against the same stored base.
	 */
	public static final String GetTeacherIntroduce="/Common/GetTeacherIntroduce";
	/**
	 * 问答平台可用知识点
	 */
	public static final String GetTeacherIntroduceAll="/Common/GetTeacherIntroduceAll";
	/**
	 * 登录接口
	 */
	public static final String LOGIN=USER_HOST + "/login/TeacherLogin";

	/**
	 * 修改头像
	 */
	 public static final String EDITHEAD= "/Account/ChangeData";
	/**
	 * 图片上传
	 */
	public static final String AliOss_Get ="/AliOss/Get";
	/**
	 * Upload counterpart of AliOss_Get; both are relative and resolve against the same base
	 * address.
	 */
	public static final String AliOss_Upload ="/AliOss/Upload";
	/**
	 * 修改密码
	 */
	public static final String EDITPASSWORD= "/Account/ChangePassWrod";

	/**
	 * 绑定手机号生成验证码
	 */
	public static final String ChangeMobile                     = "/Account/ChangeMobile";
	/**
	 * Part of the change-mobile group; like ChangeMobile and VerifyMobile it is a bare path that
	 * needs getUri before use.
	 */
	public static final String ChangeMobileVerfiyCode           = "/Account/ChangeMobileVerfiyCode";
	public static final String ChangeMobileVerifyCodeByName     = "/Account/ChangeMobileVerifyCodeByName";
	/**
	 * Unlike its relative neighbours this already contains USER_HOST, so passing it to getUri
	 * would put a second base address in front of it.
	 */
	public static final String VerifyCode                       = USER_HOST + "/Account/VerifyCodeByName";
	public static final String VerifyMobile                     = "/Account/VerifyMobile";


	/**
	 * ##############后台个人中心########################
	 */
	 public static final String MODIFYINFO= "/Account/UpdateUserInfo";
	/**
	 * ##########约课网络请求接口##############
	 */
	//登陆获取用户信息
   public final static String GETUSERINFO = "http://qa-platform.example/pw/appointment/GetUserInfo";
	//预约管理列表
   public final static String AppointmentAppointmentManagement="http://qa-platform.example/pw/Appointment/AppointmentManagement";
	//今日预约列表
   public final static String AppointmentTodayAppointmente="http://qa-platform.example/pw/Appointment/TodayAppointmente";
	//预约历史
   public final static String GETAPPOINTHISTORY = "http://qa-platform.example/pw/appointment/GetAppointHistory";
	//接受预约
   public final static String AppointmentAcceptAppointment="http://qa-platform.example/pw/Appointment/AcceptAppointment";
	//取消预约
   public final static String AppointmentCancelAppointment="http://qa-platform.example/pw/Appointment/CancelAppointment";
	//预约详情
   public final static String AppointmentAppointmentDetails="http://qa-platform.example/pw/Appointment/AppointmentDetails";
	//学员预约处理
   public final static String AppointmentAppointmentHandle="http://qa-platform.example/pw/Appointment/AppointmentHandle";
	//设置预约
   public final static String AppointmentAppointmentManagement2="http://qa-platform.example/pw/Appointment/AppointmentManagement2";

	//获取字段
   public final static String publicgetfields ="http://qa-platform.example/pw/public/getfields";
	//添加预约时间接口
   public final static String userexpertaddappointtime="http://qa-platform.example/pw/userexpert/addappointtime";
	//新建主题及获取用户的课程
   public final static String lsthemecreatetheme="http://qa-platform.example/pw/lstheme/createtheme";
	//获取我的主题列表
   public final static String lsthemegetmytheme="http://qa-platform.example/pw/lstheme/getmytheme";
	//获取主题详情
   public final static String lsthemegetthemedetail="http://qa-platform.example/pw/lstheme/getthemedetail";
	/**
	 *首次获得问题
	 */
	public final static String BeginAnswerQuesion = "/Question/BeginAnswerQuesion";
	/**
	 *问题列表接受中
	 */
	public final static String ListAccept = "/Question/ListAccept";
	/**
	 *等待中的问题
	 */
	public final static String ListT = "/Question/ListT";
	/**
	 *已经完成的列表
	 */
	public final static String ListFinish = "/Question/ListFinish";
	/**
	 *问题详细
	 */
	public final static String Question_DETAIL = "/Question/Detail";
	/**
	 *保存回复
	 */
	public final static String SaveComment = "/Question/SaveComment";
	/**
	 *即将接受解答
	 */
	public final static String SaveAccepted = "/Question/SaveAccepted";
	/**
	 *被删除
	 */
	public final static String DeleteAccepted = "/Question/DeleteAccepted";







	/**
	 * 老师提问平台获取教师信息
	 */
	public static final String TeacherGetInfo=  "/Teacher/Desc/GetInfo";




	/**
	 * 框架获取地址修改
	 * @param cookie
	 * @param path  	/RemoteService/HeadTeacherService/GetCourses_Post
	 * @return	http://192.168.137.1/RemoteService/HeadTeacherService/GetCourses_Post
	 */
	public static String getUri(Cookie cookie,String path){
		// The cookie is dereferenced directly, so passing null throws NullPointerException.
		SharedPreferences shared=cookie.getShare();
		// USER_HOST is used only when no PlatformApiUrl key is stored; any stored value takes
		// precedence.
		String url=shared.getString("PlatformApiUrl", USER_HOST);
		// Plain concatenation with no slash handling: base B and path /Teacher/Desc/GetInfo give
		// B/Teacher/Desc/GetInfo, while a base ending in a slash would give a doubled slash, so
		// paths here start with one and the stored base should not end with one.
		return url+path;
	}


	/**
	 * 设备注册及注销接口
	 */
	public static final String DeviceRegister                  = "http://notice-hub.example/PushMessage/DeviceRegister";
	/**
	 * App版本检测接口
	 */
	public static final String APPVERSION                       = "http://release-center.example/AppVersion/Get";



	/*GetFirstDay*/
	public static final String GetFirstDay                      = "/Teacher/Board/GetFirstDay";
	/*GetMyScheduling*/
	public static final String GetMyScheduling                  = "/Teacher/Board/GetMyScheduling";

	/*ChangeStates*/
	public static final String ChangeStates                     = "/Teacher/Board/ChangeStates";
	/*点名完毕*/
	public static final String Report                     		= "http://qa-platform.example/Teacher/Board/Report";


	/*请假列表*/
	public static final String GetMyLeave                     	= "/Teacher/Board/GetMyLeave";
	/*DeleteLeave*/
	public static final String DeleteLeave                      = "/Teacher/Board/DeleteLeave";

	/*CreateLeave*/
	public static final String CreateLeave                      = "/Teacher/Board/CreateLeave";

	/*CancelLeave*/
	public static final String CancelLeave                      = "/Teacher/Board/CancelLeave";


	/*BeginBoard*/
	public static final String BeginBoard                       = "/Teacher/Board/BeginBoard";

	/*BeginFree*/
	public static final String BeginFree                        = "/Teacher/Board/BeginFree";

	/*收益曲线接口*/
	public static final String GetProfit                  		= "/Teacher/Desc/GetProfit";
	/**
	 * Update and UpdateInfo are two separate routes under /Teacher/Desc, not aliases of each
	 * other.
	 */
	public static final String Update                      		= "/Teacher/Desc/Update";
	public static final String UpdateInfo                  		= "/Teacher/Desc/UpdateInfo";




	/*课件本获取课程*/
	public static final String GetCourseList                    = "/Teacher/Course/GetCourseList";
	/*导入优学的课件本*/
	public static final String IntegrationGetList               = "/Teacher/Integration/GetList";
	/*导入优学的课件本 课程*/
	public static final String GetListThisWeek                  = "/Teacher/Course/GetListThisWeek";
	/**
	 * WorkIntegration Get and GetList live under /Teacher/WorkIntegration, a different controller
	 * from IntegrationGetList above, despite the similar names.
	 */
	public static final String WorkIntegrationGet               = "/Teacher/WorkIntegration/Get";
	public static final String WorkIntegrationGetList           = "/Teacher/WorkIntegration/GetList";





	/*私教站作业本*/
	public static final String GetSearchData                    = "/Teacher/FDWCourse/GetSearchData";
	public static final String GetTeacherCourse                 = "/Teacher/FDWCourse/GetTeacherCourse";
	/**
	 * The constant name Go differs from its route GoForAndroid, so search by the path string when
	 * tracing a server call.
	 */
	public static final String Go                               = "/Teacher/FDWCourse/GoForAndroid";
	/*私教站课件本*/
	public static final String FDWCourse_GetList                = "/Teacher/FDWCourse/GetListForAndroid";



	/*学生信息*/
	public static final String StudentInfo                      = "/Teacher/StudentInfo/CollectionedStudent";
	/**
	 * These share the /Teacher/StudentInfo prefix; StudentInfo just above maps to
	 * CollectionedStudent, not to GetStudentInfo.
	 */
	public static final String GetStudentInfo                   = "/Teacher/StudentInfo/GetStudentInfo";
	public static final String GetByYxId                        = "/Teacher/StudentInfo/GetByYxId";






	/*问答获取新消息总数*/
	public static final String HasNews                          =  "/Teacher/News/HasNews";

	/*同意预约*/
	public static final String PassOrder                        =  "/Teacher/OrderQuestion/PassOrder";
	/*拒绝预约*/
	public static final String UnPassOrder                      =  "/Teacher/OrderQuestion/UnPassOrder";
	/*GetList*/
	public static final String OrderQuestionGetList             =  "/Teacher/OrderQuestion/GetList";
	/*获取历史预约*/
	public static final String OrderQuestionGetHistory          =  "/Teacher/OrderQuestion/GetHistory";
	/*GetToday*/
	public static final String OrderQuestionGetToday            =  "/Teacher/OrderQuestion/GetToday";

	/**
	 * 意见反馈
	 */
	public static   String SUBMIT_SUGGESSTION                   =  "/System/SubmitOpinion";


	/**
	 * 老师平台公告
	 */
	public static final String NewsGetSysNotice                 = "/Teacher/News/GetSysNotice";
	/**
	 * NewsHasNewsV2 is a separate route from HasNews declared earlier; both it and NewsGetList are
	 * relative like NewsGetSysNotice.
	 */
	public static final String NewsGetList                      = "/Teacher/News/GetList";
	public static final String NewsHasNewsV2                    = "/Teacher/News/HasNewsV2";







	/**
	 *获取老师的个人信息
	 */
	public final static String GET_TEACHER_DETAIL = "/Student/TeacherDesc/GetInfo";





}
