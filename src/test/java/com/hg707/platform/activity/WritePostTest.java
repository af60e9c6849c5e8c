/*
 * Robolectric tests write posts against the stub server. They cover a plain post in PostActivity,
 * a block post in PostActivity3 whose text and voice blocks are made in VoiceTextActivity,
 * re-editing a post from its draft, and essay login through a scanned code in PostEssayActivity.
 * Robolectric does not launch started activities, so each test builds the next activity from the
 * captured intent and hands its result back with receiveResult. Outcomes are checked against the
 * server.state records "posts", "drafts", "users" and "qrlogins". Entries put in server.replies
 * force endpoint failures, and clearing the map ends them.
 */
package com.hg707.platform.activity;

import static com.hg707.platform.activity.PostKit.text;
import static com.hg707.platform.activity.TopicKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.record.RecordButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Writing: a plain post, a block post (and re-editing it), an essay on the website. */
@RunWith(RobolectricTestRunner.class)
public class WritePostTest {
    private StubServer server;
    /**
     * Set by write; kept so that a test can hand the composer's result back to this activity.
     */
    private TopicActivity topic;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /** Opens a topic and taps the entry of its write popup with that label; gives what it started. */
    private ShadowActivity.IntentForResult write(int tid, String label) {
        // tid goes into the Bundle as a Serializable Integer; the callers then read it back with
        // getIntExtra, as the first test does.
        Bundle extras = new Bundle();
        extras.putSerializable("tid", tid);
        topic = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtras(extras)).setup().get();
        topic.findViewById(R.id.btn_write).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(topic.getApplication()).getLatestPopupWindow().getContentView();
        // Every child of the popup is cast to TextView and compared with the label, and each one
        // that matches is clicked; if none matches, nothing is started and the returned value is
        // null.
        for (int i = 0; i < popup.getChildCount(); i++) {
            if (((TextView) popup.getChildAt(i)).getText().toString().equals(label)) {
                popup.getChildAt(i).performClick();
            }
        }
        return shadowOf(topic).getNextStartedActivityForResult();
    }

    /** Waits for the composer to open VoiceTextActivity, then opens it. */
    private VoiceTextActivity editor(PostActivity3 composer, ShadowActivity.IntentForResult[] opened) throws Exception {
        // The composer starts the editor asynchronously, so the wait peeks until a start is
        // recorded, and the start is taken only then.
        TestServer.idleUntil(() -> shadowOf(composer).peekNextStartedActivityForResult() != null);
        // The one-element array passes the request out, so the caller can use its intent for
        // receiveResult and read its "id" extra.
        opened[0] = shadowOf(composer).getNextStartedActivityForResult();
        return Robolectric.buildActivity(VoiceTextActivity.class, opened[0].intent).setup().get();
    }

    private static List<JsonObject> posts(StubServer server, String title) {
        // Records without a title are skipped, so each match has exactly this title.
        return server.state.where("posts", p -> p.has("title") && p.get("title").getAsString().equals(title));
    }

    @Test
    public void aPlainPostFromTheWritePopupShowsInTheTopicsList() throws Exception {
        TestServer.signIn(2);
        ShadowActivity.IntentForResult opened = write(1, "普通帖");
        assertEquals(1, opened.intent.getIntExtra("tid", 0));
        PostActivity post = Robolectric.buildActivity(PostActivity.class, opened.intent).setup().get();
        post.findViewById(R.id.btn_post).performClick();
        // Posting with an empty title only shows a toast; the activity stays open.
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.posttitle)).setText("PA6 回料比例多少合适？");
        ((EditText) post.findViewById(R.id.postcontent)).setText("注塑件允许加多少回料，各位有经验吗？");
        post.findViewById(R.id.btn_post).performClick();
        TestServer.idleUntil(post::isFinishing);
        JsonObject saved = posts(server, "PA6 回料比例多少合适？").get(0);
        // The saved post belongs to topic 1 and to the signed-in user 2.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(saved.get("tid").getAsInt(), saved.get("user_id").getAsInt()));
        assertEquals(35, server.state.find("users", 2).get("score").getAsInt());

        // Handing the composer's result code and Intent back to the topic causes the "+5" popup
        // and the list refresh checked below.
        shadowOf(topic).receiveResult(opened.intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        assertEquals("+5", ((TextView) shadowOf(topic.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_money)).getText().toString());
        // Page 0 of the topic's pager lists the new post first, ahead of the two existing titles.
        TestServer.idleUntil(() -> texts(PostKit.page(topic, R.id.mViewPager, 0).findViewById(R.id.lv_post), R.id.posttitle)
                .equals(Arrays.asList("PA6 回料比例多少合适？", "改性 PP 低温冲击不达标怎么办？", "PA66 与 PBT 在连接器上的选材对比")));
    }

    @Test
    public void aBlockPostGetsTextVoiceAndPicturesLosesABlockAndIsPublished() throws Exception {
        TestServer.signIn(2);
        PostActivity3 composer = Robolectric.buildActivity(PostActivity3.class, write(2, "帖子").intent).setup().get();
        composer.findViewById(R.id.add_text).performClick();
        // Adding a text block before a title is set only shows a toast, and no editor is started.
        assertEquals("请先填写标题...", ShadowToast.getTextOfLatestToast());
        ((EditText) composer.findViewById(R.id.ed_title)).setText("导热膜剥离强度怎么测");
        composer.findViewById(R.id.add_text).performClick();
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        VoiceTextActivity text = editor(composer, opened);
        // In text mode the editor hides the record button; in voice mode it hides the text field
        // instead.
        assertEquals(View.GONE, text.findViewById(R.id.btn_record).getVisibility());
        ((EditText) text.findViewById(R.id.ed_contnet)).setText("用 180° 剥离试验，速度 300 mm/min。");
        text.findViewById(R.id.tv_done).performClick();
        TestServer.idleUntil(text::isFinishing);
        // Even with RESULT_CANCELED passed back, the composer's list grows to one block.
        shadowOf(composer).receiveResult(opened[0].intent, Activity.RESULT_CANCELED, null);
        ViewGroup blocks = composer.findViewById(R.id.lv_content);
        TestServer.idleUntil(() -> blocks.getChildCount() == 1);

        composer.findViewById(R.id.add_voice).performClick();
        VoiceTextActivity voice = editor(composer, opened);
        assertEquals(View.GONE, voice.findViewById(R.id.ed_contnet).getVisibility());
        RecordButton record = voice.findViewById(R.id.btn_record);
        // The same down time is used for both events, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        record.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        int draft = opened[0].intent.getIntExtra("id", 0);
        // the recorder's file (the shadow MediaRecorder writes none)
        Files.write(new File(voice.getCacheDir(), "voice_" + draft + ".amr").toPath(), new byte[] { '#', '!', 'A', 'M', 'R' });
        // Idling the main looper for 2100 ms holds the press just over two seconds, which the
        // block shows as "语音 2秒".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        record.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        TestServer.idleUntil(voice::isFinishing);
        shadowOf(composer).receiveResult(opened[0].intent, Activity.RESULT_CANCELED, null);
        TestServer.idleUntil(() -> blocks.getChildCount() == 2);
        assertEquals("语音 2秒", text(blocks.getChildAt(1), R.id.tv_content));

        composer.findViewById(R.id.add_img).performClick();
        // The Photo item of the add-image popup starts the pick, and PostKit.pick(1) answers it
        // with one picture.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        PostKit.pick(1);
        TestServer.idleUntil(() -> blocks.getChildCount() == 3);
        // One picked picture gives a grid of two children.
        assertEquals(2, ((ViewGroup) blocks.getChildAt(2).findViewById(R.id.noScrollgridview)).getChildCount());
        // Deleting the first (text) block leaves the voice block and the picture block, which are
        // published as blocks 0 and 1.
        blocks.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        TestServer.idleUntil(() -> blocks.getChildCount() == 2);

        composer.findViewById(R.id.tv_dopost).performClick();
        TestServer.idleUntil(composer::isFinishing);
        // On success the composer finishes with "1" as the "type" extra.
        assertEquals("1", shadowOf(composer).getResultIntent().getStringExtra("type"));
        JsonObject post = posts(server, "导热膜剥离强度怎么测").get(0);
        assertEquals(2, post.get("tid").getAsInt());
        JsonArray published = post.getAsJsonArray("blocks");
        assertEquals("语音 2秒", published.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(1, published.get(1).getAsJsonObject().getAsJsonArray("img").size());
        String voiceUrl = published.get(0).getAsJsonObject().get("voice").getAsString();
        // Fetching the voice URL returns the bytes written to the recorder's file above.
        assertEquals("#!AMR", TopicKit.fetch(voiceUrl));
    }

    @Test
    public void itsAuthorReEditsABlockPostFromTheDraftAsThePostIsNow() throws Exception {
        TestServer.signIn(2);
        // the draft went its own way since the post was published
        server.state.find("drafts", 1).getAsJsonArray("blocks").remove(0);
        // Opens post 9; the edit button turns visible only after the post has loaded for its
        // author.
        PostInfoActivity info = Robolectric.buildActivity(PostInfoActivity.class, new Intent().putExtra("post", 9)).setup().get();
        TestServer.idleUntil(() -> info.findViewById(R.id.tv_edit).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        // The edit intent carries the post id 9 and its draft id 1.
        assertEquals(Arrays.asList(9, 1), Arrays.asList(edit.intent.getIntExtra("id", 0), edit.intent.getIntExtra("draft_id", 0)));
        PostActivity3 composer = Robolectric.buildActivity(PostActivity3.class, edit.intent).setup().get();
        ViewGroup blocks = composer.findViewById(R.id.lv_content);
        // The composer shows the post's three blocks and rewrites the server's draft, so the
        // draft, cut to two blocks above, has three again.
        TestServer.idleUntil(() -> blocks.getChildCount() == 3
                && server.state.find("drafts", 1).getAsJsonArray("blocks").size() == 3);
        assertEquals("石墨烯导热膜的两种测试方法", ((EditText) composer.findViewById(R.id.ed_title)).getText().toString());
        // Removing the third block leaves the post's content as the one text below after
        // publishing.
        blocks.getChildAt(2).findViewById(R.id.tv_delete).performClick();
        TestServer.idleUntil(() -> blocks.getChildCount() == 2);
        composer.findViewById(R.id.tv_dopost).performClick();
        TestServer.idleUntil(composer::isFinishing);
        assertEquals("激光闪射法测面内热扩散系数，样品要裁成圆片。", server.state.find("posts", 9).get("content").getAsString());

        // Handing the result back makes the post screen reload and show two blocks.
        shadowOf(info).receiveResult(edit.intent, shadowOf(composer).getResultCode(), shadowOf(composer).getResultIntent());
        ViewGroup shown = info.findViewById(R.id.lv_content);
        TestServer.idleUntil(() -> shown.getChildCount() == 2);
    }

    @Test
    public void anEssayIsWrittenOnTheWebsiteAfterScanningItsCode() throws Exception {
        TestServer.signIn(2);
        Activity essay = Robolectric.buildActivity(PostEssayActivity.class, write(1, "随笔").intent).setup().get();
        essay.findViewById(R.id.btn_scan_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(essay).getNextStartedActivityForResult();
        // The scan button starts CaptureActivity for a result.
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanned text is sent to the server, which records a qrlogin (id 2) for user 2.
        shadowOf(essay).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "WEB-LOGIN-9Q4M8B"));
        TestServer.idleUntil(() -> "网页登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.state.find("qrlogins", 2).get("user_id").getAsInt());
    }

    /** Picks some pictures for a block post through its popup, once it shows. */
    private static void pictures(PostActivity3 composer, int count) throws Exception {
        composer.findViewById(R.id.add_img).performClick();
        // The wait requires the popup to be showing and to contain the Photo item, so the click
        // never lands on an older popup without it.
        TestServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                        .findViewById(R.id.item_popupwindows_Photo) != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        PostKit.pick(count);
    }

    @Test
    public void aBlockPostsPicturesThatFailCloseTheDialogAndTheNextPickGoesIn() throws Exception {
        TestServer.signIn(2);
        PostActivity3 composer = Robolectric.buildActivity(PostActivity3.class, write(2, "帖子").intent).setup().get();
        ((EditText) composer.findViewById(R.id.ed_title)).setText("导热膜剥离强度怎么测");
        pictures(composer, 2);
        // the pictures are sent to the draft made above once their uploads are answered
        server.replies.put("api2/topic/report_topic", StubServer.fail(400, "草稿已锁定"));
        // Once the draft report fails, the progress dialog must close, so the next pick can start.
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        server.replies.put("api2/topic/report_topic", StubServer.status(500, "{}"));
        // The same holds for a 500 with an empty JSON body.
        pictures(composer, 1);
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Here the picture upload itself is refused.
        server.replies.put("api2/topic/uploadimg", StubServer.fail(400, "图片格式不支持"));
        pictures(composer, 1);
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        // With the overrides cleared, the next single picture gets through.
        server.replies.clear();
        pictures(composer, 1);
        ViewGroup blocks = composer.findViewById(R.id.lv_content);
        TestServer.idleUntil(() -> blocks.getChildCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // Only the last pick went in: one block whose grid has two children, the same as for one
        // picture in the earlier test.
        assertEquals(2, ((ViewGroup) blocks.getChildAt(0).findViewById(R.id.noScrollgridview)).getChildCount());
    }

    @Test
    public void aDraftThatWontLoadOrPublishSaysSoAndCanBePublishedAgain() throws Exception {
        TestServer.signIn(2);
        // Loading draft 1 fails with 404, and its message is shown as the toast.
        server.replies.put("api2/topic/report_topic", StubServer.fail(404, "草稿不存在"));
        PostActivity3 composer = Robolectric.buildActivity(PostActivity3.class,
                new Intent().putExtra("tid", 2).putExtra("id", 9).putExtra("draft_id", 1)).setup().get();
        TestServer.idleUntil(() -> "草稿不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A 500 while publishing closes the dialog, and the publish button must stay clickable for
        // a retry.
        server.replies.put("api2/topic/report_topic", StubServer.status(500, "{}"));
        composer.findViewById(R.id.tv_dopost).performClick();
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(composer.findViewById(R.id.tv_dopost).isClickable());
        server.replies.clear();
        // A 500 from report_topic_info shows the fixed message "发布失败".
        server.replies.put("api2/topic/report_topic_info", StubServer.status(500, "{}"));
        composer.findViewById(R.id.tv_dopost).performClick();
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发布失败", ShadowToast.getTextOfLatestToast());

        server.replies.clear();
        ((EditText) composer.findViewById(R.id.ed_title)).setText("石墨烯导热膜的两种测试方法");
        composer.findViewById(R.id.tv_dopost).performClick();
        TestServer.idleUntil(composer::isFinishing);
    }

    @Test
    public void anEssayLoginThatFailsSaysSoAndClosesItsDialog() throws Exception {
        TestServer.signIn(2);
        // Built without extras; the scan flow needs no topic.
        Activity essay = Robolectric.buildActivity(PostEssayActivity.class).setup().get();
        // A body of empty JSON and a non-JSON HTML body must both show "登录失败" and close the
        // dialog.
        for (String body : Arrays.asList("{}", "<html>502 Bad Gateway</html>")) {
            server.replies.put("api2/qrlogin/login", StubServer.status(500, body));
            essay.findViewById(R.id.btn_scan_code).performClick();
            // Each round takes its own started scan, so each result is matched to the request of
            // that tap.
            ShadowActivity.IntentForResult scan = shadowOf(essay).getNextStartedActivityForResult();
            shadowOf(essay).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "WEB-LOGIN-9Q4M8B"));
            TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        }
    }
}
