/*
 * Static running flag that start and stop flip. Calls are not counted, so one stop undoes any
 * number of starts.
 */
package org.egret.runtime.support;

/**
 * Whether a runtime is running: started by EgretRuntime's constructor, stopped by its release.
 */
public class RuntimeLifecycle {
    private static boolean running = false;

    public static void start() {
        running = true;
    }

    public static void stop() {
        running = false;
    }
}
