package com.mivinia.httpclient.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SignClientUtil {

    /**
     * 请求签名: every entry sorted by key as key=value joined by "&" (a null value as empty), then
     * "&key=" and the partner key; the MD5 of its UTF-8 bytes as 32 upper-case hex digits.
     */
    public static String getParametersToString(Map<String,String> para, String partnerKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String,String> entry : new TreeMap<String,String>(para).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        text.append("&key=").append(partnerKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
