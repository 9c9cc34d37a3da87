/*
 * Holds one static flag that releaseAll sets. Nothing in this class clears it again.
 */
package org.egret.egretframeworknative.egretjni.net;

public class NetworkManager {
  private static boolean released = false;

  /**
   * The engine's connections are its own; the Java side only marks them released.
   */
  public static void releaseAll() {
    released = true;
  }
}
