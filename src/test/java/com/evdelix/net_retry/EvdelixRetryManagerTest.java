/*
 * Drives the retry queue end to end against a local TestServer. It covers delayed sends, JSON and
 * form bodies, cancelling a send through the before-listener, keeping the saved row of a failed
 * send, replaying stored rows at init, and the error from pushing before init. Each test only
 * attaches its result collector; tearDown stops the server and clears the singletons so that the
 * next start is fresh.
 */
package com.evdelix.net_retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evdelix.TestServer;
import com.evdelix.TestSupport;
import com.evdelix.net_retry.http.request.Request;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The retry queue as the app's start leaves it initialised. */
@RunWith(RobolectricTestRunner.class)
public class EvdelixRetryManagerTest {
    private TestServer server;
    private final TestSupport.RetryResults results = new TestSupport.RetryResults();

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        EvdelixRetryManager.getInstance().setRetryListener(results);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        TestSupport.reset();
    }

    /**
     * Builds a POST model with the header X-Token=t1 and the JSON data {a:1}, so tests can check
     * the token and body the server receives; delayMillis and the final 1 are passed as given.
     */
    private EvdelixRetryModel model(String path, long delayMillis) {
        Map<String, Object> data = new HashMap<>();
        data.put("a", 1);
        EvdelixRetryModel model = new EvdelixRetryModel(server.url(path), Request.RequestMethod.POST,
                Collections.singletonMap("X-Token", "t1"), delayMillis, 1);
        model.setData(data, Request.DataType.JSON);
        return model;
    }

    private EvdelixRetryDb db() {
        return new EvdelixRetryDb(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pushedModelIsSentAfterItsDelay() throws Exception {
        // waitFor moves the main looper's clock 100 ms each round, so a 1000 ms delay on that
        // looper runs out within about ten rounds.
        EvdelixRetryManager.getInstance().push(model("/push", 1000));
        TestSupport.waitFor(() -> results.successes.size() == 1);
        assertEquals("ok", results.successes.get(0));
        TestServer.Received received = server.received.get(0);
        assertEquals("POST", received.method);
        assertEquals("t1", received.token);
        // JSON data is sent with exactly this content type, and the map is written compactly: a
        // map of a to 1 arrives as {"a":1}.
        assertEquals("application/json; charset=UTF-8", received.contentType);
        assertEquals("{\"a\":1}", received.body);
    }

    @Test
    public void formDataIsUrlEncoded() throws Exception {
        EvdelixRetryModel model = model("/form", 0);
        // Replaces the JSON data with form data. The expected body shows &, = and a non-ASCII
        // character percent-encoded, the space as %20 rather than +, and a trailing & after the
        // pair.
        model.setData(Collections.<String, Object>singletonMap("name", "a&b=c 中"), Request.DataType.HTTP);
        EvdelixRetryManager.getInstance().push(model);
        TestSupport.waitFor(() -> results.successes.size() == 1);
        assertEquals("name=a%26b%3Dc%20%E4%B8%AD&", server.received.get(0).body);
    }

    @Test
    public void beforeListenerThatDestroysTheModelStopsItsSend() throws Exception {
        // Destroys only the /cancel model, so the assertions expect exactly one received request,
        // the one for /send.
        EvdelixRetryManager.getInstance().setRetryBeforeListener(model -> {
            if (model.getUrl().endsWith("/cancel")) model.setDestroy(true);
        });
        EvdelixRetryManager.getInstance().push(model("/cancel", 0));
        EvdelixRetryManager.getInstance().push(model("/send", 0));
        TestSupport.waitFor(() -> results.successes.size() == 1);
        assertEquals(1, server.received.size());
        assertEquals("/send", server.received.get(0).path);
    }

    @Test
    public void savedRowIsDeletedOnlyAfterSuccess() throws Exception {
        server.status = 500;
        // The true flag saves the model. After the 500 reply, the error message must carry the
        // status and the row must stay stored.
        EvdelixRetryManager.getInstance().push(model("/fail", 0), true);
        TestSupport.waitFor(() -> results.errors.size() == 1);
        assertTrue(results.errors.get(0).getMessage().contains("500"));
        assertEquals(1, db().getAll().size());

        server.status = 200;
        // A second saved model that succeeds removes only its own row, leaving the earlier /fail
        // row as the only one stored.
        EvdelixRetryManager.getInstance().push(model("/saved", 0), true);
        TestSupport.waitFor(() -> results.successes.size() == 1);
        assertEquals(1, db().getAll().size());
        assertEquals(server.url("/fail"), db().getAll().get(0).getUrl());
    }

    @Test
    public void rowFromAnEarlierRunIsSentAtStartAndDeleted() throws Exception {
        // Stores a row directly, then resets and initialises the queue again to act like a later
        // process start. The queue must send the stored row with its saved header and body, and
        // delete the row after success.
        db().add(model("/saved", 0));
        TestSupport.reset();
        EvdelixRetryManager.getInstance().init(RuntimeEnvironment.getApplication());
        EvdelixRetryManager.getInstance().setRetryListener(results);
        TestSupport.waitFor(() -> results.successes.size() == 1);
        TestServer.Received received = server.received.get(0);
        assertEquals("t1", received.token);
        assertEquals("{\"a\":1}", received.body);
        assertTrue(db().getAll().isEmpty());
    }

    @Test
    public void pushBeforeInitThrows() throws Exception {
        // After reset, the singleton is rebuilt without init, so push is expected to throw
        // NullPointerException with the message shown.
        TestSupport.reset();
        try {
            EvdelixRetryManager.getInstance().push(model("/push", 0));
            fail();
        } catch (NullPointerException e) {
            assertEquals("未调用init", e.getMessage());
        }
    }
}
