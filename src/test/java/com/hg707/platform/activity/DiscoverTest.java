/*
 * Robolectric tests for the Discover tab and the web screens it opens, run against the TestServer
 * stub. Screens are built straight from intents. The test fetches the URL their WebView last
 * loaded, checks the page offers the expected bridge calls, then invokes those bridge methods
 * through ArtileActivityTest.call and takes the started intent with opened. The flows run
 * catalogue to category to detail, with sharing and a reload after a load error. They also cover
 * leaving an expert a message, expert pages with the personal centre and scan-based web login,
 * link handling, and the gold mall balance.
 */
package com.hg707.platform.activity;

import static com.hg707.platform.activity.ArtileActivityTest.call;
import static com.hg707.platform.activity.ArtileActivityTest.fetch;
import static com.hg707.platform.activity.ArtileActivityTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The Discover tab: its entries, the catalogue pages with their detail pages, the message form and the gold mall. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    /**
     * Prefix of the Home URLs that the bridge calls hand to the next screen. The catalogue pages
     * themselves load from the url extra built by catalogue, which uses another host.
     */
    private static final String SITE = "http://app.platform.example/index.php/Home/";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    private static <T extends Activity> T show(Class<T> screen, Intent intent) {
        // setClass points any intent at the screen, so a bare intent or one captured from another
        // screen can be built directly through setup.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static WebView web(Activity screen) {
        return screen.findViewById(R.id.webview);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent catalogue(String title, String module) {
        // A catalogue screen's intent: a title plus url …/Home/<module>/cate. The tab test
        // compares only the url, so it passes an empty title.
        return new Intent().putExtra("title", title).putExtra("url", "http://app.sample.example/index.php/Home/" + module + "/cate");
    }

    @Test
    public void theTabOpensTheCataloguesAndSignedInTheSubscriptionsAndTheGoldMall() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(MainActivity.TAB_FOUND).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each row gives a button id, the expected title and the URL module. Every entry must open
        // WebsActivity with that title and the matching catalogue URL.
        Object[][] entries = { { R.id.btn_animation, "化工动画", "Animate" }, { R.id.btn_specialist, "专家团", "Proff" },
                { R.id.btn_enterprise, "设计院", "Company" } };
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            Intent page = opened(WebsActivity.class);
            assertEquals(entry[1], page.getStringExtra("title"));
            assertEquals(catalogue("", (String) entry[2]).getStringExtra("url"), page.getStringExtra("url"));
        }
        // Signed out, subscribe and the gold mall both lead to LoginActivity, while img_my shows
        // the side menu frame.
        main.findViewById(R.id.btn_subscribe).performClick();
        opened(LoginActivity.class);
        main.findViewById(R.id.btn_gold_mall).performClick();
        opened(LoginActivity.class);
        main.findViewById(R.id.img_my).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_frame).getVisibility());

        TestServer.signIn(1);
        // Signed in as user 1, they open SubscribeActivity and ShopActivity with type 1. The shop,
        // titled 金币商城, waits until the balance 120 金币 arrives.
        main.findViewById(R.id.btn_subscribe).performClick();
        opened(SubscribeActivity.class);
        main.findViewById(R.id.btn_gold_mall).performClick();
        Intent mall = opened(ShopActivity.class);
        assertEquals(1, mall.getIntExtra("type", 0));
        ShopActivity shop = show(ShopActivity.class, mall);
        assertEquals("金币商城", text(shop, R.id.title_txt));
        TestServer.idleUntil(() -> "120 金币".equals(text(shop, R.id.tv_balance)));
    }

    @Test
    public void anAnimationIsFoundThroughItsCategoryAndShared() throws Exception {
        WebsActivity catalogue = show(WebsActivity.class, catalogue("化工动画", "Animate"));
        assertEquals("化工动画", text(catalogue, R.id.title_txt));
        String page = fetch(shadowOf(web(catalogue)).getLastLoadedUrl());
        // The animation catalogue lists categories 1 and 2 but not 安全专家, which belongs to the
        // expert module.
        assertTrue(page.contains("animate.getlist(1,'工艺流程')") && page.contains("animate.getlist(2,'设备原理')"));
        assertFalse(page.contains("安全专家"));
        // getlist(1, …) opens WebsActivity2 with the list URL index3/cate/1 and a share_url of
        // detail2/id/1, reusing the number 1.
        call(shadowOf(web(catalogue)).getJavascriptInterface("animate"), "getlist", 1, "工艺流程");
        Intent list = opened(WebsActivity2.class);
        assertEquals(SITE + "Animate/index3/cate/1", list.getStringExtra("url"));
        assertEquals(SITE + "Animate/detail2/id/1", list.getStringExtra("share_url"));

        WebsActivity2 category = show(WebsActivity2.class, list);
        // The category screen hides share. Its page offers animation 1 with its image and lists
        // 常减压蒸馏, but not 离心泵.
        assertEquals(View.GONE, category.findViewById(R.id.btn_share).getVisibility());
        page = fetch(shadowOf(web(category)).getLastLoadedUrl());
        String image = "https://api.industrynews.example/Uploads/animate1.png";
        assertTrue(page.contains("animate.getdetail(1,'催化裂化工艺流程','" + image + "')") && page.contains("常减压蒸馏"));
        assertFalse(page.contains("离心泵"));
        // getdetail with id, title and image opens WebsActivity2 at detail/id/1 and passes the
        // image on as img_url.
        call(shadowOf(web(category)).getJavascriptInterface("animate"), "getdetail", 1, "催化裂化工艺流程", image);
        Intent detail = opened(WebsActivity2.class);
        assertEquals(SITE + "Animate/detail/id/1", detail.getStringExtra("url"));
        assertEquals(image, detail.getStringExtra("img_url"));

        WebsActivity2 animation = show(WebsActivity2.class, detail);
        // The detail screen shows share, and both its page and its share page are served, the
        // latter naming the animation.
        assertEquals(View.VISIBLE, animation.findViewById(R.id.btn_share).getVisibility());
        assertTrue(fetch(detail.getStringExtra("url")).contains("提升管反应器"));
        assertTrue(fetch(detail.getStringExtra("share_url")).contains("催化裂化工艺流程"));
        // share_animate(null) opens a list dialog. Tapping item 1 ends with the toast " 分享成功啦",
        // leading space included.
        animation.share_animate(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        TestServer.idleUntil(() -> " 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));

        // Feeding the client error -2, WebViewClient.ERROR_HOST_LOOKUP, shows the rl_jg panel. Its
        // btn hides the panel and reloads the same detail URL.
        shadowOf(web(animation)).getWebViewClient().onReceivedError(web(animation), -2, "", detail.getStringExtra("url"));
        assertEquals(View.VISIBLE, animation.findViewById(R.id.rl_jg).getVisibility());
        animation.findViewById(R.id.btn).performClick();
        assertEquals(View.GONE, animation.findViewById(R.id.rl_jg).getVisibility());
        assertEquals(detail.getStringExtra("url"), shadowOf(web(animation)).getLastLoadedUrl());
    }

    @Test
    public void anExpertIsFoundThroughItsCategoryAndAMessageIsLeftFromItsPage() throws Exception {
        TestServer.signIn(1);
        WebsActivity catalogue = show(WebsActivity.class, catalogue("专家团", "Proff"));
        // The expert catalogue offers category 3, 安全专家; calling getlist on it opens the category
        // screen.
        assertTrue(fetch(shadowOf(web(catalogue)).getLastLoadedUrl()).contains("proff.getlist(3,'安全专家')"));
        call(shadowOf(web(catalogue)).getJavascriptInterface("proff"), "getlist", 3, "安全专家");
        WebsActivity2 category = show(WebsActivity2.class, opened(WebsActivity2.class));
        String page = fetch(shadowOf(web(category)).getLastLoadedUrl());
        // The category page offers expert 1 but not 王工程师. Its getdetail opens a detail screen with
        // isDetail true, whose page holds the expert's profile.
        assertTrue(page.contains("proff.getdetail(1,'张工')"));
        assertFalse(page.contains("王工程师"));
        call(shadowOf(web(category)).getJavascriptInterface("proff"), "getdetail", 1, "张工");
        Intent detail = opened(WebsActivity2.class);
        assertEquals(SITE + "Proff/detail/id/1", detail.getStringExtra("url"));
        assertTrue(detail.getBooleanExtra("isDetail", false));
        assertTrue(fetch(detail.getStringExtra("url")).contains("从事化工安全评价二十年"));

        // message(null) on the detail screen opens MessageActivity. An empty send only toasts.
        // With text, the send finishes the screen and stores the content as the first
        // leave_messages row.
        show(WebsActivity2.class, detail).message(null);
        MessageActivity message = show(MessageActivity.class, opened(MessageActivity.class));
        message.findViewById(R.id.btn_send).performClick();
        assertEquals("请填写留言内容", ShadowToast.getTextOfLatestToast());
        ((EditText) message.findViewById(R.id.ed_contnet)).setText("想咨询安全评价的收费标准");
        message.findViewById(R.id.btn_send).performClick();
        TestServer.idleUntil(() -> message.isFinishing());
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        assertEquals("想咨询安全评价的收费标准", server.state.list("leave_messages").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void anInstituteOpensFromItsCategoryAndAnExpertsTopicPageLeadsToTheExpertAndTheApplyLogin() throws Exception {
        WebsActivity catalogue = show(WebsActivity.class, catalogue("设计院", "Company"));
        // Institutes follow the same path as animations: getlist(5, …), then getdetail(1, …),
        // which opens Company/detail/id/1.
        assertTrue(fetch(shadowOf(web(catalogue)).getLastLoadedUrl()).contains("company.getlist(5,'石化设计')"));
        call(shadowOf(web(catalogue)).getJavascriptInterface("company"), "getlist", 5, "石化设计");
        WebsActivity2 category = show(WebsActivity2.class, opened(WebsActivity2.class));
        assertTrue(fetch(shadowOf(web(category)).getLastLoadedUrl()).contains("company.getdetail(1,'华东石化工程设计院')"));
        call(shadowOf(web(category)).getJavascriptInterface("company"), "getdetail", 1, "华东石化工程设计院");
        assertEquals(SITE + "Company/detail/id/1", opened(WebsActivity2.class).getStringExtra("url"));

        TestServer.signIn(1);
        // The signed-in token from CINAPP is put into the expert page's URL path.
        String token = CINAPP.getInstance().getToken();
        WebsActivity3 expert = show(WebsActivity3.class,
                new Intent().putExtra("url", "https://app.site.example/index.php/Api2/Proff/detail/id/3/token/" + token));
        assertTrue(fetch(shadowOf(web(expert)).getLastLoadedUrl()).contains("proff_detail.center(1,1)"));
        // center(1,1) opens PersonalCenterActivity with uid and buid both 1.
        call(shadowOf(web(expert)).getJavascriptInterface("proff_detail"), "center", 1, 1);
        Intent center = opened(PersonalCenterActivity.class);
        assertEquals(1, center.getIntExtra("uid", 0));
        assertEquals(1, center.getIntExtra("buid", 0));
        // The same screen also answers on a "proff" bridge. getdetail(2, …) opens another
        // WebsActivity3 at a Home detail URL on a further host.
        call(shadowOf(web(expert)).getJavascriptInterface("proff"), "getdetail", 2, "王工程师");
        assertEquals("http://app.portal.example/index.php/Home/Proff/detail/id/2", opened(WebsActivity3.class).getStringExtra("url"));

        WebsActivity3 apply = show(WebsActivity3.class,
                new Intent().putExtra("url", "https://app.site.example/index.php/Api2/Proff/apply?token=" + token + "&type=2"));
        assertTrue(fetch(shadowOf(web(apply)).getLastLoadedUrl()).contains("apply.page_next()"));
        call(shadowOf(web(apply)).getJavascriptInterface("apply"), "page_next");
        Intent scan = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(3, scan.getIntExtra("type", 0));
        shadowOf(apply).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "WEB-LOGIN-9Q4M8B"));
        TestServer.idleUntil(() -> "网页登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.state.find("qrlogins", 2).get("user_id").getAsInt());
    }

    @Test
    public void anExpertsPageKeepsItsOwnLinksSendsOtherSitesToTheBrowserAndAFailedWebLoginSaysSo() throws Exception {
        TestServer.signIn(1);
        WebsActivity3 expert = show(WebsActivity3.class, new Intent().putExtra("url",
                "https://app.site.example/index.php/Api2/Proff/detail/id/3/token/" + CINAPP.getInstance().getToken()));
        WebView web = web(expert);
        String own = "https://app.site.example/index.php/Api2/Proff/detail/id/1/token/" + CINAPP.getInstance().getToken();
        // shouldOverrideUrlLoading returns true in both cases. A URL on the page's own site is
        // loaded into the WebView with no screen started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertNull(TestServer.nextActivity());
        // Another site's URL leaves the WebView on its last URL and starts an ACTION_VIEW intent
        // carrying that URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/news.html"));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        Intent browser = TestServer.nextActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/news.html", browser.getDataString());

        // With qrlogin answering 500 and body {}, a web login from this screen ends with the
        // maintenance toast. The data tab's scanner shows the network message for the same reply.
        server.replies.put("api2/qrlogin/login", StubServer.status(500, "{}"));
        call(shadowOf(web).getJavascriptInterface("apply"), "page_next");
        Intent scan = shadowOf(expert).getNextStartedActivityForResult().intent;
        shadowOf(expert).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "WEB-LOGIN-9Q4M8B"));
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("服务器正在维护中,请稍等", ShadowToast.getTextOfLatestToast());
    }
}
