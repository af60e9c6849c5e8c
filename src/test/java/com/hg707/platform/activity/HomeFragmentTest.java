/*
 * Exercises MainActivity's home tab against the stub server. openHome builds the activity and
 * waits until the hot list, category grid, book grid, recommended-data list and banner pager all
 * hold their expected content. The tests then tap rows, headers, the title bar, the scan button
 * and the search field. Each tap is checked through the next started intent, matched by class name
 * in opened, and through that intent's extras. Server records and canned replies are changed
 * before the activity is built whenever a test needs other data or failures.
 */
package com.hg707.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;
import com.widget.lib.CycleViewPager;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home tab: its five sections from the server, their taps, the headers, the title bar and the QR login. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private StubServer server;
    /**
     * Kept so that a test can drive the activity's lifecycle, as the failed-scan test does when it
     * pauses, stops and destroys the screen before an answer arrives.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Set by openHome. The banner-less test builds its own activity and uses a local hot list
     * instead.
     */
    private AbsListView hot, assorts, books, data;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /** The main screen on its home tab, once every section has arrived. */
    private void openHome() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        hot = main.findViewById(R.id.lv_hot_message);
        assorts = main.findViewById(R.id.gv_book_classify);
        books = main.findViewById(R.id.gv_book);
        data = main.findViewById(R.id.lv_recommend_data);
        // Waits on every section at once: 3 hot articles, 4 category tiles, 6 books, 3 data rows
        // and a banner adapter being set. The later tests index rows by these positions.
        TestServer.idleUntil(() -> hot.getCount() == 3 && assorts.getCount() == 4 && books.getCount() == 6
                && data.getCount() == 3 && banners().getAdapter() != null);
    }

    private ViewPager banners() {
        // The banner carousel is its own fragment; the ViewPager inside its view holds the adapter
        // and the page views.
        CycleViewPager cycle = (CycleViewPager) main.getFragmentManager().findFragmentById(R.id.home_fragment_viewpager);
        return cycle.getView().findViewById(R.id.viewpager);
    }

    private static View row(AbsListView list, int position) {
        // Asks the adapter for a fresh row with no recycled view, so the row can be read or
        // clicked whether or not the list has laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Fails unless the next started activity is the given screen, then returns its intent for the
     * extras checks.
     */
    private static Intent opened(Class<?> screen) {
        Intent intent = TestServer.nextActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theBannersShowAndATapOpensTheTargetOfItsType() throws Exception {
        openHome();
        ViewPager pager = banners();
        // The adapter reports two pages more than the seven banners, and banner i is shown at page
        // i + 1, which is why the loop sets item i + 1.
        assertEquals(7 + 2, pager.getAdapter().getCount());
        // Each entry holds the screen expected for one banner, the extra key it must carry and
        // that extra's value. The value's type matters: assertEquals treats the Integer 1 and the
        // String "1" as different.
        Object[][] targets = { { ArtileActivity.class, "id", 1 }, { PostInfoActivity.class, "post", 1 },
                { DingYueListActivity.class, "media_id", "1" },
                { WebsActivity2.class, "url", "http://app.bookhub.example/index.php/Home/Animate/detail/id/1" },
                { DataDetailsActivity.class, "id", 1 }, { BookIntroduceActivity.class, "book_id", 2 },
                { WebsActivity2.class, "url", "https://app.platform.example/index.php/Home/Company/cate" } };
        for (int i = 0; i < targets.length; i++) {
            pager.setCurrentItem(i + 1, false);
            // Runs the main looper so that the page switch is settled before the visible child is
            // looked up.
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                // The child whose left edge equals the pager's scroll offset is the page on
                // screen. Only that child is clicked, since neighbouring pages are children of the
                // pager too.
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                    pager.getChildAt(c).performClick();
                }
            }
            Intent intent = opened((Class<?>) targets[i][0]);
            assertEquals(targets[i][2], intent.getExtras().get((String) targets[i][1]));
            // Only screens that receive a title are checked against the banner record with id i +
            // 1, the same offset as the page index.
            if (intent.hasExtra("title")) {
                assertEquals(server.state.find("banners", i + 1).get("title").getAsString(), intent.getStringExtra("title"));
            }
        }
    }

    @Test
    public void withNoBannersAndAHotArticleWithoutPicturesTheSectionsShow() throws Exception {
        // Removes every banner and gives article 2 an empty cover array, so the home tab loads
        // with nothing for the carousel and a hot article without pictures.
        server.state.remove("banners", b -> true);
        server.state.find("articles", 2).add("cover", new JsonArray());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AbsListView hot = main.findViewById(R.id.lv_hot_message);
        TestServer.idleUntil(() -> hot.getCount() == 3);
        // The pause and the extra idle let late callbacks run, so a failure from the empty banner
        // list or the picture-less article surfaces before the assertions.
        Thread.sleep(500);
        TestServer.idleUntil(() -> true);
        // With no banners the pager never receives an adapter.
        assertNull(banners().getAdapter());
        assertEquals("新版《危险化学品目录》征求意见", text(row(hot, 0), R.id.item_title));
    }

    @Test
    public void theMostCommentedArticlesShowAndATapOpensOne() throws Exception {
        openHome();
        View first = row(hot, 0);
        assertEquals("新版《危险化学品目录》征求意见", text(first, R.id.item_title));
        assertEquals("安全生产报", text(first, R.id.item_source));
        assertEquals("评论：58", text(first, R.id.comment_count));
        // The expected time is formatted with the same pattern in the JVM's default zone, so the
        // check holds whatever zone the test runs in.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(1718496000000L), text(first, R.id.publish_time));
        assertEquals("2024年化工行业经济运行情况发布", text(row(hot, 1), R.id.item_title));
        // Clicks row 1, whose article id 1 must arrive as the serializable id extra.
        hot.performItemClick(row(hot, 1), 1, 1);
        assertEquals(1, opened(ArtileActivity.class).getSerializableExtra("id"));
    }

    @Test
    public void aBookCategoryTileOpensItsCategory() throws Exception {
        openHome();
        // Category tile 1 passes its id as the String "2" together with its title.
        assorts.performItemClick(row(assorts, 1), 1, 1);
        Intent intent = opened(BookClassifyActivity.class);
        assertEquals("2", intent.getStringExtra("id"));
        assertEquals("安全环保", intent.getStringExtra("title"));
    }

    @Test
    public void theRecommendedBooksShowAndATapOpensOnesIntroduction() throws Exception {
        openHome();
        View book = row(books, 1);
        assertEquals("化工安全工程", text(book, R.id.tv_bookname));
        book.performClick();
        assertEquals(2, opened(BookIntroduceActivity.class).getIntExtra("book_id", 0));
    }

    @Test
    public void theNewestRecommendedDataShowAndATapOpensOne() throws Exception {
        openHome();
        View first = row(data, 0);
        assertEquals("化工企业废水处理技术指南", text(first, R.id.item_title));
        assertEquals("李编辑", text(first, R.id.item_source));
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(1793868000000L), text(first, R.id.publish_time));
        // The data screen receives both the record's numeric id, 104, and its title.
        data.performItemClick(first, 0, 0);
        Intent intent = opened(DataDetailsActivity.class);
        assertEquals(104, intent.getIntExtra("id", 0));
        assertEquals("化工企业废水处理技术指南", intent.getStringExtra("title"));
    }

    @Test
    public void theSectionHeadersSwitchToTheirTabs() throws Exception {
        openHome();
        main.findViewById(R.id.rl_refined_book).performClick();
        // Each header switches MainActivity's tab in place; the final null check shows that none
        // of them started another screen.
        assertEquals(MainActivity.TAB_BOOK, main.getCurrentTab());
        main.findViewById(R.id.rl_recommend_data).performClick();
        assertEquals(MainActivity.TAB_DATA, main.getCurrentTab());
        main.findViewById(R.id.rl_hot_message).performClick();
        assertEquals(MainActivity.TAB_NEWS, main.getCurrentTab());
        assertNull(TestServer.nextActivity());
    }

    @Test
    public void theTitleBarTurnsSolidOnceThePageHasScrolled() throws Exception {
        openHome();
        View sv = main.findViewById(R.id.sv);
        View title = main.findViewById(R.id.rl_title);
        // The title bar starts transparent, as a ColorDrawable with color 0.
        assertEquals(0, ((ColorDrawable) title.getBackground()).getColor());
        sv.scrollTo(0, 100);
        // The bar's state is checked after an ACTION_UP touch event sent after each scroll.
        sv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(100, sv.getScrollY());
        assertTrue(title.getBackground() instanceof GradientDrawable);
        // At 29 pixels the bar returns to transparent, while at 100 it turned into a gradient, so
        // the switching point lies between these two offsets.
        sv.scrollTo(0, 29);
        sv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(0, ((ColorDrawable) title.getBackground()).getColor());
    }

    @Test
    public void aScannedCodeSignsTheUserInOnTheWebsiteOnce() throws Exception {
        TestServer.signIn(1);
        openHome();
        // The same code is scanned twice: the first answer is the web-login success toast, the
        // second is the expired-code toast, and qrlogins record 1 holds user 1 after both.
        for (String toast : new String[] { "网页登录成功", "二维码已失效，请刷新网页" }) {
            main.findViewById(R.id.rl_barcode).performClick();
            Intent scan = opened(CaptureActivity.class);
            assertEquals(2, scan.getIntExtra("type", 0));
            // Feeds the scanner's reply back as if it returned RESULT_OK with the code text in its
            // result extra.
            shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "WEB-LOGIN-7F3K2A"));
            Dialog loading = ShadowDialog.getLatestDialog();
            // A loading dialog is up while the request runs; it must be closed once the toast
            // arrives.
            assertEquals("加载中...", ((TextView) loading.findViewById(R.id.tvcontent)).getText().toString());
            TestServer.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(loading.isShowing());
            assertEquals(1, server.state.find("qrlogins", 1).get("user_id").getAsInt());
        }
        // qrlogins record 2 still has user_id 0, so the repeated scan bound nothing else.
        assertEquals(0, server.state.find("qrlogins", 2).get("user_id").getAsInt());
    }

    @Test
    public void aFailedScanLoginClosesTheDialogAndAnAnswerAfterLeavingTheAppIsDropped() throws Exception {
        TestServer.signIn(1);
        openHome();
        // The first attempt gets status 500, which must end with the failure toast and the loading
        // dialog closed.
        server.replies.put("api2/qrlogin/login", StubServer.status(500, "{}"));
        main.findViewById(R.id.rl_barcode).performClick();
        shadowOf(main).receiveResult(opened(CaptureActivity.class), Activity.RESULT_OK, new Intent().putExtra("result", "WEB-LOGIN-7F3K2A"));
        Dialog loading = ShadowDialog.getLatestDialog();
        TestServer.idleUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());

        server.replies.clear();
        main.findViewById(R.id.rl_barcode).performClick();
        shadowOf(main).receiveResult(opened(CaptureActivity.class), Activity.RESULT_OK, new Intent().putExtra("result", "WEB-LOGIN-7F3K2A"));
        // The activity is destroyed before the answer is handled. The wait only confirms the
        // server bound the login, and the sleep and idle let the late answer arrive with no
        // activity, where a crash would fail the test.
        controller.pause().stop().destroy();
        TestServer.idleUntil(() -> server.state.find("qrlogins", 1).get("user_id").getAsInt() == 1);
        Thread.sleep(500);
        TestServer.idleUntil(() -> true);
    }

    @Test
    public void signedOutTheScanAndTheSearchOpenTheLogin() throws Exception {
        openHome();
        main.findViewById(R.id.rl_barcode).performClick();
        opened(LoginActivity.class);
        main.findViewById(R.id.tv_seekall).performClick();
        opened(LoginActivity.class);
        // Once user 2 is signed in, the same search tap opens the search screen instead of the
        // login.
        TestServer.signIn(2);
        main.findViewById(R.id.tv_seekall).performClick();
        opened(SeekAllContentActivity.class);
    }
}
