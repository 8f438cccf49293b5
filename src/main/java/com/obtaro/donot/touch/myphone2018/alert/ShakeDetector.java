package com.obtaro.donot.touch.myphone2018.alert;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.PowerManager;

public class ShakeDetector
        implements SensorEventListener {
    // listener for shake detection
    private ShakeListener listener;

    // coordinate placeholders for the sensor that measures acceleration ("by how much is the speed of the phone changing?")
    private float lastX = 0, lastY = 0, lastZ = 0;

    private int count = 0;
    private long startTime = 0;
    // DELAY
    private static final int sensorDelay=AlarmSettings.getSensorDelay();
    // time of the last sensor update
    private long lastUpdate = -1;
    public Context context;
    SharedPreferences prefs;

    public ShakeDetector(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(
                MainActivity.prefsName, Context.MODE_PRIVATE);
    }


    public int getVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        int vol=volume>getMaxVolume()?getMaxVolume():volume;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_SHOW_UI);
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public int getMaxVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    // interface for the shake detection listener
    public interface ShakeListener {
        public void onShake();
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Every sensor event forces the music stream back to volumeLevel, capped at the stream
        // maximum.
        if (getVolume()!=AlarmSettings.volumeLevel) setVolume(AlarmSettings.volumeLevel);

        // get current time
        long curTime = System.currentTimeMillis();
        // if more than 200 ms have passed since the last reading
        if ((curTime - lastUpdate) > 200) {
            long diffTime = (curTime - lastUpdate);
            lastUpdate = curTime;

            // accelerometer values for X, Y, Z axes
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // find acceleration between last and current location
            float speed = Math.abs(x + y + z - lastX - lastY - lastZ) / diffTime * 10000;
            // compare acceleration with acceleration threshold
            if (speed > 100) {
                // Defaults to true when the key is absent. My_Service writes false once an alarm
                // starts.
                if (prefs.getBoolean(MainActivity.startServiceKey,true))
                    listener.onShake();


             PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // ACQUIRE_CAUSES_WAKEUP with FULL_WAKE_LOCK turns the screen on. Each shake's lock
                // is held for the 3 s of the alarm and then released.
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
                wakeLock.acquire(3000);



            }
            // update last coordinates for next speed calculation
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }
}
