/*
 * Holds the find page's reply as a tree of plain beans. The top level carries a result code and a
 * message, and AppendData carries the page content: a cover image, area text, a prize flag and
 * link, one notice for teachers and one for students, a list of introduced users, a list of image
 * urls and the banners. Every class here is Serializable, so a whole Find can be written to an
 * Intent or Bundle. That only works while every nested class stays Serializable, because a field
 * of any other type makes writing the object throw NotSerializableException. Getters and setters
 * only read and write their own field.
 */
package com.garlaria.question.question_teacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the shape of the class. Adding,
 * removing or renaming a field changes that value, and a Find serialized before the change then
 * fails to read back with InvalidClassException.
 */
public class Find implements Serializable{

    /**
     * Stays 0 when never set, like every int field in these beans; String, list and bean fields
     * stay null instead.
     */
    private int ResultType;
    private String Message;
    /**
     * Null until it is set, and getAppendData returns it as it is, so a reader must check it
     * before reaching into any page content.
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
     * Each nested bean is written out with the outer Find, so the serialVersionUID rule above
     * applies to this class and to every class inside it as well.
     */
    public static class AppendDataBean implements Serializable{

        private String image;
        private String areaText;
        /**
         * An int rather than a boolean, so a reader compares it with a number; when unset it reads
         * 0.
         */
        private int hasPrize;
        private String prizeUrl;
        /**
         * The teacher and student notices have the same eight fields but are separate classes. A
         * change to one is not picked up by the other, and one cannot be passed where the other is
         * expected.
         */
        private TeacherImportantNoticeBean TeacherImportantNotice;
        private StudentImportantNoticeBean StudentImportantNotice;
        /**
         * Lists are stored and returned as given, with no copy, so changes made through a getter's
         * list show up in this bean. An unset list is null, not empty.
         */
        private List<IntroduceBean> introduce;
        /**
         * Holds plain url strings, unlike banners, which pair each picture with a title and a
         * target page.
         */
        private List<String> imageList;
        /**
         * The banner pictures of the find page; Urls is the page a banner opens.
         */
        private List<BannersBean> banners;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public void setBanners(List<BannersBean> banners) {
            this.banners = banners;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAreaText() {
            return areaText;
        }

        public void setAreaText(String areaText) {
            this.areaText = areaText;
        }

        public int getHasPrize() {
            return hasPrize;
        }

        public void setHasPrize(int hasPrize) {
            this.hasPrize = hasPrize;
        }

        public String getPrizeUrl() {
            return prizeUrl;
        }

        public void setPrizeUrl(String prizeUrl) {
            this.prizeUrl = prizeUrl;
        }

        public TeacherImportantNoticeBean getTeacherImportantNotice() {
            return TeacherImportantNotice;
        }

        public void setTeacherImportantNotice(TeacherImportantNoticeBean TeacherImportantNotice) {
            this.TeacherImportantNotice = TeacherImportantNotice;
        }

        public StudentImportantNoticeBean getStudentImportantNotice() {
            return StudentImportantNotice;
        }

        public void setStudentImportantNotice(StudentImportantNoticeBean StudentImportantNotice) {
            this.StudentImportantNotice = StudentImportantNotice;
        }

        public List<IntroduceBean> getIntroduce() {
            return introduce;
        }

        public void setIntroduce(List<IntroduceBean> introduce) {
            this.introduce = introduce;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        /**
         * No setter checks one field against another, so a flag such as hasNotice or imgShow can
         * disagree with the title, url or image it may go with. A reader has to test each of them.
         */
        public static class TeacherImportantNoticeBean implements Serializable{

            private int id;
            private int hasNotice;
            private String title;
            private String con;
            private String fileUrl;
            private String webUrl;
            private int imgShow;
            private String img;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getHasNotice() {
                return hasNotice;
            }

            public void setHasNotice(int hasNotice) {
                this.hasNotice = hasNotice;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCon() {
                return con;
            }

            public void setCon(String con) {
                this.con = con;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }

            public String getWebUrl() {
                return webUrl;
            }

            public void setWebUrl(String webUrl) {
                this.webUrl = webUrl;
            }

            public int getImgShow() {
                return imgShow;
            }

            public void setImgShow(int imgShow) {
                this.imgShow = imgShow;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * Matches TeacherImportantNoticeBean field for field; if the data changes shape, both
         * classes must be changed together.
         */
        public static class StudentImportantNoticeBean implements Serializable{

            private int id;
            private int hasNotice;
            private String title;
            private String con;
            private String fileUrl;
            private String webUrl;
            private int imgShow;
            private String img;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getHasNotice() {
                return hasNotice;
            }

            public void setHasNotice(int hasNotice) {
                this.hasNotice = hasNotice;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCon() {
                return con;
            }

            public void setCon(String con) {
                this.con = con;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }

            public String getWebUrl() {
                return webUrl;
            }

            public void setWebUrl(String webUrl) {
                this.webUrl = webUrl;
            }

            public int getImgShow() {
                return imgShow;
            }

            public void setImgShow(int imgShow) {
                this.imgShow = imgShow;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * The capitalised field names differ from the lowercase ones of the notice beans and are
         * kept as they stand. Field names are part of the serialized form, so renaming one also
         * breaks reading older serialized copies.
         */
        public static class IntroduceBean implements Serializable{

            private int Id;
            private int UserId;
            private String UserName;
            private String Head;
            private String SchoolName;
            private String UserDesc;
            private String UserExplain;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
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

            public String getHead() {
                return Head;
            }

            public void setHead(String Head) {
                this.Head = Head;
            }

            public String getSchoolName() {
                return SchoolName;
            }

            public void setSchoolName(String SchoolName) {
                this.SchoolName = SchoolName;
            }

            public String getUserDesc() {
                return UserDesc;
            }

            public void setUserDesc(String UserDesc) {
                this.UserDesc = UserDesc;
            }

            public String getUserExplain() {
                return UserExplain;
            }

            public void setUserExplain(String UserExplain) {
                this.UserExplain = UserExplain;
            }
        }

        /**
         * Three strings, each null when unset, so a banner may lack a picture, a title or a target
         * page.
         */
        public static class BannersBean implements Serializable{

            private String ImgUrl;
            private String Title;
            private String Urls;

            public String getImgUrl() {
                return ImgUrl;
            }

            public void setImgUrl(String ImgUrl) {
                this.ImgUrl = ImgUrl;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getUrls() {
                return Urls;
            }

            public void setUrls(String Urls) {
                this.Urls = Urls;
            }
        }
    }
}
