// Stand-in for the BlurView library, which no registry here serves: blurring is rendering, so this
// FrameLayout takes the setup chain MainActivity calls and draws only the overlay colour behind its children.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView setupWith(ViewGroup rootView, RenderScriptBlur algorithm) {
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable frameClearDrawable) {
        return this;
    }

    /**
     * The radius is dropped here; in the library it sets how strong the blur is.
     */
    public BlurView setBlurRadius(float radius) {
        return this;
    }

    public BlurView setBlurAutoUpdate(boolean enabled) {
        return this;
    }

    public BlurView setOverlayColor(int overlayColor) {
        setBackgroundColor(overlayColor);
        return this;
    }
}
