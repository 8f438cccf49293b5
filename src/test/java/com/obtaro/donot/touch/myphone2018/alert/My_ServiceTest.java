/*
 * Runs My_Service under Robolectric with a fake accelerometer and a camera with a torch. It feeds
 * readings and checks arming, the alarm (sound, vibration, torch, screen), its timed end and
 * cleanup on destroy. A local receiver counts "alarm_set_off" broadcasts, and tearDown destroys
 * the service unless a test already did.
 */
package com.obtaro.donot.touch.myphone2018.alert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.obtaro.donot.touch.myphone2018.alert.alarm.state.AlarmState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class My_ServiceTest {
    ServiceController<My_Service> controller;
    My_Service service;
    ShadowSensorManager sensors;
    ShadowCameraManager cameras;
    /**
     * The number of "alarm_set_off" broadcasts seen since setUp.
     */
    int alarms;

    @Before
    public void setUp() {
        MainActivityTest.resetStatics();
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Host part: an accelerometer and a camera with a torch.
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        cameras = shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE));
        cameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                alarms++;
            }
        }, new IntentFilter("alarm_set_off"));
        // Sensing must be on before the start command, since the service checks it when it starts.
        AlarmSettings.sensingActive = true;
        // Start flags 0 and start id 1. repeatedStartKeepsOneWakeLockHeld later sends id 2.
        controller = Robolectric.buildService(My_Service.class).create().startCommand(0, 1);
        service = controller.get();
        // Four seconds pass before any test sends readings, so whatever the service posts at start
        // has already run.
        MainActivityTest.idle(4000);
    }

    @After
    public void tearDown() {
        // A destroyed service is back in IDLE, so this skips destroying it a second time.
        if (My_Service.state != AlarmState.IDLE) {
            controller.destroy();
        }
    }

    /** ShakeDetector reads the wall clock: readings count only more than 200 ms apart. */
    void reading(float x, float y, float z) throws InterruptedException {
        // Real time, not looper time, because the 200 ms gap is measured on the wall clock.
        Thread.sleep(250);
        send(x, y, z);
    }

    void send(float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, y, z}).build());
        // Lets work the listener posts run before the caller checks the state.
        MainActivityTest.idle(0);
    }

    boolean torchTurnsOn() throws InterruptedException {
        // Polls up to 100 times with 10 ms real sleeps, about one second, because looper idling
        // does not drive the torch.
        for (int i = 0; i < 100 && !cameras.getTorchMode("0"); i++) {
            Thread.sleep(10);
        }
        return cameras.getTorchMode("0");
    }

    @Test
    public void shakeRaisesAlarmUntilTimerAndServiceStop() throws Exception {
        // The main screen is left paused, so the alarm is expected to bring MainActivity to the
        // front.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        AlarmSettings.vibrationEnabled = true;
        assertEquals(1, sensors.getListeners().size());
        assertTrue(service.wakeLock.isHeld());

        // A still reading leaves the service armed. The jump to x 15, y 10 is then a shake.
        reading(0, 0, 9.8f);
        assertEquals(AlarmState.ARMED, My_Service.state);
        reading(15, 10, 9.8f);
        assertEquals(AlarmState.ALARM_TURNED_ON, My_Service.state);
        assertEquals(1, alarms);
        assertTrue(AlarmSettings.isAlarmRunning());
        // repeatAlarm was reset to false, so true here shows the alarm turned looping on.
        assertTrue(AlarmSettings.repeatAlarm);
        MediaPlayer player = My_Service.soundPlayer.player;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{1000, 300, 1000, 300, 1000, 300, 1000, 300, 1000}, shadowOf(vibrator).getPattern());
        assertTrue(torchTurnsOn());
        Intent front = shadowOf(service.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
        // NEW_TASK is needed to start an activity from a service context.
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        MainActivityTest.idle(600);
        assertEquals(35f, ((TextView) main.get().findViewById(R.id.textHelder)).getTextSize(), 0.5f);
        assertEquals(View.GONE, main.get().findViewById(R.id.botttom_layout).getVisibility());

        // A still reading during an alarm neither broadcasts again nor replaces the player.
        reading(0, 0, 9.8f);
        assertEquals(1, alarms);
        assertSame(player, My_Service.soundPlayer.player);

        PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screenOn.isHeld());
        // By the end of these 3 seconds the alarm has run out: the screen wake lock is released,
        // the alarm flags are cleared and the player is gone.
        MainActivityTest.idle(3000);
        assertFalse(screenOn.isHeld());
        assertFalse(AlarmSettings.isAlarmRunning());
        assertFalse(AlarmSettings.repeatAlarm);
        assertNull(My_Service.soundPlayer.player);

        controller.destroy();
        assertEquals(AlarmState.IDLE, My_Service.state);
        assertFalse(service.wakeLock.isHeld());
        assertTrue(sensors.getListeners().isEmpty());
        // Real time passes before the torch check, so it sees the state after any delayed
        // switching.
        Thread.sleep(700);
        assertFalse(torchTurnsOn());
    }

    @Test
    public void stoppingServiceDuringAlarmStopsSound() throws Exception {
        // Flash is off so that only sound is in play when the service is destroyed mid-alarm.
        AlarmSettings.flashEnabled = false;
        reading(0, 0, 9.8f);
        reading(15, 10, 9.8f);
        MediaPlayer player = My_Service.soundPlayer.player;
        assertTrue(player.isPlaying());
        controller.destroy();
        assertFalse(player.isPlaying());
        assertNull(My_Service.soundPlayer.player);
    }

    @Test
    public void repeatedStartKeepsOneWakeLockHeld() {
        PowerManager.WakeLock first = service.wakeLock;
        // A second start replaces the wake lock and releases the first, so only one is held at a
        // time.
        controller.startCommand(0, 2);
        assertFalse(first.isHeld());
        controller.destroy();
        assertFalse(service.wakeLock.isHeld());
    }

    @Test
    public void slowOrTooFrequentReadingsRaiseNoAlarm() throws Exception {
        reading(0, 0, 9.8f);
        // A 0.1 change is too small to count as a shake.
        reading(0.1f, 0, 9.8f);
        // Sent without the 250 ms wait, this strong reading lands under 200 ms after the last one
        // and is ignored.
        send(15, 10, 9.8f);
        assertEquals(AlarmState.ARMED, My_Service.state);
        assertEquals(0, alarms);
    }
}
