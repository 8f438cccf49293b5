/*
 * Drives the password flow between MainActivity and PassActivity: setting, refusing, checking,
 * changing and removing a password. The mode travels in the extra keyed "". Robolectric only
 * records started activities, so each PassActivity is built from main's recorded intent. Its
 * result is handed back by hand so main's onActivityResult runs.
 */
package com.obtaro.donot.touch.myphone2018.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PassActivityTest {
    MainActivity main;

    @Before
    public void setUp() {
        MainActivityTest.resetStatics();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /** Starts the PassActivity that main asked for, as Android would, and returns it. */
    PassActivity passScreen(String mode) {
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(PassActivity.class.getName(), request.getComponent().getClassName());
        // Modes seen here: "newpass" from settings with no password, "oldpass+p" from settings
        // with one, and "oldpass+s" from activation with one.
        assertEquals(mode, request.getStringExtra(""));
        return Robolectric.buildActivity(PassActivity.class, request).setup().get();
    }

    PassActivity passwordFromSettings(String mode) {
        main.findViewById(R.id.button_set).performClick();
        MainActivityTest.idle(0);
        ((DialogFragment) main.getFragmentManager().findFragmentByTag("txn_tag")).getView().findViewById(R.id.buttonPassword).performClick();
        return passScreen(mode);
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses the dialog's button and hands PassActivity's result back to main. */
    void confirmDialogAndReturn(PassActivity pass) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        MainActivityTest.idle(0);
        // The dialog's neutral button closes PassActivity.
        assertTrue(pass.isFinishing());
        handBack(pass);
    }

    /** Hands PassActivity's result back to main, as Android does when it finishes. */
    void handBack(PassActivity pass) {
        // This stands in for the system delivering the finished activity's result to main.
        shadowOf(main).receiveResult(pass.getIntent(), shadowOf(pass).getResultCode(), shadowOf(pass).getResultIntent());
    }

    void setPassword(PassActivity pass, String password) {
        type(pass, R.id.editText_NewPass1, password);
        type(pass, R.id.editText_NewPass2, password);
        pass.findViewById(R.id.btn_newPass_btn_ok).performClick();
        assertEquals("Password saved successfully", dialogMessage());
        confirmDialogAndReturn(pass);
    }

    @Test
    public void setPasswordThenActivateAsksForIt() {
        // A level of 7 is set first, so the stored "volu" below shows that saving a password also
        // writes the current settings.
        AlarmSettings.volumeLevel = 7;
        PassActivity pass = passwordFromSettings("newpass");
        assertEquals(View.VISIBLE, pass.findViewById(R.id.newpass_layout).getVisibility());
        assertEquals(View.INVISIBLE, pass.findViewById(R.id.oldpass_layout).getVisibility());
        setPassword(pass, "1234");
        DatabaseHelper db = new DatabaseHelper(main);
        assertEquals("1234", db.getSetting("pass"));
        assertEquals("7", db.getSetting("volu"));
        assertTrue(AlarmSettings.passwordSet);

        // With a password set, activation opens the check screen instead of arming.
        main.findViewById(R.id.activationButton).performClick();
        PassActivity guard = passScreen("oldpass+s");
        assertEquals(View.VISIBLE, guard.findViewById(R.id.oldpass_layout).getVisibility());
    }

    @Test
    public void emptyOrDifferentEntriesAreRefused() {
        PassActivity pass = passwordFromSettings("newpass");
        type(pass, R.id.editText_NewPass1, "1234");
        type(pass, R.id.editText_NewPass2, "4321");
        pass.findViewById(R.id.btn_newPass_btn_ok).performClick();
        assertEquals("These passwords don't match or empty Try again? ", dialogMessage());
        type(pass, R.id.editText_NewPass2, "");
        // Mismatched and empty entries get the same message, and the screen stays open.
        type(pass, R.id.editText_NewPass1, "");
        pass.findViewById(R.id.btn_newPass_btn_ok).performClick();
        assertEquals("These passwords don't match or empty Try again? ", dialogMessage());
        assertFalse(pass.isFinishing());
        // The stored password is still empty after both refusals.
        assertEquals("", new DatabaseHelper(main).getSetting("pass"));
    }

    @Test
    public void rightPasswordTogglesArmingWrongOneChangesNothing() {
        setPassword(passwordFromSettings("newpass"), "1234");
        main.findViewById(R.id.activationButton).performClick();
        PassActivity guard = passScreen("oldpass+s");
        type(guard, R.id.editText_Enter, "0000");
        // A wrong password shows a dialog, leaves the screen open and arms nothing.
        guard.findViewById(R.id.btn_enterPass_btn_ok).performClick();
        assertEquals("Incorrect password", dialogMessage());
        assertFalse(guard.isFinishing());
        assertFalse(MainActivity.armed);

        type(guard, R.id.editText_Enter, "1234");
        guard.findViewById(R.id.btn_enterPass_btn_ok).performClick();
        assertTrue(guard.isFinishing());
        handBack(guard);
        // The right password finishes the screen, and the handed-back result arms main. The
        // activation button is disabled while its countdown runs.
        assertTrue(MainActivity.armed);
        assertFalse(main.findViewById(R.id.activationButton).isEnabled());
    }

    @Test
    public void cancelClosesWithoutResult() {
        setPassword(passwordFromSettings("newpass"), "1234");
        main.findViewById(R.id.activationButton).performClick();
        PassActivity guard = passScreen("oldpass+s");
        guard.findViewById(R.id.btn_enterPass_btn_cancel).performClick();
        assertTrue(guard.isFinishing());
        // Cancel finishes with RESULT_CANCELED, which main treats as no arming.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(guard).getResultCode());
        handBack(guard);
        assertFalse(MainActivity.armed);
    }

    @Test
    public void changePasswordAsksForCurrentOneFirst() {
        setPassword(passwordFromSettings("newpass"), "1234");
        PassActivity pass = passwordFromSettings("oldpass+p");
        type(pass, R.id.editText_Enter, "1234");
        // In "oldpass+p" mode the right password swaps to the new-password layout in place instead
        // of finishing.
        pass.findViewById(R.id.btn_enterPass_btn_ok).performClick();
        assertFalse(pass.isFinishing());
        assertEquals(View.VISIBLE, pass.findViewById(R.id.newpass_layout).getVisibility());
        assertEquals(View.INVISIBLE, pass.findViewById(R.id.oldpass_layout).getVisibility());
        setPassword(pass, "5678");
        assertEquals("5678", new DatabaseHelper(main).getSetting("pass"));
        // The new password reaches both the database and AlarmSettings.
        assertEquals("5678", AlarmSettings.password);
    }

    @Test
    public void removePasswordLetsActivateArmDirectly() {
        setPassword(passwordFromSettings("newpass"), "1234");
        AlarmSettings.volumeLevel = 3;
        PassActivity pass = passwordFromSettings("oldpass+p");
        // Removing a password needs no entry of the current one in this mode.
        pass.findViewById(R.id.button_noneedpass).performClick();
        assertEquals("Password deleted successfully", dialogMessage());
        confirmDialogAndReturn(pass);
        assertEquals("", new DatabaseHelper(main).getSetting("pass"));
        // The current volume of 3 is written along with the cleared password.
        assertEquals("3", new DatabaseHelper(main).getSetting("volu"));
        assertFalse(AlarmSettings.passwordSet);

        // With no password, activation arms at once and starts My_Service.
        main.findViewById(R.id.activationButton).performClick();
        assertTrue(MainActivity.armed);
        assertEquals(My_Service.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
