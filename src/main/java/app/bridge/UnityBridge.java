/*
 * Carries JSON messages between Android code and Unity. Modules are scanned once for annotated
 * methods Unity may call, and native calls, events and listen requests are turned into JSON and
 * handed to UnityMsgSender. Incoming text enters through handleMsgFromUnity or
 * handleMsgFromUnitySync, is parsed by MsgUtil and dispatched by source and type: replies to
 * native calls reach handleUnityCallback on the main thread, while Unity-initiated calls pass
 * checkParams and buildParamList and are invoked by reflection. Native calls expecting an answer
 * wait in pendingCalls under a fresh callback id until a reply arrives or the one-second timeout
 * tick drops them.
 */
package app.bridge;

import app.bridge.msg.ExecutorHolder;
import app.bridge.msg.MsgUtil;
import app.bridge.msg.UnityMsgSender;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.unbridge.BridgeVersion;
import com.bytedance.unbridge.IBridgeModule;
import com.bytedance.unbridge.IUNBridge;
import com.bytedance.unbridge.UNBridgeCallback;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.bytedance.unbridge.exception.MethodExistException;
import com.bytedance.unbridge.model.BridgeError;
import com.bytedance.unbridge.model.BridgeMsg;
import com.bytedance.unbridge.model.CallEntity;
import com.bytedance.unbridge.model.MethodInfo;
import com.bytedance.unbridge.model.ParamInfo;
import com.bytedance.unbridge.utils.LogUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridge implements IUNBridge, Handler.Callback {
	/**
	 * Simple names of primitive and boxed types, such as "int" and "Integer", that defaultValueOf
	 * turns into a default value when an optional parameter is absent.
	 */
	public static List<String> numericTypeNames = new ArrayList<>(10);
	public static List<String> stringTypeNames = new ArrayList<>(1);
	public static List<String> booleanTypeNames = new ArrayList<>(2);

	static {
		numericTypeNames.add(int.class.getSimpleName());
		numericTypeNames.add(Integer.class.getSimpleName());
		numericTypeNames.add(long.class.getSimpleName());
		numericTypeNames.add(Long.class.getSimpleName());
		numericTypeNames.add(float.class.getSimpleName());
		numericTypeNames.add(Float.class.getSimpleName());
		numericTypeNames.add(short.class.getSimpleName());
		numericTypeNames.add(Short.class.getSimpleName());
		numericTypeNames.add(double.class.getSimpleName());
		numericTypeNames.add(Double.class.getSimpleName());
		stringTypeNames.add(String.class.getSimpleName());
		booleanTypeNames.add(boolean.class.getSimpleName());
		booleanTypeNames.add(Boolean.class.getSimpleName());
	}

	/**
	 * Modules already scanned; contains() uses equals, so registering an equal module again only
	 * logs.
	 */
	public List<IBridgeModule> modules = new ArrayList<>();
	/**
	 * Event names declared on the native side; sendEvent drops any name not listed here.
	 */
	public List<String> events = new ArrayList<>();
	/**
	 * Targets Unity has asked to listen to; one entry is added per listen message and remove
	 * deletes only one occurrence, so two listens need two unlistens.
	 */
	public List<String> unityListeners = new ArrayList<>();
	/**
	 * Unity-callable methods keyed by call name, filled by registerModule.
	 */
	public Map<String, MethodInfo> methods = new ConcurrentHashMap<>();
	/**
	 * Native calls awaiting a Unity reply, keyed by callback id; entries leave on reply or on
	 * timeout.
	 */
	public Map<Long, CallEntity> pendingCalls = new ConcurrentHashMap<>();
	/**
	 * Listeners for Unity events, keyed by target; only the first callback per target is kept.
	 */
	public Map<String, UNBridgeCallback> callbacks = new ConcurrentHashMap<>();
	/**
	 * Seeded with the construction time in ms; incrementAndGet gives each call with a callback a
	 * distinct id.
	 */
	public AtomicLong lastCallbackId = new AtomicLong(System.currentTimeMillis());
	public Handler timeoutHandler;
	public Handler mainHandler;
	/**
	 * Default wait in ms for calls whose own timeout is zero or less; checked only on the
	 * one-second tick, so a call may wait up to about a second longer.
	 */
	public long callbackTimeout = 10 * 1000;

	/**
	 * Handler(this) binds to the calling thread's Looper, so construction must happen on a thread
	 * that has one; the first empty message starts the timeout tick loop.
	 */
	public UnityBridge() {
		timeoutHandler = new Handler(this);
		timeoutHandler.sendEmptyMessage(0);
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public boolean handleMessage(Message msg) {
		LogUtil.d("Timeout Tick.");
		if (pendingCalls.size() > 0) {
			Set<Long> keys = pendingCalls.keySet();

			for (Long key : keys) {
				CallEntity entity = pendingCalls.get(key);
				if (entity != null) {
					UNBridgeCallback callback = entity.getCallback();
					if (callback != null) {
						long duration = System.currentTimeMillis() - entity.getAddTime();
						long timeout = entity.getTimeout() > 0 ? entity.getTimeout() : callbackTimeout;
						if (duration >= timeout) {
							pendingCalls.remove(key);
							callback.onTimeout();
							LogUtil.d("CallBack Timeout{name:" +
									entity.getCallName() + ",addTime:" + entity.getAddTime() + "}");
						}
					}
				}
			}
		}
		// Re-arms the tick; without it the timeout checks stop after the first run.
		timeoutHandler.sendEmptyMessageDelayed(0, 1000);
		return false;
	}

	@Override
	public void setCallbackTimeout(long timeout) {
		// Zero or negative values are ignored and the previous timeout stays.
		if (timeout <= 0) {
			LogUtil.w("timeout must >0");
			return;
		}
		callbackTimeout = timeout;
	}

	@Override
	public void setUnityObjectName(String name) {
		// Stored in a static field, so it applies to every bridge instance.
		UnityMsgSender.unityObjectName = name;
	}

	@Override
	public void registerModule(IBridgeModule module) {
		// lets MethodExistException pass without a throws clause
		try {
			if (module == null) {
				LogUtil.w("module can't be null.");
				return;
			}

			// getMethods returns only public methods, inherited ones included, so only those can
			// be exposed.
			if (!modules.contains(module)) {
				modules.add(module);
				//store methods
				Method[] moduleMethods = module.getClass().getMethods();
				for (Method method : moduleMethods) {
					UNBridgeMethod bridgeMethod = method.getAnnotation(UNBridgeMethod.class);
					if (bridgeMethod != null) {
						MethodInfo info = new MethodInfo();
						info.setSync(bridgeMethod.sync());
						info.setThreading(bridgeMethod.threading());
						// The annotation's callName wins; an empty one falls back to the Java
						// method name.
						if (!TextUtils.isEmpty(bridgeMethod.callName())) {
							info.setCallName(bridgeMethod.callName());
						} else {
							info.setCallName(method.getName());
						}

						// typeIndex follows parameter position and advances once per parameter, so
						// a parameter without annotations yields no ParamInfo yet the types stay
						// aligned. Every annotation on a parameter is cast to UNBridgeParam.
						int typeIndex = 0;
						List<ParamInfo> params = new ArrayList<>();
						Class<?>[] pTypes = method.getParameterTypes();
						Annotation[][] paramAnnotations = method.getParameterAnnotations();
						if (paramAnnotations != null && pTypes != null) {
							for (Annotation[] annotations : paramAnnotations) {
								if (annotations != null) {
									for (Annotation annotation : annotations) {
										ParamInfo pi = new ParamInfo();
										pi.setName(((UNBridgeParam) annotation).value());
										pi.setOptional(((UNBridgeParam) annotation).optional());
										pi.setType(pTypes[typeIndex].getSimpleName());
										params.add(pi);
									}
									typeIndex++;
								}
							}
						}

						info.setMethod(method);
						info.setObj(module);
						info.setParams(params);

						// A duplicate call name throws MethodExistException mid-scan; the module
						// is already in modules and its earlier methods stay registered.
						if (methods.get(info.getCallName()) == null) {
							methods.put(info.getCallName(), info);
							// Builds a log line such as "[login]doLogin(token:String)" from the
							// call name, Java name and parameters.
							if (LogUtil.DEBUG) {
								StringBuilder sb = new StringBuilder();
								sb.append("[")
										.append(info.getCallName())
										.append("]");
								sb.append(method.getName())
										.append("(");

								for (int i = 0; i < params.size(); i++) {
									ParamInfo param = params.get(i);
									sb.append(param.getName())
											.append(":")
											.append(param.getType());
									if (i + 1 < params.size()) {
										sb.append(",");
									}
								}
								sb.append(")");
								LogUtil.d(sb.toString());
							}
						} else {
							throw new MethodExistException("Method:[" + info.getCallName() + "] exist,Make sure every method have different name.");
						}
					}
				}
			} else {
				LogUtil.d("already register:" + module.toString());
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void registerEvent(String event) {
		if (TextUtils.isEmpty(event)) {
			LogUtil.w("event can't be null or empty.");
			return;
		}
		if (!events.contains(event)) {
			events.add(event);
		}
	}

	@Override
	public void sendEvent(String eventName, JSONObject data) {
		if (TextUtils.isEmpty(eventName)) {
			LogUtil.w("event can't be null or empty.");
			return;
		}
		// The event goes out only if it was registered natively and Unity has listened for it;
		// otherwise it is dropped without a log.
		if (events.contains(eventName)) {
			if (unityListeners.contains(eventName)) {
				JSONObject json = new JSONObject();
				try {
					json.put("native_sdk_ver", BridgeVersion.VERSION_CODE);
					json.put("msg_id", System.currentTimeMillis());
					json.put("type", BridgeMsg.TYPE_EVENT);
					json.put("target", eventName);//event or method name
					json.put("source", BridgeMsg.SOURCE_NATIVE);
					json.put("data", data);
					json.put("callback_id", 0);
					json.put("code", 0);
					// org.json removes a key when put with null, so failMsg and param are absent
					// from the sent JSON rather than null-valued.
					json.put("failMsg", null);
					json.put("param", null);
				} catch (Exception e) {
					LogUtil.e("packetEventMsg", e);
				}
				UnityMsgSender.sendToUnity(json);
			}
		}
	}

	@Override
	public void call(String target) {
		if (TextUtils.isEmpty(target)) {
			LogUtil.w("target can't be null or empty.");
			return;
		}
		// The current time is sent as callback id and nothing is recorded in pendingCalls, so any
		// reply is ignored by handleUnityCallback.
		UnityMsgSender.sendToUnity(MsgUtil.buildCallMsg(target, null, System.currentTimeMillis()));
	}


	@Override
	public void call(String target, JSONObject data) {
		if (TextUtils.isEmpty(target)) {
			LogUtil.w("target can't be null or empty.");
			return;
		}
		UnityMsgSender.sendToUnity(MsgUtil.buildCallMsg(target, data, System.currentTimeMillis()));
	}

	@Override
	public void call(String target, JSONObject data, UNBridgeCallback callback) {
		if (TextUtils.isEmpty(target)) {
			LogUtil.w("target can't be null or empty.");
			return;
		}
		// The entity is stored before sending so a quick reply can find it; timeout 0 means
		// callbackTimeout applies at tick time.
		long callbackID = lastCallbackId.incrementAndGet();
		if (!pendingCalls.containsKey(callbackID)) {
			CallEntity entity = new CallEntity();
			entity.setTimeout(0);
			entity.setAddTime(System.currentTimeMillis());
			entity.setCallback(callback);
			entity.setCallName(target);
			pendingCalls.put(callbackID, entity);
		}

		UnityMsgSender.sendToUnity(MsgUtil.buildCallMsg(target, data, callbackID));
	}

	@Override
	public void call(String target, JSONObject data, UNBridgeCallback callback, long timeOut) {
		if (TextUtils.isEmpty(target)) {
			LogUtil.w("target can't be null or empty.");
			return;
		}
		long callbackID = lastCallbackId.incrementAndGet();
		if (!pendingCalls.containsKey(callbackID)) {
			CallEntity entity = new CallEntity();
			// A timeOut of zero or less falls back to callbackTimeout when the tick checks it.
			entity.setTimeout(timeOut);
			entity.setAddTime(System.currentTimeMillis());
			entity.setCallback(callback);
			entity.setCallName(target);
			pendingCalls.put(callbackID, entity);
		}

		UnityMsgSender.sendToUnity(MsgUtil.buildCallMsg(target, data, callbackID));
	}

	@Override
	public void callMock(String target, JSONObject data, JSONObject mockData, UNBridgeCallback callback) {
		if (TextUtils.isEmpty(target)) {
			LogUtil.w("target can't be null or empty.");
			return;
		}
		// Nothing is sent to Unity; the callback receives mockData at once on the caller's thread.
		if (callback != null) {
			callback.onSuccess(mockData);
		}
	}

	@Override
	public void listen(String target, UNBridgeCallback callback) {
		if (TextUtils.isEmpty(target)) {
			LogUtil.w("target can't be null or empty.");
			return;
		}
		// A second listen on the same target keeps the first callback, but the listen message is
		// still sent.
		if (!callbacks.containsKey(target)) {
			callbacks.put(target, callback);
		}

		JSONObject json = new JSONObject();
		try {
			json.put("native_sdk_ver", BridgeVersion.VERSION_CODE);
			json.put("msg_id", System.currentTimeMillis());
			json.put("type", BridgeMsg.TYPE_LISTEN);
			json.put("source", BridgeMsg.SOURCE_NATIVE);
			json.put("target", target);
			// This callback id is a timestamp and is not tracked in pendingCalls.
			json.put("callback_id", System.currentTimeMillis());
			json.put("param", null);
			json.put("code", 0);
			json.put("failMsg", null);
			json.put("data", null);
		} catch (Exception e) {
			LogUtil.e("packetListenMsg", e);
		}

		UnityMsgSender.sendToUnity(json);
	}

	@Override
	public void listenMock(String target, JSONObject data, UNBridgeCallback callback) {
		if (TextUtils.isEmpty(target)) {
			LogUtil.w("target can't be null or empty.");
			return;
		}
		// Hands data straight to the callback without contacting Unity.
		if (callback != null) {
			callback.onSuccess(data);
		}
	}

	@Override
	public void unListen(String target) {
		if (TextUtils.isEmpty(target)) {
			LogUtil.w("target can't be null or empty.");
			return;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("native_sdk_ver", BridgeVersion.VERSION_CODE);
			json.put("msg_id", System.currentTimeMillis());
			json.put("type", BridgeMsg.TYPE_UNLISTEN);
			json.put("source", BridgeMsg.SOURCE_NATIVE);
			json.put("target", target);
			json.put("callback_id", 0);
			json.put("param", null);
			json.put("code", 0);
			json.put("failMsg", null);
			json.put("data", null);
		} catch (Exception e) {
			LogUtil.e("packUnListenMsg", e);
		}
		UnityMsgSender.sendToUnity(json);
		// The local callback is dropped after the unlisten message is sent, so events still in
		// flight find no listener.
		if (callbacks.containsKey(target)) {
			callbacks.remove(target);
		}
	}

	@Override
	public void handleMsgFromUnity(String msg) {
		LogUtil.d("handleMsgFromUnity:" + msg);

		JSONObject json;
		try {
			// Malformed JSON is logged and ignored; no failure goes back to Unity.
			json = new JSONObject(msg);
		} catch (JSONException e) {
			LogUtil.e("handleMsgFromUnity", e);
			return;
		}
		final BridgeMsg msgInfo = MsgUtil.parseMsg(json);
		// Replies are posted to the main thread, so native callbacks run there; Unity-originated
		// messages below are handled on the current thread.
		if (msgInfo.getSource() == BridgeMsg.SOURCE_NATIVE) {
			// answer to a call sent from this side
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					handleUnityCallback(msgInfo);
				}
			});
		} else if (msgInfo.getSource() == BridgeMsg.SOURCE_UNITY) {
			LogUtil.d("handleUnityCall");
			UNBridgeContext context = new UNBridgeContext(msgInfo);
			switch (msgInfo.getType()) {
				case BridgeMsg.TYPE_CALL:// call function interface
					if (!methods.containsKey(msgInfo.getTarget())) {
						context.callBackFailed(BridgeError.ERROR_UNSUPPORT, "method:[" + msgInfo.getTarget() + "] not support.");
						return;
					}
					if (context.getBridgeMsg() == null) {
						return;
					}

					MethodInfo info = methods.get(context.getBridgeMsg().getTarget());
					// Methods marked sync are only reachable through handleMsgFromUnitySync.
					if (info.isSync()) {
						context.callBackFailed(BridgeError.ERROR_NOT_SUPPORT_ASYN, "method:["
								+ context.getBridgeMsg().getTarget() + "] not support asynchronous call.");
						return;
					}

					// An empty or null result means every required argument is present; otherwise
					// the text becomes the failure message.
					String checkResult = checkParams(context, info);
					if (TextUtils.isEmpty(checkResult)) {
						// Threading methods run on the shared executor through MethodCallTask;
						// others are invoked on the current thread.
						if (info.isThreading()) {
							MethodCallTask task = new MethodCallTask(this, info, context);
							ExecutorHolder.executor.submit(task);
						} else {
							MsgUtil.invokeMethod(info.getMethod(), info.getObj(),
									buildParamList(context, info));
						}
					} else {
						context.callBackFailed(BridgeError.ERROR_LACK_PARAM, checkResult);
					}
					break;

				case BridgeMsg.TYPE_LISTEN://listen function interface
					// This list gates sendEvent; the reply built by buildCallbackMsg acknowledges
					// the listen.
					unityListeners.add(msgInfo.getTarget());
					UnityMsgSender.sendToUnity(MsgUtil.buildCallbackMsg(msgInfo, null));
					break;

				case BridgeMsg.TYPE_UNLISTEN:// stop listening
					unityListeners.remove(msgInfo.getTarget());
					break;

				case BridgeMsg.TYPE_EVENT:// event for a listened target
					// Goes to the callback registered with listen; a nonzero code is reported as
					// failure, and events for unknown targets are dropped.
					UNBridgeCallback callback = callbacks.get(msgInfo.getTarget());
					if (callback != null) {
						if (msgInfo.getCode() != 0) {
							callback.onFailed(msgInfo.getCode(), msgInfo.getFailMsg());
						} else {
							callback.onSuccess(msgInfo.getData());
						}
					}
					break;
			}
		}
	}

	@Override
	public String handleMsgFromUnitySync(String msg) {
		LogUtil.d("handleMsgFromUnitySync:" + msg);

		JSONObject json;
		try {
			json = new JSONObject(msg);
		} catch (JSONException e) {
			LogUtil.e("handleMsgFromUnity", e);
			return null;
		}

		BridgeMsg msgInfo = MsgUtil.parseMsg(json);
		UNBridgeContext context = new UNBridgeContext(msgInfo);

		JSONObject result = new JSONObject();
		if (!methods.containsKey(msgInfo.getTarget())) {
			try {
				result.put("native_sdk_ver", BridgeVersion.VERSION_CODE);
				result.put("type", null);
				result.put("value", null);
				result.put("code", BridgeError.ERROR_UNSUPPORT);
				result.put("failMsg", "method:[" + msgInfo.getTarget() + "] not support.");
			} catch (JSONException e) {
				LogUtil.e("handleMsgFromUnitySync", e);
			}
			return result.toString();
		}

		MethodInfo info = methods.get(context.getBridgeMsg().getTarget());
		if (info != null) {
			if (!info.isSync()) {
				try {
					result.put("native_sdk_ver", BridgeVersion.VERSION_CODE);
					result.put("type", null);
					result.put("value", null);
					result.put("code", BridgeError.ERROR_NOT_SUPPORT_SYNC);
					result.put("failMsg", "method:[" + context.getBridgeMsg().getTarget() + "] not support sync call.");
				} catch (JSONException e) {
					LogUtil.e("handleMsgFromUnitySync", e);
				}
				return result.toString();
			}
		}

		Object invokeResult = null;
			if (context.getBridgeMsg() != null) {
				String checkResult = checkParams(context, info);
				if (TextUtils.isEmpty(checkResult)) {
					invokeResult = MsgUtil.invokeMethod(info.getMethod(), info.getObj(),
							buildParamList(context, info));
				} else {
					try {
						result.put("native_sdk_ver", BridgeVersion.VERSION_CODE);
						result.put("type", null);
						result.put("value", null);
						result.put("code", BridgeError.ERROR_LACK_PARAM);
						result.put("failMsg", checkResult);
					} catch (JSONException e) {
						LogUtil.e("handleMsgFromUnitySync", e);
					}
					return result.toString();
				}
			}

		try {
			result.put("native_sdk_ver", BridgeVersion.VERSION_CODE);
			// Example: a returned 5 gives type java.lang.Integer, value 5 and code 0; a null
			// result gives an empty type and no value key.
			if (invokeResult != null) {
				result.put("type", invokeResult.getClass().getCanonicalName());
			} else {
				result.put("type", "");
			}
			result.put("value", invokeResult);
			result.put("code", 0);
			result.put("failMsg", null);
		} catch (JSONException e) {
			LogUtil.e("handleMsgFromUnitySync", e);
		}

		return result.toString();
	}

	/**
	 * Only TYPE_CALL replies are matched, by callback id against pendingCalls; a reply arriving
	 * after the tick removed its entry is logged and dropped.
	 */
	public final void handleUnityCallback(BridgeMsg msg) {
		LogUtil.d("handleUnityCallback");
		if (msg.getType() == BridgeMsg.TYPE_CALL) {
			Long callbackId = msg.getCallbackId();
			CallEntity entity = pendingCalls.get(callbackId);
			if (entity == null) {
				LogUtil.d("CallEntity empty.");
				return;
			}

			UNBridgeCallback callback = entity.getCallback();
			// An entity without a callback stays in pendingCalls, since the tick skips it too.
			if (callback == null) {
				LogUtil.d("Callback empty.");
				return;
			}

			if (msg.getCode() != 0) {
				callback.onFailed(msg.getCode(), msg.getFailMsg());
			} else {
				callback.onSuccess(msg.getData());
			}
			// Removed after delivery so a repeated reply with the same id is ignored.
			pendingCalls.remove(callbackId);
		}
	}

	//construct a params list for invoke method
	public final List<Object> buildParamList(UNBridgeContext context, MethodInfo info) {
		// Arguments follow the order of the registered ParamInfo list, and a UNBridgeContext
		// parameter receives the context itself. With no param object in the request every other
		// argument is skipped, leaving the list short; checkParams reports that case first.
		List<Object> list = new ArrayList<>();
		List<ParamInfo> paramInfo = info.getParams();
		for (ParamInfo pi : paramInfo) {
			if (pi.getType().equals(UNBridgeContext.class.getSimpleName())) {
				list.add(context);
			} else {
				if (context.getBridgeMsg().getParam() != null) {
					// opt gives null for a missing key but JSONObject.NULL for an explicit JSON
					// null, so only a missing optional argument gets the default from
					// defaultValueOf.
					Object value = context.getBridgeMsg().getParam().opt(pi.getName());
					if (value == null && pi.isOptional()) {
						value = defaultValueOf(pi.getType());
					}

					String piType = pi.getType();
					// List and Map parameters get shallow copies whose nested arrays or objects
					// stay org.json types. Example: param {"ids":[1,2]} for a List named ids
					// becomes an ArrayList holding 1 and 2.
					if("List".equals(piType)){
						if(value instanceof JSONArray){
							JSONArray array = (JSONArray) value;
							value = new ArrayList();
							for(int index=0;index<array.length();index++){
								try {
									((List) value).add(array.get(index));
								} catch (JSONException e) {
									LogUtil.e("convertToList", e);
								}
							}
						}
					}else if("Map".equals(piType)){
						if(value instanceof JSONObject){
							JSONObject jsonObject = (JSONObject) value;
							value= new HashMap();
							Iterator keys = jsonObject.keys();
							while (keys.hasNext()){
								String key = (String) keys.next();
								try {
									((Map) value).put(key,jsonObject.get(key));
								} catch (JSONException e) {
									LogUtil.e("convertToMap", e);
								}
							}
						}
					}


					list.add(value);
				}
			}
		}

		return list;
	}

	/**
	 * Every numeric name yields a boxed Integer 0 whatever the declared width; boolean names give
	 * false, String gives an empty string, and any other type gives null, which checkParams treats
	 * as missing.
	 */
	public final Object defaultValueOf(String classSimpleName) {
		if (numericTypeNames.contains(classSimpleName)) {
			return 0;
		}

		if (booleanTypeNames.contains(classSimpleName)) {
			return false;
		}

		if (stringTypeNames.contains(classSimpleName)) {
			return "";
		}

		return null;
	}

	/**
	 * Returns null when the call can proceed, else a message. Context parameters are skipped; a
	 * missing param object gives "lack all params." once if any other parameter exists; each
	 * missing required parameter, and each missing optional one without a default, adds
	 * [type:name]. Example: missing required String uid and optional List tags yields "lack
	 * params:[String:uid][List:tags]".
	 */
	public final String checkParams(UNBridgeContext context, MethodInfo info) {
		StringBuilder sb = null;
		JSONObject param = context.getBridgeMsg().getParam();
		List<ParamInfo> paramInfo = info.getParams();
		for (ParamInfo pi : paramInfo) {
			if (pi.getType().equals(UNBridgeContext.class.getSimpleName())) {
				continue;
			}
			if (param == null) {
				if (sb == null) {
					sb = new StringBuilder("lack all params.");
				}
				continue;
			}
			if (!param.has(pi.getName())) {
				if (pi.isOptional()) {
					Object defaultValue = defaultValueOf(pi.getType());
					if (defaultValue == null) {
						if (sb == null) {
							sb = new StringBuilder("lack params:");
						}
						sb.append("[")
								.append(pi.getType())
								.append(":")
								.append(pi.getName())
								.append("]");
					}
				} else {
					if (sb == null) {
						sb = new StringBuilder("lack params:");
					}
					sb.append("[")
							.append(pi.getType())
							.append(":")
							.append(pi.getName())
							.append("]");
				}
			}
		}
		if (sb != null) {
			return sb.toString();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
