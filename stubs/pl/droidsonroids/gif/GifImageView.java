/*
 * Stand-in for android-gif-drawable's GifImageView: the real one decodes through a native Android
 * library that can't load on the JVM. This one hands the drawable on to ImageView, so a GIF shows
 * as its first frame, unanimated.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
