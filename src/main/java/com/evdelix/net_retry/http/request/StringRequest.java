/*
 * Returns the reply body decoded as UTF-8 text, together with the status code, with no further
 * parsing. Any 2xx body succeeds, including an empty one.
 */
package com.evdelix.net_retry.http.request;

import com.evdelix.net_retry.http.response.HttpResponse;
import com.evdelix.net_retry.http.response.NetworkResponse;

/**
 * String请求
 */
public class StringRequest extends Request<String> {
    public StringRequest(String url) {
        super(url);
    }

    public StringRequest(String url, RequestMethod requestMethod, DataType dataType) {
        super(url, requestMethod, dataType);
    }

    @Override
    public HttpResponse<String> parseNetworkResponse(NetworkResponse response) {
        return new HttpResponse<>(response.getStatusCode(), convertString(response.getData()));
    }
}
