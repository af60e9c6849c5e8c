/*
 * Exercises the my-posts screen (MyCard) and the post editor (PostActivity2) against the stub
 * server. Editing covers plain posts with pictures, votes and advanced posts with per-picture text
 * rows. Pictures come in through the editor's add tile, a popup, and either AlbumActivity or a
 * camera intent. The test delivers the resulting activity result by hand and then reads the saved
 * post from server.state. Bimp's static selection list and max count carry over between tests and
 * editors, so setUp resets them before each test. Failure cases put canned replies into
 * server.replies and check that dialogs close, buttons stay usable, and a retry saves once.
 */
package com.hg707.platform.activity;

import static com.hg707.platform.activity.PostKit.text;
import static com.hg707.platform.activity.TopicKit.row;
import static com.hg707.platform.activity.TopicKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;
import com.hg707.platform.activity.photo.AlbumActivity;
import com.hg707.platform.activity.photo.util.Bimp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** My posts: the list, editing one (plain with an album picture, vote, advanced), deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {
    /**
     * Fetched again in setUp; tests read saved posts from its state and stage failures through its
     * replies map.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // Bimp.tempSelectBitmap and Bimp.max are static, so pictures chosen in an earlier test
        // would otherwise show up in the next editor's grid.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
        TestServer.signIn(1);
    }

    private static View popup() {
        // Returns the content of the most recently shown popup window in the application, used for
        // the type menu, the picture-source menu and the points popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the editor as MyCard's "edit" does and waits for the post. */
    private static PostActivity2 editor(Intent intent) throws Exception {
        // The intent carries the post id and topic id as string extras. The editor loads the post
        // itself, and a non-empty title is the sign that loading has finished.
        PostActivity2 editor = Robolectric.buildActivity(PostActivity2.class, intent).setup().get();
        TestServer.idleUntil(() -> !text(editor, R.id.posttitle).isEmpty());
        return editor;
    }

    private static PostActivity2 editor(String id, String tid) throws Exception {
        return editor(new Intent().putExtra("id", id).putExtra("tid", tid));
    }

    /** Adds pictures through the grid's add tile and the album, as a user does. */
    private static void fromAlbum(PostActivity2 editor, int count) throws Exception {
        GridView grid = editor.findViewById(R.id.noScrollgridview);
        // The add tile is taken to be the grid's last child, so this must run while the grid is
        // laid out with that tile present.
        grid.performItemClick(grid.getChildAt(grid.getChildCount() - 1), grid.getChildCount() - 1, 0);
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        // Robolectric does not carry results between activities on its own. The album is built
        // from the captured intent, and the editor later gets RESULT_OK with null data, meaning it
        // reads the choice from Bimp rather than from the result.
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, album.intent).setup().get();
        PostKit.pick(count);
        // The editor must not receive the result until the picker has finished, or the selection
        // may not be complete yet.
        TestServer.idleUntil(picker::isFinishing);
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void aPostEditedWithAnAlbumPictureInsteadOfItsOwnShowsOnceInMyPosts() throws Exception {
        ActivityController<MyCard> controller = Robolectric.buildActivity(MyCard.class).setup();
        MyCard card = controller.get();
        ViewGroup list = card.findViewById(R.id.mListView);
        // Signed in as user 1, whose four posts are listed in the order checked below.
        TestServer.idleUntil(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("石墨烯导热膜量产的三个难点", "PA66 与 PBT 在连接器上的选材对比", "危化品仓库的温湿度监控方案", "生物基尼龙的产业化进展"),
                texts(list, R.id.tv_content));
        assertEquals("张工 高分子材料", text(list.getChildAt(1), R.id.username) + " " + text(list.getChildAt(1), R.id.authname));
        row(list, R.id.tv_content, "PA66 与 PBT 在连接器上的选材对比").findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(card).getNextStartedActivityForResult();
        // Pausing and stopping the card stands in for it sitting behind the editor, so that the
        // later start and resume replay its return path.
        controller.pause().stop();

        PostActivity2 editor = editor(edit.intent);
        GridView grid = editor.findViewById(R.id.noScrollgridview);
        // Two children: the post's existing picture and the add tile.
        TestServer.idleUntil(() -> grid.getChildCount() == 2);
        fromAlbum(editor, 1);
        TestServer.idleUntil(() -> grid.getChildCount() == 3);
        // Deleting grid position 0 removes the post's own picture. The following assertSame
        // confirms that the album picture has moved into position 0.
        grid.getChildAt(0).findViewById(R.id.item_grida_del).performClick();
        TestServer.idleUntil(() -> grid.getChildCount() == 2);
        assertSame(Bimp.tempSelectBitmap.get(0).getBitmap(),
                ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.item_grida_image)).getDrawable()).getBitmap());
        ((EditText) editor.findViewById(R.id.postcontent)).setText("换成了实测的连接器照片。");
        editor.findViewById(R.id.btn_post).performClick();
        TestServer.idleUntil(editor::isFinishing);
        JsonObject post = server.state.find("posts", 2);
        assertEquals("换成了实测的连接器照片。", post.get("content").getAsString());
        assertEquals(1, post.getAsJsonArray("pics").size());
        // Only one picture survives in the saved post, and its id is 4.
        assertEquals(4, post.getAsJsonArray("pics").get(0).getAsJsonObject().get("id").getAsInt());

        // The editor's own result code and intent are handed back to the card. The card then
        // reloads on resume and must show the edited post first, without a duplicate row.
        shadowOf(card).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        controller.start().resume();
        TestServer.idleUntil(() -> texts(list, R.id.tv_content).indexOf("PA66 与 PBT 在连接器上的选材对比") == 0);
        // Settling before counting rules out a late second load appending the edited post again.
        PostKit.settle();
        assertEquals(4, list.getChildCount());
    }

    @Test
    public void voteOptionsAndAnAdvancedPostAreSavedOnceEvenOnASecondTry() throws Exception {
        PostActivity2 vote = editor("8", "2");
        vote.findViewById(R.id.btn_type).performClick();
        // The second type option is the vote type, as the label check below confirms.
        popup().findViewById(R.id.btn_op2).performClick();
        assertEquals("投票", text(vote, R.id.btn_type));
        vote.findViewById(R.id.btn_add_option).performClick();
        vote.findViewById(R.id.btn_add_option).performClick();
        ListView options = vote.findViewById(R.id.lv_option);
        TestServer.idleUntil(() -> options.getChildCount() == 2);
        ((EditText) options.getChildAt(0).findViewById(R.id.editText1)).setText("卷对卷");
        ((EditText) options.getChildAt(1).findViewById(R.id.editText1)).setText("片材");
        vote.findViewById(R.id.btn_post).performClick();
        TestServer.idleUntil(vote::isFinishing);
        // Option ids are numbered from 1 in row order.
        assertEquals("[{\"id\":1,\"title\":\"卷对卷\"},{\"id\":2,\"title\":\"片材\"}]",
                server.state.find("posts", 8).get("options").toString());

        // Post 6 in topic 3 is the one reused in the advanced-post and failed-upload cases.
        PostActivity2 advanced = editor("6", "3");
        EditText title = advanced.findViewById(R.id.posttitle);
        // The title is longer than 30 characters, so the first save below is expected to be
        // refused with the title-length toast.
        title.setText("危化品仓库的温湿度监控方案：无线传感器、报警联动与值班室主机的完整做法");
        advanced.findViewById(R.id.btn_type).performClick();
        popup().findViewById(R.id.btn_op3).performClick();
        advanced.findViewById(R.id.iv_post_photo).performClick();
        GridView grid = advanced.findViewById(R.id.noScrollgridview);
        // Once the photo icon is tapped, the grid holds only the add tile.
        TestServer.idleUntil(() -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // no media scanner here to turn the photo's file Uri into a content Uri (as targetSdk 22 asks)
        advanced.getApplicationInfo().targetSdkVersion = 30;
        popup().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(advanced).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names the output file through EXTRA_OUTPUT. The test writes a real
        // picture there before reporting RESULT_OK, as a camera app would.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(new File("stubs/server/files/post2.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(advanced).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ListView rows = advanced.findViewById(R.id.postcontentlv);
        TestServer.idleUntil(() -> rows.getChildCount() == 1);
        PostKit.settle();
        // The post's existing body text moves into the first picture row, and the plain content
        // box is left empty.
        assertEquals("无线传感器加报警联动，分享我们厂的做法。", text(rows.getChildAt(0), R.id.editText1));
        assertEquals("", text(advanced, R.id.postcontent));
        assertEquals("危化品仓库的温湿度监控方案：无线传感器、报警联动与值班室主机的完整做法", title.getText().toString());

        fromAlbum(advanced, 2);
        TestServer.idleUntil(() -> rows.getChildCount() == 3);
        PostKit.settle();
        // Adding two more pictures must keep the first row's text in place rather than resetting
        // it.
        assertEquals("无线传感器加报警联动，分享我们厂的做法。", text(rows.getChildAt(0), R.id.editText1));
        ((EditText) rows.getChildAt(0).findViewById(R.id.editText1)).setText("报警主机装在值班室");
        ((EditText) rows.getChildAt(1).findViewById(R.id.editText1)).setText("库房东侧的传感器");
        ((EditText) rows.getChildAt(2).findViewById(R.id.editText1)).setText("联动的声光报警器");
        advanced.findViewById(R.id.btn_post).performClick();
        TestServer.idleUntil(() -> "标题不能超过30个字".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save leaves the post button enabled and no dialog open, so the user can
        // correct the title and retry.
        assertTrue(advanced.findViewById(R.id.btn_post).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        title.setText("危化品仓库温湿度监控");
        advanced.findViewById(R.id.btn_post).performClick();
        TestServer.idleUntil(advanced::isFinishing);
        JsonObject post = server.state.find("posts", 6);
        // The row texts are joined with '#' in row order.
        assertEquals("报警主机装在值班室#库房东侧的传感器#联动的声光报警器", post.get("pics_remark").getAsString());
        assertEquals(6, post.getAsJsonArray("blocks").size());
        assertEquals(3, post.getAsJsonArray("pics").size());
    }

    @Test
    public void aPostIsDeletedFromMyPostsAndOneOpensWithItsPointsShownOnReturn() throws Exception {
        MyCard card = Robolectric.buildActivity(MyCard.class).setup().get();
        ListView list = card.findViewById(R.id.mListView);
        TestServer.idleUntil(() -> list.getChildCount() == 4);
        row(list, R.id.tv_content, "生物基尼龙的产业化进展").findViewById(R.id.tv_delete).performClick();
        TestServer.idleUntil(() -> list.getChildCount() == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.state.find("posts", 4));

        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(PostInfoActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(8, opened.intent.getIntExtra("post", 0));
        shadowOf(card).receiveResult(opened.intent, 1001, new Intent().putExtra("num", "2").putExtra("type", "0"));
        // Result code 1001 with num "2" makes the card show "+2" in a points popup. type "0" is
        // passed along with it.
        assertEquals("+2", ((TextView) popup().findViewById(R.id.tv_money)).getText().toString());
    }

    private static long volleyThreads() {
        // Counts live Volley dispatcher threads. Comparing the count before the card opens with
        // the count after it is destroyed shows that the card's request queue is shut down with
        // it.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    @Test
    public void myPostsKeepOneQueueAndARefusedReloadOrAFailedPullEndsWithTheListEmptied() throws Exception {
        long before = volleyThreads();
        ActivityController<MyCard> controller = Robolectric.buildActivity(MyCard.class).setup();
        ListView list = controller.get().findViewById(R.id.mListView);
        ViewGroup sv = controller.get().findViewById(R.id.sv);
        TestServer.idleUntil(() -> list.getChildCount() == 4);
        server.replies.put("api2/user/mytopic", StubServer.fail(400, "没有帖子"));
        // A pause and resume reloads the list. A 400 reply with a message makes that reload empty
        // the list instead of keeping the old rows.
        controller.pause().resume();
        TestServer.idleUntil(() -> list.getChildCount() == 0);
        PostKit.settle();
        TopicKit.pull(sv, false);
        // Child 0 of the scroll container is the pull header, so seeing it GONE means the pull has
        // ended.
        TestServer.idleUntil(() -> sv.getChildAt(0).getVisibility() == View.GONE);
        server.replies.put("api2/user/mytopic", StubServer.status(500, "{}"));
        TopicKit.pull(sv, false);
        TestServer.idleUntil(() -> sv.getChildAt(0).getVisibility() == View.GONE
                && "请检查您的网络连接！".equals(ShadowToast.getTextOfLatestToast()));
        server.replies.clear();
        TopicKit.pull(sv, false);
        TestServer.idleUntil(() -> list.getChildCount() == 4);
        controller.pause().stop().destroy();
        // Waiting until the count returns to its starting value also shows that repeated resumes
        // and pulls did not leave an extra queue running.
        TestServer.idleUntil(() -> volleyThreads() == before);
    }

    /** Takes a photo through the grid's add tile and the camera, as a user does. */
    private static void fromCamera(PostActivity2 editor) throws Exception {
        GridView grid = editor.findViewById(R.id.noScrollgridview);
        // Same steps as fromAlbum up to the popup. The add tile is taken to be the last grid
        // child.
        grid.performItemClick(grid.getChildAt(grid.getChildCount() - 1), grid.getChildCount() - 1, 0);
        // Setting targetSdkVersion to 30 keeps the photo's output as a file Uri that the test can
        // turn into a path, as in the advanced-post test.
        editor.getApplicationInfo().targetSdkVersion = 30;
        popup().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(new File("stubs/server/files/post2.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    private static void type(PostActivity2 editor, int option) {
        editor.findViewById(R.id.btn_type).performClick();
        popup().findViewById(option).performClick();
    }

    @Test
    public void aVoteLeavesOutAnOptionRowNeverTypedIn() throws Exception {
        PostActivity2 vote = editor("8", "2");
        type(vote, R.id.btn_op2);
        // Three option rows are added, but only rows 0 and 2 are filled. The empty middle row must
        // be dropped, and the two kept options are still numbered 1 and 2.
        for (int i = 0; i < 3; i++) {
            vote.findViewById(R.id.btn_add_option).performClick();
        }
        ListView options = vote.findViewById(R.id.lv_option);
        TestServer.idleUntil(() -> options.getChildCount() == 3);
        ((EditText) options.getChildAt(0).findViewById(R.id.editText1)).setText("卷对卷");
        ((EditText) options.getChildAt(2).findViewById(R.id.editText1)).setText("片材");
        vote.findViewById(R.id.btn_post).performClick();
        TestServer.idleUntil(vote::isFinishing);
        assertEquals("[{\"id\":1,\"title\":\"卷对卷\"},{\"id\":2,\"title\":\"片材\"}]",
                server.state.find("posts", 8).get("options").toString());
    }

    @Test
    public void anAdvancedPostHasJustThePicturesLeftInItsRowsWithTheirTexts() throws Exception {
        PostActivity2 editor = editor("2", "1");
        GridView grid = editor.findViewById(R.id.noScrollgridview);
        TestServer.idleUntil(() -> grid.getChildCount() == 2);
        // Picking nothing from the album must leave the grid unchanged. It must also keep Bimp.max
        // equal to the selection size, so the next pick starts from the right count.
        fromAlbum(editor, 0);
        // Gives any background handling of the empty result time to run before the checks.
        Thread.sleep(100);
        assertEquals(Bimp.tempSelectBitmap.size(), Bimp.max);
        PostKit.settle();
        assertEquals(2, grid.getChildCount());
        type(editor, R.id.btn_op3);
        // Switching to the advanced type leaves only the add tile in the grid.
        TestServer.idleUntil(() -> grid.getChildCount() == 1);
        fromAlbum(editor, 1);
        ListView rows = editor.findViewById(R.id.postcontentlv);
        TestServer.idleUntil(() -> rows.getChildCount() == 1);
        // Switching to plain and back to advanced clears both the picture and its row, leaving
        // just the add tile and no rows.
        type(editor, R.id.btn_op1);
        type(editor, R.id.btn_op3);
        TestServer.idleUntil(() -> grid.getChildCount() == 1 && rows.getChildCount() == 0);

        fromAlbum(editor, 3);
        TestServer.idleUntil(() -> rows.getChildCount() == 3);
        PostKit.settle();
        assertSame(Bimp.tempSelectBitmap.get(0).getBitmap(),
                ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.item_grida_image)).getDrawable()).getBitmap());
        for (int i = 0; i < 3; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.editText1)).setText("甲乙丙".substring(i, i + 1));
        }
        ((EditText) editor.findViewById(R.id.postcontent)).setText("丁");
        // The first picture is deleted after the texts 甲, 乙, 丙 and the content 丁 are typed. Its
        // row and 甲 go with it, and 丁 ends up joined to 乙 in the new first row.
        grid.getChildAt(0).findViewById(R.id.item_grida_del).performClick();
        TestServer.idleUntil(() -> rows.getChildCount() == 2);
        PostKit.settle();
        assertEquals(Arrays.asList("乙丁", "丙"), texts(rows, R.id.editText1));
        // Read before posting: the picture ids the app holds at this point, each followed by a
        // comma. The saved post's ids, formatted the same way, must match exactly.
        String ids = CINAPP.getInstance().getPics();
        editor.findViewById(R.id.btn_post).performClick();
        TestServer.idleUntil(editor::isFinishing);
        JsonObject post = server.state.find("posts", 2);
        StringBuilder kept = new StringBuilder();
        for (JsonElement pic : post.getAsJsonArray("pics")) {
            kept.append(pic.getAsJsonObject().get("id").getAsInt()).append(",");
        }
        assertEquals(ids, kept.toString());
        assertEquals("乙丁#丙", post.get("pics_remark").getAsString());
    }

    @Test
    public void aRefusedOrFailedUploadOrSaveClosesItsDialogAndCanBeTriedAgain() throws Exception {
        PostActivity2 editor = editor("6", "3");
        GridView grid = editor.findViewById(R.id.noScrollgridview);
        editor.findViewById(R.id.iv_post_photo).performClick();
        TestServer.idleUntil(() -> grid.getChildCount() == 1);
        // A 400 refusal from the upload endpoint must be reported with the status and the server's
        // message in the toast.
        server.replies.put("api2/topic/uploadimg", StubServer.fail(400, "图片格式不支持"));
        fromCamera(editor);
        TestServer.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上传失败400图片格式不支持"));
        server.replies.put("api2/topic/uploadimg", StubServer.status(500, "{}"));
        fromCamera(editor);
        // A 500 on upload must close the progress dialog and keep no picture in Bimp, so the grid
        // does not show a picture that was never stored.
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, Bimp.tempSelectBitmap.size());
        server.replies.put("api2/topic/post", StubServer.status(500, "{}"));
        editor.findViewById(R.id.btn_post).performClick();
        // A failed save also closes its dialog and leaves the post button enabled for another try.
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(editor.findViewById(R.id.btn_post).isEnabled());

        server.replies.clear();
        fromCamera(editor);
        // With replies cleared, the upload succeeds and the grid shows the picture plus the add
        // tile. The saved post then holds just that one picture.
        TestServer.idleUntil(() -> grid.getChildCount() == 2);
        editor.findViewById(R.id.btn_post).performClick();
        TestServer.idleUntil(editor::isFinishing);
        assertEquals(1, server.state.find("posts", 6).getAsJsonArray("pics").size());
    }
}
