/*
 * Robolectric tests of the news tab of MainActivity, run against the shared StubServer. Changes
 * made to the server's state before openNews decide what the channel sync stores, and channels()
 * reads back that stored state from the app's database. From the UI the helpers read the strip's
 * button labels, and from the pager they read the channel ids of the pages its WebViews loaded.
 * They also call the pages' JavaScript bridges by reflection and take the next started intent,
 * checking which screen it targets. The tests cover the strip and its pages, the bridges, link
 * handling, a failing scan login and the channel editor for both news and technology channels.
 */
package com.hg707.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.example.topnewgrid.dao.ChannelItem;
import com.example.topnewgrid.dao.ChannelManage;
import com.google.gson.JsonObject;
import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The news tab: channel strip and sync, the channels' list pages and their bridges, the channel editor. */
@RunWith(RobolectricTestRunner.class)
public class ConsultingActivityTest {
    /**
     * Every pager WebView URL must start with this prefix; the channel id comes right after it,
     * and "&token=" plus the app's token ends the URL.
     */
    private static final String PAGE = "https://app.newsportal.example/index.php/Api2/Index/index?category_id=";
    private StubServer server;
    private MainActivity main;
    private ViewGroup news;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    private static ChannelManage channels() {
        return ChannelManage.getManage(CINAPP.getInstance().getSQLHelper());
    }

    private static List<String> names(List<ChannelItem> items) {
        List<String> names = new ArrayList<String>();
        for (ChannelItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    private List<String> tabs() {
        ViewGroup strip = news.findViewById(R.id.mRadioGroup_content);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((Button) strip.getChildAt(i).findViewById(R.id.button)).getText().toString());
        }
        return names;
    }

