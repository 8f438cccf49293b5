package com.obtaro.donot.touch.myphone2018.alert.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its drawable's aspect ratio at the width it is given. Without
 * a drawable of known size it measures as a plain ImageView.
 */
public class ResizableImageView extends ImageView {

    /**
     * Only the XML-inflation constructor exists, so the view is meant to be declared in layouts.
     */
    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // getIntrinsicWidth returns -1 for drawables with no natural size, and 0 would divide by
        // zero, so both cases fall back.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The height spec is ignored, and the width is whatever size the spec carries, whatever
        // its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division truncates: a width of 1080 with a 400 by 300 drawable gives 1080 * 300
        // / 400 = 810.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
