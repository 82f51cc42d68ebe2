/*
 * Consumer thread that runs beforeRun once, then blocks on a shared queue and passes each taken
 * item to the subclass's execute, one at a time. quit sets a flag and interrupts the blocked take
 * so that run returns.
 */
package com.evdelix.net_retry.http.impl;

import java.util.concurrent.BlockingQueue;

public abstract class BaseThread<T> extends Thread {
    public BlockingQueue<T> mQueue;
    private boolean mQuit;

    public BaseThread(BlockingQueue<T> queue) {
        mQueue = queue;
    }

    public final void quit() {
        mQuit = true;
        interrupt();
        onDestroy();
    }

    @Override
    public void run() {
        beforeRun();
        while (true) {
            T t = null;
            try {
                t = mQueue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit is ignored, and the loop goes back to waiting on the
                // queue.
                if (mQuit) {
                    return;
                } else {
                    continue;
                }
            }
            execute(t);
        }
    }

    protected abstract void beforeRun();

    protected abstract void execute(T t);

    public abstract void onDestroy();
}
