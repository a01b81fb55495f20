/*
 * Builds one student's detail page. It reads the "sid" extra, fetches that student's data on a
 * worker thread, then fills in the header, a subject score grid, a pie chart of question counts by
 * type and a per-subject question list. The worker stores the result in the shared studentInfo
 * field and posts message 1 on success or 2 on a null result. The main-thread handler then either
 * renders everything or just closes the loading dialog. Pie slices come from classifyStatisticData
 * placed by TypeId, and each list row is scaled against the largest subject total.
 */
package com.garlaria.question.question_teacher.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.view.CircleImageView;
import com.common.view.MyListView;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.StudentInfoManager;
import com.garlaria.question.question_teacher.adapter.QuestionListAdapter;
import com.garlaria.question.question_teacher.adapter.SubjectMarkData_Adapter;
import com.garlaria.question.question_teacher.entity.Question_entity;
import com.garlaria.question.question_teacher.entity.StudentInfo;
import com.garlaria.question.question_teacher.entity.SubjectQuestionStatisticData;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/***
 * 学生详情页面
 */

public class StudentInfoV2Activity extends BaseActivity {

    /**
     * Runs the fetch task; the task calls done() on it after posting its message, on both the
     * success and the null path.
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    private GridView grid_grade;
    private GraphicalView graphicalView;
    private LinearLayout layout;
    private MyListView lv_grade;
    private ImageView img_back;
    private CircleImageView cv_head;
    private TextView tv_student_name;
    private ImageView sex;
    private TextView tv_grade;
    private TextView tv_school_name;

    /**
     * Starts as an empty instance and is replaced by the worker before message 1 is sent, so the
     * handler only reads fetched data in case 1.
     */
    StudentInfo studentInfo = new StudentInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info_v2);
        grid_grade = (GridView) findViewById(R.id.grid_grade);
        lv_grade = (MyListView) findViewById(R.id.lv_grade);
        img_back = (ImageView) findViewById(R.id.img_back);
        cv_head = (CircleImageView) findViewById(R.id.cv_head);
        tv_student_name = (TextView) findViewById(R.id.tv_student_name);
        sex = (ImageView) findViewById(R.id.sex);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_school_name = (TextView) findViewById(R.id.tv_school_name);

        // The dialog opened here is closed by the handler for both message 1 and message 2.
        showRequestDialog("加载更多信息..");
        String stu_id = getIntent().getStringExtra("sid");
        getStudentInfo(stu_id);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Created during activity construction on the main thread, so the no-argument Handler binds to
     * the main Looper and all view updates below run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A ResultType of 0 is treated as success; any other value only shows the
                    // server's Message as a toast.
                    if (studentInfo.ResultType == 0) {
                        GlideUtil.GlideDisPlayImage(StudentInfoV2Activity.this, studentInfo.StudentHead, cv_head);
                        tv_student_name.setText(studentInfo.StudentName);
                        // Only the string "1" picks img_nan; any other value, including null,
                        // falls to img_nv.
                        if ("1".equals(studentInfo.StudentSex)) {
                            sex.setImageResource(R.drawable.img_nan);
                        } else {
                            sex.setImageResource(R.drawable.img_nv);
                        }
                        tv_grade.setText(studentInfo.GradeName);
                        tv_school_name.setText("学校:" + studentInfo.SchoolName);


                        grid_grade.setAdapter(new SubjectMarkData_Adapter(StudentInfoV2Activity.this, studentInfo.subjectMarkDatas));


                        // There is one slot per question type, with TypeId "1".."3" going to
                        // indexes 0..2, and types that are absent stay 0. For example, TypeId "2"
                        // with Count 5 sets values[1] = 5. A TypeId outside 1..3 or one that is
                        // not numeric throws here.
                        double[] values = new double[3];
                        for (int i = 0; i < studentInfo.classifyStatisticData.size(); i++) {
                            values[Integer.parseInt(studentInfo.classifyStatisticData.get(i).TypeId) - 1] = studentInfo.classifyStatisticData.get(i).Count;
                        }
                        // Slot order must match the labels in buildCategoryDataset: 0 basic, 1
                        // extension, 2 inquiry.
                        refreshCategoryPage(values);

                        lv_grade.setAdapter(new QuestionListAdapter(StudentInfoV2Activity.this, initData(studentInfo.subjectQuestionStatisticData)));
                    } else {
                        MySelfToast.showMsg(StudentInfoV2Activity.this, studentInfo.Message);
                    }
                    closeDialog();
                    break;
                case 2:
                    closeDialog();
                    break;
            }
            // Passing the message on to super keeps Handler's normal callback and handleMessage
            // path working after the custom switch.
            super.dispatchMessage(msg);
        }
    };

    public void getStudentInfo(final String sid) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // The network call runs on the worker thread, off the UI thread; a null return is
                // the only failure signal the handler gets.
                StudentInfo ret = new StudentInfoManager(StudentInfoV2Activity.this, sid).getDataFromServer(null);
                if (ret != null) {
                    studentInfo = ret;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                workerTaskWipeRepeat.done();
            }
        });

    }

    public void refreshList() {

    }


    /**
     * Each call creates a new chart view and appends it to layout_lin; it is reached once per
     * successful load.
     */
    public void refreshCategoryPage(double[] values) {


        CategorySeries series = buildCategoryDataset("饼图", values);
        // Three colours, one per slice, applied by position in the same order as the dataset
        // entries.
        int[] colors = new int[]{getResources().getColor(R.color.b1), getResources().getColor(R.color.b2), getResources().getColor(R.color.b3)}; //设置一组颜色用于显示
        DefaultRenderer myRenderer = buildCategoryRenderer(colors);
        graphicalView = ChartFactory.getPieChartView(getBaseContext(), series, myRenderer);

        layout = (LinearLayout) findViewById(R.id.layout_lin);
        layout.setBackgroundColor(Color.WHITE);
        // The height is about 166.67 dp converted to pixels, so density 3.0 gives (int) 500.0 =
        // 500 px. The margins below are raw pixels and are not scaled.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (166.66666666666666 * Utils.getScreenDensity(this)));
        params.topMargin = 8;
        params.bottomMargin = 8;
        params.rightMargin = 8;
        params.leftMargin = 8;
        params.gravity = Gravity.CENTER;
        layout.addView(graphicalView, params);


    }


    /**
     * These are scratch fields for initData and are reset to 0 for each subject before its details
     * are read.
     */
    int jichu = 0;//基础题
    int tanjiu = 0;//探究题
    int tanta = 0;//拓展题

    /**
     * Makes two passes over the data. The first sums every detail Count per subject and takes the
     * largest total as maxCount. The second picks each subject's count per type. For example,
     * subject totals 6 and 10 give maxCount 10, and both entities receive 10 as their scale.
     */
    public List<Question_entity> initData(List<SubjectQuestionStatisticData> data) {
        List<Question_entity> list = new ArrayList<>();
        List<Integer> questionCount = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            int num = 0;
            for (int j = 0; j < data.get(i).subjectQuestionStatisticData_details.size(); j++) {
                num = num + data.get(i).subjectQuestionStatisticData_details.get(j).Count;
            }
            questionCount.add(num);
        }
        double maxCount = 0;
        // Collections.max throws on an empty list, so with no subjects maxCount stays 0 and the
        // second loop adds nothing.
        if (questionCount.size() > 0) {
            maxCount = Collections.max(questionCount);
        }
        for (int i = 0; i < data.size(); i++) {
            jichu = 0;
            tanjiu = 0;
            tanta = 0;

            for (int j = 0; j < data.get(i).subjectQuestionStatisticData_details.size(); j++) {

                // If a TypeId repeats within a subject, the last Count wins here, while the total
                // in the first pass adds all of them.
                if ("1".equals(data.get(i).subjectQuestionStatisticData_details.get(j).TypeId)) {
                    jichu = data.get(i).subjectQuestionStatisticData_details.get(j).Count;

                }
                // TypeId "2" goes to tanta and "3" to tanjiu, which matches the pie slots for
                // extension and inquiry.
                if ("2".equals(data.get(i).subjectQuestionStatisticData_details.get(j).TypeId)) {
                    tanta = data.get(i).subjectQuestionStatisticData_details.get(j).Count;

                }
                if ("3".equals(data.get(i).subjectQuestionStatisticData_details.get(j).TypeId)) {
                    tanjiu = data.get(i).subjectQuestionStatisticData_details.get(j).Count;

                }

            }
            // Argument order is type 1, type 3, type 2 (jichu, tanjiu, tanta), not TypeId order.
            Question_entity question_entity = new Question_entity(this, jichu, tanjiu, tanta, maxCount);
            question_entity.setSubjectname(data.get(i).SubjectName);
            list.add(question_entity);
        }
        return list;
    }

    protected CategorySeries buildCategoryDataset(String title, double[] values) {
        CategorySeries series = new CategorySeries(title);//建立一个数据集
        // Each label embeds the count truncated to int, so 3.0 becomes "基础性问题3道".
        series.add("基础性问题" + (int) values[0] + "道", values[0]);//向数据集中添加值-标签
        series.add("拓展性问题" + (int) values[1] + "道", values[1]);
        series.add("探究性问题" + (int) values[2] + "道", values[2]);

        return series;
    }

    protected org.achartengine.renderer.DefaultRenderer buildCategoryRenderer(int[] colors) {
        org.achartengine.renderer.DefaultRenderer renderer = new org.achartengine.renderer.DefaultRenderer(); //设置渲染器
        // The legend is hidden because each slice label already carries its type and count.
        renderer.setShowLegend(false);
        renderer.setScale(1f);
        renderer.setInScroll(true);
        renderer.setLegendTextSize(20);
        renderer.setZoomEnabled(false);//控制图表是否可以缩放
        // Title and label sizes are 10 scaled by screen density, so density 2.0 gives 20.
        renderer.setChartTitleTextSize((int) (10.0 * Utils.getScreenDensity(this)));
        renderer.setChartTitle("");
        renderer.setLabelsTextSize((int) (10.0 * Utils.getScreenDensity(this)));
        renderer.setLabelsColor(Color.BLACK);

        renderer.setPanEnabled(false);
        renderer.setClickEnabled(false);

        // One SimpleSeriesRenderer is added per colour, and AChartEngine pairs them with the
        // series entries by position.
        for (int color : colors) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics resume and pause calls are paired across onResume and onPause to track
        // time on this page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
