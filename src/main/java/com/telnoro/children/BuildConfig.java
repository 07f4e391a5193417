package com.telnoro.children;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telnoro.children";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 52;
  public static final String VERSION_NAME = "4.4.4";
  public static final String BASE_URL = "https://api.example/2/";
    public static final String xkaPhone = "400-000-0000";
    public static final Integer designInDpHeight = 1048;
    public static final Integer designInDpWidth = 375;
    public static final Boolean isDebug = BuildConfig.DEBUG;
}
