/*
 * Walks one scripted session end to end under Robolectric: it registers a module and an event as
 * the app, then sends Unity's messages as literal JSON and prints each message the bridge delivers
 * to UnityPlayer.received. The steps must run in order because each depends on earlier ones. greet
 * and add exist only after registration, Unity's answer to getLevel must reuse the callback_id
 * read from the printed call, and score reaches Unity only because it was registered in step 1 and
 * Unity listens in step 4. The field seen marks how much of received has already been printed.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.unbridge.IBridgeModule;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeCallback;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays Unity's part (and the app's) against the bridge and prints what Unity receives.
 * Run it with: mvn -B -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /** The app's own module: what Unity may call. */
    public static class GreetModule implements IBridgeModule {
        /**
         * Async: the greeting goes back through the context, so step 2 yields {"greeting":"Hello,
         * Unity"} for id 7.
         */
        @UNBridgeMethod(callName = "greet")
        public void greet(@UNBridgeParam UNBridgeContext context, @UNBridgeParam("name") String name) throws Exception {
            context.callBackResult(new JSONObject().put("greeting", "Hello, " + name));
        }

        /**
         * Sync: the returned int is the answer, so a 2 and b 3 give 5 in step 2.
         */
        @UNBridgeMethod(sync = true)
        public int add(@UNBridgeParam("a") int a, @UNBridgeParam("b") int b) {
            return a + b;
        }
    }

    /**
     * Index of the first entry in received not yet printed.
     */
    private int seen;

    private void printReceived() {
        // Prints only new entries and advances seen, so each message is shown once.
        for (; seen < UnityPlayer.received.size(); seen++) {
            String[] m = UnityPlayer.received.get(seen);
            System.out.println("  Unity <- " + m[0] + "." + m[1] + ": " + m[2]);
        }
    }

    @Test
    public void run() throws Exception {
        // Starts after messages left by earlier tests in the same run, so only this session's
        // messages print.
        seen = UnityPlayer.received.size();

        System.out.println("1. app registers module GreetModule and event \"score\"");
        UNBridge.registerModule(new GreetModule());
        UNBridge.registerEvent("score");

        System.out.println("2. Unity calls greet asynchronously");
        UNBridge.handleMsgFromUnity("{\"type\":0,\"source\":1,\"target\":\"greet\",\"callback_id\":7,\"param\":{\"name\":\"Unity\"}}");
        printReceived();
        System.out.println("   Unity calls add synchronously");
        // No callback_id here: the answer comes back as the returned string instead of being sent
        // to Unity.
        String sync = UNBridge.handleMsgFromUnitySync("{\"type\":0,\"source\":1,\"target\":\"add\",\"param\":{\"a\":2,\"b\":3}}");
        System.out.println("  Unity got back: " + sync);
        System.out.println("   Unity calls a method that does not exist");
        // No param and an unknown target: Unity gets an error answer for id 8, code 100 under the
        // tests' contract.
        UNBridge.handleMsgFromUnity("{\"type\":0,\"source\":1,\"target\":\"fly\",\"callback_id\":8}");
        printReceived();

        System.out.println("3. app calls Unity's getLevel with a callback");
        UNBridge.call("getLevel", new JSONObject().put("player", "p1"), new UNBridgeCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                System.out.println("  app callback onSuccess: " + result);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                System.out.println("  app callback onFailed: " + errorCode + " " + msg);
            }

            @Override
            public void onTimeout() {
                System.out.println("  app callback onTimeout");
            }
        });
        printReceived();
        // After printReceived, seen - 1 is the call just sent, whose callback_id Unity must answer
        // with.
        JSONObject call = new JSONObject(UnityPlayer.received.get(seen - 1)[2]);
        System.out.println("   Unity answers callback_id " + call.getLong("callback_id"));
        UNBridge.handleMsgFromUnity(new JSONObject().put("type", 0).put("source", 2)
                .put("callback_id", call.getLong("callback_id")).put("data", new JSONObject().put("level", 12)).toString());
        // Runs the main looper's pending work so the callback can print onSuccess.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("4. Unity listens to \"score\"; app sends it");
        UNBridge.handleMsgFromUnity("{\"type\":1,\"source\":1,\"target\":\"score\",\"callback_id\":9}");
        UNBridge.sendEvent("score", new JSONObject().put("points", 100));
        printReceived();
    }
}
