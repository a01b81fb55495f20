/*
 * Callback interface with a single method for a next click.
 */
package com.garlaria.question.question_teacher.util;

/**
 * 工具条 点击事件
 *
 */
public interface ToolBarClickListener {

    void nextClick();
}
