/*
 * Stores the given activity's application context in a static field. Repeated init calls overwrite
 * it.
 */
package org.egret.egretframeworknative.egretjni;

import android.app.Activity;
import android.content.Context;

public class EGTBitmap {
  private static Context context = null;

  public static void init(Activity activity) {
    context = activity.getApplicationContext();
  }
}
