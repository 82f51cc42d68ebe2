/*
 * Result callback: a typed result on success, or an error code with a message.
 */
package com.evdelix.union.dl_common.network.interfaces;

/**
 * @describe 网络请求回调
 */
public interface HttpCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String error);
}
