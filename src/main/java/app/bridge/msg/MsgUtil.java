/*
 * Converts bridge messages to and from JSON and invokes module methods by reflection. buildCallMsg
 * makes a native-originated call, buildCallbackMsg answers a received BridgeMsg by echoing its
 * routing fields with a result attached, and parseMsg turns incoming JSON back into a BridgeMsg.
 * Every method logs and swallows exceptions, so callers get null or a possibly partial object
 * instead of an exception.
 */
package app.bridge.msg;

import com.bytedance.unbridge.BridgeVersion;
import com.bytedance.unbridge.model.BridgeMsg;
import com.bytedance.unbridge.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class MsgUtil {

    /**
     * Any failure becomes a logged null, whether it is an argument mismatch, an exception thrown
     * by the target (wrapped by reflection) or a null list, so the caller cannot tell it from a
     * void or null-returning method.
     */
    public static Object invokeMethod(Method method, Object object, List<Object> arguments) {
        try {
            return method.invoke(object, arguments.toArray());
        } catch (Exception e) {
            LogUtil.e("callMethod", e);
            return null;
        }
    }

    public static JSONObject buildCallMsg(String name, JSONObject param, long callbackId) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("native_sdk_ver", BridgeVersion.VERSION_CODE);
            // msg_id is wall-clock milliseconds, so two messages built in the same millisecond
            // share an id.
            jsonObject.put("msg_id", System.currentTimeMillis());
            jsonObject.put("type", BridgeMsg.TYPE_CALL);
            jsonObject.put("source", BridgeMsg.SOURCE_NATIVE);
            jsonObject.put("target", name);
            jsonObject.put("callback_id", callbackId);
            jsonObject.put("param", param);
            jsonObject.put("code", 0);
            // org.json removes a key when it is put with null, so failMsg and data are left out of
            // the message rather than sent as JSON null.
            jsonObject.put("failMsg", null);
            jsonObject.put("data", null);
        } catch (Exception e) {
            LogUtil.e("packetCallMsg", e);
        }

        return jsonObject;
    }

    public static JSONObject buildCallbackMsg(BridgeMsg msg, JSONObject result) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("native_sdk_ver", BridgeVersion.VERSION_CODE);
            jsonObject.put("msg_id", System.currentTimeMillis());
            // Routing fields are copied from the incoming message, so the reply keeps its original
            // type, source and callback_id.
            jsonObject.put("type", msg.getType());
            jsonObject.put("target", msg.getTarget());
            jsonObject.put("callback_id", msg.getCallbackId());
            jsonObject.put("source", msg.getSource());
            jsonObject.put("data", result);
            jsonObject.put("code", 0);
            jsonObject.put("failMsg", null);
            jsonObject.put("param", null);
        } catch (Exception e) {
            LogUtil.e("packetCallbackMsg", e);
        }

        return jsonObject;
    }

    public static BridgeMsg parseMsg(JSONObject obj) {
        BridgeMsg bridgeMsg = new BridgeMsg();

        try {
            // The opt getters never throw on missing keys: absent numbers become 0, absent strings
            // become an empty string and absent objects become null.
            bridgeMsg.setMsgId(obj.optLong("msg_id"));
            bridgeMsg.setCallbackId(obj.optLong("callback_id"));
            bridgeMsg.setType(obj.optInt("type"));
            bridgeMsg.setTarget(obj.optString("target"));
            bridgeMsg.setParam(obj.optJSONObject("param"));
            bridgeMsg.setData(obj.optJSONObject("data"));
            bridgeMsg.setCode(obj.optInt("code"));
            bridgeMsg.setFailMsg(obj.optString("failMsg"));
            bridgeMsg.setSource(obj.optInt("source"));
            // nativeSdkVer always takes the local version and ignores any native_sdk_ver in the
            // JSON.
            bridgeMsg.setNativeSdkVer(BridgeVersion.VERSION_CODE);
            bridgeMsg.setUnitySdkVer(obj.optInt("unity_sdk_ver"));
        } catch (Exception e) {
            LogUtil.e("unPacketMsg", e);
        }

        return bridgeMsg;
    }
}
