/*
 * Robolectric tests of two views in this package. The first builds the main activity and checks
 * that its Button carries the bold font file. It then reloads the font through a context that
 * cannot supply it, and expects a false result, a log entry under the MontserratTextView tag and
 * the earlier typeface kept. The second measures a ResizableImageView before and after it gets a
 * bitmap, and checks that the height follows the bitmap's aspect ratio.
 */
package com.obtaro.donot.touch.myphone2018.alert.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.obtaro.donot.touch.myphone2018.alert.MainActivity;
import com.obtaro.donot.touch.myphone2018.alert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void buttonsCarryBundledFontAndMissingOneIsLogged() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Button button = activity.findViewById(R.id.activationButton);
        // Robolectric's shadow keeps the description the typeface was built from, so the family
        // name here is the asset file name the view loaded.
        ShadowTypeface typeface = Shadow.extract(button.getTypeface());
        assertEquals("FreeUniversal-Bold.ttf", typeface.getFontDescription().getFamilyName());

        // Only getAssets is overridden. It hands back the framework's own assets, where the test
        // expects the font file not to be found.
        Context withoutFont = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        assertFalse(button.loadTypeface(withoutFont));
        assertTrue(ShadowLog.getLogsForTag("MontserratTextView").get(0).msg.startsWith("Unable to load typeface"));
        // Compares descriptions rather than Typeface objects, so a failed load must leave the
        // button's earlier font in place.
        assertEquals(typeface.getFontDescription(), ((ShadowTypeface) Shadow.extract(button.getTypeface())).getFontDescription());
    }

    @Test
    public void imageKeepsAspectRatioAtGivenWidth() {
        ResizableImageView view = new ResizableImageView(RuntimeEnvironment.getApplication(), null);
        // With no drawable the view reports a height of 0, even though the height spec is
        // UNSPECIFIED.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(0, view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap));
        // Worked case: a 200x100 bitmap at an exact width of 300 gives 300 * 100 / 200 = 150,
        // which is below the AT_MOST cap of 1000.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(150, view.getMeasuredHeight());
    }
}
