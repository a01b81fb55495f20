/*
 * Renders the replies to one question as list rows, each with its author, time, text, an optional
 * image and an optional voice clip. Author name and head image are not read from the reply:
 * setUserName and setUserHead supply one teacher pair and one student pair, and getView picks
 * between them by the reply's isTeacher flag, so both setters should run before rows are drawn.
 * Tapping a clip passes the row position to the hosting QuestionV2AnsweringActivity's stopVoice,
 * while each reply's isPlay flag sets the clip's state whenever the row is rebound. Tapping the
 * image opens GallaryActivity with that image's address.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.view.CircleImageView;
import com.common.view.LinearLayoutByMy;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.MyQuestionDetail;
import com.garlaria.question.question_teacher.ui.QuestionV2AnsweringActivity;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.Utils;
import com.garlaria.question.question_teacher.util.picture.GallaryActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherReplay2Adapter extends BaseAdapter {
    private Context context;
    private List<MyQuestionDetail.AppendDataBean.QuestionReplyListBean> teachers = new ArrayList<>();
    private String sName;
    private String teacherHead;
    private String sHead;
    private String TeacherName;



    /**
     * The list is kept by reference rather than copied into the default empty list, so getCount
     * and getItem follow the caller's list.
     */
    public TeacherReplay2Adapter(Context context, List<MyQuestionDetail.AppendDataBean.QuestionReplyListBean> teachers) {
        this.context = context;
        this.teachers = teachers;

    }


    /**
     * teacherHead is used for replies whose isTeacher is 1 and sHead for all others; both are read
     * at bind time, so rows drawn before this call show no head image until the list is refreshed.
     */
    public void setUserHead(String teacherHead, String sHead) {
        this.teacherHead = teacherHead;
        this.sHead = sHead;
    }

    public void setUserName(String TeacherName, String sName) {
        this.TeacherName = TeacherName;
        this.sName = sName;
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int i) {
        return teachers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHoder hoder;
        // A new row is inflated only when the list has none to recycle; its child views are looked
        // up once and cached in the holder kept as the view tag.
        if (view == null) {
            hoder = new ViewHoder();
            view = LayoutInflater.from(context).inflate(R.layout.item_teacher_replay_layout, null);
            hoder.head = (CircleImageView) view.findViewById(R.id.iv_head);
            hoder.img_content = (ImageView) view.findViewById(R.id.student_question_img);
            hoder.time = (TextView) view.findViewById(R.id.tv_time1);
            hoder.info = (TextView) view.findViewById(R.id.student_question);
            hoder.lin_voice = (LinearLayoutByMy) view.findViewById(R.id.voice_p);
            hoder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            hoder.rel_head = (RelativeLayout) view.findViewById(R.id.rel_head);
            hoder.tv_time2 = (TextView) view.findViewById(R.id.tv_time2);
            hoder.rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
            hoder.head_img = (ImageView) view.findViewById(R.id.head_img);
            view.setTag(hoder);
        } else {
            hoder = (ViewHoder) view.getTag();
        }
        // Only isTeacher == 1 counts as a teacher reply; any other value shows the student name,
        // student head and the img_answer_went badge.
        if (teachers.get(position).getIsTeacher() == 1) {
            hoder.head_img.setImageResource(R.drawable.img_answer_biaoq);
            hoder.tv_name.setText(TeacherName);
            GlideUtil.GlideDisPlayImage(context, teacherHead, hoder.head);
        } else {
            hoder.head_img.setImageResource(R.drawable.img_answer_went);
            hoder.tv_name.setText(sName);
            GlideUtil.GlideDisPlayImage(context, sHead, hoder.head);
        }


        // Only the text "null" or an empty string hides the image. Visibility is set in both
        // branches because a recycled row may still carry the state of the reply it showed before.
        if ("null".equals(teachers.get(position).getImage()) || "".equals(teachers.get(position).getImage())) {
            hoder.img_content.setVisibility(View.GONE);
        } else {
            hoder.img_content.setVisibility(View.VISIBLE);
            // The loader is handed the screen width and height along with the image address.
            GlideUtil.GlideDisPlayImageAllScreen(context, Utils.getScreenWidth(context), Utils.getScreenHeight(context), teachers.get(position).getImage(), hoder.img_content);
            Log.e("AAA", "getImage = " + teachers.get(position).getImage());

        }
        // StopVoice is called on the voice view before it is hidden, since the row may be a
        // recycled one last bound to a reply that had a clip.
        if ("null".equals(teachers.get(position).getAudio()) || "".equals(teachers.get(position).getAudio())) {
            hoder.lin_voice.StopVoice();
            hoder.lin_voice.setVisibility(View.GONE);
        } else {
            hoder.lin_voice.setDataSource(teachers.get(position).getAudio());
            hoder.lin_voice.setTime(teachers.get(position).getAudioTime());
            hoder.lin_voice.setVisibility(View.VISIBLE);

            // The listener is replaced on every bind and captures the final position, so a
            // recycled row reports its current position. The cast ties this adapter to
            // QuestionV2AnsweringActivity as its context; any other context throws
            // ClassCastException on tap.
            hoder.lin_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((QuestionV2AnsweringActivity) context).stopVoice(position);
                }
            });
            // The reply's isPlay flag, not the view, holds the playing state: each rebind calls
            // onClick on the voice view when it is set and StopVoice when it is not, so a row
            // scrolled away and back shows the same state.
            if (teachers.get(position).isPlay() == true) {


                hoder.lin_voice.onClick();
            } else {
                hoder.lin_voice.StopVoice();
            }
        }
        hoder.time.setText(teachers.get(position).getTCreateTime());
        hoder.tv_time2.setText(teachers.get(position).getTCreateTime());
        hoder.info.setText(teachers.get(position).getContents());
        // The click re-checks the address, this time against a null reference and the empty
        // string, then drops everything from the first "?": for "x/a.jpg?s=2" the "?" is at index
        // 7, giving "x/a.jpg". That single address goes to GallaryActivity as a Serializable list
        // under "img_data", with "network" set to 1.
        hoder.img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (teachers.get(position).getImage() != null && !"".equals(teachers.get(position).getImage())) {
                    List<String> strings = new ArrayList<String>();
                    Intent intent = new Intent(context, GallaryActivity.class);
                    if (teachers.get(position).getImage().contains("?")) {
                        int start = teachers.get(position).getImage().indexOf("?");
                        String photo = teachers.get(position).getImage().substring(0, start);
                        strings.add(photo);
                    } else {
                        strings.add(teachers.get(position).getImage());
                    }
                    intent.putExtra("img_data", (Serializable) strings);
                    intent.putExtra("network", 1);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    private class ViewHoder {
        private CircleImageView head;
        private TextView info;
        private TextView time;
        private TextView tv_time2;
        private TextView tv_name;
        private ImageView img_content;
        private RelativeLayout rel_head;
        private RelativeLayout rl1;
        private ImageView head_img;
        private LinearLayoutByMy lin_voice;
    }

}
