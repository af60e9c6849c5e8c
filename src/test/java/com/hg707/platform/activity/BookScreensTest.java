/*
 * Robolectric tests that drive the app's book screens against a stub HTTP server and check views,
 * started intents and the server's stored records. Each test builds activities with Robolectric
 * and waits with TestServer.idleUntil for their asynchronous loads. It reads each screen a tap
 * starts through opened(). It seeds data through server.state, or forces failures through
 * server.replies, which stay in place until cleared. The helpers fake pull-to-refresh gestures,
 * call WebView JavaScript interfaces by reflection, and read the reader's private chapter list, so
 * they depend on those private names.
 */
package com.hg707.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.topnewgrid.dao.ChannelItem;
import com.example.topnewgrid.dao.ChannelManage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.GridViewAdapter;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;
import com.hg707.platform.gson.GetBookCategory;
import com.hg707.platform.utils.MediaPlayUtil;
import com.widget.lib.CycleViewPager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** The books: the book tab, a category, a book's page, its contents, the reader with the coin paywall, buying, recharging, voices and the rack. */
@RunWith(RobolectricTestRunner.class)
public class BookScreensTest {
    /**
     * Routes are appended directly after a prefix that already has a query string, so extra
     * parameters are joined with "&", as in "book/content&uid=2&bid=1&mid=3".
     */
    private static final String API = "https://api.industrynews.example/index.php?s=/api2/";
    /**
     * Taken from TestServer.get() before each test; tests seed its state and override its replies
     * per route.
     */
    private StubServer server;
    /**
     * Set only by openBookTab, so tests that never open the tab must not use it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test works on the server instance TestServer hands out
        // at that point.
        server = TestServer.get();
    }

    // ---- helpers

    private static String text(View view, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view has no such id.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so it reflects the adapter's
     * current data. Clicking it does something only where the adapter itself puts a listener on
     * the row; list item clicks go through performItemClick instead.
     */
    private static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Consumes the next started intent, so calls must follow the order in which screens were
     * started. When nothing was started, nextActivity returns null and this fails with a
     * NullPointerException.
     */
    private static Intent opened(Class<?> screen) {
        Intent intent = TestServer.nextActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reads the whole response body and decodes it as UTF-8; the tests compare it against Chinese
     * text.
     */
    private static String fetch(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Fails if the body is not a JSON object, for example an array or plain text.
     */
    private static JsonObject api(String route) throws Exception {
        return JsonParser.parseString(fetch(API + route)).getAsJsonObject();
    }

    /**
     * Stands in for the page's script calling a registered interface. It invokes the first public
     * method with the given name and does not choose between overloads, so the arguments must fit
     * that method's parameters. Boxed ints work for int parameters through reflection. It fails
     * with the method name when no method matches.
     */
    private static Object bridge(WebView web, String name, String method, Object... args) throws Exception {
        Object js = shadowOf(web).getJavascriptInterface(name);
        for (java.lang.reflect.Method m : js.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                return m.invoke(js, args);
            }
        }
        throw new AssertionError(method);
    }

    /** Drags a pull-to-refresh view up at its end (more) or down at its start (refresh). */
    private static void pull(View view, boolean up) {
        // The outer PullToRefreshBase receives the gestures; the inner view is the one scrolled.
        View inner = ((PullToRefreshBase<?>) view).getRefreshableView();
        // A ScrollView must sit at its bottom for a pull up to count as "at its end".
        // ScrollView.scrollTo clamps the value, so 100000 simply means "the bottom".
        if (inner instanceof android.widget.ScrollView) {
            inner.scrollTo(0, up ? 100000 : 0);
        }
        // A pull up moves the finger from y 600 to y 100, and a pull down from y 100 to y 600: a
        // 500 pixel drag either way.
        float from = up ? 600 : 100, to = up ? 100 : 600;
        // The events go straight to the outer view's onTouchEvent, skipping interception. They
        // must arrive as down, move, up.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, to, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** A pull that fails on the network: its refresh ends, and the next pull asks for the same page. */
    private void failedPull(View view, String route, boolean up) throws Exception {
        // Forces a 500 response for this route only. The clear afterwards drops every override,
        // including ones a test set before calling this helper.
        server.replies.put(route, StubServer.status(500, "{}"));
        pull(view, up);
        refreshed(view);
        server.replies.clear();
    }

    /** Waits until a pull-to-refresh view has ended its refresh (header and footer hidden again). */
    private static void refreshed(View view) throws Exception {
        ViewGroup ptr = (ViewGroup) view;
        // Children 0 and 2 are taken as the header and footer loading views. A refresh has ended
        // when both are hidden again.
        TestServer.idleUntil(() -> ptr.getChildAt(0).getVisibility() == View.GONE && ptr.getChildAt(2).getVisibility() == View.GONE);
    }

    private static void dialogClosed() throws Exception {
        // Throws a NullPointerException if no dialog has been shown yet.
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static int drawable(ImageView view) {
        // Returns the resource id the drawable was created from, which the tests compare with
        // R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The main screen on its book tab (the home tab's page comes first in the container). */
    private View openBookTab() {
        // setup() runs create, start and resume before the tab is switched.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(MainActivity.TAB_BOOK);
        // Idling the main looper lets the tab's fragment transaction commit before the container
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 relies on the home tab's page having been added to the container first.
        return ((ViewGroup) main.findViewById(R.id.fragment_container)).getChildAt(1);
    }

    /** A book's page, once it and its comments have arrived. */
    private Activity introduce(int bookId) throws Exception {
        // The page reads the book id as an int extra named "book_id".
        Activity page = Robolectric.buildActivity(BookIntroduceActivity.class,
                new Intent().putExtra("book_id", bookId)).setup().get();
        AbsListView comments = page.findViewById(R.id.lv_comment);
        // A book with no comments shows tv_addcomment instead, so the wait also ends in that case.
        TestServer.idleUntil(() -> comments.getCount() > 0 || page.findViewById(R.id.tv_addcomment).isShown());
        return page;
    }

    /** The screen a book's page opens from one of its views, started with the intent it sends. */
    private <T extends Activity> T from(Activity page, int id, Class<T> screen) {
        // Robolectric does not start the target activity on its own, so the screen is built with
        // the very intent the click sent, extras included.
        page.findViewById(id).performClick();
        return Robolectric.buildActivity(screen, opened(screen)).setup().get();
    }

    /** The reader once it holds every chapter. */
    private static void loaded(BookContentActivity reader, int chapters) throws Exception {
        // Reflection on the private field lists_content; renaming that field breaks this helper.
        Field f = BookContentActivity.class.getDeclaredField("lists_content");
        f.setAccessible(true);
        TestServer.idleUntil(() -> {
            try {
                // The reader's list holds chapters only. For book 1 it reaches 5, while its
                // contents screen shows 2 + 5 rows.
                return ((List<?>) f.get(reader)).size() == chapters;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static String page(BookContentActivity reader) {
        // Returns the HTML most recently passed to loadDataWithBaseURL, which is how the reader
        // shows a chapter.
        return shadowOf((WebView) reader.findViewById(R.id.book_web)).getLastLoadDataWithBaseURL().data;
    }

    // ---- 1 to 4: the book tab

    @Test
    public void theChannelsComeFromTheServerEachShowsItsPageAndTheEditorRebuildsTheStrip() throws Exception {
        // Opening the tab shows the saved channels in the strip and fetches the remaining channels
        // from the server.
        View tab = openBookTab();
        ViewGroup strip = tab.findViewById(R.id.mRadioGroup_content);
        assertEquals("化工工艺", text(strip.getChildAt(0), R.id.button));
        assertEquals("安全环保", text(strip.getChildAt(1), R.id.button));
        ChannelManage channels = ChannelManage.getManage(CINAPP.getInstance().getSQLHelper());
        // The unselected channels arrive asynchronously, so the test waits until the manager holds
        // 5 of them.
        TestServer.idleUntil(() -> channels.getOtherTechnologyChannel().size() == 5);
        assertEquals("精细化工", channels.getOtherTechnologyChannel().get(0).getName());

        WebView web = tab.findViewById(R.id.webview);
        // The first URL ends at "class_id" with no value, before any channel has been tapped.
        assertEquals("https://app.bookhub.example/index.php?s=/api2/Classify/technology/class_id", shadowOf(web).getLastLoadedUrl());
        // Tapping the second channel selects it and loads the same URL with that channel's id, 2.
        strip.getChildAt(1).findViewById(R.id.button).performClick();
        assertTrue(strip.getChildAt(1).findViewById(R.id.button).isSelected());
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://app.bookhub.example/index.php?s=/api2/Classify/technology/class_id/2", url);
        // The page's HTML must call each bridge for class 2's items and leave out "化工原理", a book
        // of another class.
        String html = fetch(url);
        for (String call : new String[] { "books.book_detail(2,'化工安全工程')", "article3.article_info(2)",
                "proff.getdetail(2,'王工程师')", "company.getdetail(2,'北方化工设计研究院')" }) {
            assertTrue(call, html.contains(call));
        }
        assertFalse(html.contains("化工原理"));
        // Each bridge call must start its screen. The article id travels as a serializable extra,
        // and the expert and company ids are built into a detail URL.
        bridge(web, "article3", "article_info", 2);
        assertEquals(2, opened(ArtileActivity.class).getSerializableExtra("id"));
        bridge(web, "books", "book_detail", 2, "化工安全工程");
        assertEquals(2, opened(BookIntroduceActivity.class).getIntExtra("book_id", 0));
        bridge(web, "proff", "getdetail", 2, "王工程师");
        Intent proff = opened(WebsActivity2.class);
        assertEquals("http://app.bookhub.example/index.php/Home/Proff/detail/id/2", proff.getSerializableExtra("url"));
        assertEquals("王工程师", proff.getSerializableExtra("title"));
        bridge(web, "company", "getdetail", 2, "北方化工设计研究院");
        assertEquals("http://app.bookhub.example/index.php/Home/Company/detail/id/2", opened(WebsActivity2.class).getSerializableExtra("url"));

        // The plus button opens the channel editor in its technology mode.
        tab.findViewById(R.id.img_add).performClick();
        Intent editor = opened(AddTitleActivity.class);
        assertTrue(editor.getBooleanExtra("isTechnology", false));
        // Acts as the editor: it saves three channels, then returns RESULT_OK so the tab rebuilds
        // the strip from the store.
        channels.saveTechnologyChannel(Arrays.asList(new ChannelItem(6, "精细化工", 0, 1), new ChannelItem(1, "化工工艺", 1, 1),
                new ChannelItem(3, "分析检测", 2, 1)));
        shadowOf(main).receiveResult(editor, Activity.RESULT_OK, new Intent());
        // The rebuilt strip has 3 buttons, and the first, "精细化工", is selected.
        assertEquals(3, strip.getChildCount());
        assertEquals("精细化工", text(strip.getChildAt(0), R.id.button));
        assertTrue(strip.getChildAt(0).findViewById(R.id.button).isSelected());
    }

    @Test
    public void theFeaturedBooksShowAndATapOpensTheBook() throws Exception {
        openBookTab();
        CycleViewPager cycle = (CycleViewPager) main.getFragmentManager().findFragmentById(R.id.book_home_fragment_viewpager);
        ViewPager pager = cycle.getView().findViewById(R.id.viewpager);
        // The featured list arrives asynchronously; until then the pager has no adapter.
        TestServer.idleUntil(() -> pager.getAdapter() != null);
        // Two pages are added to the 3 featured items. The loop below treats index 1 as the first
        // real item, so banner n sits at index n + 1.
        assertEquals(3 + 2, pager.getAdapter().getCount());
        for (int banner = 0; banner < 2; banner++) {
            pager.setCurrentItem(banner + 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            // The pager's child order does not follow adapter positions, so the page on screen is
            // found by its left edge matching the scroll offset.
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                    pager.getChildAt(c).performClick();
                }
            }
            // The first banner opens book 2 and the second opens book 1.
            assertEquals(banner == 0 ? 2 : 1, opened(BookIntroduceActivity.class).getIntExtra("book_id", 0));
        }
    }

    @Test
    public void theCategoriesFillPagesOfEightAndATapOpensTheCategorysTopics() throws Exception {
        // Adds categories 分类4 to 分类10 to the seeded ones. The test then expects 10 in all, split
        // into pages of eight: 8 + 2, so 2 pages and 2 dots.
        for (int i = 4; i <= 10; i++) {
            server.state.add("topic_categories", JsonParser.parseString("{\"title\":\"分类" + i + "\",\"icon\":\"a.png\"}").getAsJsonObject());
        }
        View tab = openBookTab();
        ViewPager pages = tab.findViewById(R.id.grid_viewpager);
        // Waits for both pages to exist as children, not just for the adapter.
        TestServer.idleUntil(() -> pages.getAdapter() != null && pages.getChildCount() == 2);
        assertEquals(2, pages.getAdapter().getCount());
        ViewGroup dots = tab.findViewById(R.id.index_home_radiogroup);
        assertEquals(2, dots.getChildCount());
        ImageView first = dots.getChildAt(0).findViewById(R.id.index_home_rb), second = dots.getChildAt(1).findViewById(R.id.index_home_rb);
        // The selected page's dot uses xz and the others use wxz. After moving to page 1 the two
        // dots swap.
        assertEquals(R.drawable.xz, drawable(first));
        pages.setCurrentItem(1, false);
        assertEquals(R.drawable.wxz, drawable(first));
        assertEquals(R.drawable.xz, drawable(second));
        // Children are not ordered by page, so the last page is the child that does not hold 8
        // items.
        AbsListView last = (AbsListView) pages.getChildAt(0);
        if (last.getCount() == 8) {
            last = (AbsListView) pages.getChildAt(1);
        }
        assertEquals(2, last.getCount());
        // Row 1 of the last page is the tenth category, "分类10".
        assertEquals("分类10", text(row(last, 1), R.id.index_home_tv_navsort));
        AbsListView firstPage = (AbsListView) pages.getChildAt(last == pages.getChildAt(0) ? 1 : 0);
        // Row 1 of the first page is the seeded "安全环保", whose id is 2.
        View item = row(firstPage, 1);
        assertEquals("安全环保", text(item, R.id.index_home_tv_navsort));
        item.performClick();
        Intent directory = opened(AddFocusActivity.class);
        assertEquals(2, directory.getIntExtra("id", 0));
        // The topics screen loads a web page for category 2. Its HTML must include that category's
        // topics and leave out one from elsewhere.
        WebView web = Robolectric.buildActivity(AddFocusActivity.class, directory).setup().get().findViewById(R.id.webview);
        String html = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("危化品安全管理") && html.contains("VOCs治理") && !html.contains("高分子材料"));

        List<GetBookCategory.Data> two = new Gson().fromJson("{\"data\":[{\"title\":\"甲\",\"icon\":\"a.png\"},"
                + "{\"title\":\"乙\",\"icon\":\"b.png\"}]}", GetBookCategory.class).getData();
        // An adapter built with page -1 shows the whole list it is given, here both items, rather
        // than a page of eight.
        GridViewAdapter whole = new GridViewAdapter(main, -1, two);
        assertEquals(2, whole.getCount());
        assertEquals("甲", text(whole.getView(0, null, null), R.id.index_home_tv_navsort));
    }

    @Test
    public void aScanLoginThatFailsClosesTheBookTabsLoadingDialogs() throws Exception {
        // Signing in as user 2 makes the tab show a loading dialog for its channel page.
        TestServer.signIn(2);
        View tab = openBookTab();
        Dialog channelPage = ShadowDialog.getLatestDialog();
        assertTrue(channelPage.isShowing());
        // The barcode button opens the scanner, and its result "abc" is sent to the login route,
        // which is set to fail with 500.
        tab.findViewById(R.id.rl_barcode).performClick();
        server.replies.put("api2/qrlogin/login", StubServer.status(500, "{}"));
        shadowOf(main).receiveResult(opened(CaptureActivity.class), Activity.RESULT_OK, new Intent().putExtra("result", "abc"));
        // A failed scan login must close the dialog the tab had open.
        dialogClosed();
        assertFalse(channelPage.isShowing());
    }

    @Test
    public void theHotBooksStartAtPageOneAndPullingUpAddsTheNext() throws Exception {
        View tab = openBookTab();
        AbsListView hot = tab.findViewById(R.id.lv_comment);
        // The first page of hot books holds 5 books.
        TestServer.idleUntil(() -> hot.getCount() == 5);
        View first = row(hot, 0);
        assertEquals("化工安全工程", text(first, R.id.tv_book_name));
        assertEquals("化工生产中的危险辨识、评价与事故预防。", text(first, R.id.tv_book_introduce));
        assertEquals("38.00", text(first, R.id.tv_book_price));
        assertEquals("化工原理", text(row(hot, 1), R.id.tv_book_name));
        // A failed pull must not move the page on. The next successful pull brings the count to
        // 10, page 2, not 15.
        failedPull(tab.findViewById(R.id.sv), "api2/book/search", true);
        pull(tab.findViewById(R.id.sv), true);
        TestServer.idleUntil(() -> hot.getCount() == 10);
        assertEquals("精细化工工艺学", text(row(hot, 6), R.id.tv_book_name));
        // This row was built before the extra page arrived, yet tapping it still opens book 2.
        first.performClick();
        assertEquals(2, opened(BookIntroduceActivity.class).getIntExtra("book_id", 0));
        // Searches by name because the book's row position is not fixed. Its id must be 9.
        for (int i = 0; i < hot.getCount(); i++) {
            if (text(row(hot, i), R.id.tv_book_name).equals("高分子材料成型加工")) {
                row(hot, i).performClick();
            }
        }
        int book = opened(BookIntroduceActivity.class).getIntExtra("book_id", 0);
        assertEquals(9, book);
        AbsListView contents = from(introduce(book), R.id.rl_directory, BookDirectoryActivity.class).findViewById(R.id.lv_content);
        // Book 9's contents show 2 leading rows plus 3 chapters. The last chapter, row 4, carries
        // the lock icon.
        TestServer.idleUntil(() -> contents.getCount() == 2 + 3);
        assertEquals("第一章 注射成型", text(row(contents, 2), R.id.tv_title));
        assertEquals(View.VISIBLE, row(contents, 4).findViewById(R.id.img_suo).getVisibility());
    }

    // ---- 5: a category's books

    @Test
    public void aCategoryListsItsBooksByPageAndRefreshes() throws Exception {
        // Copies book 7 four times with a new name and without its "id" property, so category 1
        // holds 6 books. With pages of 5, page 2 holds a single book.
        for (int i = 0; i < 4; i++) {
            JsonObject book = server.state.find("books", 7).deepCopy();
            book.remove("id");
            book.addProperty("name", "化工工艺学 第" + (i + 1) + "册");
            server.state.add("books", book);
        }
        Activity list = Robolectric.buildActivity(BookClassifyActivity.class,
                new Intent().putExtra("id", "1").putExtra("title", "化工工艺")).setup().get();
        // The title comes from the "title" extra, while the category id is passed as a string.
        assertEquals("化工工艺", text(list.getWindow().getDecorView(), R.id.title_txt));
        AbsListView books = list.findViewById(R.id.lv_book_class);
        TestServer.idleUntil(() -> books.getCount() == 5);
        assertEquals("化工原理", text(row(books, 0), R.id.tv_book_name));
        View sv = list.findViewById(R.id.sv);
        // Neither a 500 nor a 400 "no more" reply may advance the page. Only the pull after them
        // loads page 2, bringing the count from 5 to 6.
        failedPull(sv, "api2/book/assort_booklist", true);
        server.replies.put("api2/book/assort_booklist", StubServer.fail(400, "no more"));
        pull(sv, true);
        refreshed(sv);
        server.replies.clear();
        pull(list.findViewById(R.id.sv), true);
        TestServer.idleUntil(() -> books.getCount() == 6);
        // A failed pull down keeps all 6 books. A successful one reloads page 1, leaving 5.
        failedPull(sv, "api2/book/assort_booklist", false);
        assertEquals(6, books.getAdapter().getCount());
        pull(list.findViewById(R.id.sv), false);
        TestServer.idleUntil(() -> books.getCount() == 5);
        row(books, 1).performClick();
        // Row 1 of the first page is book 7.
        assertEquals(7, opened(BookIntroduceActivity.class).getIntExtra("book_id", 0));
    }

    // ---- 6: a book's page

    @Test
    public void aBooksPageShowsTheBookAndItsCommentsAndKeepsTheShelf() throws Exception {
        TestServer.signIn(2);
        Activity page = introduce(1);
        View v = page.getWindow().getDecorView();
        assertEquals("化工原理", text(v, R.id.tv_book_name));
        assertEquals("化工工艺 | 高等教育教材", text(v, R.id.tv_book_classification));
        assertEquals("45.00", text(v, R.id.tv_book_price));
        assertEquals("流体流动、传热和传质的基本原理与单元操作。", text(v, R.id.tv_book_content));
        assertEquals("浏览321", text(v, R.id.tv_read));
        // The counts shown come from the book record: 1 shelf entry and 1 order. The button reads
        // "加入书架" because user 2 has not shelved book 1.
        assertEquals("加入书架1", text(v, R.id.tv_shelf_count));
        assertEquals("购买1", text(v, R.id.tv_order_count));
        assertEquals("加入书架", text(v, R.id.tv_add_bookcase));
        ViewGroup stars = page.findViewById(R.id.rb_score);
        // Star 4 is on and star 5 is off, so the score shown is 4 of 5.
        assertEquals(android.R.drawable.star_big_on, drawable((ImageView) stars.getChildAt(3)));
        assertEquals(android.R.drawable.star_big_off, drawable((ImageView) stars.getChildAt(4)));

        AbsListView comments = page.findViewById(R.id.lv_comment);
        assertEquals(5, comments.getCount());
        // Comments are newest first. The newest is shown as floor "6楼".
        View newest = row(comments, 0);
        assertEquals("王工程师", text(newest, R.id.puser_comment));
        assertEquals("图表清晰，排版舒服。", text(newest, R.id.content_comment));
        assertEquals("6楼", text(newest, R.id.floor_comment));
        // A comment that carries a reply shows the replier and the text in the ll_bb block.
        View reply = row(comments, 3);
        assertEquals("李编辑:传热一章的公式推导很详细。", text(reply, R.id.b_user));
        assertEquals(View.VISIBLE, reply.findViewById(R.id.ll_bb).getVisibility());
        // After a failed pull, a pull up adds the sixth and oldest comment.
        failedPull(page.findViewById(R.id.sv), "api2/book/comm_list", true);
        pull(page.findViewById(R.id.sv), true);
        TestServer.idleUntil(() -> comments.getCount() == 6);
        assertEquals("讲解清楚，例题很实用。", text(row(comments, 5), R.id.content_comment));

        // Each tap toggles the shelf entry on the server, and the label follows: "移除书架" after
        // adding, "加入书架" after removing.
        page.findViewById(R.id.tv_add_bookcase).performClick();
        TestServer.idleUntil(() -> text(v, R.id.tv_add_bookcase).equals("移除书架"));
        assertEquals(1, server.state.where("book_shelves", s -> s.get("uid").getAsInt() == 2 && s.get("bid").getAsInt() == 1).size());
        page.findViewById(R.id.tv_add_bookcase).performClick();
        TestServer.idleUntil(() -> text(v, R.id.tv_add_bookcase).equals("加入书架"));
        assertTrue(server.state.where("book_shelves", s -> s.get("uid").getAsInt() == 2 && s.get("bid").getAsInt() == 1).isEmpty());

        // The team row opens the fans screen with type 3 and the book id.
        page.findViewById(R.id.rl_team).performClick();
        Intent team = opened(FocusOreFansActivity.class);
        assertEquals(3, team.getIntExtra("type", 0));
        assertEquals(1, team.getIntExtra("bid", 0));
        assertEquals("王工程师", api("book/teams&bid=1").getAsJsonArray("data").get(1).getAsJsonObject().get("username").getAsString());

        // Returning from the contents with code 333 makes the page reload its detail. Here that
        // reload is set to fail with 500.
        page.findViewById(R.id.rl_directory).performClick();
        server.replies.put("api2/book/book_detail", StubServer.status(500, "{}"));
        shadowOf(page).receiveResult(opened(BookDirectoryActivity.class), 333, null);
        assertEquals(comments.getAdapter().getCount(), comments.getCount()); // the reload's emptied list is told at once
    }

    @Test
    public void rateAndCommentNeedsASignInTextAndStarsAndACommentIsLikedOnce() throws Exception {
        Activity page = introduce(1);
        // Without a sign-in, rating opens the login screen instead of the comment popup.
        page.findViewById(R.id.btn_add_comments).performClick();
        opened(LoginActivity.class);
        TestServer.signIn(2);
        int before = server.state.list("book_comments").size();
        // First run: empty text, refused with "请填写评论内容！". Second run: text but no stars, refused
        // with "请添加图书评分". Each time the popup stays open and keeps what was typed.
        for (String refused : new String[] { "请填写评论内容！", "请添加图书评分" }) {
            page.findViewById(R.id.btn_add_comments).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            EditText typed = popup.getContentView().findViewById(R.id.et_e_c_name);
            typed.setText(refused.startsWith("请填写") ? "" : "很实用");
            popup.getContentView().findViewById(R.id.dialog_save).performClick();
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
            assertTrue(popup.isShowing());
            assertEquals(refused.startsWith("请填写") ? "" : "很实用", typed.getText().toString());
        }
        page.findViewById(R.id.btn_add_comments).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) popup.findViewById(R.id.rb_start)).getChildAt(3).performClick();
        ((EditText) popup.findViewById(R.id.et_e_c_name)).setText("很实用");
        popup.findViewById(R.id.dialog_save).performClick();
        AbsListView comments = page.findViewById(R.id.lv_comment);
        TestServer.idleUntil(() -> comments.getAdapter().getCount() > 0 && text(row(comments, 0), R.id.content_comment).equals("很实用"));
        assertEquals(before + 1, server.state.list("book_comments").size());
        // The new comment takes the next id after the existing ones.
        JsonObject mine = server.state.find("book_comments", before + 1);
        assertEquals(2, mine.get("uid").getAsInt());
        assertEquals(4, mine.get("score").getAsInt());

        // After the new comment, row 1 holds the former newest comment, id 6. Liking it shows a
        // count of 1 and the htz3 icon.
        View liked = row(comments, 1);
        liked.findViewById(R.id.iv_like_comment).performClick();
        TestServer.idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(row(comments, 1), R.id.like_comment));
        assertEquals(R.drawable.htz3, drawable(row(comments, 1).findViewById(R.id.iv_like_comment)));
        assertEquals(1, server.state.where("book_admires", a -> a.get("uid").getAsInt() == 2 && a.get("cid").getAsInt() == 6).size());
        // A pull up adds the seventh row, which holds comment 1.
        pull(page.findViewById(R.id.sv), true);
        TestServer.idleUntil(() -> comments.getCount() == 7);
        View once = row(comments, 6);
        // The server refuses a second like. The store holds 2 likes for comment 1, and the toast
        // reads "您已经赞过了".
        once.findViewById(R.id.iv_like_comment).performClick();
        TestServer.idleUntil(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.state.where("book_admires", a -> a.get("cid").getAsInt() == 1).size());
    }

    // ---- 7 and 8: the table of contents and the reader with its paywall

    @Test
    public void theContentsLockThePaidChaptersAndATapOpensOne() throws Exception {
        TestServer.signIn(2);
        BookDirectoryActivity contents = from(introduce(1), R.id.rl_directory, BookDirectoryActivity.class);
        AbsListView list = contents.findViewById(R.id.lv_content);
        // The contents show 2 leading rows before the 5 chapters of book 1.
        TestServer.idleUntil(() -> list.getCount() == 2 + 5);
        assertEquals("版权信息", text(row(list, 1), R.id.tv_title));
        assertEquals("绪论", text(row(list, 2), R.id.tv_title));
        // Row 3, the first chapter, is free. Row 4, the second chapter, is locked.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.img_suo).getVisibility());
        View locked = row(list, 4);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.img_suo).getVisibility());
        // Passing the locked row in as the recycled view for row 3 must clear the lock icon, or it
        // would stay on a free chapter.
        View reused = list.getAdapter().getView(3, locked, list);
        assertEquals("第一章 流体流动", text(reused, R.id.tv_title));
        assertEquals(View.GONE, reused.findViewById(R.id.img_suo).getVisibility());
        // The item click sends chapter id 3, list position 4 and is_bought 0 to the reader, and
        // the contents screen then finishes.
        list.performItemClick(row(list, 4), 4, 4);
        Intent chapter = opened(BookContentActivity.class);
        assertEquals(3, chapter.getIntExtra("mid", 0));
        assertEquals(4, chapter.getIntExtra("position", 0));
        assertEquals(0, chapter.getIntExtra("is_bought", -1));
        assertTrue(contents.isFinishing());
    }

    @Test
    public void aBooksScreensCloseTheirLoadingDialogWhenTheirRequestFails() throws Exception {
        TestServer.signIn(2);
        // Book 99 does not exist. The page's dialog must close, and none of its buttons may start
        // a screen.
        Activity gone = Robolectric.buildActivity(BookIntroduceActivity.class, new Intent().putExtra("book_id", 99)).setup().get();
        dialogClosed();
        for (int id : new int[] { R.id.ll_book, R.id.rl_directory, R.id.tv_add_bookcase, R.id.tv_add_buy }) {
            gone.findViewById(id).performClick();
        }
        assertNull(TestServer.nextActivity());

        // A missing book shows "图书不存在", while a 500 from the menu route shows the network toast.
        // In both cases the dialog closes.
        Robolectric.buildActivity(BookDirectoryActivity.class, new Intent().putExtra("bid", 99)).setup();
        dialogClosed();
        assertEquals("图书不存在", ShadowToast.getTextOfLatestToast());
        server.replies.put("api2/book/book_menu", StubServer.status(500, "{}"));
        Robolectric.buildActivity(BookDirectoryActivity.class, new Intent().putExtra("bid", 1)).setup();
        dialogClosed();
        assertEquals("请检查您的网络连接！", ShadowToast.getTextOfLatestToast());

        server.replies.clear();
        // The reader's content request fails with 500. Stepping back from position 3 must still
        // leave the web view visible.
        server.replies.put("api2/book/content", StubServer.status(500, "{}"));
        BookContentActivity reader = Robolectric.buildActivity(BookContentActivity.class,
                new Intent().putExtra("bid", 1).putExtra("position", 3)).setup().get();
        dialogClosed();
        reader.findViewById(R.id.tv_front).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.book_web).getVisibility());
    }

    @Test
    public void theReaderShowsTheFreeChaptersAndTheBuyPanelOnAPaidOneBothWays() throws Exception {
        TestServer.signIn(2);
        BookContentActivity reader = from(introduce(1), R.id.ll_book, BookContentActivity.class);
        loaded(reader, 5);
        View panel = reader.findViewById(R.id.rl_buybook), content = reader.findViewById(R.id.rl_book_content);
        // Position 0 is the cover image. The record button stays invisible for user 2.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.image_bookmain).getVisibility());
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.btn_recording).getVisibility());
        View next = reader.findViewById(R.id.tv_behind), front = reader.findViewById(R.id.tv_front);
        next.performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_copyright).getVisibility());
        assertEquals("书名：化工原理", text(reader.getWindow().getDecorView(), R.id.tv_bookname));
        next.performClick();
        assertEquals("绪论", text(reader.getWindow().getDecorView(), R.id.title_txt));
        assertTrue(page(reader).contains("单元操作"));
        // Positions 3 and then 4 are reached; position 4 is the second chapter, which is paid. The
        // buy panel replaces the content, and its button shows the price in 柒币.
        next.performClick();
        next.performClick();
        assertEquals("第二章 流体输送机械", text(reader.getWindow().getDecorView(), R.id.title_txt));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, content.getVisibility());
        assertEquals("购买本书 45.00柒币", text(reader.getWindow().getDecorView(), R.id.btn_buy_book));
        // Going back to the free chapter hides the panel and shows the text again.
        front.performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(page(reader).contains("流体静力学"));
        // Next, next, back: moving from 3 to 4 to 5 and back to 4. The paid chapter shows the
        // panel again when reached going backward too.
        next.performClick();
        next.performClick();
        front.performClick();
        assertEquals("第二章 流体输送机械", text(reader.getWindow().getDecorView(), R.id.title_txt));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, content.getVisibility());

        // The API sends user 2 this chapter with empty content but gives user 3 its text, so the
        // paywall is decided per user.
        JsonObject paid = api("book/content&uid=2&bid=1&mid=3").getAsJsonObject("data");
        assertEquals("第二章 流体输送机械", paid.get("title").getAsString());
        assertEquals("", paid.get("content").getAsString());
        assertTrue(api("book/content&uid=3&bid=1&mid=3").getAsJsonObject("data").get("content").getAsString().contains("离心泵"));
    }

    // ---- 9 and 10: buying and recharging

    @Test
    public void buyingTakesCoinsOnlyWhenTheyCoverThePriceAndTheReaderThenShowsTheChapters() throws Exception {
        TestServer.signIn(2);
        BookDirectoryActivity contents = from(introduce(2), R.id.rl_directory, BookDirectoryActivity.class);
        AbsListView list = contents.findViewById(R.id.lv_content);
        // Book 2 shows 2 + 4 rows, and row 4 is a paid chapter.
        TestServer.idleUntil(() -> list.getCount() == 2 + 4);
        list.performItemClick(row(list, 4), 4, 4);
        BookContentActivity reader = Robolectric.buildActivity(BookContentActivity.class, opened(BookContentActivity.class)).setup().get();
        loaded(reader, 4);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_buybook).getVisibility());
        reader.findViewById(R.id.btn_buy_book).performClick();
        Intent buying = opened(BuyBookActivity.class);
        // The price is passed as the string "38.00", while the buy screen shows it as a number,
        // "38.0".
        assertEquals("38.00", buying.getStringExtra("price"));
        BuyBookActivity buy = Robolectric.buildActivity(BuyBookActivity.class, buying).setup().get();
        View v = buy.getWindow().getDecorView();
        // Balance 30 is below price 38, so the screen shows "余额不足" and offers recharge. Buying is
        // then refused with no order and no coins taken.
        TestServer.idleUntil(() -> text(v, R.id.tv_balance).equals("30.0"));
        assertEquals("38.0", text(v, R.id.tv_price));
        assertEquals("余额不足", text(v, R.id.tv_remain));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.tv_recharge).getVisibility());
        buy.findViewById(R.id.btn_buy).performClick();
        TestServer.idleUntil(() -> "柒币余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(buy.isFinishing());
        assertEquals(30, server.state.find("users", 2).get("score").getAsInt());
        assertTrue(server.state.where("book_orders", o -> o.get("uid").getAsInt() == 2).isEmpty());

        buy.findViewById(R.id.tv_recharge).performClick();
        Intent recharge = opened(RechargeActivity.class);
        server.state.find("users", 2).addProperty("score", 100); // paid outside the app: the test's own coins
        // Result code 555 from recharge makes the screen reload the balance. 100 − 38 leaves 62.0,
        // and the recharge button is hidden.
        shadowOf(buy).receiveResult(recharge, 555, new Intent());
        TestServer.idleUntil(() -> text(v, R.id.tv_remain).equals("62.0"));
        assertEquals(View.INVISIBLE, buy.findViewById(R.id.tv_recharge).getVisibility());
        buy.findViewById(R.id.btn_buy).performClick();
        // A successful purchase takes 38 coins, leaving 62, and stores one order for book 2. The
        // screen finishes with code 666 and is_bought 1.
        TestServer.idleUntil(buy::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(62, server.state.find("users", 2).get("score").getAsInt());
        assertEquals(1, server.state.where("book_orders", o -> o.get("uid").getAsInt() == 2 && o.get("bid").getAsInt() == 2).size());
        assertEquals(666, shadowOf(buy).getResultCode());
        Intent result = shadowOf(buy).getResultIntent();
        assertEquals(1, result.getIntExtra("is_bought", 0));

        // Passing that result to the reader makes it reload its chapters. The paid chapter's text
        // then shows and the panel hides.
        shadowOf(reader).receiveResult(buying, 666, result);
        loaded(reader, 4);
        TestServer.idleUntil(() -> page(reader).contains("控制可燃物"));
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.rl_buybook).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.book_web).getVisibility());
        // The chapter after it is readable too.
        reader.findViewById(R.id.tv_behind).performClick();
        assertTrue(page(reader).contains("应急预案"));
    }

    @Test
    public void theRechargePageIsTheUsersAndLeavesTheCoinsAsTheyWere() throws Exception {
        TestServer.signIn(1);
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        WebView web = recharge.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The recharge page URL ends with the signed-in user's token.
        assertEquals("https://app.readerhub.example/index.php/Home/Pay/prepaid/token/" + CINAPP.getInstance().getToken(), url);
        assertTrue(fetch(url).contains("张工 柒币余额：120"));
        // Opening a 60-coin order shows it as unpaid and leaves user 1's 120 coins unchanged. An
        // unknown token asks the user to sign in.
        assertTrue(fetch(url + "/coins/60").contains("订单未支付"));
        assertEquals(120, server.state.find("users", 1).get("score").getAsInt());
        assertTrue(fetch("https://app.readerhub.example/index.php/Home/Pay/prepaid/token/none").contains("请先登录"));
        // The page's book_back bridge call closes the screen.
        bridge(web, "book", "book_back");
        assertTrue(recharge.isFinishing());
    }

    // ---- 11: share, voices, recording

    @Test
    public void aBookIsSharedItsVoicesPlayAndItsCreatorRecordsANarration() throws Exception {
        TestServer.signIn(1);
        BookContentActivity reader = from(introduce(1), R.id.ll_book, BookContentActivity.class);
        loaded(reader, 5);
        reader.findViewById(R.id.btn_share).performClick();
        // Item 0 of the share dialog shares the book, and a success toast follows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestServer.idleUntil(() -> " 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fetch("http://app.bookhub.example/index.php/Api2/BookShare/book_cover/id/1.html").contains("化工原理"));

        AbsListView voices = reader.findViewById(R.id.lv_author);
        TestServer.idleUntil(() -> voices.getCount() == 2);
        View voice = row(voices, 0);
        assertEquals("张工", text(voice, R.id.user_name));
        // The voice's length is shown in seconds followed by two apostrophes, "62''".
        assertEquals("62''", text(voice, R.id.tv_time));
        String path = api("book/voice_list&bid=1").getAsJsonArray("data").get(0).getAsJsonObject().get("path").getAsString();
        assertEquals("#!AMR\n", fetch(path));
        // The shadow player needs media info registered for the path before it can play. The
        // duration is 62000 ms, which becomes the progress bar's maximum.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(62000, 0));
        voice.findViewById(R.id.voice_layout).performClick();
        assertTrue(MediaPlayUtil.getInstance().isPlaying());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.iv_voice_image_anim).getVisibility());
        assertEquals(62000, ((android.widget.ProgressBar) voice.findViewById(R.id.my_progress)).getMax());
        // A second tap on the same voice stops it.
        voice.findViewById(R.id.voice_layout).performClick();
        assertFalse(MediaPlayUtil.getInstance().isPlaying());
        Field timer = BookContentActivity.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        // the progress timer is cancelled with the voice: it takes no further task
        assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(reader)).schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));

        View record = reader.findViewById(R.id.btn_recording);
        // User 1 sees the record button on book 1, which user 2 did not.
        assertEquals(View.VISIBLE, record.getVisibility());
        // The press is held for 1500 ms of looper time between down and up. The stored narration
        // has time 1, so the length is kept in whole seconds.
        long down = SystemClock.uptimeMillis();
        record.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the recorder's file (the shadow MediaRecorder writes none)
        Files.write(new File(reader.getCacheDir(), "voice_1.amr").toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1 });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        record.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        TestServer.idleUntil(() -> voices.getCount() == 3);
        JsonObject narration = server.state.find("book_voices", 3);
        assertEquals(1, narration.get("uid").getAsInt());
        assertEquals(1, narration.get("bid").getAsInt());
        assertEquals(1, narration.get("time").getAsInt());
        // Asking for user 2's voice on book 1 returns code 403.
        assertEquals(403, api("book/book_voice&bid=1&uid=2").get("code").getAsInt());
    }

    // ---- 12: the rack

    @Test
    public void theRackListsBoughtShelvedAndOwnBooks() throws Exception {
        TestServer.signIn(1);
        // Shelves books 1, 2, 4 and 6 for user 1, in addition to any seeded entries.
        for (int bid : new int[] { 1, 2, 4, 6 }) {
            server.state.add("book_shelves", JsonParser.parseString("{\"uid\":1,\"bid\":" + bid + "}").getAsJsonObject());
        }
        ActivityController<BookRackActivity> controller = Robolectric.buildActivity(BookRackActivity.class).setup();
        BookRackActivity rack = controller.get();
        AbsListView[] grids = new AbsListView[3];
        // Expected titles per tab: bought, then the first page of the shelf (5 rows), then the
        // user's own books.
        String[][] shown = { { "过程控制与仪表" }, { "仪器分析", "高分子材料概论", "化工原理", "化工安全工程", "过程控制与仪表" },
                { "化工原理", "仪器分析", "化工设备机械基础" } };
        for (int tab = 0; tab < 3; tab++) {
            rack.findViewById(new int[] { R.id.ll_purchased, R.id.ll_done, R.id.ll_mybook }[tab]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
            // each tab's fragment is found by that tag.
            Fragment page = rack.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
            AbsListView grid = grids[tab] = ((PullToRefreshGridView) page.getView().findViewById(R.id.gridview_mybook)).getRefreshableView();
            TestServer.idleUntil(() -> grid.getCount() > 0);
            for (int i = 0; i < shown[tab].length; i++) {
                assertEquals(shown[tab][i], text(row(grid, i), R.id.tv_bookname));
            }
            assertEquals(shown[tab].length, grid.getCount());
        }
        // After the last tab is selected, its label uses img2 and the other labels use img3.
        assertEquals(rack.getResources().getColor(R.color.img2), ((TextView) rack.findViewById(R.id.tv_mybook)).getCurrentTextColor());
        assertEquals(rack.getResources().getColor(R.color.img3), ((TextView) rack.findViewById(R.id.tv_done)).getCurrentTextColor());
        // The grid's parent is the pull-to-refresh view. After a failed pull, a pull up adds the
        // sixth shelf book, book 6.
        failedPull((View) grids[1].getParent(), "api2/book/book_shelf", true);
        pull((View) grids[1].getParent(), true);
        TestServer.idleUntil(() -> grids[1].getCount() == 6);
        row(grids[1], 5).performClick();
        assertEquals(6, opened(BookIntroduceActivity.class).getIntExtra("book_id", 0));
        // Pausing and resuming while the shelf route fails must keep the 6 loaded books.
        server.replies.put("api2/book/book_shelf", StubServer.status(500, "{}"));
        controller.pause().resume();
        assertEquals(6, grids[1].getAdapter().getCount());
    }
}
