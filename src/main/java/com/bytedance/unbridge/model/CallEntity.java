/*
 * Plain mutable holder for one call's name, callback, timeout and the time it was added; it has no
 * logic and sets no defaults, so timeout and addTime start at 0.
 */
package com.bytedance.unbridge.model;

import com.bytedance.unbridge.UNBridgeCallback;

public class CallEntity {

    public String callName;
    public UNBridgeCallback callback;
    public long timeout;
    public long addTime;

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public UNBridgeCallback getCallback() {
        return callback;
    }

    public void setCallback(UNBridgeCallback callback) {
        this.callback = callback;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
