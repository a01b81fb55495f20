package com.garlaria.question.question_teacher.appversion;

/**
 * @description 描述:升级应用信息
 */
public class AppVersionList {
    public int Version;//int 应用版本号
    public String DownloadUrl;//string 应用程序地址
    public String VersionName;//string 应用版本名称

}
