/*
 * Shared, publicly reassignable thread pool that creates threads on demand and reuses idle ones.
 */
package app.bridge.msg;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    public static ExecutorService executor= Executors.newCachedThreadPool();
}
