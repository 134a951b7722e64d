// Stand-in for the BlurView library's blur algorithm: it blurs nothing (see BlurView).
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {

    /**
     * Ignores the context, from which the library creates its RenderScript.
     */
    public RenderScriptBlur(Context context) {
    }
}
