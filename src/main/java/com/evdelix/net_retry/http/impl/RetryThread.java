/*
 * Takes stored retry models off their own queue and schedules each one on a Handler after the
 * model's delay. When the delay ends, a new StringRequest is built from the model's url, method,
 * data type, data and headers, and sent back through the normal request path. A successful reply
 * deletes the stored task by its database id and then notifies the retry listener. A failure only
 * notifies the listener. quit clears every retry still waiting on the Handler.
 */
package com.evdelix.net_retry.http.impl;

import android.os.Handler;

import com.evdelix.net_retry.EvdelixRetryManager;
import com.evdelix.net_retry.EvdelixRetryModel;
import com.evdelix.net_retry.callback.IRetryBeforeListener;
import com.evdelix.net_retry.http.request.Request;
import com.evdelix.net_retry.http.request.StringRequest;
import com.evdelix.net_retry.http.response.HttpResponse;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

public class RetryThread extends BaseThread<EvdelixRetryModel> {

    private Handler handler;

    public RetryThread(BlockingQueue<EvdelixRetryModel> queue) {
        super(queue);
        // The no-argument Handler binds to the Looper of the thread that constructs this object,
        // so retries run on that thread and not on this one. Constructing it on a thread without a
        // Looper throws.
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void beforeRun() {

    }

    @Override
    protected void execute(EvdelixRetryModel evdelixRetryModel) {
        // The take loop never waits out the delay, so a model with a 5000 ms delay does not hold
        // up the next model taken.
        handler.postDelayed(new RetryRunnable(evdelixRetryModel), evdelixRetryModel.getDelayMillis());
    }

    private static class RetryRunnable implements Runnable {
        private EvdelixRetryModel mModel;

        private RetryRunnable(EvdelixRetryModel model) {
            mModel = model;
        }

        @Override
        public void run() {
            IRetryBeforeListener listener = EvdelixRetryManager.getInstance().getRetryBeforeListener();
            if (listener != null) {
                // onBefore runs before the isDestroy check, so any change it makes to the model's
                // destroy state decides whether this retry is sent.
                listener.onBefore(mModel);
            }
            // The retry goes back through HttpImpl.execute, so it shares the bounded request queue
            // and gets onError when that queue is full.
            if (!mModel.isDestroy()) {
                StringRequest request = new StringRequest(mModel.getUrl(),
                        mModel.getRequestMethod(),
                        mModel.getDataType());
                request.setData(mModel.getData());
                // 将头部信息添加进去
                buildHeader(request);
                request.response(new HttpResponse.Listener<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(String data) {
                        // 成功后删除
                        EvdelixRetryManager.getInstance().deleteTask(mModel.getDbId());
                        if (EvdelixRetryManager.getInstance().getRetryListener() != null) {
                            EvdelixRetryManager.getInstance().getRetryListener().onSuccess(mModel, data);
                        }
                    }

                    @Override
                    public void onError(IOException e) {
                        if (EvdelixRetryManager.getInstance().getRetryListener() != null) {
                            EvdelixRetryManager.getInstance().getRetryListener().onError(mModel, e);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }).execute();
            }
        }

        private void buildHeader(Request request) {
            if (mModel.getHeaderMap() != null) {
                Map<String, String> headerMap = mModel.getHeaderMap();
                Set<String> keySets = headerMap.keySet();
                for (String key : keySets) {
                    String value = headerMap.get(key);
                    // Null values are skipped because Request.head throws a NullPointerException
                    // on a null key or value.
                    if (value != null) {
                        request.head(key, value);
                    }
                }
            }
        }
    }
}
