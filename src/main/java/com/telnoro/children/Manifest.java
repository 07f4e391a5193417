package com.telnoro.children;

public final class Manifest {
  /**
   * Permission names are prefixed with the application id, matching APPLICATION_ID.
   */
  public static final class permission {
    /**
     * Permission for receiving JPush messages.
     */
    public static final String JPUSH_MESSAGE="com.telnoro.children.permission.JPUSH_MESSAGE";
  }
}
