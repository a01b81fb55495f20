/*
 * Per-image state with defaults: rotation 0, listisBig false, empty strings rather than null, and
 * page -1.
 */
package com.garlaria.question.question_teacher.entity;

/*
* 读题解题的图片实体类
* */
public class RTSimg {

    public int listRotate = 0;//图片旋转的角度
    public boolean listisBig = false;
    public String imgSting = "";
    public String imageMessage = "";//图片所附带的信息，图片的方向
    public String imgHeight= "";
    public String imgWidth= "";
    public int page = -1;

}
