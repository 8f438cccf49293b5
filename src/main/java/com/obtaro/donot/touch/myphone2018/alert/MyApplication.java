/*
 * Keeps one app-wide flag that says whether the main screen is showing. The flag starts false and
 * each resume or pause call overwrites it, so the last call wins.
 */
package com.obtaro.donot.touch.myphone2018.alert;

import android.app.Application;

/**
 * The app's Application class. MainActivity reports its resume and pause here, so My_Service can
 * tell whether the main screen is in the foreground when an alarm goes off.
 */
public class MyApplication extends Application {
    private static boolean activityVisible;

    public static boolean isInForeground() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
