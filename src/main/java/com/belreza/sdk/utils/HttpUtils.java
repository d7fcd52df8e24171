/*
 * Sends form-encoded POST requests to the SDK server. signedPost adds the app id, the channel id,
 * the Unix time in seconds and the SDK version keys to the caller's map. It then sorts the keys,
 * appends an MD5 sign computed by JsonUtils, and hands the result to a RequestTask on the shared
 * thread pool. httpPost is the blocking request itself: it turns the map into a body and reads the
 * answer as UTF-8 text.
 */
package com.belreza.sdk.utils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class HttpUtils {

    /**
     * Posts params form-encoded and returns the body of the answer, or null when the request fails.
     * Blocks, so call it off the main thread.
     */
    public static String httpPost(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Joins pairs with & and encodes both sides, so {a=1, b=x y} becomes a=1&b=x+y.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Both connect and read give up after 10 seconds; the timeout exception lands in the
            // catch below and the method returns null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    result.write(buffer, 0, n);
                }
                return result.toString("UTF-8");
            }
        } catch (Exception e) {
            LogUtils.e("httpPost", url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Adds the game's common keys, signs the params as the SDK server checks them and posts them in
     * the background; result gets the answer on the main thread.
     */
    public static void signedPost(String url, Map<String, String> params, ReqResult result) {
        // These puts write into the caller's own map, so afterwards that map also holds the common
        // keys.
        params.put("appId", "" + DevelopInfoUtils.getInstance().getAppID());
        params.put("channelId", "" + DevelopInfoUtils.getInstance().getCurrChannel());
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        HttpParamsUtils.getSDKVersionParms(params);
        // The sign is computed over the map returned by sortMapByKey before the sign key is added,
        // so the sign never covers itself.
        Map<String, String> map = JsonUtils.sortMapByKey(params);
        map.put("sign", JsonUtils.reqDataMD5(map));
        new RequestTask(result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new RequestParams(map, url));
    }
}
