/*
 * Turns a response body into a JSONArray. convertString decodes the bytes as UTF-8, the text is
 * parsed, and the status code is kept in the HttpResponse. A body holding an object, such as {},
 * or an empty body fails the parse just like broken text.
 */
package com.evdelix.net_retry.http.request;

import com.evdelix.net_retry.http.response.HttpResponse;
import com.evdelix.net_retry.http.response.NetworkResponse;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Json数组请求
 */
public class JSONArrayRequest extends Request<JSONArray> {
    public JSONArrayRequest(String url) {
        super(url);
    }

    public JSONArrayRequest(String url, RequestMethod requestMethod, DataType dataType) {
        super(url, requestMethod, dataType);
    }

    @Override
    public HttpResponse<JSONArray> parseNetworkResponse(NetworkResponse response) {
        String result = convertString(response.getData());
        try {
            JSONArray jsonArray = new JSONArray(result);
            return new HttpResponse<>(response.getStatusCode(), jsonArray);
        } catch (JSONException e) {
            // Malformed JSON becomes unchecked; NetworkThread reports it through onError.
            throw new RuntimeException(e);
        }
    }
}
