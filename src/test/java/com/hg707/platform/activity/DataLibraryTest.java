/*
 * Robolectric tests that drive the data library screens against the stub server from TestServer.
 * They cover the slide pager on the data tab, and the list screens that load a server page into a
 * WebView and call back through its JavaScript bridge. They also cover the details screen with its
 * keep-to-disk step and PDF reading, the scanner's web login, and replies that arrive after the
 * screen is gone. Each test clicks views, waits with TestServer.idleUntil for asynchronous
 * replies, then checks views, started intents or the stub's state tables. The helpers dataTab,
 * open and assertOpensDetails are also called from DiskTest.
 */
package com.hg707.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;
import com.hg707.platform.view.CustomDialog;
import com.widget.lib.CycleViewPager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The data tab, the material lists, a material's details and its reading. */
@RunWith(RobolectricTestRunner.class)
public class DataLibraryTest {
    /**
     * Base of the list URLs the list screen is expected to load; tests append the action and
     * query. In the recommendations test, which signs nobody in, the expected query carries
     * user_id=-1.
     */
    private static final String WEB = "https://app.sample-platform.example/index.php/Api2/UserAttach/";
    /**
     * Set before each test from TestServer.get(). Tests read its state tables through find, where
     * and list, and override replies through its replies map.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /**
     * Builds MainActivity through setup and clicks the bottom-bar child at index TAB_DATA. It then
     * idles the main looper so the tab's fragment work and posted tasks run before the caller
     * looks up views.
     */
    static MainActivity dataTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(MainActivity.TAB_DATA).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The data tab's own view: the other tabs and the side menu use some of its ids too. */
    static View dataView(MainActivity main) {
        // Climbs from btn_help until the parent is fragment_container, so the returned view is the
        // tab's own child of the container. A findViewById from it skips same-id views elsewhere.
        // btn_help must sit under fragment_container, or the climb ends in an exception.
        View v = main.findViewById(R.id.btn_help);
        while (((View) v.getParent()).getId() != R.id.fragment_container) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps a view of the screen and starts the screen it opens. */
    static <T extends Activity> T open(Activity from, int view, Class<T> screen) {
        from.findViewById(view).performClick();
        // The intent the tap started; the class check fails the test if the tap opened another
        // screen. The same intent is then given to buildActivity, so the new screen sees the
        // extras the tap set.
        Intent intent = TestServer.nextActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Reads the whole response body as UTF-8. Tests use it on the URL a WebView was told to load,
     * since the shadowed WebView only records that URL.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A missing id extra reads as 0, so a wrong or absent id fails the first equality unless 0 was
     * expected.
     */
    static void assertOpensDetails(Intent intent, int id, String title) {
        assertEquals(DataDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("id", 0));
        assertEquals(title, intent.getStringExtra("title"));
    }

    /**
     * Takes the expected title from the stub's attachs row, so the check follows the served data
     * rather than a copied string.
     */
    private static String title(StubServer server, int id) {
        return server.state.find("attachs", id).get("title").getAsString();
    }

    private static String loaded(Activity list) {
        // The URL most recently handed to the screen's webView, as recorded by the Robolectric
        // shadow.
        return shadowOf((WebView) list.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Simulates the page calling attach.getdetail(id, title). It takes the object registered under
     * "attach" and invokes getdetail(int, String) by reflection, since the bridge's class is only
     * known at runtime. setAccessible lets the call through when that class is not public.
     */
    private static void callBridge(Activity list, int id, String title) throws Exception {
        Object bridge = shadowOf((WebView) list.findViewById(R.id.webView)).getJavascriptInterface("attach");
        java.lang.reflect.Method m = bridge.getClass().getMethod("getdetail", int.class, String.class);
        m.setAccessible(true);
        m.invoke(bridge, id, title);
    }

    @Test
    public void theDataTabShowsTheSlidesAndATapOpensThatMaterial() throws Exception {
        MainActivity main = dataTab();
        // The slide fragment is found by its container id. Its ViewPager gets pages only after the
        // slide reply arrives, so the wait needs both an adapter and exactly three children.
        CycleViewPager slides = (CycleViewPager) main.getFragmentManager().findFragmentById(R.id.data_fragment_viewpager);
        ViewPager pager = (ViewPager) slides.getView().findViewById(R.id.viewpager);
        TestServer.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 3);
        assertEquals(3, slides.indicatorLayout.getChildCount());
        Set<Integer> opened = new HashSet<>();
        // Each page tap must start DataDetailsActivity with that slide's id and the title stored
        // on the stub. Gathering the ids in a set shows the three pages open three different
        // materials: 101, 102 and 103.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent intent = TestServer.nextActivity();
            int id = intent.getIntExtra("id", 0);
            assertOpensDetails(intent, id, title(server, id));
            opened.add(id);
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(101, 102, 103)), opened);
    }

    @Test
    public void todaysRecommendationsListTheRecommendedAndTheBridgeOpensOneOrAsksToLogIn() throws Exception {
        // Opened while signed out: btn_recommended gives a list titled 今日推荐, with the filter bar
        // ll_showpop hidden and user_id=-1 in the query.
        Activity list = open(dataTab(), R.id.btn_recommended, DataListActivity.class);
        assertEquals("今日推荐", ((TextView) list.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.ll_showpop).getVisibility());
        assertEquals(WEB + "sub_attach?user_id=-1", loaded(list));
        String page = fetch(loaded(list));
        // The served page carries bridge calls for 101 and 104 but none for 103, so the
        // recommendation endpoint returns only some materials.
        assertTrue(page.contains("attach.getdetail(101, '合成氨工艺操作规程')") && page.contains("getdetail(104,"));
        assertFalse(page.contains("getdetail(103,"));
        // Signed out, the bridge call starts LoginActivity instead of the details. After
        // signIn(1), the same call opens the details with the id and title passed through
        // unchanged.
        callBridge(list, 101, "合成氨工艺操作规程");
        assertEquals(LoginActivity.class.getName(), TestServer.nextActivity().getComponent().getClassName());
        TestServer.signIn(1);
        callBridge(list, 101, "合成氨工艺操作规程");
        assertOpensDetails(TestServer.nextActivity(), 101, "合成氨工艺操作规程");
    }

    /**
     * Taps a filter button and takes the latest PopupWindow the app showed. It asserts that window
     * is showing and returns the gv_items grid inside it.
     */
    private static GridView popup(Activity list, int button) {
        list.findViewById(button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (GridView) popup.getContentView().findViewById(R.id.gv_items);
    }

    /**
     * Selects an item by position, passing the same number as its id. It then taps tv_define,
     * which sits beside the grid in the popup and confirms the choice.
     */
    private static void pick(GridView grid, int item) {
        grid.performItemClick(null, item, item);
        ((View) grid.getParent()).findViewById(R.id.tv_define).performClick();
    }

    private static int color(GridView grid, int item) {
        // Builds a fresh item view from the adapter with no view to reuse, so the colour reflects
        // the adapter's current selection rather than a recycled row.
        return ((TextView) grid.getAdapter().getView(item, null, grid)).getCurrentTextColor();
    }

    @Test
    public void allMaterialsFilterByTheTwoCategoryLevelsAndTheChosenChildIsMarked() throws Exception {
        // Signed in as user 1, so the all-materials query carries user_id=1 with an empty tid and
        // getAll=1.
        TestServer.signIn(1);
        Activity list = open(dataTab(), R.id.btn_all_data, DataListActivity.class);
        assertEquals(WEB + "get_attach?tid=&getAll=1&user_id=1", loaded(list));
        String all = fetch(loaded(list));
        assertTrue(all.contains("getdetail(101,") && all.contains("getdetail(106,"));
        // the child level waits for a parent
        list.findViewById(R.id.btn_type).performClick();
        // Tapping btn_type before any first-level choice only gives this toast; the child popup
        // needs a parent first.
        assertEquals("请先选择一级分类", ShadowToast.getTextOfLatestToast());
        GridView parents = popup(list, R.id.btn_brand);
        // The parent grid fills from a server reply, so the test waits for its three categories
        // before picking index 0, 化工工艺.
        TestServer.idleUntil(() -> parents.getAdapter().getCount() == 3);
        pick(parents, 0);
        assertEquals("化工工艺", ((TextView) list.findViewById(R.id.btn_brand)).getText().toString());
        // Picking a parent relabels btn_brand and reloads with fassort_id=1 and an empty
        // assort_id. Picking the child at index 1 then fills assort_id=12.
        assertEquals(WEB + "get_attach?tid=&getAll=1&user_id=1&fassort_id=1&assort_id=", loaded(list));
        pick(popup(list, R.id.btn_type), 1);
        assertEquals(WEB + "get_attach?tid=&getAll=1&user_id=1&fassort_id=1&assort_id=12", loaded(list));
        String page = fetch(loaded(list));
        // The child filter narrows the page to material 102 and drops 101.
        assertTrue(page.contains("getdetail(102,") && !page.contains("getdetail(101,"));
        GridView children = popup(list, R.id.btn_type);
        // On reopening the child popup, the chosen child at index 1 is drawn in the tv_order
        // colour and index 0 is not.
        int marked = list.getResources().getColor(R.color.tv_order);
        assertEquals(marked, color(children, 1));
        assertTrue(marked != color(children, 0));
    }

    @Test
    public void myMaterialsListTheUsersOwnAndHelpShowsTheHelpPage() throws Exception {
        TestServer.signIn(2);
        // Built directly with type extra 2, DataListActivity becomes 我的资料 for signed-in user 2.
        // Its page must hold that user's 103 and 106 and leave out 101.
        Intent mine = new Intent(CINAPP.getInstance(), DataListActivity.class).putExtra("type", 2);
        Activity list = Robolectric.buildActivity(DataListActivity.class, mine).setup().get();
        assertEquals("我的资料", ((TextView) list.findViewById(R.id.title_txt)).getText().toString());
        String page = fetch(loaded(list));
        assertTrue(page.contains("getdetail(103,") && page.contains("getdetail(106,"));
        assertFalse(page.contains("getdetail(101,"));

        // Help opened from a new data tab uses the same DataListActivity, titled 帮助, and its page
        // contains 资料库帮助.
        Activity help = open(dataTab(), R.id.btn_help, DataListActivity.class);
        assertEquals("帮助", ((TextView) help.findViewById(R.id.title_txt)).getText().toString());
        assertTrue(fetch(loaded(help)).contains("资料库帮助"));
    }

    @Test
    public void theDetailsShowTheMaterialKeepItInTheDiskOnceAndReadItsPdf() throws Exception {
        TestServer.signIn(2);
        // The details screen is built directly with id 1 and a title; the title later names the
        // downloaded PDF.
        Intent intent = new Intent(CINAPP.getInstance(), DataDetailsActivity.class).putExtra("id", 1)
                .putExtra("title", "危险化学品安全技术说明书汇编");
        Activity details = Robolectric.buildActivity(DataDetailsActivity.class, intent).setup().get();
        TextView content = details.findViewById(R.id.tv_content);
        // tv_content fills only after the detail reply. The asserted string fixes its format:
        // fields joined by double spaces, ending with 下载 and the count.
        TestServer.idleUntil(() -> content.length() > 0);
        assertEquals("张工  2024-06-15 08:00  3.5MB  下载 132", content.getText().toString());
        assertEquals("常用危险化学品的理化特性、危险性、急救措施与泄漏应急处理。",
                ((TextView) details.findViewById(R.id.tv_introduce)).getText().toString());
        TextView keep = details.findViewById(R.id.tv_collection);
        // The first keep waits for the label 已存入网盘 and for exactly one disk_files row with uid 2
        // and attach_id 1.
        keep.performClick();
        TestServer.idleUntil(() -> "已存入网盘".equals(keep.getText().toString()));
        assertEquals(1, server.state.where("disk_files", o -> o.get("uid").getAsInt() == 2
                && o.get("attach_id").getAsInt() == 1).size());
        // A second keep only produces a second toast; user 2 still has one disk_files row, so
        // keeping the same material twice adds nothing.
        keep.performClick();
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(1, server.state.where("disk_files", o -> o.get("uid").getAsInt() == 2).size());

        // Reading shows a CustomDialog while the file is fetched. Once a screen has been started,
        // that dialog must be closed.
        details.findViewById(R.id.tv_read).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        TestServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent reader = TestServer.nextActivity();
        // The reader's path extra is URL-encoded. Decoded, it names a file titled after the
        // intent's title plus .pdf, holding the same bytes as the stub's data_sample.pdf.
        File pdf = new File(URLDecoder.decode(reader.getStringExtra("path"), "UTF-8"));
        assertEquals("危险化学品安全技术说明书汇编.pdf", pdf.getName());
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/files/data_sample.pdf")),
                Files.readAllBytes(pdf.toPath())));
        Activity viewer = Robolectric.buildActivity(PDFViewerActivity.class, reader).setup().get();
        // The viewer's page counter reads 1 / 2 for that file, and no dialog is left showing after
        // it opens.
        assertEquals("1 / 2", ((TextView) ((ViewGroup) viewer.findViewById(R.id.scrollBar)).getChildAt(0)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fromTheDiskThereIsNoKeepingAndFromTheAdLeavingOpensMain() throws Exception {
        TestServer.signIn(1);
        // With type 2, as disk rows send it, the keep button is hidden. Back only finishes the
        // screen without starting another.
        Intent intent = new Intent(CINAPP.getInstance(), DataDetailsActivity.class).putExtra("id", 102).putExtra("type", 2);
        Activity details = Robolectric.buildActivity(DataDetailsActivity.class, intent).setup().get();
        assertEquals(View.GONE, details.findViewById(R.id.tv_collection).getVisibility());
        details.findViewById(R.id.back).performClick();
        assertTrue(details.isFinishing());
        assertEquals(null, TestServer.nextActivity());

        // With adv 1, keep is visible. Setting disk 1's quota to 8000000 makes the keep fail with
        // 网盘空间不足, and the label stays 存入网盘.
        intent = new Intent(CINAPP.getInstance(), DataDetailsActivity.class).putExtra("id", 103).putExtra("adv", 1);
        details = Robolectric.buildActivity(DataDetailsActivity.class, intent).setup().get();
        TextView keep = details.findViewById(R.id.tv_collection);
        assertEquals(View.VISIBLE, keep.getVisibility());
        server.state.find("disks", 1).addProperty("quota", 8000000);
        keep.performClick();
        TestServer.idleUntil(() -> "网盘空间不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("存入网盘", keep.getText().toString());
        // Opened with adv, leaving starts MainActivity before the screen finishes.
        details.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestServer.nextActivity().getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void theDataTabsScanStartsTheScannerAndSendsItsResult() throws Exception {
        MainActivity main = dataTab();
        View scanner = dataView(main).findViewById(R.id.rl_barcode);
        // Signed out, the scan area starts LoginActivity. Signed in, it starts CaptureActivity
        // with type 2 and waits for its result.
        scanner.performClick();
        assertEquals(LoginActivity.class.getName(), TestServer.nextActivity().getComponent().getClassName());
        TestServer.signIn(1);
        scanner.performClick();
        Intent scan = TestServer.nextActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(2, scan.getIntExtra("type", 0));
        // A 500 reply with body {} ends the login dialog with the network toast. A 500 with a
        // non-JSON body is only awaited until the dialog closes; no toast is checked for it.
        server.replies.put("api2/qrlogin/login", StubServer.status(500, "{}"));
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "WEB-LOGIN-7F3K2A"));
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请检查您的网络连接！", ShadowToast.getTextOfLatestToast());
        server.replies.put("api2/qrlogin/login", StubServer.status(500, "Internal Server Error"));
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "WEB-LOGIN-7F3K2A"));
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With the overrides cleared, the stub handles qrlogin normally. The CustomDialog shows
        // during the request, and success gives 网页登录成功 and sets qrlogin 1's user_id to 1.
        server.replies.clear();
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "WEB-LOGIN-7F3K2A"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网页登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state.find("qrlogins", 1).get("user_id").getAsInt());
    }

