/*
 * Subclass of FileProvider that inherits all behaviour and adds nothing.
 */
package com.garlaria.question.question_teacher.util;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {  
}
