/*
 * Turns three question counts into bar lengths for the screen, each count times the length one
 * question gets. The constructor sets context and max before the width setters, since each width
 * setter reads both, and sets the counts before num_all is summed.
 */
package com.garlaria.question.question_teacher.entity;

import android.content.Context;

import com.garlaria.question.question_teacher.util.Utils;

/*
* 老师主页显示错题分类，知识点掌握情况的实体类
* */
public class Question_entity {

    private String subjectname;
    private int jichu_num=0;
    private int num_all=0;
    private int tanjiu_num = 0;
    private int tuozhan_number = 0;
    private double jichu_width = 0d;
    private double tanjiu_width = 0d;
    private double tuozhan_width  = 0d;
    private Context context;
    private double max = 0;

    public Question_entity(Context context, int jichu_num, int tanjiu_num, int tuozhan_number, double max){
        this.context = context;
        this.jichu_num = jichu_num;
        this.tanjiu_num = tanjiu_num;
        this.tuozhan_number = tuozhan_number;
        this.max = max ;
        setJichu_width(jichu_num);
        setTanjiu_width(tanjiu_num);
        setTuozhan_width(tuozhan_number);
        setNum_all(0);
    }

    public int getNum_all() {
        return num_all;
    }

    public void setNum_all(int num_all) {
        // The total comes from the three count fields: counts 3, 2 and 1 give 6.
        this.num_all = this.jichu_num+this.tanjiu_num+this.tuozhan_number;
    }
    /**
     * With W from Utils.getScreenWidth(context) the result is (W - 250*W/1080.0)/max, which is
     * W*830/1080/max; W = 1080 and max = 10 give 83.0. A max of 0 makes it Infinity.
     */
    private double  jiSuanOne_QuestionOfWidth (){
        /*计算一个问题所占的长度*/
        int  screen_width =  Utils.getScreenWidth(context) ; //获取屏幕宽度
        double  one_Length ;
        double v = Utils.getScreenWidth(context) / 1080.0;
        double Length = screen_width-v*250;
        one_Length=Length/max;
        return one_Length;
    }

    public String getSubjectname() {
        return subjectname;
    }
    public double getJichu_width() {
        return jichu_width;
    }

    public void setJichu_width(double jichu_num) {
        // Takes a count and scales it: 3 questions at 83.0 each give 249.0.
        this.jichu_width = jiSuanOne_QuestionOfWidth()*jichu_num;
    }

    public double getTanjiu_width() {
        return tanjiu_width;
    }

    public void setTanjiu_width(double tanjiu_num) {
        this.tanjiu_width = jiSuanOne_QuestionOfWidth()*tanjiu_num;
    }

    public double getTuozhan_width() {
        return tuozhan_width;
    }

    public void setTuozhan_width(double tuozhan_number) {
        this.tuozhan_width = jiSuanOne_QuestionOfWidth()*tuozhan_number;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }
}
