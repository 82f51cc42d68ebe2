/*
 * Keeps a list of alternative domains and a switch flag, loaded first from a JSON string cached in
 * SharedPreferences and then refreshed by a request to the gateway host's multipleDomain path.
 * init fills the list from the cache synchronously; later the request callback may rebuild it and
 * store the whole response as the new cache. A response rebuilds the list only when the list is
 * empty or the response's switch is true, so with switch false a cached list stays as it is.
 */
package com.evdelix.union.dl_common.common;

import android.content.Context;

import com.evdelix.union.dl_common.HostConstants;
import com.evdelix.union.dl_common.bean.DomainBean;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.union.dl_common.utils.LogUtil;
import com.evdelix.union.dl_common.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 切换域名管理
 */

public class SwitchDomainManager {
    private static SwitchDomainManager sInstance;
    private Context mContext;
    /**
     * One DomainBean per entry of the domain array; cleared and refilled rather than replaced, so
     * a list obtained from getDomain sees updates.
     */
    private ArrayList<DomainBean> payDomainList = new ArrayList<>();
    private static String EVDELIX_AGENT_DOMAIN_KEY = "evdelix_agent_domain_key";
    private boolean domainSwitch;

    private SwitchDomainManager() {
    }

    public static SwitchDomainManager getInstance() {
        if (sInstance == null) {
            sInstance = new SwitchDomainManager();
        }
        return sInstance;
    }

    public void init(final Context context) {
        mContext = context;
        Map<String,Object> map = new HashMap<>();
        initCacheDomain(context);
        RequestManager.request("https://" + HostConstants.ZEUS_HOST + "/v1/multipleDomain", map, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    try {
                        JSONArray domainArray = result.optJSONArray("domain");
                        // Stored from every successful response, even when the list is not
                        // rebuilt.
                        domainSwitch = result.optBoolean("switch");
                        //未保存过域名或者开启检测，则更新域名
                        if (payDomainList.size() <= 0 || domainSwitch) {
                            payDomainList.clear();
                            for (int i = 0; i < domainArray.length(); i++) {
                                DomainBean domainBean = new DomainBean();
                                JSONObject urlObj = domainArray.getJSONObject(i);
                                String url = urlObj.optString("url");
                                domainBean.setUrl(url);
                                // The check scans the entry's whole JSON text, so "host" appearing
                                // in any key or value sets a host, which optString returns as an
                                // empty string when there is no host key.
                                if (urlObj.toString().contains("host")) {
                                    domainBean.setHost(urlObj.optString("host"));
                                }
                                payDomainList.add(domainBean);
                            }
                            LogUtil.d("保存的域名:" + result.toString());
                            // The raw response is cached, so initCacheDomain parses the same
                            // domain and switch shape on the next init.
                            SPUtil.putString(context, EVDELIX_AGENT_DOMAIN_KEY, result.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.d("reportRoleData " + error);
            }
        });
    }

    /**
     * @describe 优先走缓存中取
     * @params
     */
    public void initCacheDomain(Context context) {
        // If the cached text is not a JSON object, the constructor throws JSONException, the list
        // is left unchanged and only the log line runs.
        String domainCacheStr = SPUtil.getString(context, EVDELIX_AGENT_DOMAIN_KEY);
        try {
            JSONObject jsonObject = new JSONObject(domainCacheStr);
            JSONArray domainArray = jsonObject.optJSONArray("domain");
            domainSwitch = jsonObject.optBoolean("switch");
            payDomainList.clear();
            for (int i = 0; i < domainArray.length(); i++) {
                DomainBean domainBean = new DomainBean();
                JSONObject urlObj = domainArray.getJSONObject(i);
                String url = urlObj.optString("url");
                domainBean.setUrl(url);
                if (urlObj.toString().contains("host")) {
                    domainBean.setHost(urlObj.optString("host"));
                }
                payDomainList.add(domainBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d("读取备用域名： " + domainCacheStr);
    }

    /**
     * Returns the live list, not a copy, so its contents can change when the init request
     * completes.
     */
    public ArrayList getDomain() {
        return payDomainList;
    }

    /**
     * Last switch value read from the cache or a response; false until either supplies one.
     */
    public boolean isEvdelixDomainSwitch() {
        return domainSwitch;
    }

}
