/*
 * Drives the topic info screen under Robolectric against the stub server. Each test signs a user
 * in and opens TopicInfoActivity for a topic id through the info helper, which returns only after
 * the title has loaded. It then checks what the current server state makes the screen show. One
 * test follows a moderator row's click into AdminStatisticsActivity. Another removes topic 1's
 * applications before loading. The third submits an application through TopicApplyActivity and
 * checks that a resumed info screen then shows it under review.
 */
package com.hg707.platform.activity;

import static com.hg707.platform.activity.TopicKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A topic's introduction and moderators, a moderator's statistics, applying to moderate. */
@RunWith(RobolectricTestRunner.class)
public class TopicInfoTest {
    /**
     * The stub server whose tables the tests edit before a screen loads and read after it writes;
     * it is fetched anew before each test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /**
     * Reads a view's current text by id; this throws ClassCastException if that view is not a
     * TextView, and NullPointerException if the activity has no view with that id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds TopicInfoActivity with the topic id as the int extra "tid" and runs setup (create,
     * start, resume). It returns only once the title shows the expected text, so callers read
     * loaded data rather than an empty layout. The controller is returned so that a caller can
     * pause and resume the screen later.
     */
    private static ActivityController<TopicInfoActivity> info(int tid, String title) throws Exception {
        ActivityController<TopicInfoActivity> info = Robolectric.buildActivity(TopicInfoActivity.class,
                new Intent().putExtra("tid", tid)).setup();
        TestServer.idleUntil(() -> text(info.get(), R.id.title_txt).equals(title));
        return info;
    }

    @Test
    public void theInfoShowsTheIntroductionAndModeratorsWhoseStatisticsOpen() throws Exception {
        TestServer.signIn(1);
        TopicInfoActivity info = info(1, "高分子材料").get();
        ViewGroup big = info.findViewById(R.id.lv_moderator), small = info.findViewById(R.id.lv_moderator_small);
        // Both moderator lists fill after the title, so wait for exactly one row in each before
        // reading them.
        TestServer.idleUntil(() -> big.getChildCount() == 1 && small.getChildCount() == 1);
        assertEquals("工程塑料、弹性体与改性配方的选材、加工和应用交流。", text(info, R.id.content_txt));
        assertEquals(Arrays.asList("张工"), texts(big, R.id.title));
        assertEquals(Arrays.asList("李编辑"), texts(small, R.id.title));
        assertEquals("申请版主", text(info, R.id.btn_apply));

        // Robolectric records the started Intent but does not start the activity, so the
        // statistics screen is built by hand from that Intent.
        big.getChildAt(0).performClick();
        Intent intent = TestServer.nextActivity();
        assertEquals(AdminStatisticsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("uid", 0));
        assertEquals(1, intent.getIntExtra("type", 0));
        Activity stats = Robolectric.buildActivity(AdminStatisticsActivity.class, intent).setup().get();
        ListView rows = stats.findViewById(R.id.swipe_list);
        // The two monthly rows and the totals are both waited on, so neither is read while still
        // empty.
        TestServer.idleUntil(() -> texts(rows, R.id.tv_date).size() == 2 && !text(stats, R.id.post_count).isEmpty());
        assertEquals("张工", text(stats, R.id.tv_name));
        assertEquals("版主", text(stats, R.id.btn_topic_focus));
        // The totals, in this order: posts, replies, time, operations, last login and creation
        // date, each formatted as the screen shows it.
        assertEquals(Arrays.asList("4", "0", "1260分钟", "3次", "2024-07-02 09:15", "2023-03-08"),
                Arrays.asList(text(stats, R.id.post_count), text(stats, R.id.replies_count), text(stats, R.id.time),
                        text(stats, R.id.operation_count), text(stats, R.id.last_login_time), text(stats, R.id.ctime)));
        // Months come newest first, and the four row lists pair up by index.
        assertEquals(Arrays.asList("2024年06月", "2024年05月"), texts(rows, R.id.tv_date));
        assertEquals(Arrays.asList("发布 3", "发布 1"), texts(rows, R.id.tv_publish));
        assertEquals(Arrays.asList("管理操作 2", "管理操作 1"), texts(rows, R.id.tv_manage));
        assertEquals(Arrays.asList("回复 0", "回复 0"), texts(rows, R.id.tv_reply));
    }

    @Test
    public void aSubModeratorSeesTheApplicationApproved() throws Exception {
        TestServer.signIn(2);
        // Removes every application for topic 1 before the screen loads, so the label below
        // appears with no stored application for this topic.
        server.state.remove("forumer_applications", a -> a.get("tid").getAsInt() == 1);
        TopicInfoActivity info = info(1, "高分子材料").get();
        TestServer.idleUntil(() -> text(info, R.id.btn_apply).equals("已通过申请"));
        assertFalse(info.findViewById(R.id.btn_apply).isClickable());
    }

    @Test
    public void applyingToModerateIsRecordedAndThenShownUnderReview() throws Exception {
        TestServer.signIn(1);
        // The controller, not the activity, is kept so that the screen can be paused and resumed
        // at the end.
        ActivityController<TopicInfoActivity> info = info(2, "石墨烯应用");
        info.get().findViewById(R.id.btn_apply).performClick();
        Intent intent = TestServer.nextActivity();
        assertEquals(2, intent.getIntExtra("tid", 0));
        TopicApplyActivity apply = Robolectric.buildActivity(TopicApplyActivity.class, intent).setup().get();
        EditText qq = apply.findViewById(R.id.et_QQ);
        // The submit button is found as the sibling right after the QQ field in the same parent,
        // so reordering that layout breaks this lookup.
        View submit = ((ViewGroup) qq.getParent()).getChildAt(((ViewGroup) qq.getParent()).indexOfChild(qq) + 1);
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13800000001");
        qq.setText("10001");
        submit.performClick();
        // Phone and QQ are filled but the reason is empty: a toast shows, and the stub still holds
        // its two seeded applications, so nothing is stored.
        assertEquals("请填写申请理由", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.state.list("forumer_applications").size());

        ((EditText) apply.findViewById(R.id.et_reason)).setText("做了八年导热材料，想帮忙整理版块资料。");
        submit.performClick();
        // A successful submit finishes the apply screen, so waiting on isFinishing waits for the
        // answer.
        TestServer.idleUntil(apply::isFinishing);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject saved = server.state.find("forumer_applications", 3);
        // Joined so that one assertion checks uid 1, tid 2, both contact fields and status 0.
        // JsonElement.toString prints the numbers bare, while mobile and qq use getAsString so
        // that no JSON quotes appear.
        assertEquals("1 2 13800000001 10001 0", saved.get("uid") + " " + saved.get("tid") + " "
                + saved.get("mobile").getAsString() + " " + saved.get("qq").getAsString() + " " + saved.get("status"));

        // Pausing and resuming the kept screen makes it show the stored application, and the
        // button stops taking clicks.
        info.pause().resume();
        TestServer.idleUntil(() -> text(info.get(), R.id.btn_apply).equals("正在审核中"));
        assertFalse(info.get().findViewById(R.id.btn_apply).isClickable());
        assertTrue(saved.get("remark").getAsString().startsWith("做了八年"));
    }
}
