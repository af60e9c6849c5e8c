/*
 * Drives the personal page, the nickname and password screens, and the feedback screen against the
 * stub server. The tests read and edit the server's state tables directly to set up and verify
 * each case. Where a screen needs a user, the test signs a seed user in through TestServer.signIn.
 * Each next screen is built from the intent the previous screen started. TestServer.idleUntil
 * waits on the main looper until network callbacks have updated the views. Small helpers read
 * text, type text, and call the web page's JavaScript bridge methods by reflection.
 */
package com.hg707.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.record.RecordButton;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A user's personal page and follows, nickname and password, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Returned by TestServer.get, which resets the server to its seed data before each test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * As the tests use them, uid is the viewer and buid is the page owner; equal values open the
     * viewer's own page.
     */
    private static Intent personalPage(int uid, int buid) {
        return new Intent().putExtra("uid", uid).putExtra("buid", buid);
    }

    /**
     * Looks up the object registered under name on the WebView and calls its (int, String) method.
     * The string is always empty, so only the id matters.
     */
    private static Object bridge(WebView web, String name, String method, int id) throws Exception {
        Object js = shadowOf(web).getJavascriptInterface(name);
        return js.getClass().getMethod(method, int.class, String.class).invoke(js, id, "");
    }

    @Test
    public void aPersonalPageListsTheUsersWorkAndFollowsToggle() throws Exception {
        // Removing user 1's seed follow of user 2, and user 2's posts, makes the follow button
        // start as not following. The page list then holds only the items added below.
        server.state.remove("user_follows", f -> f.get("uid").getAsInt() == 1 && f.get("focus_uid").getAsInt() == 2);
        server.state.remove("posts", p -> p.get("user_id").getAsInt() == 2);
        // topic_type 0 is expected to render as a topic link and 1 as an article link in the page
        // HTML.
        JsonObject post = server.state.add("posts", (JsonObject) JsonParser.parseString("{\"user_id\":2,\"title\":\"涂料配方交流\",\"topic_type\":0}"));
        JsonObject essay = server.state.add("posts", (JsonObject) JsonParser.parseString("{\"user_id\":2,\"title\":\"水性漆的未来\",\"topic_type\":1}"));
        server.state.add("books", (JsonObject) JsonParser.parseString("{\"id\":20,\"uid\":2,\"title\":\"涂装工艺手册\"}"));
        Activity page = Robolectric.buildActivity(PersonalCenterActivity.class, personalPage(1, 2)).setup().get();
        // The owner's name comes from the server, so this wait marks the profile request as
        // answered.
        TestServer.idleUntil(() -> text(page, R.id.tv_main_name).equals("李编辑"));
        assertEquals("1 关注", text(page, R.id.btn_focus_num));
        assertEquals("0 粉丝", text(page, R.id.btn_fans_num));
        assertEquals("+ 关注", text(page, R.id.btn_add_focus));

        WebView web = page.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://app.readerhub.example/index.php/api2/user/getpost?uid=1&buid=2", url);
        // The page HTML is fetched from the stub server directly, because Robolectric's WebView
        // does not load or render it.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("topics.topic_detail(" + post.get("id") + ",'涂料配方交流')"));
        assertTrue(html.contains("articles.article_detail(" + essay.get("id") + ",'水性漆的未来')"));
        assertTrue(html.contains("books.book_detail(20,'涂装工艺手册')"));
        // Calls the bridge as the page's link would. The post id is then expected as a
        // serializable extra, and the book id below as an int extra.
        bridge(web, "articles", "article_detail", essay.get("id").getAsInt());
        Intent opened = TestServer.nextActivity();
        assertEquals(PostInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(essay.get("id").getAsInt(), opened.getSerializableExtra("post"));
        bridge(web, "books", "book_detail", 20);
        assertEquals(20, TestServer.nextActivity().getIntExtra("book_id", 0));

        // The same button follows and then unfollows. Each tap makes a server round trip, and the
        // label change marks the answer before the follow table is checked.
        page.findViewById(R.id.btn_add_focus).performClick();
        TestServer.idleUntil(() -> text(page, R.id.btn_add_focus).equals("已关注"));
        assertEquals(1, server.state.where("user_follows", f -> f.get("uid").getAsInt() == 1
                && f.get("focus_uid").getAsInt() == 2).size());
        page.findViewById(R.id.btn_add_focus).performClick();
        TestServer.idleUntil(() -> text(page, R.id.btn_add_focus).equals("+ 关注"));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.where("user_follows", f -> f.get("uid").getAsInt() == 1
                && f.get("focus_uid").getAsInt() == 2).isEmpty());

        // type 1 opens the follow list and type 2 the fans list, both for the page owner's id 2.
        for (int type = 1; type <= 2; type++) {
            page.findViewById(type == 1 ? R.id.btn_focus_num : R.id.btn_fans_num).performClick();
            Intent list = TestServer.nextActivity();
            assertEquals(FocusOreFansActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(type, list.getIntExtra("type", 0));
            assertEquals(2, list.getIntExtra("buid", 0));
        }
        // When viewer and owner are the same, the follow button is hidden. The seed data is
        // expected to give user 3 exactly one fan.
        Activity own = Robolectric.buildActivity(PersonalCenterActivity.class, personalPage(3, 3)).setup().get();
        assertEquals(View.GONE, own.findViewById(R.id.btn_add_focus).getVisibility());
        TestServer.idleUntil(() -> text(own, R.id.btn_fans_num).equals("1 粉丝"));
    }

    @Test
    public void theNicknameChangesAndAnEmptyOneIsRefused() throws Exception {
        // Signing in as user 1 makes the settings screen and the save request carry that user's id
        // and token.
        TestServer.signIn(1);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_nickname).performClick();
        Activity nick = Robolectric.buildActivity(ResetNickActivity.class, TestServer.nextActivity()).setup().get();
        // The save control is taken as the second child of the nickname field's parent.
        View save = ((ViewGroup) nick.findViewById(R.id.nickname).getParent()).getChildAt(1);
        // An empty name is refused on the device with a toast, before any request is sent.
        save.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.nickname, "张高工");
        save.performClick();
        // The screen finishes only after the server accepts the name. The new name is then stored
        // both on the server and in the app.
        TestServer.idleUntil(nick::isFinishing);
        assertEquals("张高工", server.state.find("users", 1).get("nickname").getAsString());
        assertEquals("张高工", CINAPP.getInstance().getUserName());
    }

    @Test
    public void thePasswordChangesWithThePhonesCode() throws Exception {
        TestServer.signIn(1);
        // The reset screen is expected to fill in the phone field from the app's stored mobile
        // number.
        CINAPP.getInstance().setMobile("13800000001");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_setting).performClick();
        Activity reset = Robolectric.buildActivity(ResetActivity.class, TestServer.nextActivity()).setup().get();
        assertEquals("13800000001", text(reset, R.id.phone));
        // These checks run on the device in order. With no code, the code check fails first; once
        // a code is present, a missing password is reported next.
        reset.findViewById(R.id.btn_reset).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        reset.findViewById(R.id.btn_send).performClick();
        // Sending the code makes the server record it in sms_codes, and the test reads the real
        // code from there.
        TestServer.idleUntil(() -> !server.state.list("sms_codes").isEmpty());
        String code = server.state.list("sms_codes").get(0).getAsJsonObject().get("code").getAsString();
        type(reset, R.id.code, code);
        reset.findViewById(R.id.btn_reset).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.password, "hg707new");
        // A number the server does not know is refused even with a valid code.
        type(reset, R.id.phone, "13800009999");
        reset.findViewById(R.id.btn_reset).performClick();
        TestServer.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.phone, "13800000001");
        // Picks a six-digit code that cannot equal the real one, so the server reports a wrong
        // code and the password keeps its seed value.
        type(reset, R.id.code, code.equals("000000") ? "111111" : "000000");
        reset.findViewById(R.id.btn_reset).performClick();
        TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("zg2016", server.state.find("users", 1).get("password").getAsString());
        type(reset, R.id.code, code);
        reset.findViewById(R.id.btn_reset).performClick();
        // Finishing marks success; only after that does the stored password change.
        TestServer.idleUntil(reset::isFinishing);
        assertEquals("hg707new", server.state.find("users", 1).get("password").getAsString());
    }

    @Test
    public void feedbackShowsItsTopicAndTheRecordButtonSendsAVoiceNote() throws Exception {
        // User 2 does not follow the feedback topic in the seed data, so both counts start at
        // zero.
        TestServer.signIn(2);
        Activity feedback = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        TestServer.idleUntil(() -> text(feedback, R.id.topic_item_title).equals("意见反馈"));
        assertEquals("0人已关注", text(feedback, R.id.topic_item_focusnum));
        assertEquals("0条帖子", text(feedback, R.id.topic_item_postnum));
        feedback.findViewById(R.id.rrl_topic).performClick();
        Intent topic = TestServer.nextActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        // Topic 100 is passed as a serializable extra, with isFocus 0 because the user does not
        // follow it yet.
        assertEquals(100, topic.getSerializableExtra("tid"));
        assertEquals(0, topic.getIntExtra("isFocus", -1));
        Activity opened = Robolectric.buildActivity(TopicActivity.class, topic).setup().get();
        TestServer.idleUntil(() -> text(opened, R.id.topic_title).equals("意见反馈"));
        opened.findViewById(R.id.btn_focus).performClick();
        TestServer.idleUntil(() -> text(opened, R.id.topic_focusnum).equals("1人已关注"));
        // A newly built feedback screen reloads the topic and shows the follow made on the topic
        // screen.
        Activity again = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        TestServer.idleUntil(() -> text(again, R.id.topic_item_focusnum).equals("1人已关注"));

        RecordButton record = feedback.findViewById(R.id.btn_record);
        long down = SystemClock.uptimeMillis();
        record.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the recorder's file (the shadow MediaRecorder writes none)
        Files.write(new File(feedback.getCacheDir(), "voice_0.amr").toPath(), new byte[] { '#', '!', 'A', 'M', 'R' });
        // 1.5 s of main-looper time passes between press and release, so timed callbacks the
        // button posted during the press get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        record.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        TestServer.idleUntil(() -> !server.state.list("feedbacks").isEmpty());
        JsonObject note = server.state.list("feedbacks").get(0).getAsJsonObject();
        assertEquals(2, note.get("uid").getAsInt());
        assertEquals(5, note.get("voice_bytes").getAsInt());
        TestServer.idleUntil(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // Sending feedback shows a toast but leaves the screen open.
        assertFalse(feedback.isFinishing());
    }
}
