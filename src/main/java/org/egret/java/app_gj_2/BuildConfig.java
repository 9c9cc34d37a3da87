package org.egret.java.app_gj_2;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
