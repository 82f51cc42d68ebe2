/*
 * Checks that starting the app under Robolectric creates EvdelixApplication and leaves both
 * managers ready. The domain manager's startup log line must already be present, and the retry
 * queue must send a request pushed to it.
 */
package com.evdelix.dalanagentsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdelix.TestServer;
import com.evdelix.TestSupport;
import com.evdelix.net_retry.EvdelixRetryManager;
import com.evdelix.net_retry.EvdelixRetryModel;
import com.evdelix.net_retry.http.request.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EvdelixApplicationTest {

    @After
    public void tearDown() throws Exception {
        // Clears the singletons so that the next test's app start initialises them again.
        TestSupport.reset();
    }

    @Test
    public void startInitialisesRetryQueueAndDomainSwitch() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EvdelixApplication);
        assertTrue(ShadowLog.getLogsForTag("evdelix").stream()
                .anyMatch(log -> log.msg.startsWith("读取备用域名")));

        try (TestServer server = new TestServer()) {
            TestSupport.RetryResults results = new TestSupport.RetryResults();
            EvdelixRetryManager.getInstance().setRetryListener(results);
            // The model has no delay and no headers, and the final 1 is passed as given. The test
            // waits for exactly one success, then checks the path the server saw.
            EvdelixRetryManager.getInstance().push(new EvdelixRetryModel(server.url("/start"), Request.RequestMethod.GET, null, 0, 1));
            TestSupport.waitFor(() -> results.successes.size() == 1);
            assertEquals("/start", server.received.get(0).path);
        }
    }
}
