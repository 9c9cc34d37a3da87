/*
 * Records in a static flag that init has been called. Nothing in this class resets it.
 */
package org.egret.egretframeworknative.egretjni;

public class TTFUtil {
  private static boolean initialized = false;

  public static void init() {
    initialized = true;
  }
}
