/*
 * Helpers for JSON text: dispatchResponse turns a server reply into exactly one callback, success
 * with the whole parsed object or failure with a message, and the two parse helpers hand typed
 * conversion to fastjson.
 */
package com.pelvivel.schoolBus.util;

import com.alibaba.fastjson.JSON;
import com.pelvivel.schoolBus.callback.JsonCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 工具类
 */
public class JsonUtil {

    private static final int CODE_SUCCESS = 200;

    /**
     * 解析接口返回 {"code":200,"msg":"..","data":..}: code 为 200 时回调 onSuccess(整个返回),
     * 否则回调 onFailure(msg); 返回内容无法解析时回调 onFailure 并给出提示
     */
    public static void dispatchResponse(String body, JsonCallback callback) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException | NullPointerException e) {
            callback.onFailure("数据解析失败");
            return;
        }
        // A missing or non-numeric code reads as -1, so such replies fail too and report their msg
        // or the default text.
        if (json.optInt("code", -1) == CODE_SUCCESS) {
            callback.onSuccess(json);
        } else {
            callback.onFailure(json.optString("msg", "请求失败"));
        }
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
