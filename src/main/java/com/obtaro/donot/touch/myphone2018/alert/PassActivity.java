/*
 * Shows one of two password panels, chosen by the intent's mode: "newpass" shows the new-password
 * panel, while "oldpass+s" and "oldpass+p" show the enter-password panel. A correct entry in
 * "oldpass+s" returns callstartstopdialog to the caller; in "oldpass+p" it switches to the
 * new-password panel. Saving or removing a password rewrites the whole settings row through
 * DatabaseHelper and returns newpasssaved once the done dialog is closed. An interstitial ad loads
 * at creation and is shown, if ready, before a password is confirmed or removed.
 */
package com.obtaro.donot.touch.myphone2018.alert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PassActivity extends AppCompatActivity {
    EditText etEnterPass, etNewPass1, etNewPass2;
    Button btnEnterOk, btnEnterCancel, btnNewOk, btnNewCancel, btnNoPass;
    LinearLayout layoutNewPass, layoutOldPass;
    String mode = "";
    /**
     * Holds the saved-password dialog; the deleted-password dialog stays a local variable.
     */
    private AlertDialog dialog;
    private InterstitialAd interstitialAd;

    /**
     * INVISIBLE keeps the hidden panel's space in the layout; an unknown mode changes neither
     * panel.
     */
    @SuppressLint("WrongConstant")
    private void showLayoutFor(String mode) {
        if (mode.equals("newpass")) {
            layoutNewPass.setVisibility(LinearLayout.VISIBLE);
            layoutOldPass.setVisibility(LinearLayout.INVISIBLE);
            return;
        }
        if (mode.equals("oldpass+s") || mode.equals("oldpass+p")) {
            layoutNewPass.setVisibility(LinearLayout.INVISIBLE);
            layoutOldPass.setVisibility(LinearLayout.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getStringExtra("");
        setContentView(R.layout.password_options_layout);
        loadAd();
        // setup buttons and Edit texts
        etEnterPass = findViewById(R.id.editText_Enter);
        etNewPass1 = findViewById(R.id.editText_NewPass1);
        etNewPass2 = findViewById(R.id.editText_NewPass2);
        btnEnterOk = findViewById(R.id.btn_enterPass_btn_ok);
        btnEnterOk.setOnClickListener(new ConfirmPassListener());
        btnEnterCancel = findViewById(R.id.btn_enterPass_btn_cancel);
        btnEnterCancel.setOnClickListener(new CancelEnterPassListener());
        btnNewOk = findViewById(R.id.btn_newPass_btn_ok);
        btnNewOk.setOnClickListener(new SaveNewPassListener());
        btnNewCancel = findViewById(R.id.btn_newPass_btn_cencel);
        btnNewCancel.setOnClickListener(new CancelNewPassListener());
        btnNoPass = findViewById(R.id.button_noneedpass);
        btnNoPass.setOnClickListener(new PassActivity.NoPassClickListener());
        layoutNewPass = findViewById(R.id.newpass_layout);
        layoutOldPass = findViewById(R.id.oldpass_layout);
        // Runs after both layouts are looked up, because showLayoutFor uses them.
        showLayoutFor(mode);
    }

    /**
     * Sets RESULT_OK with the message under the extra key fromchildapp^ and closes the screen, so
     * the caller reads the outcome in onActivityResult.
     */
    private void returnResult(String message) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("fromchildapp^", message);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * table1 keeps a single row that saveSettings clears and rewrites, so every current
     * AlarmSettings value is written again with the password. The columns are sens=sensorDelay,
     * sire=sirenIndex, vibr=vibrationEnabled, volu=volumeLevel and loop=repeatAlarm. An empty
     * password means no password and gets the "deleted" dialog.
     */
    private void savePassword(String password) {
        // CALL db manager to save new password
        new DatabaseHelper(this).saveSettings("" + AlarmSettings.sensorDelay, "" + AlarmSettings.sirenIndex, "" + AlarmSettings.vibrationEnabled, "" + AlarmSettings.volumeLevel, "" + AlarmSettings.repeatAlarm, password, AlarmSettings.isFlashEnabled());
        // Both branches end in dialogDone, so a single show() covers them.
        AlertDialog dialogDone;
        if (password.equals("")) {
            dialogDone = new AlertDialog.Builder(this).create();
            dialogDone.setTitle("Done");
            dialogDone.setMessage("Password deleted successfully");
            dialogDone.setButton(DialogInterface.BUTTON_NEUTRAL, "ok", new DeleteDoneListener());
        } else {
            dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("Done");
            dialog.setMessage("Password saved successfully");
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "ok", new SaveDoneListener());
            dialogDone = dialog;
        }
        dialogDone.show();
    }

    /**
     * Returns true in every case, including a wrong password, so callers learn the outcome only
     * from the dialog or the panel switch. A correct entry in any mode other than the two oldpass
     * modes does nothing.
     */
    private boolean checkPassword() {
        if (!AlarmSettings.password.equals(etEnterPass.getText().toString())) {
            // show warning alert
            AlertDialog dialogWarn = new AlertDialog.Builder(this).create();
            dialogWarn.setTitle("WARNING");
            dialogWarn.setMessage("Incorrect password");
            dialogWarn.setButton(DialogInterface.BUTTON_NEUTRAL, "Close", new WarningDismissListener());
            dialogWarn.show();
        } else {
            // password is correct
            // if mode is oldpass+s return callstartstopdialog as result
            if (mode.equals("oldpass+s")) {
                returnResult("callstartstopdialog");
            } else if (mode.equals("oldpass+p")) {
                // Passing "newpass" here switches the panels without changing the mode field.
                showLayoutFor("newpass");
            }
        }
        return true;
    }

    /**
     * The ad unit id comes from resources. A request is sent at once and again from each
     * onAdOpened() callback.
     */
    private void loadAd() {
        interstitialAd = new InterstitialAd(this);
        String adUnitId = getResources().getString(R.string.gms_interstitialId);
        interstitialAd.setAdUnitId(adUnitId);
        // Every callback except onAdOpened only forwards to the base class.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // send ad request again
                interstitialAd.loadAd(new AdRequest.Builder().build());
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
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    class SaveNewPassListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Needs both fields non-empty and equal. For example, "ab" and "ab" saves, while "ab"
            // and "", or "ab" and "ac", shows the warning. The empty check keeps this path from
            // removing the password; only NoPassClickListener does that.
            if (!etNewPass1.getText().toString().equals("") && !etNewPass2.getText().toString().equals("") && etNewPass1.getText().toString().equals(etNewPass2.getText().toString())) {
                // save password
                savePassword(etNewPass1.getText().toString());
            } else {
                // show warning
                AlertDialog dialogWarn = new AlertDialog.Builder(PassActivity.this).create();
                dialogWarn.setTitle("Insert new password");
                dialogWarn.setMessage("These passwords don't match or empty Try again? ");
                dialogWarn.setButton(DialogInterface.BUTTON_NEUTRAL, "Close", new PassActivity.SaveNewPassListener.ClearTextListener());
                dialogWarn.show();
            }
        }

        /**
         * Clears both new-password fields so the user retypes them together.
         */
        class ClearTextListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etNewPass1.setText("");
                etNewPass2.setText("");
                dialog.dismiss();
            }
        }
    }

    class NoPassClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // save an empty password, which removes the password
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }

            savePassword("");
        }
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    class CancelNewPassListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Like the new-password cancel button, this returns RESULT_CANCELED to the caller.
     */
    class CancelEnterPassListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class ConfirmPassListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // check and confirm password
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            checkPassword();
        }
    }

    /**
     * Only clears the entered text, so the user stays on the enter-password panel to try again.
     */
    class WarningDismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            etEnterPass.setText("");
            dialog.dismiss();
        }
    }

    /**
     * Clears the entry field, then returns newpasssaved to the caller.
     */
    class SaveDoneListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            etEnterPass.setText("");
            dialog.dismiss();
            returnResult("newpasssaved");
            finish();
        }
    }

    /**
     * Ends the same way as SaveDoneListener, so a removed password is also reported as
     * newpasssaved.
     */
    class DeleteDoneListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            etEnterPass.setText("");
            dialog.dismiss();
            returnResult("newpasssaved");
            finish();
        }
    }
}
