/*
 * Endpoint addresses for the teacher app's network calls, kept as string constants with no state
 * and no methods. Most are built by joining USER_HOST with a path, so moving to another answer
 * server means editing that one field. APPVERSION and DeviceRegister carry hosts of their own. Two
 * constants hold a bare path with no host.
 */
package com.garlaria.question.question_teacher.networkutil;

public class RequestUrl {

    /**
     * Version-check address on its own management host; it does not follow changes to USER_HOST.
     */
    public static final String APPVERSION = "http://manage.service.example/AppVersion/Get";


    //主机
    public static final String USER_HOST = "http://answer.service.example";


    /**
     * Both upload endpoints share USER_HOST and the /FileUpload prefix and differ only in their
     * last segment.
     */
    public static final String UploadPost = USER_HOST + "/FileUpload/UploadPost";

    public static final String UploadLogPost = USER_HOST + "/FileUpload/UploadLogPost";


    /**
     * Lookups under /Common, resolved against the same host as the teacher-scoped endpoints below.
     */
    public static final String GetSubjects = USER_HOST + "/Common/GetSubjects";

    public static final String GetGrades = USER_HOST + "/Common/GetGrades";

    public static final String CommonQuestionMenu = USER_HOST + "/Common/QuestionMenu";

    public static final String GetTeacherIntroduceAll = USER_HOST + "//Common/GetTeacherIntroduceAll";

    public static final String BeginBoard = USER_HOST + "/Teacher/Board/BeginBoard";

    public final static String BeginFree = USER_HOST + "/Teacher/Board/BeginFree";

    public final static String BeginAnswerQuesion = USER_HOST + "/Question/BeginAnswerQuesion";

    public final static String Report = USER_HOST + "/Teacher/Board/Report";

    public final static String TeacherGetInfo = USER_HOST + "/Teacher/Desc/GetInfo";

    public final static String HasNews = USER_HOST + "/Teacher/News/HasNews";

    public final static String NewsGetList = USER_HOST + "/Teacher/News/GetList";

    public final static String GetMyScheduling = USER_HOST + "/Teacher/Board/GetMyScheduling";
    public final static String StudentInfo = USER_HOST + "/Teacher/StudentInfo/CollectionedStudent";
    public final static String GetCourseList = USER_HOST + "/Teacher/Course/GetCourseList";

    public final static String GetListThisWeek = USER_HOST + "/Teacher/Course/GetListThisWeek";


    public final static String GetFirstDay = USER_HOST + "/Teacher/Board/GetFirstDay";

    public final static String GetMyLeave = USER_HOST + "/Teacher/Board/GetMyLeave";

    public final static String CancelLeave = USER_HOST + "/Teacher/Board/CancelLeave";

    public final static String CreateLeave = USER_HOST + "/Teacher/Board/CreateLeave";

    public final static String DeleteLeave = USER_HOST + "/Teacher/Board/DeleteLeave";

    public final static String ChangeStates = USER_HOST + "/Teacher/Board/ChangeStates";

    public final static String SaveAccepted = USER_HOST + "/Question/SaveAccepted";

    public final static String DeleteAccepted = USER_HOST + "/Question/DeleteAccepted";

    public final static String Update = USER_HOST + "/Teacher/Desc/Update";

    public final static String UpdateInfo = USER_HOST + "/Teacher/Desc/UpdateInfo";

    public final static String GetTeacherIntroduce = USER_HOST + "/Common/GetTeacherIntroduce";

    public final static String GetProfit = USER_HOST + "/Teacher/Desc/GetProfit";

    public final static String SaveComment = USER_HOST + "/Question/SaveComment";


    public final static String SEND_VERiIFYCODE = USER_HOST + "/Account/GetVerifyCode";


    public final static String FORGET_PWD_SEND_VERiIFYCODE = USER_HOST + "/Account/ForgetPassWrodVerifyCode";

    public final static String OrderQuestionGetList = USER_HOST + "/Teacher/OrderQuestion/GetList";

    public final static String OrderQuestionGetHistory = USER_HOST + "/Teacher/OrderQuestion/GetHistory";

