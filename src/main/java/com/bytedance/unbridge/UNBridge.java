package com.bytedance.unbridge;

import app.bridge.UnityBridge;

import org.json.JSONObject;

/**
 * <p>Android和Unity之间通讯的入口，所有调用都转交给 {@link #bridgeImpl}。</p>
 * <p>
 * <p>1.注册自己的一些原生能力{@link UNBridge#registerModule(IBridgeModule) }</p>
 * <p>2.call 某个方法{@link UNBridge#call }</p>
 * <p>3.listen 某个方法{@link UNBridge#listen }</p>
 * <p>4.listen Mock某个返回值{@link UNBridge#listenMock }</p>
 * <p>5.call Mock某个返回值{@link UNBridge#callMock }</p>
 * <p>6.发送一个事件{@link UNBridge#sendEvent }</p>
 */

public class UNBridge {

    /**
     * Public and mutable, so assigning another implementation redirects every call below. Setting
     * it to null turns them all into silent no-ops, and handleMsgFromUnitySync then returns null.
     */
    public static IUNBridge bridgeImpl = new UnityBridge();

    public static void setCallbackTimeout(long timeout) {
        if (bridgeImpl != null) {
            bridgeImpl.setCallbackTimeout(timeout);
        }
    }

    /**
     * Reads the compile-time constant, so it works even when bridgeImpl is null.
     */
    public static int getSdkVerInt() {
        return BridgeVersion.VERSION_CODE;
    }

    /**
     * 设置Unity中接收native消息的对象名。
     */
    @Deprecated
    public static void setUnityObjectName(String unityObjectName) {
        if (bridgeImpl != null) {
            bridgeImpl.setUnityObjectName(unityObjectName);
        }
    }

    /**
     * 注册Modules
     *
     * @param bridgeModule 对外提供的method实现类
     */
    public static void registerModule(IBridgeModule bridgeModule) {
        // Module methods are marked with UNBridgeMethod, which is kept at runtime so they can be
        // found by reflection.
        if (bridgeImpl != null) {
            bridgeImpl.registerModule(bridgeModule);
        }
    }


    /**
     * 注册一个事件
     *
     * @param eventName 事件名
     */
    public static void registerEvent(String eventName) {
        if (bridgeImpl != null) {
            bridgeImpl.registerEvent(eventName);
        }
    }


    /**
     * 根据eventName发送一个事件给Unity
     *
     * @param eventName 事件名
     * @param params    参数。
     */
    public static void sendEvent(String eventName, final JSONObject params) {
        if (bridgeImpl != null) {
            bridgeImpl.sendEvent(eventName, params);
        }
    }

    /**
     * 根据callName方式呼叫Unity一个无回调的方法
     *
     * @param callName 方法名
     */
    public static void call(String callName) {
        if (bridgeImpl != null) {
            bridgeImpl.call(callName);
        }
    }

    /**
     * 根据callName方式呼叫Unity一个无回调的方法
     *
     * @param callName   方法名
     * @param params     参数。
     */
    public static void call(String callName, final JSONObject params) {
        if (bridgeImpl != null) {
            bridgeImpl.call(callName, params);
        }
    }

    /**
     * 根据callName呼叫Unity方法，并且返回callback回调
     *
     * @param callName   方法名
     * @param params     参数。
     * @param callback   回调
     */
    public static void call(String callName, final JSONObject params, UNBridgeCallback callback) {
        if (bridgeImpl != null) {
            bridgeImpl.call(callName, params, callback);
        }
    }

    /**
     * 根据callName呼叫Unity方法，并且返回callback回调
     *
     * @param callName   方法名
     * @param params     参数。
     * @param callback   回调
     * @param timeout    回调超时时间
     */
    public static void call(String callName, final JSONObject params, UNBridgeCallback callback, long timeout) {
        if (bridgeImpl != null) {
            bridgeImpl.call(callName, params, callback, timeout);
        }
    }


    /**
     * 根据callName呼叫Unity方法，mockResult 为模拟的回调数据
     *
     * @param callName   方法名
     * @param params     参数
     * @param mockResult 模拟的回调数据
     * @param callback   回调
     */
    public static void callMock(String callName, final JSONObject params, JSONObject mockResult, UNBridgeCallback callback) {
        if (bridgeImpl != null) {
            bridgeImpl.callMock(callName, params, mockResult, callback);
        }
    }


    /**
     * 根据 callName 监听某个方法的回调
     *
     * @param callName 方法名
     * @param callback 回调
     */
    public static void listen(final String callName, final UNBridgeCallback callback) {
        if (bridgeImpl != null) {
            bridgeImpl.listen(callName, callback);
        }
    }

    /**
     * 根据 callName 监听某个方法的回调，mockResult 为模拟的回调数据
     *
     * @param callName   方法名
     * @param mockResult 模拟的回调数据
     * @param callback   回调
     */
    public static void listenMock(final String callName, final JSONObject mockResult, final UNBridgeCallback callback) {
        if (bridgeImpl != null) {
            bridgeImpl.listenMock(callName, mockResult, callback);
        }
    }

    /**
     * 移除某个callName 对应的方法监听
     *
     * @param callName 方法名
     */
    public static void unListen(String callName) {
        if (bridgeImpl != null) {
            bridgeImpl.unListen(callName);
        }
    }

    /**
     * @param params 由unity 传递进来的参数
     */
    public static void handleMsgFromUnity(final String params) {
        // Returns nothing; use handleMsgFromUnitySync when Unity needs the result as a return
        // value.
        if (bridgeImpl != null) {
            bridgeImpl.handleMsgFromUnity(params);
        }
    }

    /**
     * @param params 由unity 传递进来的参数
     * @return 同步返回Native执行结果，未设置实现时返回null。
     */
    public static String handleMsgFromUnitySync(final String params) {
        if (bridgeImpl != null) {
            return bridgeImpl.handleMsgFromUnitySync(params);
        }
        return null;
    }

}
