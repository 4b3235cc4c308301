/*
 * Sends one form-encoded POST through HttpURLConnection and returns the whole reply body as a
 * string. Both timeouts are applied, and the connection is released in a finally block whether the
 * call returns or throws.
 */
package com.mivinia.httpclient.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClientUtil {

    /**
     * Posts para as an application/x-www-form-urlencoded body in charset (a null value as empty)
     * and returns the reply body. A refused connection, a time-out or a non-2xx status throws.
     */
    public static String requestAsHttpPOST(String url, Map<String,String> para, String charset, int connectTimeoutMs, int readTimeoutMs) throws Exception {
        // Each key and value is encoded in charset and pairs are joined with '&', so {a=1, b=x y}
        // gives "a=1&b=x+y". Pairs follow the map's iteration order, and an empty map sends an
        // empty body.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String,String> entry : para.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeoutMs);
            conn.setReadTimeout(readTimeoutMs);
            conn.setRequestMethod("POST");
            // Needed before getOutputStream, which otherwise throws ProtocolException.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(charset));
            }
            int status = conn.getResponseCode();
            // Integer division keeps only the first digit: 204 gives 2 and passes, while 404 gives
            // 4 and throws.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            // The reply is decoded in the request charset, whatever charset the server declares.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                in.transferTo(reply);
                return reply.toString(charset);
            }
        } finally {
            conn.disconnect();
        }
    }
}
