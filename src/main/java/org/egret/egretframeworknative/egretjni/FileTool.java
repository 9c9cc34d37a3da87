/*
 * Keeps the asset manager in a static field and deletes folder trees depth-first: children go
 * before their parent.
 */
package org.egret.egretframeworknative.egretjni;

import android.content.res.AssetManager;

import java.io.File;

public class FileTool {
  private static AssetManager assetManager = null;

  /**
   * Keeps the app's assets, which the engine reads through this class.
   */
  public static void setAssetManager(AssetManager manager) {
    assetManager = manager;
  }

  /**
   * Deletes the folder and everything under it; true when it is gone.
   */
  public static boolean DeleteFolder(String path) {
    File file = new File(path);
    // listFiles returns null for a plain file or a missing path. The recursion stops there, and
    // only the delete runs.
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        DeleteFolder(child.getAbsolutePath());
      }
    }
    file.delete();
    // Success means the path no longer exists, so a path that never existed also gives true.
    return !file.exists();
  }
}
