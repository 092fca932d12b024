package com.velvivan.xiaogouzaijia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * The permission string ends with the application ID, so it must track APPLICATION_ID.
     */
    public static final String xiaogouzaijia = "getui.permission.GetuiService.com.velvivan.xiaogouzaijia";
  }
}
