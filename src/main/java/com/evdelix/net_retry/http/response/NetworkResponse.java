/*
 * Holds the raw status code and body bytes of a network reply, before they are parsed into a typed
 * result.
 */
package com.evdelix.net_retry.http.response;

/**
 * 网络返回的原始数据
 */
public class NetworkResponse {
    private int mStatusCode;
    private byte[] mData;

    public NetworkResponse(int statusCode, byte[] data) {
        mStatusCode = statusCode;
        mData = data;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public byte[] getData() {
        return mData;
    }
}
