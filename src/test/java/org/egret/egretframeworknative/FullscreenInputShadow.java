/*
 * Replaces InputMethodManager's fullscreen check with a static flag, so a test can switch
 * fullscreen input on and off.
 */
package org.egret.egretframeworknative;

import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * Robolectric's input method never runs fullscreen; a test sets this to act as one that does.
 */
@Implements(InputMethodManager.class)
public class FullscreenInputShadow extends ShadowInputMethodManager {
    /**
     * Static and shared by every test, so a test that sets it must reset it, as AppJobsTest does
     * in a finally block.
     */
    public static boolean fullscreen = false;

    @Implementation
    @Override
    protected boolean isFullscreenMode() {
        return fullscreen;
    }
}
