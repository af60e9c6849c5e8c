/*
 * Tests the article reader against the stub server: loading and failure, the picture viewer, paged
 * comments, commenting and replying, likes, collecting, sharing, following the media account, and
 * the signed-out paths. open() builds the screen for an article id and waits until the comment
 * list and the comment-total label have settled. The activity and comments fields are replaced on
 * each open, so row(), text(int) and send() work on the screen opened most recently.
 */
package com.hg707.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The article reader: the article, its pictures, comments, likes, collect, share and its media account. */
@RunWith(RobolectricTestRunner.class)
public class ArtileActivityTest {
    private StubServer server;
    /**
     * Replaced by each open(), so the helpers act on the article opened last.
     */
    private ArtileActivity activity;
    private ListView comments;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /** Opens an article as its callers do, once the article and its comments have arrived. */
    private void open(int id, int comments) throws Exception {
        activity = Robolectric.buildActivity(ArtileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArtileActivity.class).putExtra("id", id)).setup().get();
        this.comments = activity.findViewById(R.id.lv_comment);
        // Waits for both the expected number of comment rows and a non-empty comment-count label
        // before any assertion reads the screen.
        TestServer.idleUntil(() -> this.comments.getAdapter().getCount() == comments && text(R.id.comment_count).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        // Builds a new row from the adapter each time, so the row reflects the data after any
        // change rather than a reused view.
        return comments.getAdapter().getView(position, null, comments);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int image(View view, int id) {
        // Returns the drawable resource id the image was created from, so icons can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Scrolls the pull-to-refresh view to its end and pulls it up (true) or down, far enough to refresh. */
    static void pull(View view, boolean up) {
        View inner = ((PullToRefreshBase<?>) view).getRefreshableView();
        // A list is moved to its last or first item and a scroll view to its bottom or top, so the
        // drag below starts at that end.
        if (inner instanceof ListView) {
            ((ListView) inner).setSelection(up ? ((ListView) inner).getCount() - 1 : 0);
        } else {
            ((ScrollView) inner).fullScroll(up ? View.FOCUS_DOWN : View.FOCUS_UP);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The gesture presses at y 400 and moves 300 px, to 100 when pulling up or 700 when
        // pulling down, then releases at the same point.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, up ? 100 : 700, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, up ? 100 : 700, 0));
    }

    /** Whether the pull-to-refresh view still shows a refresh in its header or footer. */
    static boolean refreshing(View view) {
        // Child 0 is taken as the header loading view and child 2 as the footer; if either is
        // visible, a refresh is still showing.
        return ((ViewGroup) view).getChildAt(0).getVisibility() == View.VISIBLE
                || ((ViewGroup) view).getChildAt(2).getVisibility() == View.VISIBLE;
    }

    static void call(Object bridge, String method, Object... args) throws Exception {
        // Every public method with that name is invoked with the same arguments, overloads
        // included.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                // setAccessible allows a public method to be invoked even when its declaring
                // bridge class is not public.
                m.invoke(bridge, args);
            }
        }
    }

    /** The page the server gives for that URL. */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static Intent opened(Class<?> screen) {
        // Throws NullPointerException if no activity was started, and fails the assertion if a
        // different screen was opened.
        Intent intent = TestServer.nextActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Sends the comment box's text, after tapping the view that opens it. */
    private void send(View opener, String comment, String toast) throws Exception {
        opener.performClick();
        // The comment box is a popup window, found as the application's latest one.
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(box.isShowing());
        ((EditText) box.getContentView().findViewById(R.id.et_e_c_name)).setText(comment);
        // Cleared first, so the wait below cannot match a toast with the same text left by an
        // earlier send.
        ShadowToast.reset();
        box.getContentView().findViewById(R.id.dialog_save).performClick();
        TestServer.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonObject newestComment() {
        // Takes the last row of the table as the comment just posted.
        return server.state.list("article_comments").get(server.state.list("article_comments").size() - 1).getAsJsonObject();
    }

    private void addComments(int article, int count) {
        for (int i = 1; i <= count; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("article_id", article);
            c.addProperty("user_id", 3);
            c.addProperty("comment", "第" + i + "条讨论");
            // create_time rises with i, so comment 12 is the newest and is shown first.
            c.addProperty("create_time", 1718600000 + i);
            server.state.add("article_comments", c);
        }
    }

    @Test
    public void anArticleShowsItsAccountTimeBodyCommentCountAndTheReadersFollow() throws Exception {
        TestServer.signIn(1);
        // Article 1 with its 3 seed comments, read as user 1, whose seed data has the article's
        // account followed and the article liked.
        open(1, 3);
        assertEquals("2024年化工行业经济运行情况发布", text(R.id.item_title));
        assertEquals("化工号/中国化工报", text(R.id.name_tv));
        assertEquals("中国化工报", text(R.id.title_txt));
        assertEquals("中国化工报", text(R.id.item_source));
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(1718323200000L), text(R.id.publish_time));
        // The label shows the article record's total (36), not the 3 rows that were loaded.
        assertEquals("36评论", text(R.id.comment_count));
        assertEquals("36", text(R.id.tv_comment));
        assertEquals("已关注", text(R.id.dingyue_textview));
        assertEquals("已关注", text(R.id.tv_source));
        // The collect icon is the plain one, because user 1 has not collected article 1.
        assertEquals(R.drawable.ic_favirate, image(activity.getWindow().getDecorView(), R.id.iv_favirate));
        assertEquals(View.GONE, activity.findViewById(R.id.videocontroller).getVisibility());
        WebView body = activity.findViewById(R.id.item_content);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("主要化学品产量稳中有升"));
        // A loading dialog stays up until the body reports the page finished. The test fires
        // onPageFinished itself because Robolectric's WebView never does.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_title).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info_layout).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Article 3 has a video and no comments, so the player shows, the list is hidden, and the
        // add-comment prompt appears.
        open(3, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videocontroller).getVisibility());
        TestServer.idleUntil(() -> activity.findViewById(R.id.tv_addcomment).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, comments.getVisibility());

        // An unknown id (99) closes the screen with a toast instead of leaving it empty.
        activity = Robolectric.buildActivity(ArtileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArtileActivity.class).putExtra("id", 99)).setup().get();
        TestServer.idleUntil(() -> activity.isFinishing());
        assertEquals("服务器正在维护中,请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedArticleClosesItsDialogAndAFailedPageOfCommentsIsPulledAgain() throws Exception {
        TestServer.signIn(1);
        // Every request to the article endpoint returns 500 until the replies are cleared.
        server.replies.put("api2/article/articleinfo", StubServer.status(500, "{}"));
        ArtileActivity failed = Robolectric.buildActivity(ArtileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArtileActivity.class).putExtra("id", 1)).setup().get();
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("服务器正在维护中,请稍等", ShadowToast.getTextOfLatestToast());
        // With no article loaded, the account name, the source row and share must open nothing.
        failed.findViewById(R.id.name_tv).performClick();
        failed.findViewById(R.id.ll_source).performClick();
        failed.share(null);
        assertNull(TestServer.nextActivity());

