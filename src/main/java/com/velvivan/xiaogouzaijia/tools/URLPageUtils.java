package com.velvivan.xiaogouzaijia.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query parameters of a page address.
 */
public class URLPageUtils {

    /**
     * Maps each name=value pair after the "?" of the address. With lowerCaseKeys the names are
     * lower-cased, so "ffId" is found as "ffid"; values keep their case. An address without a
     * query gives an empty map.
     */
    public static Map<String, String> URLRequest(boolean lowerCaseKeys, String url) {
        Map<String, String> map = new HashMap<String, String>();
        int start = url.indexOf('?');
        if (start < 0) {
            return map;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq);
                map.put(lowerCaseKeys ? key.toLowerCase() : key, pair.substring(eq + 1));
            }
        }
        return map;
    }
}
