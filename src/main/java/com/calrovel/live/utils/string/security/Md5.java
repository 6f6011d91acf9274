package com.calrovel.live.utils.string.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 digests: of a text, and the request signature "_sign" of the API, the MD5 of the parameters
 * sorted by name as "name=value" joined with "&".
 */
public class Md5 {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if ("_sign".equals(entry.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return hash(text.toString());
    }
}
