/*
 * An AppCompatButton whose three constructors all load a bold typeface from the app's assets.
 * loadTypeface reads FreeUniversal-Bold.ttf. If that fails, it logs the error, keeps the default
 * typeface and returns false instead of throwing.
 */
package com.obtaro.donot.touch.myphone2018.alert.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;

public class Button extends AppCompatButton {

    public Button(Context context) {
        super(context);
        loadTypeface(context);
    }

    public Button(Context context,
                  AttributeSet attrs) {
        super(context,
                attrs);

        loadTypeface(context);
    }

    public Button(Context context,
                  AttributeSet attrs,
                  int defStyle) {
        super(context,
                attrs,
                defStyle);

        loadTypeface(context);
    }

    public boolean loadTypeface(Context context) {
        try {
            // A new Typeface is created from the asset each time a button is built; nothing is
            // cached between instances.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "FreeUniversal-Bold.ttf");

            setTypeface(typeface);
            return true;
        } catch (Exception e) {
            Log.e("MontserratTextView",
                    "Unable to load typeface: " + e.getMessage());
            return false;
        }

    }
}
