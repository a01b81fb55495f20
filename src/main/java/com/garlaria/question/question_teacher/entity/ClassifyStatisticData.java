package com.garlaria.question.question_teacher.entity;

/**
 * Count is an int that starts at 0, and the Strings start null.
 */
public class ClassifyStatisticData {
    public int Count;
    /**
     * TypeId	int	记录分类Id
     * TypeName	string	记录分类名称
     * Count	int	获得题币数
     */
    public String TypeId;
    public String TypeName;
}
