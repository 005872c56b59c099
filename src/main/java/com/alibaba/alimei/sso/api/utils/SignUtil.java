package com.alibaba.alimei.sso.api.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /** Hex MD5 over the secret and the entries in key order, so the map's order does not matter. */
    public static String generateSign(Map<String,String> param, String appSecret) {
        StringBuilder stringBuilder = new StringBuilder(appSecret);
        for (Map.Entry<String,String> entry : new TreeMap<String,String>(param).entrySet()) {
            stringBuilder.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(stringBuilder.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        }
        catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
