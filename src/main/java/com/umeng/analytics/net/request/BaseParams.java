/*
 * Builds the signed parameter set that the request rewriters add to outgoing calls. A GET query
 * string is parsed into a map, merged into the default parameter map, stamped with a time and a
 * random one-time code, and signed with a digest of the sorted, URL-encoded pairs. signParams
 * changes the map it is given in place, so callers read the final parameters from that same map
 * afterward. When logging is enabled, the signed parameters and a rebuilt request URL are written
 * to the debug log.
 */
package com.umeng.analytics.net.request;

import android.text.TextUtils;
import android.util.Base64;

import com.umeng.analytics.net.OkHttpEngine;
import com.umeng.analytics.net.http.IRequestParam;
import com.umeng.analytics.utils.Md5;

import app.log.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public abstract class BaseParams implements IRequestParam {
    public static final String TAG = "http\uff1a";


    /**
     * The signature is built in three steps: the sorted pairs are joined as a URL-encoded string,
     * that string's platform-default bytes are Base64-encoded without line breaks, and the Md5
     * result of that is cut to characters 5 through 20, which is 16 characters.
     */
    private static String apiSign(Map<String, Object> params) {
        String string = BaseParams.shortMap(params, true);
        String encodeString = Base64.encodeToString(string.getBytes(), Base64.NO_WRAP);
        return Md5.md5(encodeString).substring(5, 21);
    }

    private static String shortMap(Map<String, Object> params, boolean isUrl) {
        String result = "";
        // Entries with null values are removed from the caller's map itself, so they are also
        // missing from the parameters that are sent later. A null or empty map yields "".
        if (params != null && params.size() > 0) {
            Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                if (entry.getValue() == null) {
                    entries.remove();
                }
            }
            try {
                List<String> keys = new ArrayList<String>(params.keySet());
                // Keys are sorted in natural String order, so the signature does not depend on the
                // map's iteration order. For example, {b=2, a=1} becomes "a=1&b=2".
                Collections.sort(keys);
                StringBuilder sb = new StringBuilder();
                String newKey = "";
                String newValue = "";
                for (String key : keys) {
                    newValue = params.get(key).toString();
                    newValue = isUrl ? URLEncoder.encode(newValue, "UTF-8") : newValue;
                    newKey = isUrl ? URLEncoder.encode(key, "UTF-8") : key;

                    sb.append("&").append(newKey).append("=").append(newValue);
                }

                // Drops the leading "&". If every value was null, the builder is empty, substring
                // throws, and the catch leaves the result as "".
                result = sb.substring(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * signParams adds timestamp, once_code and signature into whatever map this returns.
     */
    public Map<String, Object> getDefaultParams() {

        return OkHttpEngine.getDefaultParams();
    }

    //get 请求后面的参数
    public Map<String, Object> getParamsExtra(String query) {

        // A null or empty query returns null rather than an empty map. signParams accepts null
        // extras.
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        String[] quarry = query.split("&");
        if (quarry == null || quarry.length == 0) {
            return map;
        }
        for (int i = 0; i < quarry.length; i++) {
            if (quarry[i] == null || !quarry[i].trim().contains("=")) {
                continue;
            }
            // Each piece is split on every "=". "a=" gives one part and maps a to "". "=b" has a
            // blank key and is skipped. "a=b=c" gives three parts and is skipped. Values keep
            // whatever encoding the query had.
            String[] item = quarry[i].split("=");
            if (item.length == 1) {
                map.put(item[0], "");
            } else if (item.length == 2 && !"".equals(item[0].trim())) {
                map.put(item[0], item[1]);
            }
        }
        return map;
    }

    public void signParams(String url, Map<String, Object> defaultParams, Map<String, Object> extraParams) {

        if (extraParams != null) {
            // Extra values overwrite default values that have the same key.
            defaultParams.putAll(extraParams);
        }
        // The timestamp is in whole seconds, and once_code is a fresh UUID, so two signings never
        // produce the same input. Both are added before apiSign runs, so the signature covers
        // them. The signature itself is added afterward, so it is not part of the signed string.
        defaultParams.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        defaultParams.put("once_code",String.valueOf(UUID.randomUUID()));
        defaultParams.put("signature", apiSign(defaultParams));
        if (Logger.enabled) {
            Logger.debugWithTag(TAG, "params    =  : " + new JSONObject(defaultParams).toString());
            // This URL exists only for the log. Values are appended raw, without encoding, and it
            // is not the request that is actually sent.
            StringBuilder builder = new StringBuilder(url + "?debug=3&qwe=1q2w3e4r");
            for (Map.Entry<String, Object> entry : defaultParams.entrySet()) {
                builder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }

            Logger.debugWithTag(TAG, "request   =  : " + builder.toString());
        }
    }
}
