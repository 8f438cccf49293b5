/*
 * Runs in the background to arm a shake alarm. onStartCommand holds a partial wake lock and, when
 * a 4 s countdown ends, either registers the ShakeDetector on the accelerometer or unregisters it
 * and stops the sound, depending on sensingActive. On a shake with no alarm running, the listener
 * updates the state, sends a local broadcast, brings MainActivity forward, and starts flashing,
 * the 3 s AlarmCountDownTimer, the looping siren and optional vibration. The static state and
 * soundPlayer are shared with other classes; soundPlayer exists only after onCreate has run.
 */
package com.obtaro.donot.touch.myphone2018.alert;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.obtaro.donot.touch.myphone2018.alert.alarm.state.AlarmState;
import com.obtaro.donot.touch.myphone2018.alert.util.FlashController;

public class My_Service extends Service {

    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;

    /**
     * Static so other classes can read the alarm phase: IDLE until onCreate sets ARMED,
     * ALARM_TURNED_ON after a shake, and IDLE again in onDestroy.
     */
    public static AlarmState state = AlarmState.IDLE;
    public static AlarmSoundPlayer soundPlayer;
    private FlashController alarmEffect;
    private boolean flashStarted;
    private SharedPreferences prefs;
    IBinder binder;
    boolean bound;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    AlarmCountDownTimer alarmTimer;


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        prefs = getSharedPreferences(MainActivity.prefsName, MODE_PRIVATE);
        // Built with an empty mode, so its onFinish clears repeatAlarm and alarmRunning and
        // releases soundPlayer 3 s after each start.
        alarmTimer = new AlarmCountDownTimer(3000, 1000,"");
        Log.d("Service", "Service");
        soundPlayer = new AlarmSoundPlayer(this);
        state = AlarmState.ARMED;
        // ShakeDetector initialization
        sensorManager = (SensorManager)
                getSystemService(SENSOR_SERVICE);

        shakeDetector = new ShakeDetector(getApplicationContext());

        shakeDetector.setListener(new AlarmShakeListener());

    }

    @Override
    public void onDestroy() {

        // Writing false makes ShakeDetector stop forwarding shakes, since it calls onShake only
        // while this key is true.
        prefs.edit().putBoolean(MainActivity.startServiceKey, false).commit();
        state = AlarmState.IDLE;
        Toast.makeText(this, "service stopped", Toast.LENGTH_SHORT).show();
        sensorManager.unregisterListener(shakeDetector);
        soundPlayer.release();
        // alarmEffect is only created in onShake when flashing is enabled, and flashStarted
        // records that, so stopBlinking is never called on a null controller.
        if (AlarmSettings.isFlashEnabled() && flashStarted) {
            alarmEffect.stopBlinking();
            alarmEffect = null;
        }
        wakeLock.release();
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("SERVICESMY", " onStartCommand");

        powerManager=(PowerManager) getSystemService(POWER_SERVICE);
        // A repeated start replaces the lock, so the one it held is released first.
        if (wakeLock != null) wakeLock.release();
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAG");

        // Sensing changes only when this 4 s countdown ends. At that point sensingActive decides
        // between registering the detector at UI rate and unregistering it with the sound
        // released.
        CountDownTimer countDownTimer = new CountDownTimer(4000,1000) {

            @Override
            public void onTick(long l) {
                Log.e("Time", "Tic Tac ****************************************************************************");
            }
            @Override
            public void onFinish() {
                if(AlarmSettings.sensingActive) {
                    Log.d("Time", " Finishd");
                    sensorManager.registerListener(
                            shakeDetector,
                            sensorManager.getDefaultSensor(
                                    Sensor.TYPE_ACCELEROMETER
                            ),
                            SensorManager.SENSOR_DELAY_UI
                    );

                }

                else {
                    Log.d("Time", " Finishd unregistration");
                    sensorManager.unregisterListener(shakeDetector);
                    soundPlayer.release();
                }
            }
        };

            countDownTimer.start();
            // Acquired with no timeout, so the CPU stays awake until onDestroy or the next start
            // releases the lock.
            wakeLock.acquire();
            // With START_STICKY the system restarts the service after killing it and calls
            // onStartCommand again.
            return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return bound;
    }

    private void sendAlarmBroadcast() {
        Intent intent = new Intent("alarm_set_off");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void vibratePattern() {
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // The first value is a 1000 ms wait, then 300 ms on and 1000 ms off alternate, giving four
        // buzzes; repeat index -1 plays the pattern once.
        long pattern[] = new long[]{1000, 300, 1000, 300, 1000, 300, 1000, 300, 1000};
        v.vibrate(pattern,-1);
    }

    class AlarmShakeListener implements ShakeDetector.ShakeListener {
        @Override
        public void onShake() {
            // Set on every shake, even while an alarm is already running; only the block below is
            // skipped in that case.
            AlarmSettings.setRepeatAlarm(true);
            if (!AlarmSettings.isAlarmRunning()) {

            state = AlarmState.ALARM_TURNED_ON;

            // Writing false here stops ShakeDetector from forwarding further shakes until the key
            // is set to true again.
            prefs.edit().putBoolean( MainActivity.startServiceKey, false ).commit();

            // send alarm broadcast
            sendAlarmBroadcast();
            // bring MainActivity to foreground if application in background
            if (!MyApplication.isInForeground()) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK is required to start an activity from a service context; CLEAR_TOP
                // reuses an existing MainActivity instead of stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
            // if flashing effect is enabled
            if (AlarmSettings.isFlashEnabled()) {
                flashStarted = true;
                alarmEffect = new FlashController(getApplicationContext(), null);
                alarmEffect.startBlinking();
            }
            // start the alarm timer and the alarm sound
            alarmTimer.start();
                // Marked as running before the sound starts, so shakes that arrive during the 3 s
                // alarm skip this block; AlarmCountDownTimer clears the flag when it finishes.
                AlarmSettings.setAlarmRunning(true);
                // sirenIndex is used as an index into the player's sound list, so it must be 0 to
                // 8.
                soundPlayer.playSound(AlarmSettings.getSirenIndex());
            if (AlarmSettings.isVibrationEnabled()) {
                vibratePattern();
            }
        }
        }
    }
}
