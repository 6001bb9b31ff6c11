package com.melmevex.connections;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melmevex.connections";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "1.12.1";
  public static final String rewarded_ad_unit = "ca-app-pub-0000000000000000/0000000000";
  public static final String ad_app_id ="ca-app-pub-0000000000000000~0000000000";
  public static final String BASE_URL = "https://api-server.example:8080/";
  public static final String APP_URL = "https://203.0.113.10:9090/";
  public static final String interstial_ad_unit ="ca-app-pub-0000000000000000/0000000001" ;
  public static final String interstial_ad_unit2 = "ca-app-pub-0000000000000000/0000000002";

}
