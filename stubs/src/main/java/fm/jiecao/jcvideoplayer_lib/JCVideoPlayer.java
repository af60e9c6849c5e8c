/*
 * Plain stand-in for JieCaoVideoPlayer (a video renderer; no served version has the setUp(String,
 * String) the app calls): a FrameLayout. Nothing is decoded in the view, so nothing needs releasing.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class JCVideoPlayer extends FrameLayout {

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void releaseAllVideos() {
    }
}
