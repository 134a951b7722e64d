/*
 * ImageView that shows a drawable resource and, when that drawable is Animatable, starts it right
 * away so an animated image plays without any further call.
 */
package com.selberix.io;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // From API 28 a GIF resource loads as an AnimatedImageDrawable, which plays itself once started
    public void setGifResource(int resId) {
        Drawable gif = getContext().getDrawable(resId);
        setImageDrawable(gif);
        // A drawable that isn't Animatable is only shown.
        if (gif instanceof Animatable) {
            ((Animatable) gif).start();
        }
    }
}
