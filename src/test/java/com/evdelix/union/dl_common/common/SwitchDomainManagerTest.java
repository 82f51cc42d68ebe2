/*
 * Checks that SwitchDomainManager keeps the domain list cached in preferences when its gateway
 * request fails, and that RequestManager posts JSON and reports both outcomes. The first test
 * waits on log lines because the gateway call finishes asynchronously; tearDown clears the
 * singletons.
 */
package com.evdelix.union.dl_common.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdelix.TestServer;
import com.evdelix.TestSupport;
import com.evdelix.union.dl_common.bean.DomainBean;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.union.dl_common.utils.SPUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SwitchDomainManagerTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void cachedDomainsStayWhenTheGatewayFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Caches a config with the switch on and two domains, the second without a host, under the
        // key the manager reads at init.
        SPUtil.putString(context, "evdelix_agent_domain_key",
                "{\"switch\":true,\"domain\":[{\"url\":\"https://a.example\",\"host\":\"a.example\"},{\"url\":\"https://b.example\"}]}");
        SwitchDomainManager.getInstance().init(context);
        // The app's start and this init each ask the unreachable gateway once.
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("evdelix").stream()
                .filter(log -> log.msg.startsWith("reportRoleData")).count() == 2);

        // After both failed requests the list still matches the cache: the order is kept and the
        // absent host reads as null.
        List<DomainBean> domains = SwitchDomainManager.getInstance().getDomain();
        assertEquals(2, domains.size());
        assertEquals("https://a.example", domains.get(0).getUrl());
        assertEquals("a.example", domains.get(0).getHost());
        assertEquals("https://b.example", domains.get(1).getUrl());
        assertNull(domains.get(1).getHost());
        // The switch flag also comes from the cached config.
        assertTrue(SwitchDomainManager.getInstance().isEvdelixDomainSwitch());
    }

    @Test
    public void requestPostsJsonAndReportsSuccessOrFailure() throws Exception {
        List<Object> results = new CopyOnWriteArrayList<>();
        HttpCallback<JSONObject> callback = new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                results.add(result);
            }

            @Override
            public void onFail(int code, String error) {
                results.add(error);
            }
        };
        try (TestServer server = new TestServer()) {
            server.response = "{\"switch\":true}";
            // A 200 reply with a JSON body reaches onSuccess as a parsed object, and the single
            // map entry is sent as a JSON body.
            RequestManager.request(server.url("/v1/multipleDomain"), Collections.singletonMap("k", "v"), callback);
            // Counting entries works for both outcomes, because each callback adds exactly one.
            TestSupport.waitFor(() -> results.size() == 1);
            assertTrue(((JSONObject) results.get(0)).getBoolean("switch"));
            assertEquals("{\"k\":\"v\"}", server.received.get(0).body);
            assertEquals("application/json; charset=UTF-8", server.received.get(0).contentType);

            // The same callback now takes the error path, and the failure message is expected to
            // contain the 500 status.
            server.status = 500;
            RequestManager.request(server.url("/v1/multipleDomain"), Collections.singletonMap("k", "v"), callback);
            TestSupport.waitFor(() -> results.size() == 2);
            assertTrue(((String) results.get(1)).contains("500"));
        }
    }
}
