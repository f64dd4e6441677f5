package com.bytedance.unbridge;

import org.json.JSONObject;

/**
 * <br><p>Android和Unity通讯时的回调接口</p>
 */

public interface UNBridgeCallback {
    /**
     * 成功时候回调
     *
     * @param result Object
     */
    void onSuccess(final JSONObject result);

    /**
     * 失败时候回调
     *
     * @param errorCode 错误码
     * @param msg       失败原因
     */
    void onFailed(final int errorCode, final String msg);

    /**
     * 回调超时时触发
     */
    void onTimeout();
}
