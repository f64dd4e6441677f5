/*
 * Runs the bridge under Robolectric, playing both Unity and the app. Messages from Unity go in as
 * JSON strings through handleMsgFromUnity or handleMsgFromUnitySync, and whatever the bridge sends
 * back is read from UnityPlayer.received, whose newest entry the helpers parse. Module covers
 * callName, optional parameters, list and map conversion, threading and sync, while Recorder
 * captures the callbacks of the app's own calls and listens. Each test starts from a fresh
 * UnityBridge, a registered Module and an empty received list. The asserted codes show the answer
 * contract: 0 success, 100 unknown target, 101 and 103 wrong call mode, 102 missing parameter.
 */
package com.bytedance.unbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.bridge.UnityBridge;

import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.bytedance.unbridge.exception.MethodExistException;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UNBridgeTest {

    /**
     * The unnamed UNBridgeContext parameter is where async methods send their answer; the other
     * parameters are read from the message's param object by their annotation names.
     */
    public static class Module implements IBridgeModule {
        @UNBridgeMethod(callName = "echo")
        public void echoText(@UNBridgeParam UNBridgeContext ctx, @UNBridgeParam("text") String text,
                             @UNBridgeParam(value = "count", optional = true) int count,
                             @UNBridgeParam(value = "flag", optional = true) boolean flag,
                             @UNBridgeParam(value = "suffix", optional = true) String suffix) throws Exception {
            // With only text given, the defaults test gets text "hi", count 0 and flag false, so
            // each missing optional parameter arrives as its type's default and the suffix adds
            // nothing.
            ctx.callBackResult(new JSONObject().put("text", text + suffix).put("count", count * 2).put("flag", flag));
        }

        @UNBridgeMethod
        public void collect(@UNBridgeParam UNBridgeContext ctx, @UNBridgeParam("items") List<Object> items,
                            @UNBridgeParam("attrs") Map<String, Object> attrs) throws Exception {
            // items.get(size - 1) needs a non-empty list; the test sends [1, "z"], giving size 2
            // and last "z".
            ctx.callBackResult(new JSONObject().put("size", items.size()).put("last", items.get(items.size() - 1))
                    .put("color", attrs.get("color")));
        }

        /**
         * threading = true: the answer comes from another thread, which
         * threadingMethodAnswersFromExecutor checks by thread name.
         */
        @UNBridgeMethod(threading = true)
        public void where(@UNBridgeParam UNBridgeContext ctx) throws Exception {
            ctx.callBackResult(new JSONObject().put("thread", Thread.currentThread().getName()));
        }

        /**
         * sync = true: the return value itself is the answer, reachable through
         * handleMsgFromUnitySync, while the async path answers 103. Example: a "x" and b 2 give
         * "x-3".
         */
        @UNBridgeMethod(sync = true)
        public String join(@UNBridgeParam("a") String a, @UNBridgeParam("b") int b) {
            return a + "-" + (b + 1);
        }
    }

    /**
     * Its method name echo equals Module's callName, so registering it after Module must throw
     * MethodExistException.
     */
    public static class Clash implements IBridgeModule {
        @UNBridgeMethod
        public void echo() {
        }
    }

    /**
     * Keeps the last outcome of each callback so a test can assert which one fired and with what.
     */
    static class Recorder implements UNBridgeCallback {
        JSONObject result;
        int code;
        String failMsg;
        boolean timedOut;

        @Override
        public void onSuccess(JSONObject result) {
            this.result = result;
        }

        @Override
        public void onFailed(int errorCode, String msg) {
            code = errorCode;
            failMsg = msg;
        }

        @Override
        public void onTimeout() {
            timedOut = true;
        }
    }

    /**
     * One instance shared by every test, so setUp registers the same object each time.
     */
    private final Module module = new Module();

    @Before
    public void setUp() {
        UNBridge.bridgeImpl = new UnityBridge();
        UNBridge.registerModule(module);
        // Cleared after registering, so the counts of 1 and 2 in the event test and isEmpty in the
        // mock test see only this test's messages.
        UnityPlayer.received.clear();
    }

    /**
     * Builds a message as Unity sends it, with source 1; type 0 is a call, 1 a listen and 2 an
     * unlisten, as the tests use them. Unity's answers to the app's calls use source 2 instead.
     */
    private static String fromUnity(int type, String target, long callbackId, JSONObject param) throws Exception {
        return new JSONObject().put("type", type).put("source", 1).put("target", target)
                .put("callback_id", callbackId).put("param", param).toString();
    }

    private static JSONObject lastToUnity() throws Exception {
        // Each entry is {gameObject, methodName, message}; every message read here must have gone
        // to HandleMsgFromNative.
        String[] m = UnityPlayer.received.get(UnityPlayer.received.size() - 1);
        assertEquals("HandleMsgFromNative", m[1]);
        return new JSONObject(m[2]);
    }

    private static JSONObject callAsync(String target, JSONObject param) throws Exception {
        // Non-threading methods answer before handleMsgFromUnity returns, so the last message is
        // read at once; the answer must echo the id 42.
        UNBridge.handleMsgFromUnity(fromUnity(0, target, 42, param));
        JSONObject answer = lastToUnity();
        assertEquals(42, answer.getLong("callback_id"));
        return answer;
    }

    private static JSONObject callSync(String target, JSONObject param) throws Exception {
        // Sync calls need no callback id, so 0 is passed; the returned string is parsed as JSON.
        return new JSONObject(UNBridge.handleMsgFromUnitySync(fromUnity(0, target, 0, param)));
    }

    @Test
    public void registerModuleUsesCallNameElseMethodNameAndRefusesTakenNames() throws Exception {
        assertEquals(0, callAsync("echo", new JSONObject().put("text", "a")).getInt("code"));
        // Given a callName, the Java name echoText is not registered and counts as unknown (100);
        // join has no callName and is found by its method name.
        assertEquals(100, callAsync("echoText", new JSONObject().put("text", "a")).getInt("code"));
        assertEquals("x-3", callSync("join", new JSONObject().put("a", "x").put("b", 2)).getString("value"));

        // Registering the same instance again and registering null must pass without an exception,
        // unlike a module whose names are taken.
        UNBridge.registerModule(module);
        UNBridge.registerModule(null);
        try {
            UNBridge.registerModule(new Clash());
            throw new AssertionError("no MethodExistException");
        } catch (Exception e) {
            assertTrue(e instanceof MethodExistException);
        }
    }

    @Test
    public void asyncCallAnswersWithComputedDataAndDefaults() throws Exception {
        // count 4 is doubled to 8 and suffix "!" is appended, so the answer's text is "hi!".
        JSONObject answer = callAsync("echo", new JSONObject().put("text", "hi").put("count", 4).put("flag", true).put("suffix", "!"));
        assertEquals(0, answer.getInt("code"));
        assertEquals("hi!", answer.getJSONObject("data").getString("text"));
        assertEquals(8, answer.getJSONObject("data").getInt("count"));
        assertTrue(answer.getJSONObject("data").getBoolean("flag"));

        JSONObject defaults = callAsync("echo", new JSONObject().put("text", "hi")).getJSONObject("data");
        assertEquals("hi", defaults.getString("text"));
        assertEquals(0, defaults.getInt("count"));
        assertEquals(false, defaults.getBoolean("flag"));
    }

    @Test
    public void asyncCallConvertsListAndMapParams() throws Exception {
        // The JSONArray arrives as a List and the JSONObject as a Map: size 2, last "z", color
        // "red".
        JSONObject data = callAsync("collect", new JSONObject().put("items", new JSONArray().put(1).put("z"))
                .put("attrs", new JSONObject().put("color", "red"))).getJSONObject("data");
        assertEquals(2, data.getInt("size"));
        assertEquals("z", data.getString("last"));
        assertEquals("red", data.getString("color"));
    }

    @Test
    public void threadingMethodAnswersFromExecutor() throws Exception {
        UNBridge.handleMsgFromUnity(fromUnity(0, "where", 42, new JSONObject()));
        // The answer comes from another thread, so this polls up to 500 times at 10 ms, about five
        // seconds, until something lands.
        for (int i = 0; i < 500 && UnityPlayer.received.isEmpty(); i++) {
            Thread.sleep(10);
        }
        JSONObject answer = lastToUnity();
        assertEquals(42, answer.getLong("callback_id"));
        // Proves the method did not run on the test thread.
        assertNotEquals(Thread.currentThread().getName(), answer.getJSONObject("data").getString("thread"));
    }

    @Test
    public void asyncCallErrors() throws Exception {
        assertEquals(100, callAsync("nothing", new JSONObject()).getInt("code"));
        // text is required; leaving it out gives 102 with a failMsg naming it as String:text.
        JSONObject missing = callAsync("echo", new JSONObject().put("count", 1));
        assertEquals(102, missing.getInt("code"));
        assertTrue(missing.getString("failMsg").contains("String:text"));
        // join is sync, so calling it the async way is refused with 103.
        assertEquals(103, callAsync("join", new JSONObject().put("a", "x").put("b", 1)).getInt("code"));
    }

    @Test
    public void syncCallReturnsValueTypeOrError() throws Exception {
        JSONObject result = callSync("join", new JSONObject().put("a", "v").put("b", 6));
        assertEquals("v-7", result.getString("value"));
        // The sync answer also carries the Java type name of the returned value.
        assertEquals("java.lang.String", result.getString("type"));
        assertEquals(0, result.getInt("code"));
        assertEquals(100, callSync("nothing", new JSONObject()).getInt("code"));
        // echo is async, so the sync path refuses it with 101.
        assertEquals(101, callSync("echo", new JSONObject().put("text", "a")).getInt("code"));
        assertEquals(102, callSync("join", new JSONObject().put("a", "v")).getInt("code"));
        // Unparseable input yields null rather than an error answer.
        assertNull(UNBridge.handleMsgFromUnitySync("{not json"));
    }

    @Test
    public void appCallsUnityAndGetsAnswerOrFailure() throws Exception {
        // With no param and no callback, the message still names its target.
        UNBridge.call("ping");
        assertEquals("ping", lastToUnity().getString("target"));

        Recorder ok = new Recorder();
        UNBridge.call("getLevel", new JSONObject().put("player", "p1"), ok);
        JSONObject call = lastToUnity();
        assertEquals(0, call.getInt("type"));
        // The call carries the bridge's SDK version number.
        assertEquals(UNBridge.getSdkVerInt(), call.getInt("native_sdk_ver"));
        assertEquals("p1", call.getJSONObject("param").getString("player"));
        Recorder failed = new Recorder();
        // A null param is accepted; this call is answered with a failure below.
        UNBridge.call("getName", null, failed);
        long failedId = lastToUnity().getLong("callback_id");

        // Unity answers an app call with source 2 and that call's callback_id: data means success,
        // while code and failMsg mean failure.
        UNBridge.handleMsgFromUnity(new JSONObject().put("type", 0).put("source", 2).put("callback_id", call.getLong("callback_id"))
                .put("data", new JSONObject().put("level", 3)).toString());
        UNBridge.handleMsgFromUnity(new JSONObject().put("type", 0).put("source", 2).put("callback_id", failedId)
                .put("code", 7).put("failMsg", "no name").toString());
        // Idling the main looper runs any work posted there before the recorders are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ok.result.getInt("level"));
        assertEquals(7, failed.code);
        assertEquals("no name", failed.failMsg);
    }

    @Test
    public void unansweredCallsTimeOut() throws Exception {
        // With a default of 0, a call without its own limit does not time out, as byDefault shows
        // below.
        UNBridge.setCallbackTimeout(0);
        Recorder byDefault = new Recorder();
        UNBridge.call("slow", null, byDefault);
        Recorder own = new Recorder();
        // This call gets its own 50 ms limit.
        UNBridge.call("slow", null, own, 50);
        // Waits past 50 ms in real time, then runs a simulated second of main-looper tasks.
        Thread.sleep(80);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(own.timedOut);
        assertEquals(false, byDefault.timedOut);

        // byDefault was sent under the 0 default yet times out once the default becomes 50 ms, so
        // a pending call follows the current default.
        UNBridge.setCallbackTimeout(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(byDefault.timedOut);
    }

    @Test
    public void eventsReachUnityOnlyWhileRegisteredAndListened() throws Exception {
        JSONObject data = new JSONObject().put("points", 5);
        // Unity listens to score with id 9, and the bridge acknowledges with type 1 and the same
        // id.
        UNBridge.handleMsgFromUnity(fromUnity(1, "score", 9, null));
        JSONObject ack = lastToUnity();
        assertEquals(1, ack.getInt("type"));
        assertEquals(9, ack.getLong("callback_id"));
        // score is not registered yet, so nothing is sent and the count stays at the
        // acknowledgement alone.
        UNBridge.sendEvent("score", data);
        assertEquals(1, UnityPlayer.received.size());

        // Registering makes the earlier listen take effect: the event goes out as type 3 with its
        // data.
        UNBridge.registerEvent("score");
        UNBridge.sendEvent("score", data);
        JSONObject event = lastToUnity();
        assertEquals(3, event.getInt("type"));
        assertEquals(5, event.getJSONObject("data").getInt("points"));

        // After Unity unlistens (type 2), sendEvent adds nothing, leaving two messages.
        UNBridge.handleMsgFromUnity(fromUnity(2, "score", 0, null));
        UNBridge.sendEvent("score", data);
        assertEquals(2, UnityPlayer.received.size());
    }

    @Test
    public void appListensToUnityUntilUnListen() throws Exception {
        Recorder rec = new Recorder();
        // Listening tells Unity with a type 1 message.
        UNBridge.listen("hp", rec);
        assertEquals(1, lastToUnity().getInt("type"));

        // An event from Unity (type 3) with data reaches onSuccess; with code and failMsg instead,
        // it reaches onFailed.
        UNBridge.handleMsgFromUnity(new JSONObject().put("type", 3).put("source", 1).put("target", "hp")
                .put("data", new JSONObject().put("hp", 40)).toString());
        assertEquals(40, rec.result.getInt("hp"));
        UNBridge.handleMsgFromUnity(new JSONObject().put("type", 3).put("source", 1).put("target", "hp")
                .put("code", 5).put("failMsg", "dead").toString());
        assertEquals(5, rec.code);

        // unListen sends type 2 and drops the callback; result is reset to null so the later event
        // can be seen not to arrive.
        UNBridge.unListen("hp");
        assertEquals(2, lastToUnity().getInt("type"));
        rec.result = null;
        UNBridge.handleMsgFromUnity(new JSONObject().put("type", 3).put("source", 1).put("target", "hp")
                .put("data", new JSONObject().put("hp", 1)).toString());
        assertNull(rec.result);
    }

    @Test
    public void mocksAnswerWithoutUnity() throws Exception {
        Recorder call = new Recorder();
        Recorder listen = new Recorder();
        // Mocks hand the given data to the callback at once and send nothing to Unity.
        UNBridge.callMock("getLevel", null, new JSONObject().put("level", 9), call);
        UNBridge.listenMock("hp", new JSONObject().put("hp", 2), listen);
        assertEquals(9, call.result.getInt("level"));
        assertEquals(2, listen.result.getInt("hp"));
        assertTrue(UnityPlayer.received.isEmpty());
    }

    @Test
    public void setUnityObjectNameAddressesMessages() throws Exception {
        UNBridge.setUnityObjectName("GameRoot");
        UNBridge.call("ping");
        // null restores the default object name UNBridge, which the second message shows.
        UNBridge.setUnityObjectName(null);
        UNBridge.call("ping");
        assertEquals("GameRoot", UnityPlayer.received.get(0)[0]);
        assertEquals("HandleMsgFromNative", UnityPlayer.received.get(0)[1]);
        assertEquals("UNBridge", UnityPlayer.received.get(1)[0]);
    }
}
