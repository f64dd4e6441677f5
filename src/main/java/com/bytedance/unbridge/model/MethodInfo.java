/*
 * Plain holder for one bridged method: the name it is called by, two flags (sync and threading),
 * the reflected Method together with the object to invoke it on, and the descriptions of its
 * parameters. Every field is public and also has a getter and a setter, so either form of access
 * reads the same value.
 */
package com.bytedance.unbridge.model;

import java.lang.reflect.Method;
import java.util.List;

public class MethodInfo {

    public String callName;
    public boolean sync;
    public boolean threading;
    public Method method;
    public Object obj;
    public List<ParamInfo> params;

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isThreading() {
        return threading;
    }

    public void setThreading(boolean threading) {
        this.threading = threading;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public List<ParamInfo> getParams() {
        return params;
    }

    public void setParams(List<ParamInfo> params) {
        this.params = params;
    }
}
