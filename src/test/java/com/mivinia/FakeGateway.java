/*
 * Serves scripted replies at the gateway address read from the configuration, records every form
 * posted to it, and starts the real service once per JVM, so the test classes share one server and
 * one startup login. start() must run before any call. The first start() binds the port, scripts
 * the login reply, runs XjlServer.main and saves what that posted; every start() then clears
 * scripts and records. Static helpers build the gateway's two JSON reply shapes and check request
 * signs.
 */
package com.mivinia;

import com.mivinia.config.ConfigAPI;
import com.mivinia.server.XjlServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Test helper: a fake cashier gateway at pay.httpath whose replies each test scripts per path (the
 * last one scripted repeats; an unscripted path answers 500), and the service started once against
 * it through XjlServer.main.
 */
public class FakeGateway {
    /**
     * Sent as partnerKey in LOGIN_OK; the service then signs with it, and signed() checks against
     * it.
     */
    public static final String PARTNER_KEY = "TESTKEY";
    /**
     * A state 1 login whose partnerKey sits beside obj rather than inside commonLoginInfo;
     * merchantId 42 is the value the tests expect back.
     */
    public static final String LOGIN_OK = "{\"state\":\"1\",\"obj\":{\"commonLoginInfo\":{\"departmentNo\":\"D1\","
            + "\"departmentName\":\"Shop\",\"merchantId\":42,\"operatorCn\":\"Op\",\"operatorNo\":\"N1\"}},\"partnerKey\":\"" + PARTNER_KEY + "\"}";

    /**
     * One received request: the path below the base with slash runs collapsed, and its decoded
     * form fields sorted by key.
     */
    public record Post(String path, Map<String, String> form) {}

    /**
     * Set by the first start() and kept for the JVM, so the HTTP server and the published service
     * start only once.
     */
    private static FakeGateway started;
    /** What the gateway received while XjlServer.main ran. */
    public static List<Post> startupPosts;

    private final String base;
    /**
     * Concurrent collections, because handle() runs on the server's thread while the test thread
     * scripts replies and reads posts.
     */
    private final Map<String, Deque<String>> replies = new ConcurrentHashMap<>();
    public final List<Post> posts = Collections.synchronizedList(new ArrayList<>());

    private FakeGateway(String base) {
        this.base = base;
    }

    /**
     * Synchronized, so two first calls cannot both bind the port and run main.
     */
    public static synchronized FakeGateway start() throws Exception {
        if (started == null) {
            URI uri = URI.create(ConfigAPI.config.getString("pay.httpath"));
            // Only the port of pay.httpath is used and the host is always localhost, so the
            // service reaches this server only if the configured URL points at localhost.
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", uri.getPort()), 0);
            started = new FakeGateway(uri.getPath());
            // The context is path + "/" so every call path below the base lands in handle(), which
            // strips the base again.
            server.createContext(uri.getPath() + "/", started::handle);
            server.start();
            // Scripted before main, because main logs in during startup (XjlServerTest expects
            // exactly one startup post) and an unscripted path would answer 500.
            started.script("/android/login.in", LOGIN_OK);
            XjlServer.main(new String[0]);
            // Copied before reset() clears posts, so tests can still inspect the startup login.
            startupPosts = new ArrayList<>(started.posts);
        }
        // Runs on every call, the first included, so each test starts with no scripts and no
        // records; the login reply above is gone too, so a login test scripts its own.
        started.reset();
        return started;
    }

    public void reset() {
        replies.clear();
        posts.clear();
    }

    public void script(String path, String... bodies) {
        // Appends rather than replaces: script(p, "a") then script(p, "b") answers a, then b for
        // every later post.
        replies.computeIfAbsent(path, p -> new ArrayDeque<>()).addAll(List.of(bodies));
    }

    public List<String> paths() {
        return posts.stream().map(Post::path).collect(Collectors.toList());
    }

    /** True when the post carries the sign the gateway expects for its other fields. */
    public static boolean signed(Post post) throws Exception {
        // Recomputes the sign without SignClientUtil: the sorted fields minus sign, then "&key="
        // and the key, as MD5. BigInteger with %032X keeps leading zeros in the 32 hex digits. A
        // post with no sign gives null and fails.
        TreeMap<String, String> fields = new TreeMap<>(post.form());
        String sign = fields.remove("sign");
        String text = fields.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "&key=" + PARTNER_KEY).getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, md5)).equals(sign);
    }

    /**
     * Shape of refusals and waits, e.g. state("-2", "wait"); obj is a plain string here.
     */
    public static String state(String state, String obj) {
        return "{\"state\":\"" + state + "\",\"obj\":\"" + obj + "\"}";
    }

    /**
     * A state 1 reply carrying the order. realAmt always equals totalAmt, and time is a fixed
     * 14-digit value.
     */
    public static String paid(String orderNo, String receiveMethod, String totalAmt) {
        return "{\"state\":\"1\",\"obj\":{\"order\":{\"orderNo\":\"" + orderNo + "\",\"realAmt\":\"" + totalAmt
                + "\",\"receiveMethod\":\"" + receiveMethod + "\",\"status\":\"1\",\"totalAmt\":\"" + totalAmt + "\",\"time\":\"20261217120000\"}}}";
    }

    /**
     * message and internalMsg are the code prefixed with m and i, so result("F", "000201") gives
     * "m000201" and "i000201" and tests can tell which field went where.
     */
    public static String result(String isSuccess, String code) {
        return "{\"isSuccess\":\"" + isSuccess + "\",\"code\":\"" + code + "\",\"message\":\"m" + code + "\",\"internalMsg\":\"i" + code + "\"}";
    }

    /** Posts a SOAP envelope whose body is operationXml to the published service and returns the reply. */
    public static String soap(String operationXml, String funcvalue) throws IOException {
        // Talks to the published service at yturl, not to this gateway; an error status makes
        // getInputStream throw IOException.
        HttpURLConnection conn = (HttpURLConnection) new URL(ConfigAPI.config.getString("yturl")).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // null leaves the header off, which execWithoutTheFuncvalueHeaderFails relies on.
        if (funcvalue != null) {
            conn.setRequestProperty("funcvalue", funcvalue);
        }
        String envelope = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:api=\"http://api.payment.example\">"
                + "<S:Body>" + operationXml + "</S:Body></S:Envelope>";
        try (OutputStream out = conn.getOutputStream()) {
            out.write(envelope.getBytes(StandardCharsets.UTF_8));
        }
        return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Strips the base and collapses slash runs, so base + "//android/login.in" is recorded as
        // "/android/login.in".
        String path = exchange.getRequestURI().getPath().substring(base.length()).replaceAll("/+", "/");
        Map<String, String> form = new TreeMap<>();
        // An empty body splits into one empty pair and is recorded as the key "" with the value
        // "".
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        posts.add(new Post(path, form));
        Deque<String> queue = replies.get(path);
        // Polls while more than one body is queued and then peeks, so the last one repeats: bodies
        // [x, y] answer x, y, y and so on. A missing or empty queue gives null.
        String reply = queue == null || queue.isEmpty() ? null : queue.size() > 1 ? queue.poll() : queue.peek();
        byte[] body = (reply == null ? "no reply scripted" : reply).getBytes(StandardCharsets.UTF_8);
        // An unscripted path answers 500, which HttpClientUtil turns into an IOException because
        // it is not 2xx.
        exchange.sendResponseHeaders(reply == null ? 500 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
