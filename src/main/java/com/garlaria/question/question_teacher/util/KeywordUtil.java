/*
 * Colours every occurrence of a keyword in a text by laying a foreground colour span over each
 * match of a SpannableString.
 */
package com.garlaria.question.question_teacher.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字中的关键字着色
 */
public class KeywordUtil {

    /**
     * 把 text 中每处 keyword 设为 color 颜色
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        // An empty keyword would match at every index without advancing, so the search loop would
        // never end; null or empty returns the text uncoloured.
        if (keyword == null || keyword.length() == 0) {
            return s;
        }
        int start = text.indexOf(keyword);
        while (start >= 0) {
            int end = start + keyword.length();
            s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so overlapping hits are skipped: "aa" in "aaa"
            // colours only 0 to 2.
            start = text.indexOf(keyword, end);
        }
        return s;
    }
}
