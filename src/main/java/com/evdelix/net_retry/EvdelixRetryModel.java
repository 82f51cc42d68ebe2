/*
 * Holds one HTTP request to be retried: URL, method, headers, encoded body, delay, creation time
 * and database row id. setData with a map encodes parameters as a query string or as JSON
 * according to the data type, while setData with a string keeps a body that is already encoded.
 * Headers become Base64-encoded JSON for storage and are turned back into a map by stringToParams.
 * The destroy flag lets a caller cancel a model before it is pushed.
 */
package com.evdelix.net_retry;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.evdelix.net_retry.http.request.Request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EvdelixRetryModel {
  /**
   * Stays 0 until EvdelixRetryDb.add or getAll sets it to the row id.
   */
  private long dbId;
  private String url;
  private Request.DataType dataType;
  private Request.RequestMethod requestMethod;
  private Map<String, String> headerMap;
  /**
   * Already-encoded body, either a query string or JSON text, matching dataType.
   */
  private String data;
  private long delayMillis;
  private boolean isDestroy;
  private long createTime;

  public EvdelixRetryModel(String url, Request.RequestMethod requestMethod, Map<String, String> headerMap, long delayMillis, long createTime) {
    this.url = url;
    this.requestMethod = requestMethod;
    this.headerMap = headerMap;
    this.delayMillis = delayMillis;
    this.createTime = createTime;
  }

  public long getDbId() {
    return dbId;
  }

  public void setDbId(long dbId) {
    this.dbId = dbId;
  }

  public long getDelayMillis() {
    return delayMillis;
  }

  public void setDelayMillis(long delayMillis) {
    this.delayMillis = delayMillis;
  }

  /**
   * dataType is always updated, but for a type other than HTTP or JSON the previous data string is
   * left as it was.
   */
  public void setData(Map<String, Object> map, Request.DataType dataType) {
    this.dataType = dataType;
    if (dataType == Request.DataType.HTTP) {
      this.data = buildHttpQuery(map);
    } else if (dataType == Request.DataType.JSON) {
      this.data = buildJsonData(map);
    }
  }

  public void setData(String data, Request.DataType dataType) {
    this.dataType = dataType;
    this.data = data;
  }

  public String getData() {
    return data;
  }

  public Request.DataType getDataType() {
    return dataType;
  }

  public Map<String, String> getHeaderMap() {
    return headerMap;
  }

  public void setHeaderMap(Map<String, String> headerMap) {
    this.headerMap = headerMap;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public Request.RequestMethod getRequestMethod() {
    return requestMethod;
  }

  public void setRequestMethod(Request.RequestMethod requestMethod) {
    this.requestMethod = requestMethod;
  }

  public boolean isDestroy() {
    return isDestroy;
  }

  public void setDestroy(boolean destroy) {
    isDestroy = destroy;
  }

  public long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  private String buildJsonData(Map<String, Object> paramMap) {
    // For example {a=1} becomes {"a":1}, with values keeping their JSON types rather than being
    // turned into strings.
    return new JSONObject(paramMap).toString();
  }

  private String buildHttpQuery(Map<String, Object> paramMap) {
    StringBuilder dataBuilder = new StringBuilder();
    Iterator<String> iterator = paramMap.keySet().iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      Object object = paramMap.get(key);
      // Keys and values are URL-encoded but not ordered, and a trailing '&' is left. For example
      // {a=1, b=2} becomes "a=1&b=2&" in map iteration order.
      dataBuilder.append(Uri.encode(key)).append("=").append(Uri.encode(String.valueOf(object))).append("&");
    }
    return dataBuilder.toString();
  }

  public String buildHeaderString() {
    // A null or empty map becomes "", which stringToParams turns back into null.
    if (headerMap == null || headerMap.isEmpty()) {
      return "";
    }
    return mapToBase64(headerMap);
  }

  public Map<String, String> stringToParams(String headerString) {
    // Returns null for an empty string, so a model with no headers ends up with a null map, not an
    // empty one.
    if (TextUtils.isEmpty(headerString)) return null;
    // Base64.DEFAULT matches the flag used in mapToBase64, whose line breaks the decoder accepts.
    String headerJson = new String(Base64.decode(headerString, Base64.DEFAULT));
    Map<String, String> result = new HashMap<>();
    try {
      JSONObject jsonObject = new JSONObject(headerJson);
      for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
        String key = iterator.next();
        result.put(key, jsonObject.optString(key));
      }
    } catch (JSONException e) {
      // The JSONObject constructor fails before any key is copied, so bad JSON yields an empty map
      // rather than null.
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 将map转成base64
   */
  private String mapToBase64(Map<String, String> map) {
    try {
      JSONObject jsonObject = new JSONObject();
      Set<String> params = map.keySet();
      for (String key : params) {
        String value = map.get(key);
        jsonObject.put(key, value);
      }
      // The JSON text becomes bytes in the platform default charset, the same charset
      // stringToParams uses to rebuild the string.
      return Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
    } catch (JSONException e) {
      // Rethrown unchecked so callers such as EvdelixRetryDb.add need no checked handler.
      throw new RuntimeException(e);
    }
  }


  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(url).append("?");
    if (!TextUtils.isEmpty(data)) {
      stringBuilder.append(data);
    }
    return stringBuilder.toString();
  }
}
