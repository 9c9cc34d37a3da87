package org.egret.egretframeworknative;

import android.app.Activity;

/**
 * Egret runtime call back
 */
public abstract interface EgretRuntimeCollecter$EgretRuntimeListener {

    /**
     * Egret runtime exit
     * 
     * @param paramActivity
     */
    public abstract void onEgretRuntimeExit(Activity paramActivity);

    /**
     * Egret runtime crash
     * 
     * @param paramActivity
     */
    public abstract void onEgretRuntimeCrash(Activity paramActivity, String crashLog);
}
