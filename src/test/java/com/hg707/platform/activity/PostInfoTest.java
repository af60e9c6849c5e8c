/*
 * Drives PostInfoActivity under Robolectric against the shared stub server. A post is opened
 * either directly, with a Bundle, or through TopicActivity's post list, and the tests click its
 * controls. Each test waits with TestServer.idleUntil before reading views, because the screen
 * fills from server answers. The server field gives direct access to state rows (users, comments,
 * post_likes, post_collects, post_scores), so a test can confirm what a click actually stored.
 */
package com.hg707.platform.activity;

import static com.hg707.platform.activity.PostKit.text;
import static com.hg707.platform.activity.TopicKit.row;
import static com.hg707.platform.activity.TopicKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Reading a post: its blocks and comments, commenting, replying, deleting, liking, collecting, voting, rewarding. */
@RunWith(RobolectricTestRunner.class)
public class PostInfoTest {
    /**
     * Shared stub server whose state tables the tests read to confirm what a click stored or left
     * alone.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /** Opens a post as the lists do (a Serializable id in a Bundle), from the start-up ad when adv is 1. */
    private PostInfoActivity open(int post, int adv) throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("post", post);
        extras.putInt("adv", adv);
        // setup() drives the activity through create, start and resume before it is returned.
        PostInfoActivity info = Robolectric.buildActivity(PostInfoActivity.class, new Intent().putExtras(extras)).setup().get();
        // The title text is empty until the post's data has arrived, so a non-empty title marks
        // the post as loaded; its block and comment lists may still need their own wait.
        TestServer.idleUntil(() -> !text(info, R.id.posttitle).isEmpty());
        return info;
    }

    private void reward(String points) {
        // Uses the newest AlertDialog, so it must follow the click on ll_grade that opened the
        // reward dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.ed_grage)).setText(points);
        // Clicking the positive button submits the points; the outcome, a score change or an error
        // toast, arrives later and must be waited for.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aPostShowsItsBlocksAndCommentsAndTakesCommentsRepliesAndDeletions() throws Exception {
        // User 3 is not the post's author: post 2 belongs to user 1, as the self-reward toast in
        // the third test shows, so tv_edit stays hidden below.
        TestServer.signIn(3);
        PostInfoActivity info = open(2, 0);
        ViewGroup blocks = info.findViewById(R.id.lv_content), comments = info.findViewById(R.id.lv_comment);
        // Both lists fill asynchronously; the two content blocks and the two existing comments
        // must be laid out before any row is read.
        TestServer.idleUntil(() -> comments.getChildCount() == 2 && blocks.getChildCount() == 2);
        assertEquals("PA66 与 PBT 在连接器上的选材对比", text(info, R.id.posttitle));
        assertEquals("高分子材料 张工", text(info, R.id.topic_title) + " " + text(info, R.id.username));
        assertEquals("从耐热、吸水和阻燃三个方面比较两种材料在连接器上的表现。", text(blocks.getChildAt(0), R.id.tv_content));
        // The second block's ll_content holds exactly one child view, while the first block is
        // read as text.
        assertEquals(1, ((ViewGroup) blocks.getChildAt(1).findViewById(R.id.ll_content)).getChildCount());
        assertEquals("评论 2", text(info, R.id.tv_comment));
        assertEquals(Arrays.asList("李编辑", "王工程师"), texts(comments, R.id.puser_comment));
        assertEquals(View.GONE, info.findViewById(R.id.tv_edit).getVisibility());

        EditText box = info.findViewById(R.id.et_send);
        // Whitespace-only text counts as empty: it is refused with a toast and adds no comment,
        // since the count only reaches 3 after the real comment.
        box.setText("  ");
        info.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        box.setText("我们用的是 GF30 增强牌号。");
        info.findViewById(R.id.btn_send).performClick();
        // The new comment appears as the third row, and the box is cleared after sending.
        TestServer.idleUntil(() -> comments.getChildCount() == 3);
        assertEquals("", box.getText().toString());
        // Tapping a row's reply button turns the next send into a reply to that comment's author,
        // shown in the box's hint.
        comments.getChildAt(0).findViewById(R.id.comment_comment).performClick();
        assertEquals("回复 李编辑：", box.getHint().toString());
        box.setText("谢谢提醒");
        info.findViewById(R.id.btn_send).performClick();
        TestServer.idleUntil(() -> comments.getChildCount() == 4);
        assertEquals("回复 李编辑：谢谢提醒", text(comments.getChildAt(3), R.id.content_comment));
        // The reply was stored as comment 7 pointing at comment 1, the first row's comment; the
        // hint then returns to the plain prompt, so a reply covers one send only.
        assertEquals(1, server.state.find("comments", 7).get("reply_id").getAsInt());
        assertEquals("写评论...", box.getHint().toString());

        // Delete is hidden on another user's comment but shown on row 2, the signed-in user's own
        // comment sent above.
        assertEquals(View.GONE, comments.getChildAt(0).findViewById(R.id.tv_del_comment).getVisibility());
        comments.getChildAt(2).findViewById(R.id.tv_del_comment).performClick();
        TestServer.idleUntil(() -> comments.getChildCount() == 3);
        assertEquals("评论 3", text(info, R.id.tv_comment));
        // Deleting row 2 removed stored comment 6 and dropped the header count to 3.
        assertNull(server.state.find("comments", 6));
        // The activity has already set its result intent before any back press, so a caller would
        // receive num even now.
        assertEquals("4", shadowOf(info).getResultIntent().getStringExtra("num"));
    }

    @Test
    public void likeCollectVoteAndRewardThenThePointsShowInTheTopicsPopup() throws Exception {
        // User 1 gives the reward here; post 10's author receives it, as the score checks on users
        // 1 and 3 below confirm.
        TestServer.signIn(1);
        Bundle extras = new Bundle();
        // Topic 2 is opened through TopicActivity so the post is reached as a user reaches it, and
        // its result can later be fed back to the topic screen.
        extras.putSerializable("tid", 2);
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtras(extras)).setup().get();
        ViewGroup posts = PostKit.page(topic, R.id.mViewPager, 0).findViewById(R.id.lv_post);
        TestServer.idleUntil(() -> posts.getChildCount() == 3);
        // Picks the row by title rather than position; the click starts PostInfoActivity for a
        // result, and that Intent is used to build the post screen.
        row(posts, R.id.posttitle, "导热膜你们常用哪种基材？").performClick();
        ShadowActivity.IntentForResult opened = shadowOf(topic).getNextStartedActivityForResult();
        PostInfoActivity info = Robolectric.buildActivity(PostInfoActivity.class, opened.intent).setup().get();
        ViewGroup options = info.findViewById(R.id.ll_option);
        TestServer.idleUntil(() -> options.getChildCount() == 3);
        // Post 10 has three vote options, each a TextView labelled with its current vote count.
        assertEquals("PI 膜（1票）", ((TextView) options.getChildAt(0)).getText().toString());

        info.findViewById(R.id.like_comment).performClick();
        // Each toggle is confirmed by its label after the server answers: the like count rises to
        // 2 and the collect label flips.
        TestServer.idleUntil(() -> text(info, R.id.like_comment).equals("已赞 2"));
        info.findViewById(R.id.tv_collection).performClick();
        TestServer.idleUntil(() -> text(info, R.id.tv_collection).equals("已收藏"));
        options.getChildAt(1).performClick();
        TestServer.idleUntil(() -> ((TextView) options.getChildAt(1)).getText().toString().equals("PET 膜（1票）"));
        // A second vote on a post already voted on is refused with a toast instead of changing
        // counts.
        options.getChildAt(0).performClick();
        TestServer.idleUntil(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
        info.findViewById(R.id.ll_grade).performClick();
        // Before any reward, the reward dialog shows the signed-in user's points, 121 here.
        assertEquals("我的积分：121", text(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_remain), R.id.tv_remain));
        reward("5");
        TestServer.idleUntil(() -> text(info, R.id.tv_gradenum).equals("1人打赏，共5积分"));
        // The 5 points moved from user 1 (121 to 116) to user 3, and the like and the collect each
        // left exactly one row for post 10.
        assertEquals(116, server.state.find("users", 1).get("score").getAsInt());
        assertEquals(70, server.state.find("users", 3).get("score").getAsInt());
        assertEquals(1, server.state.where("post_likes", l -> l.get("post_id").getAsInt() == 10).size());
        assertEquals(1, server.state.where("post_collects", c -> c.get("post_id").getAsInt() == 10).size());

        // The reward summary opens GradeListActivity with the post id as a String extra.
        info.findViewById(R.id.rl_tograde).performClick();
        Intent grades = TestServer.nextActivity();
        assertEquals(GradeListActivity.class.getName(), grades.getComponent().getClassName());
        assertEquals("10", grades.getStringExtra("id"));

        // Robolectric doesn't route the result back by itself, so the test hands the code and
        // intent that back set to TopicActivity.
        info.onBackPressed();
        shadowOf(topic).receiveResult(opened.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        // TopicActivity shows the returned points in a popup window's tv_money label, which reads
        // -4 here.
        assertEquals("-4", ((TextView) shadowOf(topic.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void signedOutActionsAskToSignInAnAdsPostLeadsHomeAndRewardsAreChecked() throws Exception {
        // Signed out and opened as from the start-up ad (adv 1).
        PostInfoActivity ad = open(2, 1);
        // A like while signed out opens LoginActivity.
        ad.findViewById(R.id.like_comment).performClick();
        assertEquals(LoginActivity.class.getName(), TestServer.nextActivity().getComponent().getClassName());
        // With adv 1, back starts MainActivity and finishes the post screen.
        ad.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestServer.nextActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());

        TestServer.signIn(1);
        PostInfoActivity mine = open(2, 0);
        // Post 2 is user 1's own, so the reward is refused.
        mine.findViewById(R.id.ll_grade).performClick();
        reward("5");
        TestServer.idleUntil(() -> "不能给自己打赏".equals(ShadowToast.getTextOfLatestToast()));
        // Post 9 belongs to someone else, but 500 points exceed user 1's balance.
        PostInfoActivity other = open(9, 0);
        other.findViewById(R.id.ll_grade).performClick();
        reward("500");
        TestServer.idleUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // Neither attempt moved points or added a reward row: user 1 still has 120, and
        // post_scores still holds 3 rows.
        assertEquals(120, server.state.find("users", 1).get("score").getAsInt());
        assertEquals(3, server.state.list("post_scores").size());
        // With no reward made, the result still carries num "0".
        assertEquals("0", shadowOf(other).getResultIntent().getStringExtra("num"));
    }
}
