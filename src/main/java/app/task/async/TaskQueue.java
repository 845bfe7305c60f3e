/*
 * Runs tasks one at a time, in the order they were enqueued. A task starts only when none is
 * current, and each task's finish callback clears the current slot and starts the next pending
 * one.
 */
package app.task.async;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements BaseTask.TaskListener {

    private final ArrayDeque<BaseTask> pending = new ArrayDeque<>();
    private BaseTask current = null;

    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    /**
     * The pool has one core thread and a one-second keep-alive. Core threads are not timed out by
     * default, so the worker thread stays alive.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue);

    private void startNext() {
        current = pending.poll();
        if (current != null) {
            current.runOn(executor);
        }
    }

    @Override
    public void onFinished(final BaseTask task) {
        current = null;
        startNext();
    }

    public void enqueue(final BaseTask task) {
        task.setListener(this);
        pending.add(task);
        // A task starts here only when the queue is idle. Otherwise onFinished starts it after the
        // tasks ahead of it finish.
        if (current == null) {
            startNext();
        }
    }
}
