// Stand-in for Unity's player (com.unity3d.player.UnityPlayer), which a real Unity build brings and
// no registry serves. It plays Unity's receiving side: every message the bridge sends is kept in
// `received` as {gameObject, methodName, message} for the example and the tests to read.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    public static final List<String[]> received = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only records the message, where Unity would deliver it to the named GameObject.
        received.add(new String[]{gameObject, methodName, message});
    }
}
