/*
 * Stores the given activity's application context in a static field. The activity itself is not
 * retained, and each call overwrites the earlier context.
 */
package org.egret.egretframeworknative.egretjni;

import android.app.Activity;
import android.content.Context;

public class EGTAudioEngine {
  private static Context context = null;

  public static void initEGTAudioEngine(Activity activity) {
    context = activity.getApplicationContext();
  }
}
