/*
 * Fills the shared RuntimeLogger's device description from the activity's application context,
 * printing any exception instead of letting it escape run.
 */
package org.egret.egretframeworknative;

import android.app.Activity;

class DeviceInfoTask implements Runnable {
    final EgretRuntime runtime;
    final Activity activity;

    DeviceInfoTask(EgretRuntime runtime, Activity activity) {
        this.runtime = runtime;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            RuntimeLogger.getInstance().collectDeviceInfo(
                    activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
