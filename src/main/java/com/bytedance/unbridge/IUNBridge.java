/*
 * Operations that the static UNBridge facade forwards to its bridgeImpl. They are grouped into
 * configuration, registration, sending events, handling messages from Unity, calling Unity and
 * listening.
 */
package com.bytedance.unbridge;

import org.json.JSONObject;

public interface IUNBridge {

    // config
    void setCallbackTimeout(long timeout);

    void setUnityObjectName(String unityObjectName);

    // register
    void registerModule(IBridgeModule module);

    void registerEvent(String eventName);

    // send
    void sendEvent(String eventName, JSONObject params);

    // handle
    void handleMsgFromUnity(String params);

    /**
     * Returns the native result as a string the caller uses directly; the facade returns null when
     * no implementation is set.
     */
    String handleMsgFromUnitySync(String params);

    // call
    void call(String callName);

    void call(String callName, JSONObject params);

    void call(String callName, JSONObject params, UNBridgeCallback callback);

    void call(String callName, JSONObject params, UNBridgeCallback callback, long timeout);

    void callMock(String callName, JSONObject params, JSONObject value, UNBridgeCallback callback);

    // listen
    void listen(String callName, UNBridgeCallback callback);

    void listenMock(String callName, JSONObject response, UNBridgeCallback callback);

    void unListen(String callName);

}
