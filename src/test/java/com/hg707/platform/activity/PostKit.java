package com.hg707.platform.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hg707.platform.TestServer;

import cn.finalteam.galleryfinal.PickerActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the posts' tests: a view's text, a picture picked in the system picker, a quiet wait. */
final class PostKit {
    private PostKit() {
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The view of one page of a pager of fragments. */
    static View page(Activity activity, int pagerId, int position) {
        ViewPager pager = activity.findViewById(pagerId);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Answers the picker GalleryFinal opened with some pictures (PNGs of the server's files). */
    static void pick(int count) throws Exception {
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, TestServer.nextActivity()).setup().get();
        Intent picked = new Intent();
        for (int i = 0; i < count; i++) {
            File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + i + ".png");
            Files.copy(new File("stubs/server/files/post2.png").toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (i == 0) {
                picked.setClipData(ClipData.newRawUri("", Uri.fromFile(png)));
            } else {
                picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(png)));
            }
        }
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
    }

    /** Lets late answers arrive, so that a second, unwanted one would show. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
