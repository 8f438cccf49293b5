package com.obtaro.donot.touch.myphone2018.alert;

/**
 * Process-wide static settings shared by the service, the detector, the timer and the password
 * screen. They start from these defaults in every new process.
 */
public class AlarmSettings {
    public static boolean enabled = true;
    public static boolean sent = false;   // turn on/off repeated alarms
    public static boolean shakeDetected = false;  // vibrate on alarm on/off
    public static int maxVolume = 15;
    private static boolean alarmRunning = false;
    public static int volumeLevel = 0;
    public static String password = "";
    public static boolean alarmOn = false;
    private static boolean alarmPaused = false;
    public static boolean sensingActive=false;
    // SENSITIVITY
    protected static int sensorDelay=2;
    /**
     * Used as the AlarmSoundPlayer index, so the valid range is 0 to 8.
     */
    protected static int threshold=0;
    public static void setEnabled(boolean b) {
        enabled = b;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setSent(boolean b) {
        sent = b;
    }

    public static boolean isShakeDetected() {
        return shakeDetected;
    }

    public static void setAlarmRunning(boolean b) {
        alarmRunning = b;
    }

    public static boolean isAlarmRunning() {
        return alarmRunning;
    }

    public static int getThreshold() {
        return threshold;
    }

    public static int getSensorDelay() {
        return sensorDelay;
    }


}
