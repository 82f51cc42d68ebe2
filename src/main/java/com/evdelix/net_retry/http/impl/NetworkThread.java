/*
 * Takes queued requests and runs each one as a blocking HttpURLConnection call. For each request
 * it opens the connection with timeouts, adds the headers, sets the method and writes any POST
 * body, checks the status, reads the whole body and lets the request parse it. Results, errors and
 * the finish signal are posted through ThreadUtil.runOnUiThread and are not called on this thread.
 * Every IOException or RuntimeException on that path becomes one onError, and onFinish is posted
 * whatever the outcome. Several instances can share one queue because all per-request state is
 * local to execute.
 */
package com.evdelix.net_retry.http.impl;

import com.evdelix.net_retry.http.request.Request;
import com.evdelix.net_retry.http.response.HttpResponse;
import com.evdelix.net_retry.http.response.NetworkResponse;
import com.evdelix.net_retry.util.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

/**
 * 获取数据的线程
 */
public class NetworkThread extends BaseThread<Request<?>> {
    /**
     * Both timeouts are in milliseconds: 10 * 1000 gives ten seconds to connect and ten seconds
     * for each read.
     */
    private static final int READ_TIME_OUT = 10 * 1000;
    private static final int CONNECT_TIME_OUT = 10 * 1000;

    public NetworkThread(BlockingQueue<Request<?>> queue) {
        super(queue);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    protected void beforeRun() {

    }

    @Override
    protected void execute(final Request<?> request) {
        try {
            URL url = new URL(request.getRequestUrl());
            HttpURLConnection httpURLConnection = openConnection(url);
            // Headers are added before sendData, because writing the POST body opens the output
            // stream and connects, and request properties can no longer be added after that.
            handleHeads(httpURLConnection, request.getHeads());

            sendData(httpURLConnection, request);

            int responseCode = httpURLConnection.getResponseCode();
            // HttpURLConnection returns -1 when the reply has no valid HTTP status line.
            if (responseCode == -1) {
                throw new IOException("连接失败：" + request.getRequestUrl());
            }
            // Only 200 to 299 count as success. A 404 or a 500, for example, becomes an
            // IOException and the body is not read.
            if (responseCode < 200 || responseCode > 299) {
                throw new IOException("网络异常,状态码：" + responseCode);
            }
            NetworkResponse networkResponse = new NetworkResponse(responseCode, readData(httpURLConnection));
            // Unchecked exceptions from parsing, such as the JSON requests' RuntimeException, are
            // reported through onError below.
            final HttpResponse response = request.parseNetworkResponse(networkResponse);
            sendSuccess(response, request);
        } catch (final IOException e) {
            e.printStackTrace();
            sendError(e, request);
        } catch (final RuntimeException e) {
            // Wrapping keeps the callback type IOException, so onError also receives parse
            // failures, with the original exception as the cause.
            e.printStackTrace();
            sendError(new IOException(e), request);
        } finally {
            // This runs after the success or error has already been posted, so onFinish is the
            // last of the three handed to runOnUiThread.
            sendFinish(request);
        }
    }

    /**
     * Takes the raw Request type so that the parsed result, whose type is only a wildcard here,
     * can be passed to sendResponse without a cast.
     */
    private void sendSuccess(final HttpResponse response, final Request request) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                request.sendResponse(response.getResult());
            }
        });
    }

    private void sendError(final IOException e, final Request<?> request) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                request.sendError(e);
            }
        });
    }

    private void sendFinish(final Request<?> request) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                request.sendFinish();
            }
        });
    }

    /**
     * 读取数据
     *
     * @param httpURLConnection 链接
     * @return 数据
     */
    private byte[] readData(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        ByteArrayOutputStream arrayOutputStream = null;
        try {
            inputStream = httpURLConnection.getInputStream();
            arrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies the stream in 1024-byte chunks until read returns -1. An empty body gives an
            // empty array.
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                arrayOutputStream.write(buffer, 0, len);
            }
            return arrayOutputStream.toByteArray();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (arrayOutputStream != null) {
                arrayOutputStream.close();
            }
        }
    }

    /**
     * 发送给服务器数据
     *
     * @param httpURLConnection 链接
     * @param request           网络请求对象
     */
    private void sendData(HttpURLConnection httpURLConnection, Request<?> request) throws IOException {
        // Only GET and POST are handled. For GET, any data already travels in the URL built by
        // getRequestUrl, so no body is written.
        if (request.getRequestMethod() == Request.RequestMethod.GET) {
            httpURLConnection.setRequestMethod("GET");
        } else if (request.getRequestMethod() == Request.RequestMethod.POST) {
            httpURLConnection.setRequestMethod("POST");
            byte[] requestBody = request.getRequestBody();
            // A POST with null data is sent with no body.
            if (requestBody != null) {
                // Content-Type comes from the request's data type. It is added rather than set, so
                // a Content-Type already in the header map is sent as well.
                httpURLConnection.addRequestProperty("Content-Type", request.getContentType());
                httpURLConnection.setDoOutput(true);
                // 写数据
                DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                try {
                    dataOutputStream.write(requestBody);
                } finally {
                    dataOutputStream.close();
                }
            }
        }
    }

    /**
     * 处理头部数据
     *
     * @param httpURLConnection 链接
     * @param heads             头部数据
     */
    private void handleHeads(HttpURLConnection httpURLConnection, Map<String, String> heads) {
        Set<String> keySets = heads.keySet();
        for (String key : keySets) {
            httpURLConnection.addRequestProperty(key, heads.get(key));
        }
    }

    /**
     * 打开连接
     *
     * @param url 链接url
     * @return 真正链接
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(CONNECT_TIME_OUT);
        httpURLConnection.setReadTimeout(READ_TIME_OUT);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setDoInput(true);
        return httpURLConnection;
    }

}
