/*
 * Version stamped as native_sdk_ver into every built and parsed message.
 */
package com.bytedance.unbridge;

public class BridgeVersion {
    public final static int VERSION_CODE = 2;
}
