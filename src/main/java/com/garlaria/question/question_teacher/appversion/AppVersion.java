/*
 * Holds a version-check reply: result code, message, and the version entries AppVersionManager
 * parses into tempList.
 */
package com.garlaria.question.question_teacher.appversion;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 描述:升级应用信息实体类
 */
public class AppVersion {
    public int ResultType;
    public String Message;//	string	描述信息
    public List<AppVersionList> tempList = new ArrayList<>();

}
