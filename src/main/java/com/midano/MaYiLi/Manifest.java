/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a constant.
 */
package com.midano.MaYiLi;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.midano.MaYiLi.permission.JPUSH_MESSAGE";
  }
}
