package com.garlaria.question.question_teacher.networkutil.thread;

/**
 *
 * 主要提供： #计划中的任务 #工作的线程及其管理 #对外接口的封装
 *
 */

public class ThreadProvider {

    /*
     * signle instance
     */
    private static ThreadProvider instance;

    private PlaningTaskManager planingTaskManager = null;

    private WorkerManager workerManager = null;

    /*
     * singleton mod
     */
    private ThreadProvider() {
        planingTaskManager = new PlaningTaskManager(this);
        workerManager = new WorkerManager(this);
    }

    /*
     * singleton mod
     */
    public static ThreadProvider getInstance() {
        if (instance == null) {
            instance = new ThreadProvider();
        }

        return instance;
    }

    /**
     * schedule now
     *
     * @param task
     */
    public void scheduleTask(WorkerTask task) {
        scheduleTask(null, task, 0);
    }

    /**
     * schedule delayed
     *
     * @param task
     * @param millisecond
     */
    public void scheduleTask(WorkerTask task, long millisecond) {
        scheduleTask(null, task, millisecond);
    }

    /**
     *
     * @param taskID
     * @param task
     * @param millisecond
     */
    public void scheduleTask(String taskID, WorkerTask task, long millisecond) {
        workerManager.scheduleTask(taskID, task, millisecond);
    }

    /**
     * schedule now
     *
     * @param taskID
     * @param task
     */
    public void scheduleTask(String taskID, WorkerTask task) {
        scheduleTask(taskID, task, 0);

    }

    /**
     * add planing task into planing
     *
     * @param task
     */
    public void addTask(WorkerTask task) {
        planingTaskManager.addPlaningTask(task);

    }

    /**
     * work planing task
     */
    public void workPlangingTask() {

        if (planingTaskManager.havePlaningTask()) {
            WorkerTask task = planingTaskManager.getATask();
            if (task != null) {
                scheduleTask(task);
            }

        }

    }

    /**
     * remove task
     * @param task
     */
    public void removeTask(WorkerTask task) {
        if (planingTaskManager.havePlaningTask(task)) {
            planingTaskManager.removePlaningTask(task);
        }
        workerManager.stopTask(task);

    }

    /**
     * get free count
     *
     * @return
     */

    public int getFreeWorkerCount() {
        return workerManager.getFreeWorkerCount();
    }

    /**
     * get busy worker count
     * @return
     */
    public int getBusyWorkerCount() {
        return workerManager.getBusyWorkerCount();
    }

    public void destory() {

        planingTaskManager.removeAllTasks();
        workerManager.stopAllTask();
        workerManager.askOutAllWorkers();
        instance = null;

    }

}