    public final static String OrderQuestionGetToday = USER_HOST + "/Teacher/OrderQuestion/GetToday";

    public final static String PassOrder = USER_HOST + "/Teacher/OrderQuestion/PassOrder";

    public final static String UnPassOrder = USER_HOST + "/Teacher/OrderQuestion/UnPassOrder";


    public final static String GetByYxId = USER_HOST + "/Teacher/StudentInfo/GetByYxId";

    public final static String GetStudentInfo = USER_HOST + "/Teacher/StudentInfo/GetStudentInfo";

    /**
     * Holds only a path with no USER_HOST prefix, unlike most fields here, so whoever uses it must
     * join it to a host before sending a request.
     */
    public final static String NewsHasNewsV2 = "/Teacher/News/HasNewsV2";

    /**
     * Also a bare path without a host, like NewsHasNewsV2 above.
     */
    public final static String NewsGetSysNotice = "/Teacher/News/GetSysNotice";


    public final static String ListAccept = USER_HOST + "/Question/ListAccept";

    public final static String ListFinish = USER_HOST + "/Question/ListFinish";


    public final static String ListT = USER_HOST + "/Question/ListT";

    public final static String Question_DETAIL = USER_HOST + "/Question/Detail";


    /**
     * Has the same value as LOGIN below, so either constant reaches the same endpoint.
     */
    public final static String QUESTION_LOGIN = USER_HOST + "/login/TeacherLogin";


    //推送服务地址
    public static final String DeviceRegister = "http://push.service.example/PushMessage/DeviceRegister";

    //阿里
    public static final String AliOss_Get = USER_HOST + "/AliOss/Get";

    public static final String AliOss_Upload = USER_HOST + "/AliOss/Upload";

    public final static String GetKnowledgesByPeriodId = USER_HOST + "/QuestionKnowledge/GetKnowledgesByPeriodId";

    public final static String GetKnowledges = USER_HOST + "/QuestionKnowledge/GetKnowledges";

    /**
     * Not final, unlike most fields here, so any code can reassign it at runtime and later readers
     * see the new value.
     */
    public static String SUBMIT_SUGGESSTION = USER_HOST + "/System/SubmitOpinion";


    /**
     * Also non-final, so the same runtime reassignment applies.
     */
    public static String GETFILE_PARAMS = USER_HOST + "/FileService/GetParams";


    /**
     * Resolves under /Student rather than /Teacher, though it uses the same USER_HOST.
     */
    public final static String GET_TEACHER_DETAIL = USER_HOST + "/Student/TeacherDesc/GetInfo";



    /**
     * Identical in value to QUESTION_LOGIN.
     */
    public final static String LOGIN = USER_HOST + "/login/TeacherLogin";


    public final static String VerifyEmail = USER_HOST + "/Account/VerifyEmail";


    public final static String VerifyMobile = USER_HOST + "/Account/VerifyMobile";

    public final static String VerifyCodeByName = USER_HOST + "/Account/VerifyCodeByName";


    public final static String ForgetPwd = USER_HOST + "/Account/ForgetPassWrod";


    public final static String ChangeMobile = USER_HOST + "/Account/ChangeMobile";

    public final static String ChangeMobileVerfiyCode = USER_HOST + "/Account/ChangeMobileVerfiyCode";


    public final static String ChangeMobileVerifyCodeByName = USER_HOST + "/Account/ChangeMobileVerifyCodeByName";


    /**
     * Same URL as VerifyCodeByName above; the two names are interchangeable.
     */
    public final static String VerifyCode = USER_HOST + "/Account/VerifyCodeByName";


    public final static String EDITHEAD = USER_HOST + "/Account/ChangeData";


    public final static String EDITPASSWORD = USER_HOST + "/Account/ChangePassWrod";

    public final static String MODIFYINFO = USER_HOST + "/Account/UpdateUserInfo";


    /**
     * Shares the /login prefix with LOGIN but is a separate path.
     */
    public final static String LoginLog = USER_HOST + "/login/LoginLog";


}
