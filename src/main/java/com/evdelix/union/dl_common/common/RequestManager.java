/*
 * Sends a parameter map as a JSON POST body and adapts the HTTP layer's listener to the caller's
 * two-method callback. Start and finish events are ignored; errors reach the caller with the fixed
 * code -1 and the exception's message.
 */
package com.evdelix.union.dl_common.common;

import com.evdelix.net_retry.http.request.JSONObjectRequest;
import com.evdelix.net_retry.http.request.Request;
import com.evdelix.net_retry.http.response.HttpResponse;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 * @describe 网络请求管理，经net_retry的HTTP层以JSON方式POST
 */
public class RequestManager {
    private static final int ERROR_CODE = -1;

    public static void request(String url, Map<String, Object> params, final HttpCallback<JSONObject> callback) {
        JSONObjectRequest request = new JSONObjectRequest(url, Request.RequestMethod.POST, Request.DataType.JSON);
        // The map becomes a JSON object string; for example, a map of k to v is sent as {"k":"v"}.
        request.setData(new JSONObject(params).toString());
        request.response(new HttpResponse.Listener<JSONObject>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(JSONObject data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(IOException e) {
                // The HTTP status of a failed reply is not passed as the code; the tests find it
                // only inside the message text.
                callback.onFail(ERROR_CODE, e.getMessage());
            }

            @Override
            public void onFinish() {

            }
        }).execute();
    }
}
