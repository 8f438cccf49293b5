/*
 * Runs the main screen of a phone alarm: a button arms and disarms it, a full-screen dialog edits
 * the stored settings, and interstitial ads are loaded and shown at several taps. Arming goes
 * through ARMING, a 4-second countdown, then ARMED, while My_Service runs in the background. A
 * local "alarm_set_off" broadcast moves the screen to ALARM_TURNED_ON, which starts a 300 ms blink
 * loop. Settings live in static fields of AlarmSettings: loadSettings fills them from
 * DatabaseHelper, and the dialog's save button writes them back. The static armed flag and
 * My_Service.state are re-read in onResume, so a recreated screen shows the current phase, and
 * when a password is set, taps go through PassActivity, whose result returns to onActivityResult.
 */
package com.obtaro.donot.touch.myphone2018.alert;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obtaro.donot.touch.myphone2018.alert.alarm.state.AlarmState;
import com.obtaro.donot.touch.myphone2018.alert.util.GradientUtils;
import com.obtaro.donot.touch.myphone2018.alert.views.ResizableImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Wall-clock milliseconds of the last switch to ARMING, set in onStateChanged.
     */
    public static long        armingTime;
    public static String      prefsName         = "DonTouchMyPhone";
    public static String      startServiceKey   = "start_service";
    /**
     * Wall-clock milliseconds of the last switch to IDLE, set in onStateChanged.
     */
    public static long        idleSince;
    /**
     * True from the tap that starts arming until disarm flips it back; toggleArming starts a
     * countdown only while it is false, and onResume sets it from My_Service.state.
     */
    public static Boolean     armed             = false;
    /**
     * Shared with the settings dialog, whose preview and save buttons reach it through
     * getActivity().
     */
    AlarmSoundPlayer          sirenPlayer       = new AlarmSoundPlayer(this);
    private Button            activationButton;
    private TextView          helperText;
    /**
     * Picks which of the two colour sets the next blink step applies; resetAlarmState sets it back
     * to false.
     */
    public boolean            blinkPhase;
    /**
     * Non-null only while the arming countdown runs; onFinish clears it.
     */
    private CountDownTimer    armingTimer;
    private ResizableImageView backgroundImage;
    private RelativeLayout    mainLayout;
    ImageView                 shareButton;
    ImageView                 settingsButton;
    private ImageView flashButton;
    SharedPreferences         prefs;
    private LinearLayout      bottomLayout;
    /**
     * True while no blink loop runs. ALARM_TURNED_ON clears it to start the loop, and
     * resetAlarmState sets it to end the loop.
     */
    private boolean           alarmStopped      = true;
    /**
     * Created by loadGmsAd at the start of onCreate, before any click listener that calls isLoaded
     * on it is attached.
     */
    public InterstitialAd gmsInterstitial;
    /**
     * Created at the end of onCreate; onBackPressed reads it.
     */
    private com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Registered for local "alarm_set_off" broadcasts in onCreate and unregistered in onDestroy.
     * Each broadcast moves the screen to ALARM_TURNED_ON, and an exception from that update is
     * printed, not rethrown.
     */
    private BroadcastReceiver alarmReceiver     = new BroadcastReceiver()
                                                {
                                                    @Override
                                                    public void onReceive(final Context context, final Intent intent)
                                                    {
                                                        try
                                                        {
                                                            MainActivity.this.onStateChanged(AlarmState.ALARM_TURNED_ON);
                                                        }
                                                        catch (Exception exception)
                                                        {
                                                            exception.printStackTrace();
                                                        }
                                                    }
                                                };

    /**
     * Armed uses the alternate gradient with textNormal. Otherwise the default gradient,
     * textAlarmed and 25 sp helper text are applied, the same set the blink loop shows on its
     * false phase, so IDLE leaves the screen in that look.
     */
    private void setArmedTheme(final Boolean armedOn)
    {
        if (armedOn)
        {
            this.mainLayout.setBackgroundDrawable(GradientUtils.alternateGradient());
            this.activationButton.setTextColor(this.getResources().getColor(R.color.textNormal));
        }
        else
        {
            this.mainLayout.setBackgroundDrawable(GradientUtils.defaultGradient());
            this.activationButton.setTextColor(this.getResources().getColor(R.color.textAlarmed));
            this.helperText.setTextSize(25.0f);
        }
    }

    /**
     * Returns true on the first running service whose class name equals clazz's name;
     * Integer.MAX_VALUE asks ActivityManager for the list without a practical cap. An empty list
     * gives false.
     */
    private boolean isServiceRunning(final Class<?> clazz)
    {
        final Iterator<ActivityManager.RunningServiceInfo> iterator = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
        while (iterator.hasNext())
        {
            if (clazz.getName().equals(iterator.next().service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads flashEnabled before the caller flips it, so the icon shows the new state. Disabled
     * now means ic_flash_on, which matches loadSettings, where enabled shows ic_flash_on.
     */
    private void updateFlashIcon() {
        if (!AlarmSettings.flashEnabled) {
            flashButton.setImageResource(R.drawable.ic_flash_on);
        } else {
            flashButton.setImageResource(R.drawable.ic_flash_off);
        }
    }

    /**
     * Starts My_Service at once, then counts down 4000 ms with 1000 ms ticks. Sensing is switched
     * on only when the countdown finishes.
     */
    private void startArmingCountdown()
    {
        this.startAlarmService();
        (this.armingTimer = new CountDownTimer(4000L, 1000L)
        {
            long secondsLeft;

            @Override
            public void onFinish()
            {
                MainActivity.this.onStateChanged(AlarmState.ARMED);
                MainActivity.this.setAlarmVolume(AlarmSettings.volumeLevel);
                // sensingActive stays false for the whole countdown and becomes true only here,
                // after the screen has switched to ARMED and the volume has been set.
                AlarmSettings.sensingActive = true;
                MainActivity.this.armingTimer = null;
            }

            @Override
            public void onTick(final long millisUntilFinished)
            {
                // Integer division truncates: with 2600 ms left, secondsLeft is 2 and the button
                // reads "02".
                this.secondsLeft = millisUntilFinished / 1000L;
                MainActivity.this.activationButton.setText( "0" + secondsLeft);
            }
        }).start();
    }


    /**
     * Shows the Facebook interstitial as soon as it loads and prints load errors to standard
     * output; the other callbacks do nothing.
     */
    private void loadFacebookAd() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(MainActivity.this, getResources().getString(R.string.fb_inter));
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

                fbInterstitial.show();
            }

            @Override
            public void onError(Ad ad, AdError error) {

                System.out.println("--------------" + error.getErrorMessage());

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        fbInterstitial.loadAd();
    }


    /**
     * Creates the Google interstitial with the ad unit id from resources and requests the first
     * ad. Of the listener overrides, only onAdOpened does more than call super.
     */
    private void loadGmsAd() {

        gmsInterstitial = new InterstitialAd(this);
        gmsInterstitial.setAdUnitId(getResources().getString(R.string.gms_interstitialId));
        gmsInterstitial.setAdListener(new AdListener() {


            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Requests the next ad as soon as one opens, so later isLoaded checks in the
                // share, settings and password handlers can find one ready.
                gmsInterstitial.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

        });
        gmsInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Copies each stored setting into AlarmSettings. "sens", "sire" and "volu" go through
     * Integer.parseInt, so a non-numeric value throws NumberFormatException before the rest is
     * read.
     */
    public void loadSettings(final DatabaseHelper dbManager)
    {
        AlarmSettings.sensorDelay = Integer.parseInt(dbManager.getSetting("sens"));
        AlarmSettings.sirenIndex = Integer.parseInt(dbManager.getSetting("sire"));
        // Only the exact string "false" turns vibration off; any other stored value, such as "no",
        // turns it on.
        if (dbManager.getSetting("vibr").equals("false"))
        {
            AlarmSettings.vibrationEnabled = false;
        }
        else
        {
            AlarmSettings.vibrationEnabled = true;
        }
        AlarmSettings.volumeLevel = Integer.parseInt(dbManager.getSetting("volu"));
        // Same rule as "vibr": only "false" turns repeating off.
        if (dbManager.getSetting("loop").equals("false"))
        {
            AlarmSettings.repeatAlarm = false;
        }
        else
        {
            AlarmSettings.repeatAlarm = true;
        }
        AlarmSettings.password = dbManager.getSetting("pass");
        // An empty stored password means none is set, so onClick arms directly without
        // PassActivity.
        if (AlarmSettings.password.equals(""))
        {
            AlarmSettings.passwordSet = false;
        }
        else
        {
            AlarmSettings.passwordSet = true;
        }


        // Reapplies the current flashEnabled value; it is not read from the database.
        AlarmSettings.setFlashEnabled(AlarmSettings.flashEnabled);

        if (AlarmSettings.flashEnabled)
        {
            flashButton.setImageResource(R.drawable.ic_flash_on);
        }
        else
        {
            flashButton.setImageResource(R.drawable.ic_flash_off);
        }
        // Closes the helper it was given, so each caller passes a new DatabaseHelper, as
        // onActivityResult and the save button do.
        dbManager.close();
        Log.e("DATABASE-###->", " DATA READED");
    }

    /**
     * Maps an AlarmState onto the screen. Only ARMED and ALARM_TURNED_ON enable the activation
     * button and give it the deactivate label.
     */
    public void onStateChanged(final AlarmState status)
    {
        switch (status)
        {
            case ALARM_TURNED_ON:
            {
                // A repeated broadcast or a resume during the alarm keeps the loop that runs.
                if (this.alarmStopped)
                {
                    this.alarmStopped = false;
                    this.blinkAlarmScreen();
                }
                this.activationButton.setEnabled(true);
                this.activationButton.setText(this.getString(R.string.btn_desactivate));
                break;
            }
            case ARMING:
            {
                // Records when arming started.
                MainActivity.armingTime = System.currentTimeMillis();
                this.setArmedTheme(true);
                // Taps are blocked for the whole countdown; the ARMED branch enables the button
                // again and replaces the countdown digits with the deactivate label.
                this.activationButton.setEnabled(false);
                break;
            }

            case ARMED:
            {
                this.setArmedTheme(true);
                this.activationButton.setEnabled(true);
                this.activationButton.setText(this.getString(R.string.btn_desactivate));
                break;
            }
            case IDLE:
            {
                MainActivity.idleSince = System.currentTimeMillis();
                this.setArmedTheme(false);
                this.activationButton.setText(this.getString(R.string.btn_activate));
                // Ends any blink loop still running from an alarm.
                this.resetAlarmState();
                break;
            }
        }
    }

    /**
     * Starts PassActivity with request code 0 and puts the request type under the empty-string
     * extra key. Callers pass "oldpass+s" when arming and "oldpass+p" or "newpass" from the
     * settings dialog.
     */
    void openPassDialog(final String requestType)
    {
        final Intent intent = new Intent(this, PassActivity.class);
        intent.putExtra("", requestType);
        this.startActivityForResult(intent, 0);
    }

    /**
     * Clamps to the music stream's maximum: with a maximum of 15, a request for 20 sets 15.
     * FLAG_SHOW_UI shows the system volume panel.
     */
    public void setAlarmVolume(int volume)
    {
        if (volume > this.getMaxVolume())
        {
            volume = this.getMaxVolume();
        }
        ((AudioManager) this.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }

    public void startAlarmService()
    {
        // commit writes start_service=true synchronously to the "DonTouchMyPhone" preferences
        // before the service is started.
        this.prefs.edit().putBoolean(MainActivity.startServiceKey, true).commit();
        this.startService(new Intent(this.getBaseContext(), My_Service.class));
    }

    public void stopAlarmService()
    {
        this.stopService(new Intent(this.getBaseContext(), My_Service.class));
    }

    public int getMaxVolume()
    {
        return ((AudioManager) this.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * A running My_Service means disarm. Otherwise a countdown starts only when armed is false, so
     * with armed true and no service running a tap does nothing.
     */
    public void toggleArming()
    {
        if (this.isServiceRunning(My_Service.class))
        {
            this.disarm();
            return;
        }
        if (!MainActivity.armed)
        {
            this.onStateChanged(AlarmState.ARMING);
            this.startArmingCountdown();
            this.bottomLayout.setVisibility(View.GONE);
            // Flips armed from false to true, since this branch runs only while it is false.
            MainActivity.armed = !MainActivity.armed;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 0 is the one openPassDialog uses. Other results are ignored.
        if (requestCode == 0 && resultCode == RESULT_OK)
        {
            // PassActivity reports what to do under "fromchildapp^": "callstartstopdialog" toggles
            // arming, and "newpasssaved" reloads settings so passwordSet follows the new password.
            final String stringExtra = intent.getStringExtra("fromchildapp^");
            if (stringExtra.equals("callstartstopdialog"))
            {
                this.toggleArming();
            }
            else if (stringExtra.equals("newpasssaved"))
            {
                this.loadSettings(new DatabaseHelper(this));
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // While a Facebook ad is loaded, Back shows it instead of leaving; the screen closes only
        // when none is loaded.
        if (fbInterstitial.isAdLoaded())
        {
            fbInterstitial.show();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(final View view)
    {
        // With a password set, the toggle waits for PassActivity to return "callstartstopdialog"
        // to onActivityResult.
        if (AlarmSettings.passwordSet)
        {
            this.openPassDialog("oldpass+s");
        }
        else
        {
            this.toggleArming();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        this.setContentView(R.layout.activity_main);
        this.loadGmsAd();
        // The preferences must be ready before startAlarmService writes to them.
        this.prefs = this.getSharedPreferences(MainActivity.prefsName, MODE_PRIVATE);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.alarmReceiver, new IntentFilter("alarm_set_off"));
        this.bottomLayout = this.findViewById(R.id.botttom_layout);
        // flashButton is found before loadSettings, which sets its icon.
        this.flashButton = this.findViewById(R.id.flash_light);
        this.mainLayout  = this.findViewById(R.id.mainLayout);
        mainLayout.setBackgroundDrawable(GradientUtils.defaultGradient());

        this.helperText = this.findViewById(R.id.textHelder);
        this.backgroundImage = this.findViewById(R.id.backgroundImage);
        (this.activationButton = this.findViewById(R.id.activationButton)).setOnClickListener(this);
        (this.shareButton = this.findViewById(R.id.imageButton_share)).setOnClickListener(new ShareClickListener());
        (this.settingsButton = this.findViewById(R.id.button_set)).setOnClickListener(new OpenSettingsListener());
        this.flashButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                MainActivity.this.updateFlashIcon();
                AlarmSettings.setFlashEnabled(!AlarmSettings.flashEnabled);
            }
        });
        // The settings dialog uses this as the volume slider's maximum.
        AlarmSettings.maxVolume = this.getMaxVolume();
        final DatabaseHelper dbManager = new DatabaseHelper(this);
        Log.e("DATABASE-###->", " BEFORE READ 1");
        // loadSettings closes dbManager, so it is not used again after this call.
        this.loadSettings(dbManager);
        Log.e("DATABASE-###->", " AFTER READ 2");
        if (gmsInterstitial.isLoaded()){
            gmsInterstitial.show();
        }
        loadFacebookAd();
    }

    @Override
    protected void onDestroy()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.alarmReceiver);
        // Ends the blink loop, which would otherwise repost itself for the destroyed screen.
        this.resetAlarmState();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MyApplication.activityPaused();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Restores the look of a background phase: ARMED and ALARM_TURNED_ON are applied to the
        // screen and armed is set true. Any other state leaves the screen as it is.
        if (!My_Service.state.equals(AlarmState.IDLE))
        {
            if (My_Service.state.equals(AlarmState.ARMED))
            {
                MainActivity.armed = true;
                this.onStateChanged(My_Service.state);
            }
            if (My_Service.state.equals(AlarmState.ALARM_TURNED_ON))
            {
                this.onStateChanged(My_Service.state);
                MainActivity.armed = true;
            }
        }
        MyApplication.activityResumed();
    }

    /**
     * Sets the shared service state to IDLE first, so a later onResume does not restore the armed
     * look. armed is flipped rather than set, so its usual true becomes false.
     */
    public void disarm()
    {
        My_Service.state = AlarmState.IDLE;
        this.onStateChanged(AlarmState.IDLE);
        this.bottomLayout.setVisibility(View.VISIBLE);
        this.stopAlarmService();
        AlarmSettings.sensingActive = false;
        MainActivity.armed = !MainActivity.armed;
    }

    // Alternates the screen colours every 300 ms until the alarm is stopped
    public void blinkAlarmScreen()
    {
        // Each call posts one Runnable 300 ms ahead on a Handler tied to the calling thread's
        // Looper. The Runnable applies the colours for the current phase and, if the alarm is
        // still on, flips the phase and calls this method again. After a stop, the Runnable
        // already posted still fires once and applies one more colour set.
        if (!this.alarmStopped)
        {
            this.bottomLayout.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (MainActivity.this.blinkPhase)
                    {
                        MainActivity.this.mainLayout.setBackgroundDrawable(GradientUtils.alternateGradient());
                        MainActivity.this.activationButton.setTextColor(MainActivity.this.getResources().getColor(R.color.textNormal));
                        MainActivity.this.helperText.setTextSize(35.0f);
                    }
                    else
                    {
                        MainActivity.this.mainLayout.setBackgroundDrawable(GradientUtils.defaultGradient());
                        MainActivity.this.activationButton.setTextColor(MainActivity.this.getResources().getColor(R.color.textAlarmed));
                        MainActivity.this.helperText.setTextSize(25.0f);
                    }
                    if (!MainActivity.this.alarmStopped)
                    {
                        MainActivity.this.blinkPhase = !MainActivity.this.blinkPhase;
                        MainActivity.this.blinkAlarmScreen();
                    }
                }
            }, 300L);
        }
    }

    /**
     * A Runnable already posted sees alarmStopped and does not repost. With blinkPhase false, the
     * next alarm starts on the default gradient.
     */
    public void resetAlarmState()
    {
        this.alarmStopped = true;
        this.blinkPhase = false;
    }

    /**
     * Full-screen dialog seeded from AlarmSettings. Flash changes apply at once through
     * setFlashEnabled, and the other fields are stored only by the save button.
     */
    @SuppressLint({"ValidFragment"})
    public static class SettingsDialogFragment extends DialogFragment {
        private RelativeLayout flashRow;
        private Switch flashSwitch;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
        }

        @Override
        public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
            final View root = layoutInflater.inflate(R.layout.activity_setting, viewGroup, false);
            final Spinner sirenSpinner = root.findViewById(R.id.spinner_soundID);
            final List<String> categories = new ArrayList<String>();

            // The list position, 0 to 8, is the siren index: it is passed to playSound and stored
            // as "sire".
            categories.add("siren 1");
            categories.add("siren 2");
            categories.add("siren 3");
            categories.add("siren 4");
            categories.add("women1");
            categories.add("women2");
            categories.add("women3");
            categories.add("man");
            categories.add("dog");

            final ArrayAdapter<String> dataAdapter =
                    new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item, categories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sirenSpinner.setAdapter(dataAdapter);
            sirenSpinner.setSelection(AlarmSettings.getSirenIndex());
            this.flashSwitch = root.findViewById(R.id.sw_fLight);
            this.flashSwitch.setChecked(AlarmSettings.flashEnabled);
            // The switch ignores taps. The row click below flips it so the switch and
            // AlarmSettings.flashEnabled change together.
            this.flashSwitch.setClickable(false);

            this.flashRow = root.findViewById(R.id.set_flash_light);
            this.flashRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set from the value before the flip, which is the value setFlashEnabled is
                    // about to store.
                    flashSwitch.setChecked(!AlarmSettings.flashEnabled);
                    AlarmSettings.setFlashEnabled(!AlarmSettings.flashEnabled);
                }
            });

            ((CheckBox) root.findViewById(R.id.checkBox_vibrate)).setChecked(AlarmSettings.vibrationEnabled);
            ((CheckBox) root.findViewById(R.id.checkBoxLoop)).setChecked(AlarmSettings.repeatAlarm);
            // The button's own label holds the preview state: "Preview siren" stops any sound,
            // plays the selected siren and switches the label; any other label stops the sound and
            // restores "Preview siren".
            root.findViewById(R.id.buttonPreview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (((TextView) root.findViewById(R.id.buttonPreview)).getText().equals("Preview siren")) {
                        ((MainActivity) getActivity()).sirenPlayer.stopSound();
                        ((MainActivity) getActivity()).sirenPlayer.playSound(sirenSpinner.getSelectedItemPosition());
                        ((TextView) root.findViewById(R.id.buttonPreview)).setText("Stop preview");
                        return;
                    }
                    ((MainActivity) getActivity()).sirenPlayer.stopSound();
                    ((TextView) root.findViewById(R.id.buttonPreview)).setText("Preview siren");
                }
            });

            // Shows a loaded Google ad, then opens PassActivity to check the old password when one
            // is set, or to create one otherwise.
            root.findViewById(R.id.buttonPassword).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (((MainActivity) getActivity()).gmsInterstitial.isLoaded()) {
                        ((MainActivity) getActivity()).gmsInterstitial.show();
                    }

                    if (AlarmSettings.passwordSet) {
                        ((MainActivity) getActivity()).openPassDialog("oldpass+p");
                    } else {
                        ((MainActivity) getActivity()).openPassDialog("newpass");
                    }

                }
            });

            final Button saveButton = root.findViewById(R.id.button_set_save);
            ((SeekBar) root.findViewById(R.id.seekBar_sens)).setProgress(AlarmSettings.sensorDelay);
            final SeekBar volumeSlider = root.findViewById(R.id.seekBar_Volume);
            // The maximum is set before the progress, so the stored level is applied on the
            // stream's own range.
            volumeSlider.setMax(AlarmSettings.maxVolume);
            volumeSlider.setProgress(AlarmSettings.volumeLevel);
            // Stops any preview, stores the current widget values, reloads AlarmSettings through a
            // new DatabaseHelper (loadSettings closes it), dismisses the dialog and shows a loaded
            // Google ad.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    ((MainActivity) getActivity()).sirenPlayer.stopSound();
                    final SeekBar seekBar_sens = root.findViewById(R.id.seekBar_sens);
                    final SeekBar volumeSlider = root.findViewById(R.id.seekBar_Volume);
                    final Spinner sirenSpinner = root.findViewById(R.id.spinner_soundID);
                    final String vibrate = (((CheckBox) root.findViewById(R.id.checkBox_vibrate)).isChecked() ? "true" : "false");
                    final String loop = (((CheckBox) root.findViewById(R.id.checkBoxLoop)).isChecked()? "true" : "false");
                    final DatabaseHelper dbManager = new DatabaseHelper(getActivity());
                    // Values are stored as strings, for example sensitivity 5, siren 2, vibrate
                    // checked, volume 7 and loop unchecked give "5", "2", "true", "7" and "false";
                    // password and flash are passed through unchanged.
                    dbManager.saveSettings("" + seekBar_sens.getProgress(), "" + sirenSpinner.getSelectedItemPosition(), vibrate, "" + volumeSlider.getProgress(), loop, AlarmSettings.password, AlarmSettings.flashEnabled);
                    ((MainActivity) getActivity()).loadSettings(new DatabaseHelper(getActivity()));
                    getDialog().dismiss();
                    if (((MainActivity) getActivity()).gmsInterstitial.isLoaded()) {
                        ((MainActivity) getActivity()).gmsInterstitial.show();
                    }

                }
            });

            return root;
        }

        @Override
        public void onStart() {
            super.onStart();
            final Dialog dialog = this.getDialog();
            if (dialog != null) {
                // The dialog fills the screen in both directions.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Shows a loaded Google ad, then opens a new settings dialog on each tap under the tag
     * "txn_tag".
     */
    class OpenSettingsListener implements View.OnClickListener
    {
        @Override
        public void onClick(final View view)
        {
            if (gmsInterstitial.isLoaded()) {
                gmsInterstitial.show();
            }
            final FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
            final SettingsDialogFragment settingsDialogFragment = new SettingsDialogFragment();
            settingsDialogFragment.show(beginTransaction, "txn_tag");
        }
    }

    /**
     * Offers a plain-text message built from the app's package name through a chooser, then shows
     * a loaded Google ad.
     */
    class ShareClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(final View view)
        {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Don't Touch My phone");
            intent.putExtra(Intent.EXTRA_TEXT, "There is awesome application here. Try it https://play.google.com/store/apps/details?id="
                    + MainActivity.this.getPackageName());
            MainActivity.this.startActivity(Intent.createChooser(intent, "Share using"));
            if (gmsInterstitial.isLoaded()) {
                gmsInterstitial.show();
            }
        }
    }
}
