/*
 * Wraps one Unity-initiated call so it can run on a worker thread; the arguments are built from
 * the request only when run() executes.
 */
package app.bridge;

import app.bridge.msg.MsgUtil;

import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.model.MethodInfo;

public class MethodCallTask implements Runnable {

	public final MethodInfo info;
	public final UNBridgeContext context;
	public final UnityBridge bridge;

	public MethodCallTask(UnityBridge bridge, MethodInfo info, UNBridgeContext context) {

		this.bridge = bridge;
		this.info = info;
		this.context = context;
	}

	@Override
	public void run() {

		MsgUtil.invokeMethod(info.getMethod(), info.getObj(), bridge.buildParamList(context, info));
	}
}
