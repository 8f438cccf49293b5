/*
 * Holds the alarm's settings and run state as static fields shared by the service, the password
 * screen, the shake detector and the timer, so each class reads the same values without passing
 * objects around. Some fields are public and read directly, others are private behind accessors; a
 * value set through either path is seen everywhere at once.
 */
package com.obtaro.donot.touch.myphone2018.alert;

public class AlarmSettings {
    public static boolean flashEnabled = true;
    public static boolean repeatAlarm = false;   // turn on/off repeated alarms
    public static boolean vibrationEnabled = false;  // vibrate on alarm on/off
    public static int maxVolume = 15;
    private static boolean alarmRunning = false;
    public static int volumeLevel = 0;
    public static String password = "";
    public static boolean passwordSet = false;
    private static boolean alarmPaused = false;
    public static boolean sensingActive=false;
    // SENSITIVITY
    protected static int sensorDelay=2;
    /**
     * Used by AlarmSoundPlayer.playSound as an index into its nine-entry sound list, so it must
     * stay within 0 to 8.
     */
    protected static int sirenIndex=0;
    public static void setFlashEnabled(boolean b) {
        flashEnabled = b;
    }

    public static boolean isFlashEnabled() {
        return flashEnabled;
    }

    public static void setRepeatAlarm(boolean b) {
        repeatAlarm = b;
    }

    public static boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public static void setAlarmRunning(boolean b) {
        alarmRunning = b;
    }

    public static boolean isAlarmRunning() {
        return alarmRunning;
    }

    public static int getSirenIndex() {
        return sirenIndex;
    }

    public static int getSensorDelay() {
        return sensorDelay;
    }


}
