/*
 * Turns a response body into a JSONObject. convertString decodes the bytes as UTF-8, the text is
 * parsed, and the status code is kept in the HttpResponse. A body holding an array, such as [], or
 * an empty body fails the parse just like broken text.
 */
package com.evdelix.net_retry.http.request;

import com.evdelix.net_retry.http.response.HttpResponse;
import com.evdelix.net_retry.http.response.NetworkResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json对象请求
 */
public class JSONObjectRequest extends Request<JSONObject> {
    public JSONObjectRequest(String url) {
        super(url);
    }

    public JSONObjectRequest(String url, RequestMethod requestMethod, DataType dataType) {
        super(url, requestMethod, dataType);
    }

    @Override
    public HttpResponse<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String result = convertString(response.getData());
        try {
            JSONObject jsonObject = new JSONObject(result);
            return new HttpResponse<>(response.getStatusCode(), jsonObject);
        } catch (JSONException e) {
            // Malformed JSON becomes unchecked; NetworkThread reports it through onError.
            throw new RuntimeException(e);
        }
    }
}
