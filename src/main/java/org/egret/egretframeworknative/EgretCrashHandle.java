/*
 * Serves as a process-wide uncaught-exception handler, created lazily as a single instance bound
 * to the first Activity it is given. It reports Java crashes and native crash notices through
 * EgretRuntimeCollecter.
 */
package org.egret.egretframeworknative;

import android.app.Activity;
import android.util.Log;

public class EgretCrashHandle implements Thread.UncaughtExceptionHandler {
	private static final String LOG_TAG = "EgretCrashHandle";
	private static EgretCrashHandle _instance = null;
	private Activity context;

	private EgretCrashHandle(Activity context) {
		this.context = context;
	}

	/**
	 * Not synchronized; the context is ignored after the first call until releaseCrashHandle
	 * resets the instance.
	 */
	public static EgretCrashHandle getInstance(Activity context) {
		if (_instance == null) {
			_instance = new EgretCrashHandle(context);
		}
		return _instance;
	}

	/**
	 * Only sends a notice and leaves the process running, unlike uncaughtException.
	 */
	public static void onNativeCrash() {
		Log.d(LOG_TAG, "EgretCrashHandle: onNativeCrash");
		if (_instance != null && _instance.context!= null)
			EgretRuntimeCollecter.notifyEgretRuntimeCrash(_instance.context, "EgretRuntime native error ");
	}
	
	public static void releaseCrashHandle(){
	   _instance=null;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		if (e != null) {
			EgretRuntimeCollecter.notifyEgretRuntimeCrash(context, e.toString());
		} else {
			EgretRuntimeCollecter.notifyEgretRuntimeCrash(context, "uncaughtException");
		}
        // The listener has already run on this thread before the process is killed.
        android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
