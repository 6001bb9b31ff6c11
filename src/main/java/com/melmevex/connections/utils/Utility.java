/*
 * Groups static helpers: a network check, sound and vibration settings each stored in its own
 * preference file, per-pack level limits and screen width, plus scale and paging values.
 */
package com.melmevex.connections.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utility {
    public static final float BIG_SCALE = 1.0f;
    /**
     * SMALL_SCALE works out to about 0.8 (1.0 minus 0.19999999).
     */
    public static final float DIFF_SCALE = 0.19999999f;
    public static final float SMALL_SCALE = BIG_SCALE - DIFF_SCALE;
    public static final int PUZZLES_PER_SCREEN = 30;
    /**
     * Mutable statics, so any class can change them at runtime.
     */
    public static int pagesCount = 2;
    public static int firstPage = 0;

    /**
     * Returns true as soon as any network reports connected; false when the service or network
     * list is missing or none is connected.
     */
    public static boolean isConnectingToInternet(Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void setSoundOn(boolean on, Context mContext) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("sound", Context.MODE_PRIVATE).edit();
        editor.putBoolean("sound", on);
        editor.apply();
    }

    public static boolean getSoundOn(Context mContext) {
        // Sound defaults to on when never set, while vibration below defaults to off.
        return mContext.getSharedPreferences("sound", Context.MODE_PRIVATE).getBoolean("sound", true);
    }

    public static void setVibrationOn(boolean on, Context mContext) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("vibration", Context.MODE_PRIVATE).edit();
        editor.putBoolean("vibration", on);
        editor.apply();
    }

    public static boolean getVibrationOn(Context mContext) {
        return mContext.getSharedPreferences("vibration", Context.MODE_PRIVATE).getBoolean("vibration", false);
    }

    /**
     * Maps a pack name to its level count by exact, case-sensitive match: "5x5 Pack" gives 60,
     * "6x6 Pack" through "9x9 Pack" give 150, and any other name, such as "4x4 Pack", returns -1.
     */
    public static int getMaxLevel(String packName){
        int maxLevel;
        switch (packName){
            case "5x5 Pack":
                maxLevel = 60;
                break;
            case "6x6 Pack":
            case "7x7 Pack":
            case "8x8 Pack":
            case "9x9 Pack":
                maxLevel = 150;
                break;
            default:
                maxLevel = -1;
                break;
        }
        return maxLevel;
    }

    public static int getScreenWidth(Context mContext) {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }
}
