/*
 * Holds shared request constants and one mutable counter.
 */
package com.melmevex.connections.utils;

public class AppConstants {

    public static final int SUCCESS_CODE = 100;
    public static final String PLATFORM = "Android";

    public static final String BASE_URL = "http://appserver.example:8080/";

    public static final String APP_URL = "http://203.0.113.10:9090/";

    /**
     * Incremented and reset to 0 by AdHelper.checkAdEligibility.
     */
    public static int playCount = 0;
}
