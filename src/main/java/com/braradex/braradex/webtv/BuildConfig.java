package com.braradex.braradex.webtv;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "ccom.magoware.kbtreasures.stb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dmcenter";
  public static final int VERSION_CODE = 21028;
  public static final String VERSION_NAME = "2.9.77";
}
