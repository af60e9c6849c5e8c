/*
 * Tests the notices screen (NotificationActivity). Its view pager has a comments page listing
 * comments on the user's posts and a system-notice page. Each test signs in, builds the activity,
 * reaches a page through PostKit.page, and polls with TestServer.idleUntil until rows load. Taps
 * on rows or buttons are then checked against the started intents. Replies and removed messages
 * are checked against server.state, and failures are staged with canned replies for the noticelist
 * endpoint. Pull-down reloads and pull-up paging are driven with TopicKit.pull, and a row's
 * contents and click target must follow the data after a reload.
 */
package com.hg707.platform.activity;

import static com.hg707.platform.activity.PostKit.text;
import static com.hg707.platform.activity.TopicKit.pull;
import static com.hg707.platform.activity.TopicKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Notices: comments on my posts (to see the post or reply) and system notices (to open what they name). */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    private StubServer server;
    /**
     * A fresh activity is built in setUp for each test. The failure test replaces it, and page()
     * always reads the current one.
     */
    private NotificationActivity notices;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        TestServer.signIn(1);
        notices = Robolectric.buildActivity(NotificationActivity.class).setup().get();
    }

    private View page(int position) {
        return PostKit.page(notices, R.id.viewpager, position);
    }

    @Test
    public void commentsOnMyPostsOpenThePostOrAReplyWhosePointsShow() throws Exception {
        View page = page(0);
        ViewGroup list = page.findViewById(R.id.mListView);
        TestServer.idleUntil(() -> list.getChildCount() == 3);
        View first = list.getChildAt(0);
        // The comment is not yet answered, so it shows "(未回复)". The same row changes to "(回复)"
        // once a reply exists and the page is pulled.
        assertEquals("王工程师 高分子材料 阻燃能做到 V-0 吗？用的什么阻燃剂？ (未回复)", text(first, R.id.username) + " " + text(first, R.id.authname)
                + " " + text(first, R.id.tv_content) + " " + text(first, R.id.tv_comment));
        first.findViewById(R.id.tv_seek).performClick();
        ShadowActivity.IntentForResult seek = shadowOf(notices).getNextStartedActivityForResult();
        assertEquals(PostInfoActivity.class.getName(), seek.intent.getComponent().getClassName());
        assertEquals(2, seek.intent.getIntExtra("post", 0));

        first.findViewById(R.id.tv_reply).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(notices).getNextStartedActivityForResult();
        // The reply screen is given both the post id and the comment being answered; both are 2
        // here.
        assertEquals(Arrays.asList(2, 2), Arrays.asList(opened.intent.getIntExtra("postid", 0), opened.intent.getIntExtra("comment_id", 0)));
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, opened.intent).setup().get();
        reply.findViewById(R.id.tv_send).performClick();
        // Sending an empty reply is refused with a toast before any request is made.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.et_send)).setText("溴系阻燃剂加锑白，能做到 V-0。");
        reply.findViewById(R.id.tv_send).performClick();
        TestServer.idleUntil(reply::isFinishing);
        // The new comment gets id 6 and records comment 2 as the one it answers.
        assertEquals(2, server.state.find("comments", 6).get("reply_id").getAsInt());
        shadowOf(notices).receiveResult(opened.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        // Handing the reply screen's result back to the notices screen makes it show the points
        // earned, "+2", in a popup.
        assertEquals("+2", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_money)).getText().toString());
        pull(page.findViewById(R.id.sv), false);
        TestServer.idleUntil(() -> text(list.getChildAt(0), R.id.tv_comment).equals("(回复)"));
    }

    @Test
    public void systemNoticesOpenThePostOrBookTheyNameAndAReusedRowNothingElse() throws Exception {
        notices.findViewById(R.id.ll_message).performClick();
        // Tapping the message tab recolours its label with the selected colour img2.
        assertEquals(notices.getResources().getColor(R.color.img2), ((TextView) notices.findViewById(R.id.tv_message)).getCurrentTextColor());
        View page = page(1);
        ViewGroup list = page.findViewById(R.id.mListView);
        TestServer.idleUntil(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("《化工原理》有新章节", "系统维护通知", "李编辑给您打赏", "您的帖子被加精"), texts(list, R.id.title_notify));
        assertEquals(Arrays.asList("查看详情", "查看帖子"), Arrays.asList(text(list.getChildAt(0), R.id.tv_checkCard),
                text(list.getChildAt(2), R.id.tv_checkCard)));
        // The maintenance notice has no target, so its check-details label is hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_checkCard).getVisibility());
        list.getChildAt(0).performClick();
        Intent book = TestServer.nextActivity();
        assertEquals(BookIntroduceActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(1, book.getIntExtra("book_id", 0));
        list.getChildAt(2).performClick();
        Intent post = TestServer.nextActivity();
        assertEquals(PostInfoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(2, post.getIntExtra("post", 0));

        // With message 4 removed, the reload shifts every row up by one. The first row, which used
        // to open a book, now holds the maintenance notice.
        server.state.remove("messages", m -> m.get("id").getAsInt() == 4);
        pull(page.findViewById(R.id.sv), false);
        TestServer.idleUntil(() -> texts(list, R.id.title_notify).get(0).equals("系统维护通知"));
        list.getChildAt(0).performClick();
        // Tapping that reused row must start nothing, so no click target is left over from the
        // book notice.
        assertNull(TestServer.nextActivity());
    }

    @Test
    public void aFailedLoadOrPullEndsThePullAndTheNextPullAsksForTheSamePage() throws Exception {
        // Waits for the first activity's loads to finish, so that its requests cannot interfere
        // with the stubbed failures below.
        TestServer.idleUntil(() -> ((ViewGroup) page(0).findViewById(R.id.mListView)).getChildCount() == 3
                && ((ViewGroup) page(1).findViewById(R.id.mListView)).getChildCount() == 4);
        for (int i = 0; i < 7; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("uid", 1);
            m.addProperty("title", "旧通知" + i);
            m.addProperty("content", "");
            // Each added message is older than the existing four, so they sort after them. The
            // system page then holds 4 + 7 = 11 messages, one more than a page of 10.
            m.addProperty("create_time", 1700000000 - i);
            m.addProperty("msg_type", 0);
            m.addProperty("is_detail", 0);
            server.state.add("messages", m);
        }
        server.replies.put("api2/user/noticelist", StubServer.status(500, "{}"));
        notices = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ViewGroup comments = page(0).findViewById(R.id.mListView), system = page(1).findViewById(R.id.mListView);
        ViewGroup sv0 = page(0).findViewById(R.id.sv), sv = page(1).findViewById(R.id.sv);
        // Both loads fail on the new activity. The test waits for two toasts and checks that the
        // latest is the network-failure message.
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请检查您的网络连接！", ShadowToast.getTextOfLatestToast());
        server.replies.clear();
        pull(sv0, false);
        pull(sv, false);
        // After the failed first loads, pull-downs load the first page: 3 comments and 10 of the
        // 11 system notices.
        TestServer.idleUntil(() -> comments.getChildCount() == 3 && system.getChildCount() == 10);
        assertEquals(View.GONE, sv.getChildAt(0).getVisibility());

        // a refused and a failed pull-up end; the next one still asks for page 2
        server.replies.put("api2/user/noticelist", StubServer.fail(400, "没有更多了"));
        pull(sv, true);
        // Child 2 of the scroll container is the pull footer, so its being GONE means the pull-up
        // has ended.
        TestServer.idleUntil(() -> sv.getChildAt(2).getVisibility() == View.GONE);
        server.replies.put("api2/user/noticelist", StubServer.status(500, "{}"));
        pull(sv, true);
        TestServer.idleUntil(() -> sv.getChildAt(2).getVisibility() == View.GONE);
        server.replies.clear();
        pull(sv, true);
        // The eleventh notice arrives only now. This shows that the refused and failed pull-ups
        // did not advance the page, so the next request still asked for page 2.
        TestServer.idleUntil(() -> system.getChildCount() == 11);
    }
}
