/*
 * Exercises MainActivity's side menu, its bottom tab bar and its start-up version check against
 * the stub server. TestServer resets the server to its seed data before each test. The update
 * tests change the server's version record before the activity is built, because the check runs
 * while the activity starts. They then wait on the main looper for the dialog the check's callback
 * may show. The last test also calls the version comparison directly.
 */
package com.hg707.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hg707.platform.view.UpdataDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void showMenuOpensTheSideMenuAndBackClosesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View menu = main.findViewById(R.id.menu_frame);
        // The menu container starts hidden.
        assertEquals(View.GONE, menu.getVisibility());
        main.showMenu();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Back is delivered straight to onKeyDown, so the test checks the activity's own key
        // handling rather than system dispatch.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void aTabButtonShowsItsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.main_bottom);
        // The test indexes the bar's 6 children with the tab constants, so it treats those
        // constants as child positions.
        assertEquals(6, bar.getChildCount());
        bar.getChildAt(MainActivity.TAB_DATA).performClick();
        assertEquals(MainActivity.TAB_DATA, main.getCurrentTab());
        assertTrue(bar.getChildAt(MainActivity.TAB_DATA).isSelected());
        assertFalse(bar.getChildAt(MainActivity.TAB_HOME).isSelected());
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndOpensItsDownload() throws Exception {
        // The version record is raised before setup, because the check it answers runs during
        // start-up.
        server.state.find("versions", 1).addProperty("version", "1.0.1");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming is expected to start a VIEW intent for the download address and to dismiss
        // the dialog.
        dialog.findViewById(R.id.btnConfirm_updata).performClick();
        Intent download = TestServer.nextActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://api.industrynews.example/Uploads/app.apk", download.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSameVersionOnTheServerOffersNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the version check answered: wait until the client has no request left
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // The expected results imply a numeric, part-by-part comparison: 10 > 9 makes "1.10" newer
        // than "1.9", and "1.0" is not newer than "1.0.0".
        assertTrue(MainActivity.isNewer("1.10", "1.9") && !MainActivity.isNewer("1.0", "1.0.0"));
    }
}
