/*
 * Starts the launcher activity that the manifest names, through the package manager's launch
 * intent. It then prints a line for each visible view of the window, depth first. It asserts
 * nothing, so it passes unless starting or printing throws.
 */
package com.obtaro.donot.touch.myphone2018.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host: Robolectric starts the manifest's launcher activity as Android
 * would and this prints what the main screen shows. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {

    @Test
    public void show() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is looked up by name from the intent, so the test follows whatever activity
        // the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + app.getClass().getSimpleName() + " started " + launcher.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // A hidden view ends the walk there, so none of its children are printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is checked before TextView because it is a TextView subclass and would otherwise
        // print as text.
        if (view instanceof android.widget.Button) {
            System.out.println("[button] " + ((TextView) view).getText());
        } else if (view instanceof TextView) {
            System.out.println("[text] " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.hasOnClickListeners()) {
            System.out.println("[image button] " + view.getContentDescription());
        } else if (view instanceof ImageView) {
            System.out.println("[image] " + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
