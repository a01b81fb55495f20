/*
 * Drops submissions while a previous one is marked running; done() clears the mark.
 */
package com.garlaria.question.question_teacher.networkutil.thread;

/**
 *
 * 主要提供： #防止重复提交任务
 */

public class WorkerTaskWipeRepeat {
    public  boolean isRunning = false;
    public  void scheduleWorkerTask(WorkerTask workerTask) {
        if (isRunning) {
            return;
        }
        isRunning = true;
        ThreadProvider.getInstance().scheduleTask(workerTask);
    }
    /**
     * Call this after the task ends, else later submissions are ignored.
     */
    public void done() {
        isRunning = false;
    }
}
