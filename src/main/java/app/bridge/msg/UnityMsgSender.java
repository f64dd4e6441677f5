/*
 * Delivers a JSON message to Unity by calling HandleMsgFromNative on a named Unity object.
 */
package app.bridge.msg;

import android.text.TextUtils;

import com.bytedance.unbridge.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UnityMsgSender {

    /**
     * Null or empty means the default object is used.
     */
    public static String unityObjectName;

    public static void sendToUnity(JSONObject msgJson) {
        try {
            // Falls back to the default Unity object when no name was set
            String unityObject = TextUtils.isEmpty(unityObjectName) ? "UNBridge" : unityObjectName;
            // Throwable is caught, so a missing Unity runtime or a failed send is only logged.
            UnityPlayer.UnitySendMessage(unityObject, "HandleMsgFromNative", msgJson.toString());
        } catch (Throwable e) {
            LogUtil.e("callUnityBridge", e);
        }
    }

}
