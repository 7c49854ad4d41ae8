package com.pelvivel.schoolBus.callback;

import org.json.JSONObject;

/**
 * 接口返回结果回调, 由 JsonUtil.dispatchResponse 分发
 */
public interface JsonCallback {

    // code 为 200 时回调, 参数为整个返回的 json
    void onSuccess(JSONObject json);

    // 其他 code 或返回内容无法解析时回调, 参数为提示信息
    void onFailure(String msg);
}
