/*
 * Wraps the message of one incoming call so a native handler can answer it. callBackResult and
 * callBackFailed each build a reply that echoes the call's type, target, callback_id and source,
 * then send that reply to Unity. When the wrapped message is null, either method only logs a
 * warning.
 */
package com.bytedance.unbridge;

import app.bridge.msg.MsgUtil;
import app.bridge.msg.UnityMsgSender;

import com.bytedance.unbridge.model.BridgeMsg;
import com.bytedance.unbridge.utils.LogUtil;

import org.json.JSONObject;

/**
 * bridgeCall时作为第一个参数，提供一些必要的方法
 */
public class UNBridgeContext {

    public BridgeMsg bridgeMsg;

    public UNBridgeContext(BridgeMsg bridgeMsg) {
        this.bridgeMsg = bridgeMsg;
    }

    public BridgeMsg getBridgeMsg() {
        return bridgeMsg;
    }

    /**
     * 向UNBridgeCallback回调传递成功
     *
     * @param value 返回的数据
     */
    public void callBackResult(JSONObject value) {
        if (null != bridgeMsg) {
            UnityMsgSender.sendToUnity(MsgUtil.buildCallbackMsg(bridgeMsg, value));
        } else {
            LogUtil.w("callBackResult：bridgeMsg null.");
        }
    }

    /**
     * 向UNBridgeCallback回调传递失败
     *
     * @param errorCode 错误码
     * @param msg       失败原因
     */
    public void callBackFailed(int errorCode, String msg) {
        if (null != bridgeMsg) {
            // Built by hand like MsgUtil.buildCallbackMsg, but it carries the given error code and
            // message in place of code 0 and a result.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("native_sdk_ver", BridgeVersion.VERSION_CODE);
                jsonObject.put("msg_id", System.currentTimeMillis());
                jsonObject.put("type", bridgeMsg.getType());
                jsonObject.put("target", bridgeMsg.getTarget());
                jsonObject.put("callback_id", bridgeMsg.getCallbackId());
                jsonObject.put("source", bridgeMsg.getSource());
                jsonObject.put("code", errorCode);
                jsonObject.put("failMsg", msg);
                // Putting null drops data and param from the reply.
                jsonObject.put("data", null);
                jsonObject.put("param", null);
            } catch (Exception e) {
                LogUtil.e("packetCallbackFailMsg", e);
            }
            // Sent even if building threw partway through, in which case Unity receives only the
            // fields put so far.
            UnityMsgSender.sendToUnity(jsonObject);
        } else {
            LogUtil.w("callBackFailed：bridgeMsg null.");
        }
    }

}
