/*
 * In-memory form of one message passed between native code and Unity. MsgUtil.parseMsg fills it
 * from incoming JSON, and UNBridgeContext reads its routing fields to build replies. All fields
 * are public and mutable, so the getters and setters do not guard them.
 */
package com.bytedance.unbridge.model;

import org.json.JSONObject;

public class BridgeMsg {

    /**
     * These must stay equal to the literal keys written in MsgUtil and UNBridgeContext, which do
     * not use these constants.
     */
    public static final String MSG_ID = "msg_id";
    public static final String MSG_TYPE = "type";
    public static final String CALLBACK_ID = "callback_id";
    public static final String MSG_TARGET = "target";
    public static final String MSG_DATA = "data";
    public static final String MSG_PARAM = "param";
    public static final String MSG_CODE = "code";
    public static final String MSG_FAIL_MSG = "failMsg";
    public static final String MSG_VALUE = "value";
    public static final String MSG_SOURCE = "source";
    public static final String MSG_UNITY_SDK_VER = "unity_sdk_ver";
    public static final String MSG_NATIVE_SDK_VER = "native_sdk_ver";

    /**
     * Value of the type field: buildCallMsg always sends TYPE_CALL, and replies copy the type of
     * the message they answer.
     */
    public final static int TYPE_CALL = 0;
    public final static int TYPE_LISTEN = 1;
    public final static int TYPE_UNLISTEN = 2;
    public final static int TYPE_EVENT = 3;

    public final static int SOURCE_UNITY = 1;  //来自于unity
    public final static int SOURCE_NATIVE = 2; //来自于native

    /**
     * Senders set it from System.currentTimeMillis, so it is not unique within one millisecond.
     */
    public long msgId;                 //消息单元ID
    public int type;                   //命令类型
    /**
     * Echoed unchanged into every reply; parsed as 0 when the JSON lacks it.
     */
    public long callbackId;
    public String target;              //命令字
    public int source;
    /**
     * data carries a reply's result and param a call's arguments; after parsing, each is null when
     * its key is missing or does not hold an object.
     */
    public JSONObject data;
    public JSONObject param;
    /**
     * 0 in messages built by MsgUtil; callBackFailed puts the caller's error code here.
     */
    public int code;
    /**
     * After parsing, an empty string rather than null when absent.
     */
    public String failMsg;
    public int unitySdkVer;
    /**
     * parseMsg sets this from the local BridgeVersion, not from the message.
     */
    public int nativeSdkVer;


    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(long callbackId) {
        this.callbackId = callbackId;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getParam() {
        return param;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getUnitySdkVer() {
        return unitySdkVer;
    }

    public void setUnitySdkVer(int unitySdkVer) {
        this.unitySdkVer = unitySdkVer;
    }

    public int getNativeSdkVer() {
        return nativeSdkVer;
    }

    public void setNativeSdkVer(int nativeSdkVer) {
        this.nativeSdkVer = nativeSdkVer;
    }

    @Override
    public String toString() {
        return "BridgeMsg{" +
                "msgId=" + msgId +
                ", type=" + type +
                ", callbackId=" + callbackId +
                ", target='" + target + '\'' +
                ", source=" + source +
                ", data=" + data +
                ", param=" + param +
                ", code=" + code +
                ", failMsg='" + failMsg + '\'' +
                ", unitySdkVer=" + unitySdkVer +
                ", nativeSdkVer=" + nativeSdkVer +
                '}';
    }
}
