package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.AppointmentAppointmentManagement2;

import java.util.List;

/**
 * Binds appointment items to rows through CommonAdapter, showing the theme, question, student
 * name, period with school, appointment time and a round-cornered avatar. The avatar is loaded
 * with Universal Image Loader using the display options built once in the constructor.
 */
public class ListAppointmentAdapter extends CommonAdapter<AppointmentAppointmentManagement2.AppendDataBean.ItemsBean> {
    private List<AppointmentAppointmentManagement2.AppendDataBean.ItemsBean> mDatas;
    private Context context;
    /**
     * Holds the shared ImageLoader singleton.
     */
    protected ImageLoader imageLoader;//图片加载器
    DisplayImageOptions options;// 图片加载器对应的图片配置
    public ListAppointmentAdapter(List<AppointmentAppointmentManagement2.AppendDataBean.ItemsBean> mDatas, Context context, int layoutId) {
        super(mDatas, context, layoutId);
        this.context = context;
        this.mDatas = mDatas;
        imageLoader = ImageLoader.getInstance();
        // The singleton is initialized here with the library's default configuration for this
        // context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
        // One drawable serves as the loading, empty-address and failure image; results are cached
        // in memory and on disk, and RoundedBitmapDisplayer(90) rounds the bitmap corners with a
        // radius of 90.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_on)
                .showImageForEmptyUri(R.drawable.img_on)
                .showImageOnFail(R.drawable.img_on)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(90))
                .build();
    }

    @Override
    public void convert(ViewHolder viewHolder, AppointmentAppointmentManagement2.AppendDataBean.ItemsBean item, int position) {
        TextView tv_theme_title = (TextView) viewHolder.getView(R.id.tv_theme_title);//主题
        TextView tv_question = (TextView) viewHolder.getView(R.id.tv_question);//问题
        TextView tv_student_name = (TextView) viewHolder.getView(R.id.tv_student_name);//名字
        TextView tv_period_and_school = (TextView) viewHolder.getView(R.id.tv_period_and_school);//学段和学校
        TextView tv_appoint_time = (TextView) viewHolder.getView(R.id.tv_appoint_time);//日期
        ImageView img_header = (ImageView) viewHolder.getView(R.id.img_header);//头像
            // getInstance() returns the same singleton held in imageLoader, loaded with the
            // options built in the constructor.
            ImageLoader.getInstance().displayImage( item.getHeader(),img_header, options);

        tv_theme_title.setText(item.getThemeTitle());
        tv_question.setText(item.getQuestion());
        tv_student_name.setText(item.getStudentName());
        // The two values are joined with one space; e.g. a period text of "Junior" and a school
        // name of "School A" give "Junior School A".
        tv_period_and_school.setText(item.getPeriodText() + " " + item.getSchoolName());//学段和学校
        tv_appoint_time.setText(item.getAppointTime());
    }
}
