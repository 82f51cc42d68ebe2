/*
 * Exercises the HTTP layer through its request types against a local TestServer. It checks what
 * reaches the wire, how replies are parsed, and the order and thread of the listener callbacks.
 * Events records each callback name, and waitForFinish runs the main looper until finish arrives,
 * because callbacks are delivered on the main thread. The last tests stop the worker threads so
 * the request queue can fill, then restart them; tearDown stops them again and clears the
 * singletons.
 */
package com.evdelix.net_retry.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.evdelix.TestServer;
import com.evdelix.TestSupport;
import com.evdelix.net_retry.http.impl.NetworkThread;
import com.evdelix.net_retry.http.request.JSONArrayRequest;
import com.evdelix.net_retry.http.request.JSONObjectRequest;
import com.evdelix.net_retry.http.request.Request;
import com.evdelix.net_retry.http.request.StringRequest;
import com.evdelix.net_retry.http.response.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests through the workers that the app's start leaves running. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private TestServer server;

    /** Records each callback, and whether it came on the main thread. */
    private static class Events<T> implements HttpResponse.Listener<T> {
        final List<String> names = new CopyOnWriteArrayList<>();
        T data;
        IOException error;
        boolean allOnMainThread = true;

        private void add(String name) {
            // The &= keeps false once it has been set, so a single callback off the main looper
            // fails the whole check.
            allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
            names.add(name);
        }

        @Override
        public void onStart() {
            add("start");
        }

        @Override
        public void onResponse(T data) {
            this.data = data;
            add("response");
        }

        @Override
        public void onError(IOException e) {
            error = e;
            add("error");
        }

        @Override
        public void onFinish() {
            add("finish");
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        TestSupport.reset();
    }

    private static void waitForFinish(Events<?> events) throws InterruptedException {
        TestSupport.waitFor(() -> events.names.contains("finish"));
    }

    @Test
    public void postSendsBodyAndHeadersAndParsesJsonObject() throws Exception {
        server.response = "{\"code\":0}";
        Events<JSONObject> events = new Events<>();
        JSONObjectRequest request = new JSONObjectRequest(server.url("/post"), Request.RequestMethod.POST, Request.DataType.HTTP);
        // With the form data type and POST, the body is sent as given and the content type is the
        // URL-encoded form type with UTF-8.
        request.setData("a=1&b=2");
        request.head("X-Token", "t1").response(events).execute();
        waitForFinish(events);

        // A successful request reports exactly start, response and finish, in that order, all on
        // the main thread.
        assertEquals(List.of("start", "response", "finish"), events.names);
        assertTrue(events.allOnMainThread);
        assertEquals(0, events.data.getInt("code"));
        TestServer.Received received = server.received.get(0);
        assertEquals("POST", received.method);
        assertEquals("t1", received.token);
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", received.contentType);
        assertEquals("a=1&b=2", received.body);
        // POST data goes in the body only, so the URL carries no query.
        assertNull(received.query);
    }

    @Test
    public void getPutsDataInQueryAndParsesJsonArray() throws Exception {
        server.response = "[1,2]";
        Events<JSONArray> events = new Events<>();
        // The one-argument constructor defaults to GET, as the method assertion shows; the data is
        // appended as the query and the body stays empty.
        JSONArrayRequest request = new JSONArrayRequest(server.url("/get"));
        request.setData("a=1");
        request.response(events).execute();
        waitForFinish(events);

        assertEquals(2, events.data.length());
        TestServer.Received received = server.received.get(0);
        assertEquals("GET", received.method);
        assertEquals("a=1", received.query);
        assertEquals("", received.body);
    }

    @Test
    public void non2xxStatusReachesOnError() throws Exception {
        // A 404 must reach onError, not onResponse, with the status in the exception message.
        server.status = 404;
        Events<String> events = new Events<>();
        new StringRequest(server.url("/missing")).response(events).execute();
        waitForFinish(events);

        assertEquals(List.of("start", "error", "finish"), events.names);
        assertTrue(events.error.getMessage().contains("404"));
    }

    @Test
    public void refusedConnectionReachesOnError() throws Exception {
        // Closing the server first makes the connection fail, and that must still end with error
        // followed by finish.
        server.close();
        Events<String> events = new Events<>();
        new StringRequest(server.url("/closed")).response(events).execute();
        waitForFinish(events);

        assertEquals(List.of("start", "error", "finish"), events.names);
    }

    @Test
    public void postWithoutDataIsSentAsPost() throws Exception {
        Events<String> events = new Events<>();
        // POST with no data set must still go out as POST and succeed.
        new StringRequest(server.url("/empty"), Request.RequestMethod.POST, Request.DataType.HTTP)
                .response(events).execute();
        waitForFinish(events);

        assertEquals(List.of("start", "response", "finish"), events.names);
        assertEquals("POST", server.received.get(0).method);
    }

    @Test
    public void malformedJsonReachesOnError() throws Exception {
        server.response = "not json";
        Events<JSONObject> events = new Events<>();
        // A reply with a success status whose body is not valid JSON is turned into onError by the
        // JSON request type.
        new JSONObjectRequest(server.url("/bad")).response(events).execute();
        waitForFinish(events);

        assertEquals(List.of("start", "error", "finish"), events.names);
    }

    @Test
    public void requestBeyondAFullQueueReachesOnError() throws Exception {
        // With no workers running, ten requests are accepted and held, and the eleventh is
        // rejected at once.
        stopTheWorkers();
        List<Events<String>> queued = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Events<String> events = new Events<>();
            new StringRequest(server.url("/queued")).response(events).execute();
            queued.add(events);
        }
        Events<String> rejected = new Events<>();
        new StringRequest(server.url("/rejected")).response(rejected).execute();
        // This is checked without running the looper, so the rejection callbacks must run directly
        // inside execute.
        assertEquals(List.of("start", "error", "finish"), rejected.names);

        // Restarting the workers drains the ten queued requests, and each of them must reach the
        // server.
        HttpImpl.start();
        TestSupport.waitFor(() -> queued.stream().allMatch(events -> events.names.contains("response")));
        assertEquals(10, server.received.size());
    }

    /**
     * Passes once no NetworkThread is alive, which shows that stop ends every worker thread.
     */
    @Test
    public void stopEndsTheWorkers() throws Exception {
        stopTheWorkers();
    }

    private static void stopTheWorkers() throws InterruptedException {
        HttpImpl.stop();
        // Polls all live threads until none is a NetworkThread; waitFor fails the test after ten
        // seconds.
        TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread instanceof NetworkThread));
    }
}
