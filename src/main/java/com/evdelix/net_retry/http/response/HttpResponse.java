/*
 * Holds a parsed response with its status code, and declares the listener a request reports
 * through: start, then a result or an error, then finish.
 */
package com.evdelix.net_retry.http.response;

import java.io.IOException;

/**
 * 解析后的响应
 *
 * @param <T> 泛型
 */
public class HttpResponse<T> {
    private int mStatusCode;
    private T mResult;

    public HttpResponse(int statusCode, T result) {
        mStatusCode = statusCode;
        mResult = result;
    }

    public T getResult() {
        return mResult;
    }

    public interface Listener<T> {
        void onStart();

        void onResponse(T data);

        void onError(IOException e);

        void onFinish();
    }
}
