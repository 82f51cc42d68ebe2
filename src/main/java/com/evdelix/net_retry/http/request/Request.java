/*
 * Base for a single HTTP call. It holds the URL, method, data type, an optional data string and
 * the headers. From these it derives the final URL, the UTF-8 body and the Content-Type that the
 * network thread reads. Subclasses only turn the raw reply into their result type through
 * parseNetworkResponse. The listener set with response receives start, result, error and finish,
 * and each call is skipped when no listener is set. execute hands the request to HttpImpl, which
 * calls onStart on the calling thread before queueing it.
 */
package com.evdelix.net_retry.http.request;

import com.evdelix.net_retry.http.HttpImpl;
import com.evdelix.net_retry.http.response.HttpResponse;
import com.evdelix.net_retry.http.response.NetworkResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络请求基类，内部提供一个LinkedList
 *
 * @param <T> 泛型
 */
public abstract class Request<T> {
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
    private String mUrl;
    // 请求方式，默认为GET方式
    private RequestMethod mRequestMethod;
    // 数据类型，HTTP还是JSON
    private DataType mDataType;
    // 数据
    private String mData;
    // 头部集合
    private Map<String, String> mHeads;

    private HttpResponse.Listener<T> mResponseListener;


    public Request(String url) {
        // Defaults are GET with form-encoded data.
        this(url, RequestMethod.GET, DataType.HTTP);
    }


    public Request(String url, RequestMethod requestMethod, DataType dataType) {
        mUrl = url;
        this.mRequestMethod = requestMethod;
        this.mDataType = dataType;
        mHeads = new HashMap<>();
    }

    public String getUrl() {
        return mUrl;
    }

    public void setData(String data) {
        this.mData = data;
    }

    public RequestMethod getRequestMethod() {
        return mRequestMethod;
    }

    /**
     * 获取contentType
     *
     * @return String
     */
    public String getContentType() {
        // HTTP gives form-urlencoded and JSON gives application/json, both with charset UTF-8.
        return mDataType == DataType.HTTP ? "application/x-www-form-urlencoded; charset=" + DEFAULT_PARAMS_ENCODING :
                "application/json; charset=" + DEFAULT_PARAMS_ENCODING;
    }

    /**
     * 获取请求参数
     */
    public byte[] getRequestBody() {
        byte[] body = null;
        // Null data gives a null body, which the network thread sends as a POST with no body.
        if (mData != null) {
            try {
                body = mData.getBytes(DEFAULT_PARAMS_ENCODING);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(DEFAULT_PARAMS_ENCODING, e);
            }
        }
        return body;
    }

    /**
     * 获取到url
     *
     * @return 拼接的url (GET，POST)
     */
    public String getRequestUrl() {
        String url;
        // 如果是GET走这个判断
        if (mData != null &&
                mRequestMethod == RequestMethod.GET) {
            url = buildUrl();
        } else {
            // POST走这个判断
            url = mUrl;
        }
        return url;
    }

    /**
     * 设置头部数据
     *
     * @param key   key
     * @param value value
     * @return Request
     */
    public Request<T> head(String key, String value) {
        // Rejecting nulls here keeps every header value non-null for addRequestProperty. A
        // repeated key replaces the earlier value.
        if (key == null || value == null) {
            throw new NullPointerException("key：" + key + " value：" + value);
        }
        mHeads.put(key, value);
        return this;
    }

    /**
     * @return Map<String, String>
     */
    public Map<String, String> getHeads() {
        // Returns the live map, not a copy, so changes the caller makes reach the request.
        return mHeads;
    }

    /**
     * 拿到字节数组，自定义转换规则，这里用默认转字符串
     *
     * @param bytes Byte[]
     * @return String
     */
    public String convertString(byte[] bytes) {
        String parseString;
        try {
            parseString = new String(bytes, DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(DEFAULT_PARAMS_ENCODING, e);
        }
        return parseString;
    }

    public abstract HttpResponse<T> parseNetworkResponse(NetworkResponse response);

    /**
     * A second call replaces the listener. Returns this so calls can be chained.
     */
    public Request<T> response(HttpResponse.Listener<T> responseListener) {
        mResponseListener = responseListener;
        return this;
    }

    public void sendStart() {
        if (mResponseListener != null) {
            mResponseListener.onStart();
        }
    }

    public void sendResponse(T t) {
        if (mResponseListener != null) {
            mResponseListener.onResponse(t);
        }
    }

    public void sendError(IOException e) {
        if (mResponseListener != null) {
            mResponseListener.onError(e);
        }
    }

    public void sendFinish() {
        if (mResponseListener != null) {
            mResponseListener.onFinish();
        }
    }

    public String buildUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        // The ? is appended even when data is null, so toString shows the url followed by ? for a
        // POST or for a request with no data.
        stringBuilder.append(mUrl).append("?");

        if (mData != null) {
            stringBuilder.append(mData);
        }
        return stringBuilder.toString();
    }

    public void execute() {
        HttpImpl.execute(this);
    }

    @Override
    public String toString() {
        return mRequestMethod + "==>" + buildUrl();
    }

    public enum RequestMethod {
        GET, POST
    }

    public enum DataType {
        HTTP, JSON
    }

    private static class LinkedList implements Iterable<Node> {
        public Node head;


        /**
         * Appending walks from head to the tail, so each add takes time in proportion to the list
         * length.
         */
        public void add(Node node) {
            if (head == null) {
                head = node;
            } else {
                Node temp = head;
                while (temp.next != null) {
                    temp = temp.next;
                }
                temp.next = node;
            }
        }

        public boolean isEmpty() {
            return head == null;
        }


        @Override
        public Iterator<Node> iterator() {
            return new Iterator<Node>() {
                Node temp = head;

                @Override
                public boolean hasNext() {
                    return temp != null;
                }

                @Override
                public Node next() {
                    // next returns the current node and moves to its successor by following the
                    // links that add set.
                    Node node = temp;
                    temp = temp.next;
                    return node;
                }
            };
        }

    }

    private static class Node {
        String key;
        String value;
        Node next;

        public Node(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