    /** The list pages the pager holds, as their channel ids. */
    private TreeSet<String> pages() {
        ViewGroup pager = news.findViewById(R.id.mViewPager);
        TreeSet<String> pages = new TreeSet<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            String url = shadowOf((WebView) pager.getChildAt(i).findViewById(R.id.webview)).getLastLoadedUrl();
            // The URL itself is the assertion message, so a failure shows which page was loaded.
            assertTrue(url, url.startsWith(PAGE) && url.endsWith("&token=" + CINAPP.getInstance().getToken()));
            // The id is the text between the prefix and the first '&'; for example PAGE +
            // "3&token=t" gives "3". A TreeSet makes child order irrelevant and merges duplicates.
            pages.add(url.substring(PAGE.length(), url.indexOf('&')));
        }
        return pages;
    }

    /** The main screen on its news tab, once the channel sync with the server is saved. */
    private void openNews() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(MainActivity.TAB_NEWS);
        shadowOf(Looper.getMainLooper()).idle();
        // The news tab's view is taken as the second child (index 1) of the fragment container.
        news = (ViewGroup) ((ViewGroup) main.findViewById(R.id.fragment_container)).getChildAt(1);
        // A non-empty other-channel list in the database is taken as the sign that the sync has
        // been saved.
        TestServer.idleUntil(() -> !channels().getOtherChannel().isEmpty());
    }

    /**
     * Every public method of that name is invoked with the same arguments; setAccessible allows
     * the call when the bridge's class itself is not public.
     */
    private static void call(Object bridge, String method, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    private static Intent opened(Class<?> screen) {
        Intent intent = TestServer.nextActivity();
        // Only the target class is checked; the intent is returned so callers can inspect its
        // extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theStripShowsTheStoredChannelsAndEachPageLoadsItsChannelsListPage() throws Exception {
        // Category 3 is deleted on the server before sync; the assertions then expect three tabs
        // in the strip but only two stored user channels.
        server.state.remove("categories", c -> c.get("id").getAsInt() == 3);
        JsonObject topic = new JsonObject();
        topic.addProperty("title", "精馏技术圈");
        // The new topic's id comes from the server state, and user 1 follows it, so the list page
        // should offer it through the dolist bridge.
        int tid = server.state.add("topics", topic).get("id").getAsInt();
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", 1);
        follow.addProperty("tid", tid);
        server.state.add("topic_follows", follow);
        TestServer.signIn(1);
        openNews();
        assertEquals(Arrays.asList("要闻", "行业", "企业"), tabs());
        assertEquals(Arrays.asList("要闻", "行业"), names(channels().getUserChannel()));
        assertEquals(Arrays.asList("科技", "政策", "市场"), names(channels().getOtherChannel()));
        // At first only the pages for channels 1 and 2 are loaded; channel 3's page appears only
        // after its tab is chosen.
        assertEquals(new TreeSet<String>(Arrays.asList("1", "2")), pages());

        ViewGroup strip = news.findViewById(R.id.mRadioGroup_content);
        // Tapping the third tab must move the pager to item 2, mark that button selected and load
        // page "3".
        strip.getChildAt(2).findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) news.findViewById(R.id.mViewPager)).getCurrentItem());
        assertTrue(strip.getChildAt(2).findViewById(R.id.button).isSelected());
        assertTrue(pages().contains("3"));

        // The first channel's page is fetched directly to check the HTML that calls the bridges:
        // the article link, the company link, the followed topic and the "more" action, and no
        // article outside this channel.
        String url = PAGE + "1&token=" + CINAPP.getInstance().getToken();
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("article3.article_info(1)\">2024年化工行业经济运行情况发布"));
        assertTrue(page.contains("web.web_url('https://app.platform.example/index.php/Home/Company/detail/id/1')"));
        assertFalse(page.contains("煤制烯烃"));
        assertTrue(page.contains("article1.dolist(" + tid + ",1)\">精馏技术圈") && page.contains("mores.domore()"));

        WebView web = ((ViewGroup) news.findViewById(R.id.mViewPager)).getChildAt(0).findViewById(R.id.webview);
        // Each bridge call must start exactly one screen, and these checks read that screen's
        // extras.
        call(shadowOf(web).getJavascriptInterface("article3"), "article_info", 1);
        assertEquals(1, opened(ArtileActivity.class).getSerializableExtra("id"));
        call(shadowOf(web).getJavascriptInterface("article1"), "dolist", tid, 1);
        Intent circle = opened(TopicActivity.class);
        assertEquals(tid, circle.getSerializableExtra("tid"));
        // A followed topic opens with isFocus 1 and type 1, matching the arguments dolist
        // received.
        assertEquals(1, circle.getIntExtra("isFocus", 0));
        assertEquals(1, circle.getIntExtra("type", 0));
        call(shadowOf(web).getJavascriptInterface("mores"), "domore");
        opened(AddFocusActivity.class);
        call(shadowOf(web).getJavascriptInterface("web"), "web_url", "https://app.platform.example/x");
        assertEquals("https://app.platform.example/x", opened(WebsActivity2.class).getStringExtra("url"));

        // a link to another site opens in the browser; a page of the server opens in place
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The shown URL is recorded so the next checks can tell whether the page changed.
        String shown = shadowOf(web).getLastLoadedUrl();
        client.shouldOverrideUrlLoading(web, "https://www.example.org/report.html");
        Intent browser = TestServer.nextActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/report.html", browser.getDataString());
        // An outside link opens a browser view intent and leaves the page as it was; a URL under
        // PAGE is loaded in the WebView itself.
        assertEquals(shown, shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, PAGE + "2");
        assertEquals(PAGE + "2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aScanWhoseLoginFailsClosesTheLoadingDialog() throws Exception {
        TestServer.signIn(1);
        openNews();
        // The login endpoint answers 500 so the scan's login fails.
        server.replies.put("api2/qrlogin/login", StubServer.status(500, "{}"));
        news.findViewById(R.id.rl_barcode).performClick();
        // The scanner's reply is fed back to the main screen as if the capture intent had returned
        // this text.
        shadowOf(main).receiveResult(opened(CaptureActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("result", "WEB-LOGIN-7F3K2A"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        TestServer.idleUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // Once the failure toast shows, the loading dialog must already be closed.
        assertFalse(loading.isShowing());
    }

    @Test
    public void editedChannelsAreSavedAndTheStripAndPagesFollowThem() throws Exception {
        openNews();
        news.findViewById(R.id.img_add).performClick();
        Intent edit = opened(AddTitleActivity.class);
        // From the news tab the editor is opened with isTechnology false.
        assertFalse(edit.getBooleanExtra("isTechnology", true));
        AddTitleActivity editor = Robolectric.buildActivity(AddTitleActivity.class, edit).setup().get();
        GridView mine = editor.findViewById(R.id.myGrid);
        GridView others = editor.findViewById(R.id.otherGridView);
        // Expected trace: tapping other 0 adds 科技 to mine (要闻 行业 企业 科技), and tapping mine 0 moves
        // 要闻 to the end of others; after the long press at position 2, the grid must read 行业 科技
        // 企业.
        others.performItemClick(null, 0, 0);
        mine.performItemClick(null, 0, 0);
        mine.getOnItemLongClickListener().onItemLongClick(mine, null, 2, 2);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < mine.getCount(); i++) {
            shown.add(((TextView) mine.getAdapter().getView(i, null, mine)).getText().toString());
        }
        assertEquals(Arrays.asList("行业", "科技", "企业"), shown);
        editor.findViewById(R.id.tv_done).performClick();
        assertTrue(editor.isFinishing());
        // Done saves both lists to the database before the main screen hears of it.
        assertEquals(Arrays.asList("行业", "科技", "企业"), names(channels().getUserChannel()));
        assertEquals(Arrays.asList("政策", "市场", "要闻"), names(channels().getOtherChannel()));

        // The editor's result code and intent are passed to the main screen as the reply to the
        // edit intent.
        shadowOf(main).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("行业", "科技", "企业"), tabs());
        // As at start-up, only two pages are loaded, now those of channel ids 2 and 4.
        assertEquals(new TreeSet<String>(Arrays.asList("2", "4")), pages());
    }

    @Test
    public void fromTheBookTabTheEditorChangesTheTechnologyChannelsOnly() {
        // With isTechnology true, the editor's grid holds the two technology channels instead of
        // the news channels.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddTitleActivity.class).putExtra("isTechnology", true);
        AddTitleActivity editor = Robolectric.buildActivity(AddTitleActivity.class, edit).setup().get();
        AdapterView<?> mine = editor.findViewById(R.id.myGrid);
        assertEquals(2, mine.getCount());
        // Tapping position 1 moves that channel out. A back press must still return RESULT_OK and
        // save, and the news channels stay as they were.
        mine.performItemClick(null, 1, 1);
        editor.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(Arrays.asList("化工工艺"), names(channels().getTechnologyChannel()));
        assertEquals(Arrays.asList("安全环保"), names(channels().getOtherTechnologyChannel()));
        assertEquals(Arrays.asList("要闻", "行业", "企业"), names(channels().getUserChannel()));
    }
}
