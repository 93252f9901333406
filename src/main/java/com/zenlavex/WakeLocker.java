package com.zenlavex;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a pushed message is handled: acquire before the work, release after
 * it. One lock at a time; acquiring again replaces the previous one.
 */
public abstract class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        // Releasing first keeps an earlier lock from staying held with no reference left to
        // release it.
        release();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "zenlavex:message");
        // the lock lets go by itself should release never come
        wakeLock.acquire(60 * 1000L);
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Cleared even when the timeout already let go, so calling release twice is harmless.
        wakeLock = null;
    }
}
