/*
 * Runs the app's start-up screens. GuideViewActivity shows the guide on a first launch; on later
 * launches it acts as a launcher that fetches the ad and passes it to AdvertisingActivity. That
 * screen's countdown, skip label and taps decide what opens next. Each test reads the next started
 * Intent through next() and checks where it leads, and some edit the server's ads table to change
 * or remove the ad.
 */
package com.hg707.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;
import com.hg707.platform.gson.GetAdvertisingData;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The app's start: the guide, the start-up ad and its countdown, skip and tap. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /**
     * Next Intent the app started, or null when there is none; the skip test relies on the null.
     */
    private static Intent next() {
        return TestServer.nextActivity();
    }

    @Test
    public void firstLaunchShowsTheThreeGuidePagesAndTheLastOpensMain() {
        // Without setFirstFlag the guide pages show.
        Activity guide = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps straight to the last page without smooth scrolling, then idles the looper so the
        // pager lays out its pages.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View button = null;
        // The pager keeps neighbouring pages attached, so the visible btn_login is found by
        // scanning every child, and it must be the only visible one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.btn_login);
            if (b.getVisibility() == View.VISIBLE) {
                assertTrue(button == null);
                button = b;
            }
        }
        button.performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** A later launch: the launcher asks for the ad and hands it to AdvertisingActivity. */
    private AdvertisingActivity launchWithAd() throws Exception {
        // Flag 1 makes GuideViewActivity act as launcher; it finishes once it has handed on the
        // ad.
        CINAPP.getInstance().setFirstFlag(1);
        Activity launcher = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
        TestServer.idleUntil(launcher::isFinishing);
        Intent intent = next();
        assertEquals(AdvertisingActivity.class.getName(), intent.getComponent().getClassName());
        // The ad data travels as a Serializable extra named getAdv, and its first item is the
        // seeded ad.
        GetAdvertisingData adv = (GetAdvertisingData) intent.getSerializableExtra("getAdv");
        assertEquals("化工新材料展", adv.getData().get(0).getTitle());
        // The ad screen is built from that same Intent, so it receives the same data.
        return Robolectric.buildActivity(AdvertisingActivity.class, intent).setup().get();
    }

    @Test
    public void theAdCountsDownOnItsSkipLabelThenOpensMain() throws Exception {
        AdvertisingActivity ad = launchWithAd();
        // After 1.1 s the skip label shows the remaining seconds; by 4.1 s in total the countdown
        // has run out and MainActivity has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(((TextView) ad.findViewById(R.id.tv_skip)).getText().toString().endsWith("秒 跳过"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void skipOpensMainAtOnce() throws Exception {
        AdvertisingActivity ad = launchWithAd();
        // Skipping starts MainActivity at once; idling 5 s more shows that the countdown doesn't
        // start it a second time.
        ad.findViewById(R.id.tv_skip).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, next());
    }

    @Test
    public void aTapOnTheAdOrOnItsViewLabelOpensItsTarget() throws Exception {
        AdvertisingActivity ad = launchWithAd();
        // The seeded ad targets article 1, and the adv extra marks the article as opened from the
        // ad.
        ad.findViewById(R.id.img_advertising).performClick();
        Intent article = next();
        assertEquals(ArtileActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1, article.getSerializableExtra("id"));
        assertEquals(1, article.getSerializableExtra("adv"));

        // Making ad 1 type 3 with url "2" gives it a media account as target; the launcher is run
        // again to fetch the changed ad.
        JsonObject media = server.state.find("ads", 1);
        media.addProperty("type", 3);
        media.addProperty("url", "2");
        ad = launchWithAd();
        ad.findViewById(R.id.tv_toview).performClick();
        Intent account = next();
        assertEquals(DingYueListActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("2", account.getStringExtra("media_id"));
        assertEquals(1, account.getSerializableExtra("adv"));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void withNoAdTheLauncherOpensMain() throws Exception {
        // With the first ad row removed, the launcher goes straight to MainActivity.
        server.state.list("ads").remove(0);
        CINAPP.getInstance().setFirstFlag(1);
        Activity launcher = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
        TestServer.idleUntil(launcher::isFinishing);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
