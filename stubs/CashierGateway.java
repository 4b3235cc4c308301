/*
 * Stand-in for the cashier gateway (pay.httpath), the outside payment and sign-in service that the
 * payment service posts to. It is not the real gateway: as a billing stand-in it takes no payment,
 * so every order it records stays unpaid until it is cancelled or closed.
 *
 * It knows one operator (cashier01 / 123456), holds its orders in memory, checks the sign of every
 * request but the login as SignClientUtil makes it, and answers in the JSON forms that the parsers
 * in com.mivinia.httpclient.util read.
 *
 * Start: java stubs/CashierGateway.java [port]   (port 8089 by default)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CashierGateway {

    static final String BASE = "/ShopCashier_SI";
    static final String LOGIN_NAME = "cashier01";
    static final String PASSWORD = "123456";
    static final String PARTNER_KEY = UUID.randomUUID().toString().replace("-", "").toUpperCase();

    enum OrderState { AWAITING, CANCELLED, CLOSED }

    static final Map<String, OrderState> orders = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(BASE + "/", CashierGateway::handle);
        server.start();
        System.out.println("cashier gateway stand-in at http://localhost:" + port + BASE);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length()).replaceAll("/+", "/");
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String reply = answer(path, form);
        int status = reply == null ? 404 : 200;
        byte[] body = (reply == null ? "{\"message\":\"no such path\"}" : reply).getBytes(StandardCharsets.UTF_8);
        System.out.println(path + " " + form + " -> " + (reply == null ? 404 : reply));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String answer(String path, Map<String, String> form) {
        if (path.equals("/android/login.in")) {
            return login(form);
        }
        boolean signed = sign(form).equals(form.get("sign"));
        String orderNo = form.getOrDefault("orderNo", "");
        OrderState state = orders.get(orderNo);
        switch (path) {
            case "/littleFairy/createOrderPayByQrcode.in":
                return signed ? createOrder(form) : state("-1", "签名错误");
            case "/android/payCheck.in":
                if (!signed) return state("-1", "签名错误");
                if (state == null) return state("-1", "订单不存在");
                if (state == OrderState.CANCELLED) return state("-1", "订单已撤销");
                if (state == OrderState.CLOSED) return state("-1", "订单已关闭");
                // payCheck here never answers state 1 with an order, the paid reply the client
                // reads (FakeGateway.paid in the tests), so the service's paid branch is never
                // reached through this stub.
                return state("-2", "等待用户付款");
            case "/orderOperate/orderReverse.in":
                if (!signed) return result("F", "001209", "签名错误");
                if (state == null) return result("F", "001209", "订单不存在");
                if (state == OrderState.CLOSED) return result("F", "001209", "订单已关闭，不能撤销");
                orders.put(orderNo, OrderState.CANCELLED);
                return result("S", "001204", "订单已撤销");
            case "/orderOperate/orderClose.in":
                if (!signed) return result("F", "001309", "签名错误");
                if (state == null) return result("F", "001309", "订单不存在");
                if (state == OrderState.CANCELLED) return result("F", "001309", "订单已撤销，不能关闭");
                orders.put(orderNo, OrderState.CLOSED);
                return result("S", "001304", "订单已关闭");
            case "/littleFairy/refund.in":
            case "/littleFairy/refundAgain.in":
                if (!signed) return result("F", "000201", "签名错误");
                // Refunds here always answer F with 000201 and queries F with 000301, never the
                // 000202 or 000302 successes the client tests receive, so a refund never succeeds
                // against this stub.
                return result("F", "000201", state == null ? "订单不存在" : "订单未支付，不能退款");
            case "/littleFairy/refundQuery.in":
                if (!signed) return result("F", "000301", "签名错误");
                return result("F", "000301", state == null ? "订单不存在" : "无退款记录");
            default:
                return null;
        }
    }

    static String login(Map<String, String> form) {
        if (!LOGIN_NAME.equals(form.get("loginName")) || !PASSWORD.equals(form.get("password"))) {
            return state("-1", "用户名或密码错误");
        }
        String info = "{\"departmentNo\":\"D001\",\"departmentName\":\"门店一\",\"merchantId\":10001,"
                + "\"operatorCn\":\"收银员一\",\"operatorNo\":\"" + LOGIN_NAME + "\"}";
        return "{\"state\":\"1\",\"obj\":{\"commonLoginInfo\":" + info + "},\"partnerKey\":\"" + PARTNER_KEY + "\"}";
    }

    static String createOrder(Map<String, String> form) {
        String orderNo = form.getOrDefault("orderNo", "");
        String realAmt = form.getOrDefault("realAmt", "");
        if (orderNo.isEmpty() || form.getOrDefault("payerAccount", "").isEmpty() || realAmt.isEmpty()) {
            return state("-1", "参数不完整");
        }
        try {
            if (new BigDecimal(realAmt).signum() <= 0) {
                return state("-1", "金额错误");
            }
        } catch (NumberFormatException e) {
            return state("-1", "金额错误");
        }
        if (orders.putIfAbsent(orderNo, OrderState.AWAITING) != null) {
            return state("-1", "订单号重复");
        }
        return state("-2", "等待用户付款");
    }

    /** The sign over every received field but sign itself, as SignClientUtil makes it. */
    static String sign(Map<String, String> form) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            if (field.getKey().equals("sign")) continue;
            if (text.length() > 0) text.append('&');
            text.append(field.getKey()).append('=').append(field.getValue());
        }
        text.append("&key=").append(PARTNER_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new TreeMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    static String state(String state, String obj) {
        return "{\"state\":\"" + state + "\",\"obj\":\"" + obj + "\"}";
    }

    static String result(String isSuccess, String code, String message) {
        return "{\"isSuccess\":\"" + isSuccess + "\",\"code\":\"" + code + "\",\"message\":\"" + message
                + "\",\"internalMsg\":\"" + message + "\"}";
    }
}
