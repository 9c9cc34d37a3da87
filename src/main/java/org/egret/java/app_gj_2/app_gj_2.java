/*
 * Runs the Egret runtime activity unchanged apart from overriding the loader URL getter.
 */
package org.egret.java.app_gj_2;

import android.os.Bundle;

import org.egret.egretframeworknative.EgretRuntimeActivity;

public class app_gj_2 extends EgretRuntimeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android throws if an activity's onCreate skips the super call.
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getLoaderUrl()
    {
        return "";
    }
}
