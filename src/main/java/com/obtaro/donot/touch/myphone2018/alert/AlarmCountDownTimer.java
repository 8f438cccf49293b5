package com.obtaro.donot.touch.myphone2018.alert;

import android.os.CountDownTimer;
import android.util.Log;

/**
 * A mode of "starting" makes onFinish do nothing. Any other mode resets the repeatAlarm and running
 * flags and releases My_Service.soundPlayer. That player must have been created by
 * My_Service.onCreate first.
 */
public class AlarmCountDownTimer extends CountDownTimer {
    String mode;

    public AlarmCountDownTimer(long millisInFuture, long countDownInterval, String mode) {
        super(millisInFuture, countDownInterval);
        this.mode = mode;
    }

    @Override
    public void onFinish() {
            if (!mode.equals("starting")) {
                AlarmSettings.setRepeatAlarm(false);
                AlarmSettings.setAlarmRunning(false);
                if (!AlarmSettings.repeatAlarm) {

                    My_Service.soundPlayer.release();
                }


            }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.d("TIMER ", "TIMING ..................................................");
    }


}
