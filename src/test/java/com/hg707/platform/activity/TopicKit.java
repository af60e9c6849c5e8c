package com.hg707.platform.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hg707.platform.TestServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the topic forum's tests: rows' texts, a pull on a refresh view (and its end), a page from the server. */
final class TopicKit {
    private TopicKit() {
    }

    /** The text of the view with that id in each row of a list, in order. */
    static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    /** The row of a list whose view with that id shows the text. */
    static View row(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && text.equals(((TextView) v).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Drags a pull-to-refresh view down at its top (refresh) or up at its bottom (more). */
    static void pull(View refresh, boolean up) {
        PullToRefreshBase<?> view = (PullToRefreshBase<?>) refresh;
        view.getRefreshableView().scrollTo(0, up ? 1 << 20 : 0);
        long t = SystemClock.uptimeMillis();
        float from = 300, to = up ? 0 : 600;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, (from + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** Pulls as pull() does and waits until the refresh that started has ended. */
    static void pullAndEnd(View refresh, boolean up) throws InterruptedException {
        pull(refresh, up);
        View indicator = ((ViewGroup) refresh).getChildAt(up ? 2 : 0);
        if (indicator.getVisibility() != View.VISIBLE) {
            throw new AssertionError("the pull started no refresh");
        }
        TestServer.idleUntil(() -> indicator.getVisibility() == View.GONE);
    }

    /** A page the app loads, fetched from the server replacement. */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