    @Test
    public void repliesThatComeAfterLeavingTheDataTabAreDropped() throws Exception {
        TestServer.signIn(1);
        // The controller is kept so the activity can later be driven through pause, stop and
        // destroy.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        ((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(MainActivity.TAB_DATA).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CycleViewPager slides = (CycleViewPager) main.getFragmentManager().findFragmentById(R.id.data_fragment_viewpager);
        // Waits for the three slide indicators, as the slide test does, before starting further
        // requests.
        TestServer.idleUntil(() -> slides.indicatorLayout.getChildCount() == 3);
        // btn_my_data starts the disk-open request, and the scan result starts the web login. Both
        // are still in flight when the activity is destroyed.
        dataView(main).findViewById(R.id.btn_my_data).performClick();
        dataView(main).findViewById(R.id.rl_barcode).performClick();
        shadowOf(main).receiveResult(TestServer.nextActivity(), Activity.RESULT_OK, new Intent().putExtra("result", "WEB-LOGIN-7F3K2A"));
        app.pause().stop().destroy();
        // Waits until both replies have had their effect: the app records disk 1, and the stub
        // binds qrlogin 1 to user 1. The sleep and idle then let any late callback run, and none
        // of them may start a screen.
        TestServer.idleUntil(() -> CINAPP.getInstance().getDisk() == 1
                && server.state.find("qrlogins", 1).get("user_id").getAsInt() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, TestServer.nextActivity());
    }
}
