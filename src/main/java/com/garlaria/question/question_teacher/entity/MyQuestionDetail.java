/*
 * Models the question-detail response. ResultType and Message sit at the top, and AppendData holds
 * the question record. Under the record are two lists: QuestionReplyList of QuestionReplyListBean
 * entries and QuestionOrc of QuestionOrcBean entries. Every class here implements Serializable, so
 * the tree can be written with Java serialization as long as the runtime values of its List and
 * Object fields are serializable too. All members are private with plain accessors, and nothing is
 * computed, checked or copied, so each getter hands back the stored reference.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 问题详情实体
 */

public class MyQuestionDetail implements Serializable {


    /**
     * Plain int: it reads 0 when never set, so a missing value cannot be told apart from a real 0.
     */
    private int ResultType;
    private String Message;
    /**
     * Null until set; every question field below is reached through getAppendData(), so check it
     * first.
     */
    private AppendDataBean AppendData;

    public int getResultType() {
        return ResultType;
    }

    public void setResultType(int ResultType) {
        this.ResultType = ResultType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public AppendDataBean getAppendData() {
        return AppendData;
    }

    public void setAppendData(AppendDataBean AppendData) {
        this.AppendData = AppendData;
    }

    /**
     * Holds the question record. Head, UserId and UserName form one head/name/id group, and THead,
     * TUserName and TUserId form a second group of the same shape. The two groups are unrelated
     * fields that are set separately.
     */
    public static class AppendDataBean implements Serializable {

        private int Id;
        private String Head;
        private int UserId;
        private String UserName;
        /**
         * Sex, QuestionState, PeriodId, CardType and the int flags further down are stored exactly
         * as set; this class gives no meaning to any of their code values.
         */
        private int Sex;
        private int QuestionState;
        private int PeriodId;
        private String GradeText;
        private String SubjectText;
        private String KnowledgeName;
        /**
         * Images and Audios are single strings, and nothing here splits them. AudiosTime is a
         * separate int that is never checked against Audios, so it can be nonzero while Audios is
         * empty.
         */
        private String Images;
        private String Audios;
        private int AudiosTime;
        private String Infos;
        /**
         * CreateTime is kept as raw text; this class does no date parsing or formatting.
         */
        private String CreateTime;
        private int CardType;
        /**
         * CardTypeImg is stored beside CardType, with nothing tying the two together.
         */
        private String CardTypeImg;
        private int IsShowScore;
        private int Score;
        private String THead;
        private String TUserName;
        private int TUserId;
        /**
         * isCollection, isCollect and isComplaint begin with a lowercase letter, unlike the other
         * fields. isCollection and isCollect are two distinct ints with distinct accessors, so
         * setting one leaves the other unchanged.
         */
        private int isCollection;
        private int isCollect;
        private int isComplaint;
        private String YXAccid;
        /**
         * Both lists start null and stay null until their setters run, so check for null as well
         * as for empty before iterating.
         */
        private List<QuestionReplyListBean> QuestionReplyList;
        private List<QuestionOrcBean> QuestionOrc;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getHead() {
            return Head;
        }

        public void setHead(String Head) {
            this.Head = Head;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public int getQuestionState() {
            return QuestionState;
        }

        public void setQuestionState(int QuestionState) {
            this.QuestionState = QuestionState;
        }

        public int getPeriodId() {
            return PeriodId;
        }

        public void setPeriodId(int PeriodId) {
            this.PeriodId = PeriodId;
        }

        public String getGradeText() {
            return GradeText;
        }

        public void setGradeText(String GradeText) {
            this.GradeText = GradeText;
        }

        public String getSubjectText() {
            return SubjectText;
        }

        public void setSubjectText(String SubjectText) {
            this.SubjectText = SubjectText;
        }

        public String getKnowledgeName() {
            return KnowledgeName;
        }

        public void setKnowledgeName(String KnowledgeName) {
            this.KnowledgeName = KnowledgeName;
        }

        public String getImages() {
            return Images;
        }

        public void setImages(String Images) {
            this.Images = Images;
        }

        public String getAudios() {
            return Audios;
        }

        public void setAudios(String Audios) {
            this.Audios = Audios;
        }

        public int getAudiosTime() {
            return AudiosTime;
        }

        public void setAudiosTime(int AudiosTime) {
            this.AudiosTime = AudiosTime;
        }

        public String getInfos() {
            return Infos;
        }

        public void setInfos(String Infos) {
            this.Infos = Infos;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getCardType() {
            return CardType;
        }

        public void setCardType(int CardType) {
            this.CardType = CardType;
        }

        public String getCardTypeImg() {
            return CardTypeImg;
        }

        public void setCardTypeImg(String CardTypeImg) {
            this.CardTypeImg = CardTypeImg;
        }

        public int getIsShowScore() {
            return IsShowScore;
        }

        public void setIsShowScore(int IsShowScore) {
            this.IsShowScore = IsShowScore;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public String getTHead() {
            return THead;
        }

        public void setTHead(String THead) {
            this.THead = THead;
        }

        public String getTUserName() {
            return TUserName;
        }

        public void setTUserName(String TUserName) {
            this.TUserName = TUserName;
        }

        public int getTUserId() {
            return TUserId;
        }

        public void setTUserId(int TUserId) {
            this.TUserId = TUserId;
        }

        /**
         * Reads isCollection only; getIsCollect below reads the other flag.
         */
        public int getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(int isCollection) {
            this.isCollection = isCollection;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public int getIsComplaint() {
            return isComplaint;
        }

        public void setIsComplaint(int isComplaint) {
            this.isComplaint = isComplaint;
        }

        public String getYXAccid() {
            return YXAccid;
        }

        public void setYXAccid(String YXAccid) {
            this.YXAccid = YXAccid;
        }

        /**
         * Returns the list stored by the setter, not a copy, so editing it changes this object's
         * replies.
         */
        public List<QuestionReplyListBean> getQuestionReplyList() {
            return QuestionReplyList;
        }

        public void setQuestionReplyList(List<QuestionReplyListBean> QuestionReplyList) {
            this.QuestionReplyList = QuestionReplyList;
        }

        public List<QuestionOrcBean> getQuestionOrc() {
            return QuestionOrc;
        }

        public void setQuestionOrc(List<QuestionOrcBean> QuestionOrc) {
            this.QuestionOrc = QuestionOrc;
        }

        /**
         * One entry of QuestionReplyList. Its fields match the sample keys above, plus isPlay,
         * which is not among those keys and starts as false.
         */
        public static class QuestionReplyListBean implements Serializable{
            /**
             * TCreateTime : 12:00:00
             * Contents : 老哥下个
             * Image :
             * Audio :
             * AudioTime : 0
             * IsTeacher : 1
             */
            boolean isPlay;

            /**
             * isPlay() and setPlay(boolean) follow the JavaBean pattern for a boolean property
             * named play. The field has no access modifier, so classes in this package can also
             * read or change it directly, bypassing these methods.
             */
            public boolean isPlay() {
                return isPlay;
            }

            public void setPlay(boolean play) {
                isPlay = play;
            }

            /**
             * TCreateTime holds time-of-day text as given in the sample; no date is attached to it
             * or parsed here.
             */
            private String TCreateTime;
            private String Contents;
            /**
             * Image and Audio hold one string each, with AudioTime as a separate int; none of them
             * is checked against the others.
             */
            private String Image;
            private String Audio;
            private int AudioTime;
            /**
             * IsTeacher is an int flag whose values this class does not interpret; unset, it reads
             * 0.
             */
            private int IsTeacher;

            public String getTCreateTime() {
                return TCreateTime;
            }

            public void setTCreateTime(String TCreateTime) {
                this.TCreateTime = TCreateTime;
            }

            public String getContents() {
                return Contents;
            }

            public void setContents(String Contents) {
                this.Contents = Contents;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getAudio() {
                return Audio;
            }

            public void setAudio(String Audio) {
                this.Audio = Audio;
            }

            public int getAudioTime() {
                return AudioTime;
            }

            public void setAudioTime(int AudioTime) {
                this.AudioTime = AudioTime;
            }

            public int getIsTeacher() {
                return IsTeacher;
            }

            public void setIsTeacher(int IsTeacher) {
                this.IsTeacher = IsTeacher;
            }
        }

        /**
         * One record in QuestionOrc. It repeats several fields of AppendDataBean, but with
         * different types: AcceptTime is an int here while CreateTime and FinishTime are strings,
         * and PeriodId is an Object rather than an int.
         */
        public static class QuestionOrcBean implements Serializable{

            private int Id;
            private String Infos;
            private String Images;
            private String Audios;
            private int AudiosTime;
            private int QuestionState;
            private String GradeText;
            private String SubjectText;
            private String CreateTime;
            private String KnowledgeName;
            private String FinishTime;
            /**
             * AcceptTime is an int here, while MyFragmentDetail keeps AcceptTime as a String, so
             * values moved between the two need converting.
             */
            private int AcceptTime;
            private int AcceptIsBeginAnswer;
            private String CardTypeImg;
            /**
             * PeriodId and UserName are typed Object, so whatever value is set is kept as is.
             * Callers must test for null and check the runtime type before casting. Java
             * serialization of this bean fails with NotSerializableException if either value is
             * not serializable.
             */
            private Object PeriodId;
            private Object UserName;
            /**
             * show begins lowercase, unlike the fields around it; it is a plain int that defaults
             * to 0.
             */
            private int show;
            private int Score;
            private int TeacherId;
            private String TeacherName;
            /**
             * Declared as List<?>, so elements can only be read as Object, and nothing but null
             * can be added through this reference. It is null until setAnswer runs.
             */
            private List<?> Answer;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getInfos() {
                return Infos;
            }

            public void setInfos(String Infos) {
                this.Infos = Infos;
            }

            public String getImages() {
                return Images;
            }

            public void setImages(String Images) {
                this.Images = Images;
            }

            public String getAudios() {
                return Audios;
            }

            public void setAudios(String Audios) {
                this.Audios = Audios;
            }

            public int getAudiosTime() {
                return AudiosTime;
            }

            public void setAudiosTime(int AudiosTime) {
                this.AudiosTime = AudiosTime;
            }

            public int getQuestionState() {
                return QuestionState;
            }

            public void setQuestionState(int QuestionState) {
                this.QuestionState = QuestionState;
            }

            public String getGradeText() {
                return GradeText;
            }

            public void setGradeText(String GradeText) {
                this.GradeText = GradeText;
            }

            public String getSubjectText() {
                return SubjectText;
            }

            public void setSubjectText(String SubjectText) {
                this.SubjectText = SubjectText;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getKnowledgeName() {
                return KnowledgeName;
            }

            public void setKnowledgeName(String KnowledgeName) {
                this.KnowledgeName = KnowledgeName;
            }

            public String getFinishTime() {
                return FinishTime;
            }

            public void setFinishTime(String FinishTime) {
                this.FinishTime = FinishTime;
            }

            public int getAcceptTime() {
                return AcceptTime;
            }

            public void setAcceptTime(int AcceptTime) {
                this.AcceptTime = AcceptTime;
            }

            public int getAcceptIsBeginAnswer() {
                return AcceptIsBeginAnswer;
            }

            public void setAcceptIsBeginAnswer(int AcceptIsBeginAnswer) {
                this.AcceptIsBeginAnswer = AcceptIsBeginAnswer;
            }

            public String getCardTypeImg() {
                return CardTypeImg;
            }

            public void setCardTypeImg(String CardTypeImg) {
                this.CardTypeImg = CardTypeImg;
            }

            /**
             * Returns the raw Object; see the field note on null and type checks.
             */
            public Object getPeriodId() {
                return PeriodId;
            }

            public void setPeriodId(Object PeriodId) {
                this.PeriodId = PeriodId;
            }

            public Object getUserName() {
                return UserName;
            }

            public void setUserName(Object UserName) {
                this.UserName = UserName;
            }

            public int getShow() {
                return show;
            }

            public void setShow(int show) {
                this.show = show;
            }

            public int getScore() {
                return Score;
            }

            public void setScore(int Score) {
                this.Score = Score;
            }

            public int getTeacherId() {
                return TeacherId;
            }

            public void setTeacherId(int TeacherId) {
                this.TeacherId = TeacherId;
            }

            public String getTeacherName() {
                return TeacherName;
            }

            public void setTeacherName(String TeacherName) {
                this.TeacherName = TeacherName;
            }

            /**
             * Returns the stored list itself, with its element type unknown.
             */
            public List<?> getAnswer() {
                return Answer;
            }

            /**
             * Accepts a list of any element type, so the element type is not checked here.
             */
            public void setAnswer(List<?> Answer) {
                this.Answer = Answer;
            }
        }
    }
}
