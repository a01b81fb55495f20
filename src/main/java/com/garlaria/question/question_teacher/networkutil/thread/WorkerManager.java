/*
 * Runs WorkerTask objects on five scheduled pool threads after an optional delay. Each task calls
 * onStart, run and onFinish in turn, then releases its bookkeeping and asks the provider to start
 * a planned task. Two maps, guarded by this object's lock, keep each unfinished task's future so
 * the task can be stopped, and the latest task for each id so that rescheduling replaces the
 * earlier one.
 */
package com.garlaria.question.question_teacher.networkutil.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 工作线程池：执行（或延时执行）WorkerTask，任务结束后接着取计划中的任务
 */
public class WorkerManager {

    private static final int WORKER_COUNT = 5;

    private final ThreadProvider provider;

    private final ScheduledExecutorService pool = new ScheduledThreadPoolExecutor(WORKER_COUNT);

    /**
     * Raised only once a task's body starts, so a task still waiting out its delay counts as free.
     * For example, with 2 bodies running, getFreeWorkerCount gives 5 - 2 = 3.
     */
    private final AtomicInteger busy = new AtomicInteger();

    /** Tasks not yet finished, so that they can be stopped. */
    private final Map<WorkerTask, Future<?>> running = new HashMap<WorkerTask, Future<?>>();

    /** The latest task scheduled under each id; a new one under the same id replaces it. */
    private final Map<String, WorkerTask> byId = new HashMap<String, WorkerTask>();

    public WorkerManager(ThreadProvider provider) {
        this.provider = provider;
    }

    public synchronized void scheduleTask(String taskID, final WorkerTask task, long millisecond) {
        if (taskID != null) {
            WorkerTask old = byId.put(taskID, task);
            // The identity check stops a task that is rescheduled under its own id from being
            // stopped.
            if (old != null && old != task) {
                stopTask(old);
            }
        }
        Runnable worker = new Runnable() {
            @Override
            public void run() {
                busy.incrementAndGet();
                try {
                    task.onStart();
                    task.run();
                    task.onFinish();
                } catch (RuntimeException e) {
                    // A pool keeps a task's exception in its Future, where nobody reads it.
                    e.printStackTrace();
                } finally {
                    busy.decrementAndGet();
                    finished(task);
                }
                provider.workPlangingTask();
            }
        };
        running.put(task, pool.schedule(worker, millisecond, TimeUnit.MILLISECONDS));
    }

    private synchronized void finished(WorkerTask task) {
        running.remove(task);
        byId.values().remove(task);
    }

    public synchronized void stopTask(WorkerTask task) {
        task.cancel();
        Future<?> future = running.remove(task);
        if (future != null) {
            future.cancel(true);
        }
        byId.values().remove(task);
    }

    public synchronized void stopAllTask() {
        // The keys are copied to an array first, because stopTask removes entries from running and
        // would break an iteration over the live key set.
        for (WorkerTask task : running.keySet().toArray(new WorkerTask[0])) {
            stopTask(task);
        }
    }

    public void askOutAllWorkers() {
        // After this call the pool rejects any further scheduleTask calls.
        pool.shutdownNow();
    }

    public int getFreeWorkerCount() {
        return WORKER_COUNT - busy.get();
    }

    public int getBusyWorkerCount() {
        return busy.get();
    }
}
