package com.garlaria.question.question_teacher.networkutil.thread;

import java.util.TimerTask;

/**
 *
 * extend the Timer Task to add system call back methods which enable to
 * track task's state
 *
 */

public abstract class WorkerTask extends TimerTask implements Runnable {

    /**
     * system call method trigged when the task start
     */
    public void onStart() {

    }

    /**
     * system call method trigged when the task finished
     */
    public void onFinish() {

    }

}
