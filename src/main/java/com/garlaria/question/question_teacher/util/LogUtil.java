/*
 * Sends a message at debug level through an SLF4J logger named after V2MainActivity, printing the
 * stack trace if logging throws.
 */
package com.garlaria.question.question_teacher.util;

import com.garlaria.question.question_teacher.v2ui.V2MainActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtil {
    public static void log(String msg){
        try {
            Logger logger = LoggerFactory.getLogger(V2MainActivity.class);
            logger.debug(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
