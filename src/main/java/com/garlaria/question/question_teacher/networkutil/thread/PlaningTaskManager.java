/*
 * Holds tasks that wait for a free worker, in a first-in, first-out list. Every method locks the
 * instance, so worker threads and callers can add, poll and remove at the same time.
 */
package com.garlaria.question.question_teacher.networkutil.thread;

import java.util.LinkedList;

/**
 * 计划中的任务：先进先出排队，等 ThreadProvider.workPlangingTask 取出执行
 */
public class PlaningTaskManager {

    private final ThreadProvider provider;

    private final LinkedList<WorkerTask> tasks = new LinkedList<WorkerTask>();

    public PlaningTaskManager(ThreadProvider provider) {
        this.provider = provider;
    }

    public synchronized void addPlaningTask(WorkerTask task) {
        tasks.add(task);
    }

    public synchronized boolean havePlaningTask() {
        return !tasks.isEmpty();
    }

    public synchronized boolean havePlaningTask(WorkerTask task) {
        return tasks.contains(task);
    }

    /**
     * Takes the oldest task off the list and returns it, or returns null when nothing is queued.
     */
    public synchronized WorkerTask getATask() {
        return tasks.poll();
    }

    public synchronized void removePlaningTask(WorkerTask task) {
        tasks.remove(task);
    }

    public synchronized void removeAllTasks() {
        tasks.clear();
    }
}
