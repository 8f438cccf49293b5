/*
 * Drives MainActivity through Robolectric and checks the main screen, arming, settings, preview,
 * flash, share, ads and rebuilding after a restart. Each test first resets the app's static
 * settings, then starts a fresh activity. Time moves only through idle(), which steps the main
 * looper, so countdowns and blinking are observed at chosen moments.
 */
package com.obtaro.donot.touch.myphone2018.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.obtaro.donot.touch.myphone2018.alert.alarm.state.AlarmState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    /** The app keeps its state in statics, which outlive a test in Robolectric's sandbox. */
    static void resetStatics() {
        // These are the values each test starts from. startShowsMainScreenWithDefaultSettingsRow
        // shows that starting the activity replaces some of them, such as sensorDelay 2 becoming
        // 1.
        AlarmSettings.flashEnabled = true;
        AlarmSettings.repeatAlarm = false;
        AlarmSettings.vibrationEnabled = false;
        AlarmSettings.setAlarmRunning(false);
        AlarmSettings.volumeLevel = 0;
        AlarmSettings.password = "";
        AlarmSettings.passwordSet = false;
        AlarmSettings.sensingActive = false;
        AlarmSettings.sensorDelay = 2;
        AlarmSettings.sirenIndex = 0;
        MainActivity.armed = false;
        // IDLE makes a new activity show the unarmed screen. resumeRebuildsArmedAndAlarmScreens
        // sets other states before starting one.
        My_Service.state = AlarmState.IDLE;
        // Host part: Robolectric's MediaPlayer knows no media until told.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
    }

    @Before
    public void setUp() {
        resetStatics();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Lets time pass in 50 ms steps, so that what a task posts on the way runs when due. */
    static void idle(long millis) {
        // The first idle runs what is already due. The loop then advances in ceil(millis / 50)
        // steps: idle(1000) takes 20 steps, idle(30) one step, and idle(0) none.
        shadowOf(Looper.getMainLooper()).idle();
        for (long step = 0; step < millis; step += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    View openSettings() {
        activity.findViewById(R.id.button_set).performClick();
        // The dialog fragment is added by a posted transaction, so the looper must run before
        // findFragmentByTag can see it.
        idle(0);
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag("txn_tag")).getView();
    }

    /** Host part: Robolectric lists no running service unless told. */
    static void serviceRunning(Context context) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, My_Service.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    @Test
    public void startShowsMainScreenWithDefaultSettingsRow() {
        assertEquals("Activate", text(R.id.activationButton).getText().toString());
        assertTrue(text(R.id.textHelder).getText().length() > 0);
        assertNotNull(((ImageView) activity.findViewById(R.id.backgroundImage)).getDrawable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.botttom_layout).getVisibility());
        assertTrue(activity.getDatabasePath("data_dont_touch.db").exists());
        // The reset set sensorDelay to 2, so reading 1 here shows that start loaded the new
        // default row.
        assertEquals(1, AlarmSettings.sensorDelay);
        assertEquals(AlarmSettings.maxVolume - 4, AlarmSettings.volumeLevel);
        assertFalse(AlarmSettings.passwordSet);
        assertEquals(R.drawable.ic_flash_on, shadowOf(((ImageView) activity.findViewById(R.id.flash_light)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void armCountsDownThenArmsAndSecondTapDisarms() {
        TextView button = text(R.id.activationButton);
        button.performClick();
        // One second in, the countdown shows "03" with the button disabled and the bottom bar
        // hidden.
        idle(1000);
        assertEquals("03", button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.botttom_layout).getVisibility());
        // Three more seconds end the countdown: the screen is armed and sensing is on.
        idle(3000);
        assertEquals("Deactivate", button.getText().toString());
        assertTrue(button.isEnabled());
        assertTrue(AlarmSettings.sensingActive);
        // The music stream is set to the saved level, capped at the device maximum. A level of 11
        // on a stream with a maximum of 15 expects 11.
        assertEquals(Math.min(AlarmSettings.volumeLevel, activity.getMaxVolume()),
                ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(My_Service.class.getName(), started.getComponent().getClassName());

        // The service is reported as running before the second tap, which is then expected to stop
        // My_Service.
        serviceRunning(activity);
        button.performClick();
        assertEquals("Activate", button.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.botttom_layout).getVisibility());
        assertEquals(My_Service.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(MainActivity.armed);
        assertFalse(AlarmSettings.sensingActive);
    }

    @Test
    public void settingsShowCurrentValuesAndSaveStoresThem() {
        View root = openSettings();
        Spinner sirens = root.findViewById(R.id.spinner_soundID);
        SeekBar volume = root.findViewById(R.id.seekBar_Volume);
        // Nine sirens are offered, and the volume bar spans the device's music stream range.
        assertEquals(9, sirens.getCount());
        assertEquals(activity.getMaxVolume(), volume.getMax());
        assertEquals(AlarmSettings.volumeLevel, volume.getProgress());
        assertTrue(((Switch) root.findViewById(R.id.sw_fLight)).isChecked());

        sirens.setSelection(8);
        volume.setProgress(5);
        ((CheckBox) root.findViewById(R.id.checkBox_vibrate)).setChecked(true);
        ((CheckBox) root.findViewById(R.id.checkBoxLoop)).setChecked(true);
        // Saving writes to both AlarmSettings and the database, so both are checked. The siren
        // index 8 is stored as the string "8".
        root.findViewById(R.id.button_set_save).performClick();
        assertEquals(8, AlarmSettings.getSirenIndex());
        assertEquals(5, AlarmSettings.volumeLevel);
        assertTrue(AlarmSettings.isVibrationEnabled());
        assertTrue(AlarmSettings.repeatAlarm);
        DatabaseHelper db = new DatabaseHelper(activity);
        assertEquals("8", db.getSetting("sire"));
        assertEquals("5", db.getSetting("volu"));
        assertEquals("true", db.getSetting("vibr"));
    }

    @Test
    public void previewPlaysSelectedSirenAndStops() {
        View root = openSettings();
        TextView preview = root.findViewById(R.id.buttonPreview);
        ((Spinner) root.findViewById(R.id.spinner_soundID)).setSelection(2);
        preview.performClick();
        assertEquals("Stop preview", preview.getText().toString());
        // Playing depends on the MediaInfo provider set in resetStatics.
        assertTrue(activity.sirenPlayer.player.isPlaying());
        // Spinner index 2 maps to the resource s3.
        assertEquals(R.raw.s3, activity.sirenPlayer.soundIds[2]);
        preview.performClick();
        assertEquals("Preview siren", preview.getText().toString());
        // Stopping the preview drops the player instead of only pausing it.
        assertNull(activity.sirenPlayer.player);
    }

    @Test
    public void flashButtonAndSettingsRowFlipTheFlashSetting() {
        ImageView flash = activity.findViewById(R.id.flash_light);
        flash.performClick();
        assertFalse(AlarmSettings.flashEnabled);
        assertEquals(R.drawable.ic_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertTrue(AlarmSettings.flashEnabled);
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());

        View root = openSettings();
        // The settings row flips the same setting and keeps the dialog's switch in step with it.
        root.findViewById(R.id.set_flash_light).performClick();
        assertFalse(AlarmSettings.flashEnabled);
        assertFalse(((Switch) root.findViewById(R.id.sw_fLight)).isChecked());
    }

    @Test
    public void shareOffersStoreLinkInChooser() {
        activity.findViewById(R.id.imageButton_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Don't Touch My phone", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the link's end is compared, so the check depends on the package name alone.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
    }

    @Test
    public void backLeavesWithNoAdLoaded() {
        activity.onBackPressed();
        // The activity finishes right away when no interstitial is loaded.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startRequestsBothAdsAndShowsNone() {
        // Standard output is captured for a second start, because the "No ad network" line is
        // printed there.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            activity = Robolectric.setupActivity(MainActivity.class);
        } finally {
            // Restoring in finally keeps a failing start from leaving later output redirected.
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("--------------No ad network"));
        assertFalse(activity.gmsInterstitial.isLoaded());
        // No activity is started, so no ad screen opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resumeRebuildsArmedAndAlarmScreens() {
        // A state set before start is read when the screen is built: ARMED gives the armed screen
        // without a countdown.
        My_Service.state = AlarmState.ARMED;
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Deactivate", text(R.id.activationButton).getText().toString());
        assertTrue(MainActivity.armed);

        My_Service.state = AlarmState.ALARM_TURNED_ON;
        activity = Robolectric.setupActivity(MainActivity.class);
        // In the alarm state the helper text grows to 35 after 600 ms and the bottom bar is
        // hidden. The 0.5 tolerance absorbs float rounding.
        idle(600);
        assertEquals(View.GONE, activity.findViewById(R.id.botttom_layout).getVisibility());
        assertEquals(35f, text(R.id.textHelder).getTextSize(), 0.5f);
    }

    @Test
    public void alarmScreenStopsBlinkingOnceDestroyed() {
        ActivityController<MainActivity> alarming = Robolectric.buildActivity(MainActivity.class).setup();
        // The same local broadcast My_Service sends switches a live activity to the alarm screen.
        LocalBroadcastManager.getInstance(alarming.get()).sendBroadcast(new Intent("alarm_set_off"));
        idle(600);
        alarming.pause().stop().destroy();
        // After destroy, 300 ms pass so that any step already posted runs before the text size is
        // sampled. An unchanged size 300 ms later shows the blinking stopped.
        idle(300);
        TextView helper = alarming.get().findViewById(R.id.textHelder);
        float size = helper.getTextSize();
        idle(300);
        assertEquals(size, helper.getTextSize(), 0.5f);
    }
}
