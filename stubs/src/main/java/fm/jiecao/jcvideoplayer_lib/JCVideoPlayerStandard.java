/*
 * Plain stand-in for JieCaoVideoPlayer (a video renderer): shows the video's title and a play
 * control, built in code; the play control hands the URL to the system's video player.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    private final TextView titleView;
    private final TextView playView;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        playView = new TextView(context);
        playView.setText("\u25B6");
        playView.setTextColor(Color.WHITE);
        playView.setTextSize(40);
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * In this stub, nothing plays inside this view: the play control sends the URL to another app
     * through ACTION_VIEW, while the library plays the video in place.
     */
    public void setUp(final String url, String title) {
        titleView.setText(title);
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                getContext().startActivity(intent);
            }
        });
    }
}