        server.replies.clear();
        addComments(2, 12);
        // 12 added comments plus the article's one seed comment make 13, and the first page holds
        // 10.
        open(2, 10);
        View sv = activity.findViewById(R.id.sv);
        // The next page of comments fails; the refresh indicator must still clear, so a second
        // pull can load that page.
        server.replies.put("api2/article/commentlist", StubServer.status(500, "{}"));
        pull(sv, true);
        TestServer.idleUntil(() -> !refreshing(sv));
        server.replies.clear();
        pull(sv, true);
        // Once the failure is cleared, the same pull fetches the second page, bringing the list to
        // all 13 rows.
        TestServer.idleUntil(() -> comments.getAdapter().getCount() == 13);
    }

    @Test
    public void aTappedPictureOfTheBodyOpensThePicturesFullScreenAtIt() throws Exception {
        open(1, 3);
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.item_content)).getJavascriptInterface("imagelistner");
        // The page reports each picture. The expected list shows that a thumbnail address is
        // mapped to its full-size address.
        call(bridge, "getimglist", "https://api.industrynews.example/Uploads/article1_thumb.png");
        call(bridge, "getimglist", "https://api.industrynews.example/Uploads/article2.png");
        // Opening the second picture passes index 1, which the pager shows as "2/2".
        call(bridge, "openImage", "https://api.industrynews.example/Uploads/article2.png");
        Intent pictures = opened(ImagePagerActivity.class);
        assertEquals(Arrays.asList("https://api.industrynews.example/Uploads/article1.png",
                "https://api.industrynews.example/Uploads/article2.png"), pictures.getStringArrayListExtra("image_urls"));
        assertEquals(1, pictures.getIntExtra("image_index", 0));
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, pictures).setup().get();
        android.support.v4.view.ViewPager pages = pager.findViewById(R.id.pager);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
        // Changing the page updates the indicator to the new 1-based position out of the total.
        pages.setCurrentItem(0);
        assertEquals("1/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
    }

    @Test
    public void commentsComeTenAtATimeNewestFirstAsTheReaderPullsUp() throws Exception {
        addComments(2, 12);
        open(2, 10);
        View first = row(0);
        assertEquals("王工程师", text(first, R.id.puser_comment));
        assertEquals("第12条讨论", text(first, R.id.content_comment));
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(1718600012000L), text(first, R.id.time_comment));
        // Delete is hidden on another user's comment when no one is signed in.
        assertEquals(View.GONE, first.findViewById(R.id.tv_del_comment).getVisibility());
        // Pulling up at the bottom fetches the second page and appends it after the first ten
        // rows.
        pull(activity.findViewById(R.id.sv), true);
        TestServer.idleUntil(() -> comments.getAdapter().getCount() == 13);
        assertEquals("新增品种的企业要尽快做好登记。", text(row(12), R.id.content_comment));
    }

    @Test
    public void aCommentAndAReplyGoOutAsChosenAndTheListStartsAgainFromItsFirstPage() throws Exception {
        TestServer.signIn(2);
        addComments(2, 12);
        open(2, 10);
        pull(activity.findViewById(R.id.sv), true);
        TestServer.idleUntil(() -> comments.getAdapter().getCount() == 13);
        // Counted before sending, to show that the empty comment creates no row.
        int before = server.state.list("article_comments").size();
        // An empty comment is refused on the device with a toast and no request.
        send(activity.findViewById(R.id.comment), "", "请填写评论内容！");
        assertEquals(before, server.state.list("article_comments").size());

        send(activity.findViewById(R.id.comment), "很有参考价值", "评论成功");
        // After a successful post, the list reloads from its first page, so it drops back to 10
        // rows with the new comment on top.
        TestServer.idleUntil(() -> comments.getAdapter().getCount() == 10 && "很有参考价值".equals(text(row(0), R.id.content_comment)));
        assertFalse(newestComment().has("reply_name"));
        assertEquals(2, newestComment().get("user_id").getAsInt());

        // A reply sent from a row's reply control carries the replied user's name, and the list
        // shows it as a prefix.
        send(row(1).findViewById(R.id.comment_comment), "同意", "回复成功");
        assertEquals("王工程师", newestComment().get("reply_name").getAsString());
        TestServer.idleUntil(() -> comments.getAdapter().getCount() > 0 && "回复 王工程师：同意".equals(text(row(0), R.id.content_comment)));
        // The bottom add-comment prompt posts a plain comment again, with no reply name carried
        // over from the reply.
        send(activity.findViewById(R.id.tv_addcomment), "再补充一点", "评论成功");
        assertFalse(newestComment().has("reply_name"));
        // The seed total of 58 plus the three comments posted here.
        assertEquals(58 + 3, server.state.find("articles", 2).get("comment_total").getAsInt());
    }

    @Test
    public void aCommentAndTheArticleAreLikedOnce() throws Exception {
        TestServer.signIn(2);
        open(1, 3);
        // Row 1 is a comment that user 2 has not liked yet.
        View theirs = row(1);
        assertEquals("0", text(theirs, R.id.like_comment));
        assertEquals(R.drawable.ic_praise, image(theirs, R.id.iv_like_comment));
        theirs.findViewById(R.id.iv_like_comment).performClick();
        TestServer.idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(row(1), R.id.like_comment));
        assertEquals(R.drawable.ic_praise_ok, image(row(1), R.id.iv_like_comment));
        // The liking user's id is added to the comment's admire_users array.
        assertTrue(server.state.find("article_comments", 2).getAsJsonArray("admire_users").contains(new com.google.gson.JsonPrimitive(2)));

        ShadowToast.reset();
        // Called as a click handler would be, with no view.
        activity.praise(null);
        TestServer.idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.state.find("articles", 1).getAsJsonArray("admire_users").size());
    }

    @Test
    public void aLikedCommentOrArticleIsUnlikedAndAFailedLikeCanBeTappedAgain() throws Exception {
        TestServer.signIn(2);
        open(1, 3);
        // User 2 has liked row 0 in the seed data, so a tap removes the like and the count drops
        // from 2 to 1.
        assertEquals("2", text(row(0), R.id.like_comment));
        row(0).findViewById(R.id.iv_like_comment).performClick();
        TestServer.idleUntil(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(row(0), R.id.like_comment));
        assertEquals(R.drawable.ic_praise, image(row(0), R.id.iv_like_comment));
        assertEquals(1, server.state.find("article_comments", 3).getAsJsonArray("admire_users").size());

        activity.praise(null);
        TestServer.idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        activity.praise(null);
        TestServer.idleUntil(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        // Liking and then unliking leaves the article's admire_users empty.
        assertEquals(0, server.state.find("articles", 1).getAsJsonArray("admire_users").size());

        server.replies.put("api2/article/createadmire", StubServer.status(500, "{}"));
        View like = row(1).findViewById(R.id.iv_like_comment);
        like.performClick();
        // The control is disabled while its request runs and must be enabled again after the 500
        // answer.
        assertFalse(like.isEnabled());
        TestServer.idleUntil(like::isEnabled);
    }

    @Test
    public void onlyMyOwnCommentCanBeDeleted() throws Exception {
        TestServer.signIn(1);
        open(1, 3);
        // Delete is shown only on the signed-in user's own comment.
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_del_comment).getVisibility());
        View mine = row(0);
        assertEquals("回头整理一份分行业的对比。", text(mine, R.id.content_comment));
        assertEquals(R.drawable.ic_praise_ok, image(mine, R.id.iv_like_comment));
        mine.findViewById(R.id.tv_del_comment).performClick();
        TestServer.idleUntil(() -> comments.getAdapter().getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The comment is removed from the server table, and the list reloads with 2 rows.
        assertNull(server.state.find("article_comments", 3));
        // Deleting lowers the article's total by one, from 36 to 35.
        assertEquals(35, server.state.find("articles", 1).get("comment_total").getAsInt());
    }

    @Test
    public void theArticleIsUncollectedAndCollectedAgain() throws Exception {
        TestServer.signIn(1);
        open(2, 1);
        View window = activity.getWindow().getDecorView();
        // User 1 has collected article 2 in the seed data, so the first tap uncollects it.
        assertEquals(R.drawable.ic_favirate_ok, image(window, R.id.iv_favirate));
        activity.favirate(null);
        TestServer.idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_favirate, image(window, R.id.iv_favirate));
        assertTrue(server.state.list("article_collects").isEmpty());
        activity.favirate(null);
        TestServer.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_favirate_ok, image(window, R.id.iv_favirate));
        // Collecting again adds a new record that points at article 2.
        assertEquals(2, server.state.list("article_collects").get(0).getAsJsonObject().get("article_id").getAsInt());
    }

    @Test
    public void sharingOnAChosenPlatformReportsItsResult() throws Exception {
        TestServer.signIn(1);
        open(1, 3);
        activity.share(null);
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // The share board offers four platforms.
        assertEquals(4, board.getListView().getCount());
        board.getListView().performItemClick(null, 0, 0);
        TestServer.idleUntil(() -> " 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));

        // The share is repeated for an article with no cover pictures, and through the second
        // platform.
        server.state.find("articles", 1).add("cover", new JsonArray());
        open(1, 3);
        ShadowToast.reset();
        activity.share(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        TestServer.idleUntil(() -> " 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMediaAccountIsFollowedAndUnfollowedAndItsPageOpensInThatState() throws Exception {
        TestServer.signIn(2);
        open(1, 3);
        // User 2 does not follow the article's account in the seed data.
        assertEquals("关注", text(R.id.dingyue_textview));
        activity.findViewById(R.id.dingyue_textview).performClick();
        TestServer.idleUntil(() -> "已关注".equals(text(R.id.tv_source)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Following adds exactly one media_follows row for this user and this account.
        assertEquals(1, server.state.where("media_follows", f -> f.get("user_id").getAsInt() == 2 && f.get("media_id").getAsInt() == 1).size());
        activity.findViewById(R.id.name_tv).performClick();
        Intent page = opened(DingYueListActivity.class);
        // The account page gets the media id as a string and the current follow state as 1 or 0.
        assertEquals("1", page.getStringExtra("media_id"));
        assertEquals(1, page.getIntExtra("isFocus", 0));

        // The source row toggles the follow back off.
        activity.findViewById(R.id.ll_source).performClick();
        TestServer.idleUntil(() -> "关注".equals(text(R.id.dingyue_textview)));
        assertTrue(server.state.where("media_follows", f -> f.get("user_id").getAsInt() == 2 && f.get("media_id").getAsInt() == 1).isEmpty());
        activity.findViewById(R.id.iv_subscribe).performClick();
        assertEquals(0, opened(DingYueListActivity.class).getIntExtra("isFocus", 1));
    }

    @Test
    public void signedOutTheReaderIsSentToLogInOrToldWhy() throws Exception {
        open(1, 3);
        // Each of these controls needs a signed-in user and opens the login screen instead.
        for (int id : new int[] { R.id.comment, R.id.tv_addcomment, R.id.ll_source }) {
            activity.findViewById(id).performClick();
            opened(LoginActivity.class);
        }
        activity.favirate(null);
        opened(LoginActivity.class);
        activity.share(null);
        opened(LoginActivity.class);
        activity.findViewById(R.id.dingyue_textview).performClick();
        // Following the account while signed out only shows a toast, with no login screen.
        assertEquals("你还没有登录哦", ShadowToast.getTextOfLatestToast());
        activity.praise(null);
        // The like is refused with a toast that arrives through the looper, so the test waits for
        // it instead of asserting at once.
        TestServer.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
