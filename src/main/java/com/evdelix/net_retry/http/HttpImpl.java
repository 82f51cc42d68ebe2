package com.evdelix.net_retry.http;

import com.evdelix.net_retry.EvdelixRetryModel;
import com.evdelix.net_retry.http.impl.BaseThread;
import com.evdelix.net_retry.http.impl.NetworkThread;
import com.evdelix.net_retry.http.impl.RetryThread;
import com.evdelix.net_retry.http.request.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 网络请求实现类
 */
public class HttpImpl {
    // 线程池
    private static final int THREAD_POOL_SIZE = 3;
    // 队列大小
    private static final int QUEUE_SIZE = 10;
    /**
     * Bounded to 10 entries; a request that finds it full gets onError and onFinish.
     */
    private static final LinkedBlockingQueue<Request<?>> blockingQueue = new LinkedBlockingQueue<>(QUEUE_SIZE);
    // 失败的数据
    private static final LinkedBlockingQueue<EvdelixRetryModel> RETRY_MODEL_QUEUE = new LinkedBlockingQueue<>();
    // 运行中的线程列表
    private static final List<BaseThread> threadList = new ArrayList<>();

    /**
     * Calls onStart on the calling thread before queueing; a request rejected by a full queue gets
     * onError and onFinish on that thread too.
     */
    public static void execute(Request<?> request) {
        request.sendStart();
        if (!blockingQueue.offer(request)) {
            request.sendError(new IOException("请求队列已满"));
            request.sendFinish();
        }
    }

    public static void addRetryModel(EvdelixRetryModel model) {
        // Unbounded queue, so offer() here always succeeds.
        RETRY_MODEL_QUEUE.offer(model);
    }

    /**
     * Starts three network workers sharing one queue plus one retry worker. Calling this twice
     * starts a second set of threads, and stop() then quits both sets.
     */
    public static void start() {
        for (int i = 0; i < THREAD_POOL_SIZE; i++) {
            NetworkThread networkThread = new NetworkThread(blockingQueue);
            networkThread.start();
            threadList.add(networkThread);
        }
        RetryThread retryThread = new RetryThread(RETRY_MODEL_QUEUE);
        retryThread.start();
        threadList.add(retryThread);
    }

    /**
     * Quits threads but leaves them in threadList, so a later start() adds new threads alongside
     * the old entries.
     */
    public static void stop() {
        for (BaseThread thread : threadList) {
            thread.quit();
        }
    }
}
