/*
 * Drives TopicActivity against the stub server, opening a topic with a Bundle as the Topic tab's
 * rows do. The tests check the header and follow button, then the four pages of its pager: the
 * discussion list, a WebView article list, books and experts. The discussion page's posts open
 * PostInfoActivity for result with request code 1001, and one test feeds a result back to check
 * the points popup and the reload. Other tests replace server replies to make reloads and a web
 * login fail. Posts added through addPost change list order by their utime.
 */
package com.hg707.platform.activity;

import static com.hg707.platform.activity.TopicKit.fetch;
import static com.hg707.platform.activity.TopicKit.pull;
import static com.hg707.platform.activity.TopicKit.pullAndEnd;
import static com.hg707.platform.activity.TopicKit.row;
import static com.hg707.platform.activity.TopicKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** One topic: its header and follow button, and the four pages of its pager. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    private StubServer server;
    /**
     * The screen under test, set by open().
     */
    private TopicActivity topic;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /** Opens a topic as the Topic tab's rows do. */
    private void open(int tid, int isFocus) {
        Bundle extras = new Bundle();
        // tid goes in as a Serializable Integer and isFocus as an int; isFocus 1 marks the topic
        // as already followed.
        extras.putSerializable("tid", tid);
        extras.putInt("isFocus", isFocus);
        topic = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    /** The view of one page of the topic's pager. */
    private View page(int position) {
        ViewPager pager = topic.findViewById(R.id.mViewPager);
        // instantiateItem returns the fragment for that position, and its root view holds the
        // page's lists.
        return ((TopicListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position)).getView();
    }

    private String text(int id) {
        return ((TextView) topic.findViewById(id)).getText().toString();
    }

    private int background() {
        // Resource id the follow button's background came from: gx while followed, wgx while not.
        return shadowOf(topic.findViewById(R.id.btn_focus).getBackground()).getCreatedFromResId();
    }

    private void addPost(String title, int utime) {
        // Adds a post to topic 1 by user 2 with no pictures, topic_type 0 and no likes; utime and
        // ctime are equal, in seconds, and utime sets the list order in the tests below.
        JsonObject post = JsonParser.parseString("{\"tid\":1,\"user_id\":2,\"pics\":[],\"topic_type\":0,\"likecount\":0}")
                .getAsJsonObject();
        post.addProperty("title", title);
        post.addProperty("utime", utime);
        post.addProperty("ctime", utime);
        server.state.add("posts", post);
    }

    @Test
    public void theHeaderShowsTheTopicAndFollowFlipsIt() throws Exception {
        TestServer.signIn(1);
        open(1, 1);
        TestServer.idleUntil(() -> text(R.id.topic_title).equals("高分子材料"));
        // Topic 1 starts with 2 followers and 5 posts, and user 1 follows it, as the gx background
        // shows.
        assertEquals("2人已关注", text(R.id.topic_focusnum));
        assertEquals("5条帖子", text(R.id.topic_postnum));
        assertEquals("话题介绍 >", text(R.id.topic_detail));
        assertEquals(R.drawable.gx, background());

        // Unfollow drops the count to 1, shows a toast and removes user 1's follow row; a second
        // click follows again.
        topic.findViewById(R.id.btn_focus).performClick();
        TestServer.idleUntil(() -> text(R.id.topic_focusnum).equals("1人已关注"));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.wgx, background());
        assertTrue(server.state.where("topic_follows", f -> f.get("uid").getAsInt() == 1 && f.get("tid").getAsInt() == 1).isEmpty());
        topic.findViewById(R.id.btn_focus).performClick();
        TestServer.idleUntil(() -> text(R.id.topic_focusnum).equals("2人已关注"));
        assertEquals(R.drawable.gx, background());

        // The header area opens the topic's detail screen with the same tid.
        topic.findViewById(R.id.topic).performClick();
        Intent info = TestServer.nextActivity();
        assertEquals(TopicInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(1, info.getIntExtra("tid", 0));
    }

    @Test
    public void signedOutFollowOpensLoginAndBecomingAnExpertOnlyToasts() {
        // Signed out, following opens LoginActivity, while the become-an-expert button only toasts
        // and starts nothing.
        open(2, 0);
        topic.findViewById(R.id.btn_focus).performClick();
        assertEquals(LoginActivity.class.getName(), TestServer.nextActivity().getComponent().getClassName());
        topic.findViewById(R.id.btn_to_Proff).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.nextActivity());
    }

    @Test
    public void theDiscussionPageListsPinnedPostsFirstPullsMoreAndOpensAPost() throws Exception {
        // Ten old posts, from 旧帖 1 (utime 1699999999) down to 旧帖 10 (1699999990), all listing
        // after the two seeded posts.
        for (int i = 1; i <= 10; i++) {
            addPost("旧帖 " + i, 1700000000 - i);
        }
        open(1, 0);
        View page = page(0);
        ViewGroup pinned = page.findViewById(R.id.post), posts = page.findViewById(R.id.lv_post);
        // The first load shows 9 posts; the pinned post sits in its own list above them.
        TestServer.idleUntil(() -> posts.getChildCount() == 9);
        assertEquals(Arrays.asList("高分子材料版块发帖须知"), texts(pinned, R.id.topic_essence));
        assertEquals(Arrays.asList("改性 PP 低温冲击不达标怎么办？", "PA66 与 PBT 在连接器上的选材对比", "旧帖 1"),
                texts(posts, R.id.posttitle).subList(0, 3));
        View pa66 = row(posts, R.id.posttitle, "PA66 与 PBT 在连接器上的选材对比");
        // PA66 carries the honor and vote marks; the first row has no honor mark.
        assertEquals(View.VISIBLE, pa66.findViewById(R.id.posthonor).getVisibility());
        assertEquals(View.VISIBLE, pa66.findViewById(R.id.postvote).getVisibility());
        assertEquals(View.GONE, posts.getChildAt(0).findViewById(R.id.posthonor).getVisibility());
        assertEquals("张工", ((TextView) pa66.findViewById(R.id.authname)).getText().toString());
        assertEquals("8", ((TextView) pa66.findViewById(R.id.iv_favirate)).getText().toString());
        // The row's time is the post's seconds times 1000, formatted MM-dd HH:mm in the default
        // time zone, so the expected value is built the same way.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(1717203600000L),
                ((TextView) pa66.findViewById(R.id.posttime)).getText().toString());
        // The discussion page keeps its web area hidden.
        assertEquals(View.GONE, page.findViewById(R.id.rl_wrapweb).getVisibility());

        // A pull-up loads the next page, appending 3 rows, the last being the oldest post.
        pull(page.findViewById(R.id.sv), true);
        TestServer.idleUntil(() -> posts.getChildCount() == 12);
        assertEquals("旧帖 10", texts(posts, R.id.posttitle).get(11));

        // Posts open for result with request code 1001, which the points test below answers.
        pa66.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(PostInfoActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(2, opened.intent.getIntExtra("post", 0));
        assertEquals(1001, opened.requestCode);
    }

    @Test
    public void theArticlesPageIsTheServersListWhoseLinksOpenAPost() throws Exception {
        open(1, 0);
        // Page 1 is a WebView loading the server's article list for topic 1 with topic_type 1, so
        // discussion posts such as PA66 are absent.
        WebView web = page(1).findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://app.site.example/index.php/Api2/topic/postList/display/1/topic_type/1/tid/1", url);
        String html = fetch(url);
        assertTrue(html, html.contains("一张图看懂工程塑料改性路线") && html.contains("topic_article.article_info(4)"));
        assertTrue(!html.contains("PA66"));
        // The bridge method is called by reflection as the page's script would call it;
        // setAccessible lets the call through even if the bridge class isn't public.
        Object bridge = shadowOf(web).getJavascriptInterface("topic_article");
        Method open = bridge.getClass().getMethod("article_info", int.class);
        open.setAccessible(true);
        open.invoke(bridge, 4);
        ShadowActivity.IntentForResult opened = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(PostInfoActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(4, opened.intent.getIntExtra("post", 0));
        assertEquals(1001, opened.requestCode);
    }

    @Test
    public void booksAndExpertsOpenTheirPagesAndApplyingCarriesTheCurrentToken() throws Exception {
        open(1, 0);
        // Pages 2 and 3 hold the book and expert lists, and both must have loaded before reading.
        ViewGroup books = page(2).findViewById(R.id.lv_post_book), experts = page(3).findViewById(R.id.lv_post_experts);
        TestServer.idleUntil(() -> books.getChildCount() == 2 && experts.getChildCount() == 2);
        assertEquals(Arrays.asList("工程塑料改性技术", "高分子材料成型加工"), texts(books, R.id.tv_book_name));
        // Prices show two decimals, so a free book reads 0.00.
        assertEquals(Arrays.asList("48.00", "0.00"), texts(books, R.id.tv_book_price));
        books.getChildAt(0).performClick();
        Intent book = TestServer.nextActivity();
        assertEquals(BookIntroduceActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(8, book.getIntExtra("book_id", 0));

        assertEquals(Arrays.asList("陈博士", "李编辑"), texts(experts, R.id.tv_name));
        assertEquals(Arrays.asList("上海", "江苏"), texts(experts, R.id.tv_location));
        assertEquals("26人约谈", texts(experts, R.id.tv_questioning).get(0));
        experts.getChildAt(1).performClick();
        Intent expert = TestServer.nextActivity();
        assertEquals(WebsActivity3.class.getName(), expert.getComponent().getClassName());
        // Signed out, the expert URL ends with an empty token.
        assertEquals("https://app.site.example/index.php/Api2/Proff/detail/id/2/token/", expert.getStringExtra("url"));
        String html = fetch(expert.getStringExtra("url"));
        assertTrue(html, html.contains("李编辑") && html.contains("proff_detail.center(2,-1)"));

        // signed in from this screen (as its follow button's login would), then "become an expert"
        TestServer.signIn(1);
        topic.findViewById(R.id.btn_to_Proff).performClick();
        String apply = TestServer.nextActivity().getStringExtra("url");
        // The apply URL is built on click with the token current at that moment, so signing in
        // after the screen opened still puts it in.
        assertEquals("https://app.site.example/index.php/Api2/Proff/apply?token=" + CINAPP.getInstance().getToken() + "&type=2", apply);
        html = fetch(apply);
        assertTrue(html, html.contains("申请人：张工") && html.contains("apply.page_next()"));
    }

    @Test
    public void pointsReturnedFromAPostShowInThePopupAndTheListsReload() throws Exception {
        TestServer.signIn(1);
        open(1, 1);
        ViewGroup posts = page(0).findViewById(R.id.lv_post);
        TestServer.idleUntil(() -> posts.getChildCount() == 2);
        // The first post opens for result, and a newer post is added while it is open.
        posts.getChildAt(0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(topic).getNextStartedActivityForResult();
        addPost("PA6 回料比例多少合适？", (int) (System.currentTimeMillis() / 1000));

        // Answering with num "5" shows +5 in a points popup and reloads page 0, which then starts
        // with the new post.
        shadowOf(topic).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("num", "5").putExtra("type", "0"));
        PopupWindow popup = shadowOf(topic.getApplication()).getLatestPopupWindow();
        assertEquals("+5", ((TextView) popup.getContentView().findViewById(R.id.tv_money)).getText().toString());
        TestServer.idleUntil(() -> {
            ViewGroup reloaded = page(0).findViewById(R.id.lv_post);
            return reloaded.getChildCount() == 3 && texts(reloaded, R.id.posttitle).get(0).equals("PA6 回料比例多少合适？");
        });
    }

    /** A pull-down empties the post lists at once; a reload that fails or is refused ends its pull, on each page. */
    @Test
    public void aPullDownEmptiesThePostListsAndFailedReloadsEndTheirPulls() throws Exception {
        open(1, 0);
        View posts = page(0);
        ListView pinned = posts.findViewById(R.id.post), list = posts.findViewById(R.id.lv_post);
        TestServer.idleUntil(() -> pinned.getChildCount() == 1 && list.getChildCount() > 0);
        // Page 0's list request now answers 500.
        server.replies.put("api2/topic/postlist", StubServer.status(500, "{}"));
        // A pull-down clears both lists before any answer arrives; the failed reload then hides
        // the pull header, sv's first child.
        pull(posts.findViewById(R.id.sv), false);
        assertEquals(0, pinned.getCount() + list.getCount());
        TestServer.idleUntil(() -> ((ViewGroup) posts.findViewById(R.id.sv)).getChildAt(0).getVisibility() == View.GONE);
        // A refused answer (fail 400) is tried on page 0's pull-up; the books page gets both
        // replies, and the experts page a 500.
        server.replies.put("api2/topic/postlist", StubServer.fail(400, "no more"));
        pullAndEnd(posts.findViewById(R.id.sv), true);
        for (StubServer.Reply reply : new StubServer.Reply[] { StubServer.status(500, "{}"), StubServer.fail(400, "no more") }) {
            server.replies.put("api2/topic/booklist", reply);
            pullAndEnd(page(2).findViewById(R.id.sv2), false);
        }
        server.replies.put("api2/proff/proff_list", StubServer.status(500, "{}"));
        pullAndEnd(page(3).findViewById(R.id.sv3), true);
    }

    @Test
    public void aFailedWebLoginClosesTheLoadingDialogAndSaysSo() throws Exception {
        TestServer.signIn(1);
        open(1, 1);
        // The write popup's btn_write_book starts a scan for result; feeding it a scanned code
        // sends a web login, which now answers 500.
        topic.findViewById(R.id.btn_write).performClick();
        shadowOf(topic.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_write_book).performClick();
        Intent scan = shadowOf(topic).getNextStartedActivityForResult().intent;
        server.replies.put("api2/qrlogin/login", StubServer.status(500, "{}"));
        shadowOf(topic).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "WEB-LOGIN-7F3K2A"));
        // The loading dialog shown for the login must close on failure, and a toast reports it.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestServer.idleUntil(() -> !loading.isShowing());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }
}
