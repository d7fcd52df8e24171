/*
 * JSON helpers for the request and response path. Outgoing parameter maps are sorted by key and
 * signed with an MD5 over the key=value pairs plus the app key, and server replies are validated
 * and unwrapped into their data object. JSONObject fields can also be flattened into string maps.
 * Failures are absorbed: the methods return false, null or an empty string, or stop silently,
 * rather than throw.
 */
package com.belreza.sdk.utils;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belreza.sdk.TempSDK;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @describe : json 工具类
 */

public class JsonUtils {


    /**
     * 判断是否为json
     *
     * @param strJson json 字符串
     * @return true-是json；false-不是json
     */
    public static boolean isJson(String strJson) {

        // The literal "{}" is treated as not JSON even though it parses; other text counts only if
        // it parses as a JSONObject, so a JSON array string gives false.
        if (strJson == null || strJson.equals("{}"))
            return false;

        try {
            new JSONObject(strJson);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 将 JSONObject 数据插入到 Map 中
     *
     * @param params     目标 Map
     * @param jsonObject 数据来源
     */
    public static void jsonObjectInsertToMap(Map<String, String> params, JSONObject jsonObject) {

        if (jsonObject == null)
            return;

        // Any exception, including one from a null target map, ends the copy silently and keeps
        // the entries already put.
        try {
            Iterator<?> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = String.valueOf(it.next());
                Object object = jsonObject.get(key);
                // Integers are stored as their decimal text; every other value, including nested
                // objects and arrays, is stored in its string form via getString.
                if (object instanceof Integer) {
                    int value = jsonObject.getInt(key);
                    params.put(key, "" + value);
                } else {
                    String value = jsonObject.getString(key);
                    params.put(key, value);
                }
            }
        } catch (Exception e) {

        }

        return;
    }


    /**
     * 使用 Map按key进行排序
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        // The comparator is plain String.compareTo, so keys are ordered by character code: keys b,
        // A, a sort as A, a, b.
        Map<String, String> sortMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);
            }
        });

        sortMap.putAll(map);

        return sortMap;
    }

    /**
     * 请求数据 MD5签名
     *
     * @param params 请求参数
     * @return 加密后的字段符串
     */
    public static String reqDataMD5(Map<String, String> params) {

        if (params == null) {
            return "";
        }

        // 将Map按照key进行从小到大排序
        Map<String, String> map = new TreeMap<>(params);

        Set<String> keySet = map.keySet();

        int index = 1;
        StringBuffer signString = new StringBuffer();
        for (String key : keySet) {

            // Pairs are joined with & and get no trailing separator: for {b=2, a=1} the loop
            // builds a=1&b=2, and the app key is then appended directly, e.g. a=1&b=2k, before
            // hashing.
            signString.append(key + "=" + map.get(key)).append(index == keySet.size() ? "" : "&");
            index++;
        }

        //加密App密钥
        signString.append(DevelopInfoUtils.getInstance().getAppKey());

        // signString  转 md5签名
        String sign = EncryptUtils.md5(signString.toString()).toLowerCase();

        LogUtils.w("加密后：" + sign);

        return sign;
    }


    /**
     * 消息结果
     *
     * @param jResult 服务器返回的 json 字符串
     */
    public static JSONObject resultMessage(String jResult) {

        if (TextUtils.isEmpty(jResult)) {
            LogUtils.w("传入的参数为空");
            return null;
        }

        if (JsonUtils.isJson(jResult)) {
            try {
                JSONObject responseObject = new JSONObject(jResult);
                // Both code and data must be present, or the JSON exception is caught and null is
                // returned.
                int state = responseObject.getInt("code");

                Object dataType = new JSONTokener(responseObject.getString("data")).nextValue();
                // A data array is only logged and the method falls through to return null; only an
                // object payload can be returned.
                if (dataType instanceof JSONArray) {
                    Log.v("temp sdk ==> ", "data type is JSONArray");
                    JSONArray jsonArray = responseObject.getJSONArray("data");
                    LogUtils.e("详情", "state：" + state + " >>> msg:" + (jsonArray == null ? "null" : jsonArray.toString()));
                } else if (dataType instanceof JSONObject) {
                    Log.v("temp sdk ==> ", "data type is JSONObject");
                    JSONObject jsonObject = responseObject.getJSONObject("data");
                    // A nonzero code shows a toast with the msg field of data and yields null;
                    // code 0 returns the data object.
                    if (state != 0) {
                        Toast.makeText(TempSDK.getInstance().getContext(),"错误码：" + state + ", 错误信息：" + jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                        return null;
                    } else if (jsonObject == null) {
                        Toast.makeText(TempSDK.getInstance().getContext(),"返回数据为空！",Toast.LENGTH_SHORT).show();
                        return null;
                    } else {
                        return jsonObject;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
