/*
 * Robolectric tests for user 1's cloud disk, MyDiskActivity, and the screens it starts, run
 * against TestServer's stub. disk() signs in and waits for the first folder listing. rows reads
 * the names by asking the adapter for fresh group views, and action expands a row and taps a
 * button in its child action bar. Robolectric does not run started screens, so each test builds
 * them from the captured intent and hands their results back with receiveResult. Checks look at
 * the rows shown and at the stub's disk_folders and disk_files tables.
 */
package com.hg707.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The cloud disk: opening it, folders and materials, moving, searching. */
@RunWith(RobolectricTestRunner.class)
public class DiskTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /** User 1's disk at the top folder, once its folder has arrived. */
    private static MyDiskActivity disk() throws Exception {
        TestServer.signIn(1);
        MyDiskActivity disk = Robolectric.buildActivity(MyDiskActivity.class).setup().get();
        // The top folder's listing arrives asynchronously; at least one row means the first reply
        // has been applied.
        TestServer.idleUntil(() -> rows(disk).size() > 0);
        return disk;
    }

    private static ExpandableListView list(Activity disk) {
        // The pull-to-refresh wrapper holds the real ExpandableListView, whose adapter and
        // expansion state the tests use.
        return ((PullToRefreshExpandableListView) disk.findViewById(R.id.expandableListView)).getRefreshableView();
    }

    private static View row(Activity disk, int i) {
        // Asks the adapter for a new group view each call, with no view to reuse, so reads follow
        // the adapter's current data even before any layout.
        return list(disk).getExpandableListAdapter().getGroupView(i, false, null, list(disk));
    }

    private static List<String> rows(Activity disk) {
        // Names in adapter order, read from each group's tv_name.
        List<String> names = new ArrayList<>();
        ExpandableListAdapter adapter = list(disk).getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            names.add(((TextView) row(disk, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** Opens a row's action bar and taps one of its buttons. */
    private static void action(Activity disk, int i, int button) {
        // Tapping ll_status must expand the group. Its child 0 holds the action buttons and is
        // built fresh from the adapter before the button is tapped.
        row(disk, i).findViewById(R.id.ll_status).performClick();
        assertTrue(list(disk).isGroupExpanded(i));
        list(disk).getExpandableListAdapter().getChildView(i, 0, true, null, list(disk)).findViewById(button).performClick();
    }

    private static void waitForToast(String text) throws Exception {
        TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Drags the view down from its top, far enough to start a refresh. */
    private static void pull(View view) {
        // All four events share one down and event time. x stays at 100, y runs 10, 60, 400 and
        // the finger lifts at 400: a 390-pixel drag from the top.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 60 },
                { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    private static JsonObject file(StubServer server, int attachId) {
        // The first disk_files row of user 1 for that attachment; get(0) throws if there is none.
        return server.state.where("disk_files", o -> o.get("uid").getAsInt() == 1
                && o.get("attach_id").getAsInt() == attachId).get(0);
    }

    @Test
    public void theDataTabOpensTheDiskAfterTheServerOpensIt() throws Exception {
        Activity tab = DataLibraryTest.dataTab();
        // Signed out, btn_my_data starts LoginActivity. User 2 has no disk row yet.
        tab.findViewById(R.id.btn_my_data).performClick();
        assertEquals(LoginActivity.class.getName(), TestServer.nextActivity().getComponent().getClassName());
        TestServer.signIn(2);
        assertNull(server.state.find("disks", 2));
        // For user 2, the tap makes the stub create a disk with quota 104857600 bytes, which is
        // 100 × 1024 × 1024. MyDiskActivity starts only after that reply, and CINAPP's disk value
        // becomes 1.
        tab.findViewById(R.id.btn_my_data).performClick();
        TestServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MyDiskActivity.class.getName(), TestServer.nextActivity().getComponent().getClassName());
        assertEquals(1, CINAPP.getInstance().getDisk());
        assertEquals(104857600, server.state.find("disks", 2).get("quota").getAsInt());
    }

    @Test
    public void aFolderShowsTheQuotaItsFoldersAndFilesSortsAndRefreshes() throws Exception {
        MyDiskActivity disk = disk();
        // 6.8MB used plus 93.2MB left gives the 100MB quota. The progress bar shows 6, the used
        // percentage 6.8 with the fraction dropped.
        assertEquals("已使用：6.8MB", ((TextView) disk.findViewById(R.id.tv_size)).getText().toString());
        assertEquals("剩余：93.2MB", ((TextView) disk.findViewById(R.id.tv_rest_size)).getText().toString());
        assertEquals(6, ((ProgressBar) disk.findViewById(R.id.progress)).getProgress());
        // The two folders come before the two files. The popup's tv_moneypay sort reverses the
        // order inside each group and keeps folders first.
        assertEquals(Arrays.asList("安全规范", "工艺资料", "离心泵选型与维护手册", "甲醇精馏装置开停车方案"), rows(disk));
        disk.findViewById(R.id.img_sorting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_moneypay).performClick();
        TestServer.idleUntil(() -> rows(disk).get(0).equals("工艺资料"));
        assertEquals(Arrays.asList("工艺资料", "安全规范", "甲醇精馏装置开停车方案", "离心泵选型与维护手册"), rows(disk));

        // A folder added straight to the stub's state shows only after a pull refresh, making five
        // rows.
        JsonObject folder = new JsonObject();
        folder.addProperty("uid", 1);
        folder.addProperty("pid", 0);
        folder.addProperty("title", "年度报告");
        folder.addProperty("ctime", "2026-11-08 09:00");
        server.state.add("disk_folders", folder);
        pull(disk.findViewById(R.id.expandableListView));
        TestServer.idleUntil(() -> rows(disk).size() == 5);

        // Row 0 opens a nested MyDiskActivity whose pid extra, the folder id 1, is a string. That
        // level lists 合成氨 and 合成氨工艺操作规程.
        row(disk, 0).performClick();
        Intent sub = TestServer.nextActivity();
        assertEquals(MyDiskActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("1", sub.getStringExtra("pid"));
        MyDiskActivity inner = Robolectric.buildActivity(MyDiskActivity.class, sub).setup().get();
        TestServer.idleUntil(() -> rows(inner).equals(Arrays.asList("合成氨", "合成氨工艺操作规程")));
        // A file row opens details for attachment 102 with type 2, the value the details screen
        // uses to hide keeping.
        row(disk, rows(disk).indexOf("甲醇精馏装置开停车方案")).performClick();
        Intent details = TestServer.nextActivity();
        DataLibraryTest.assertOpensDetails(details, 102, "甲醇精馏装置开停车方案");
        assertEquals(2, details.getIntExtra("type", 0));
    }

    @Test
    public void foldersAreMadeRenamedAndDeletedAndFilesDeleted() throws Exception {
        MyDiskActivity disk = disk();
        AddFolderActivity add = DataLibraryTest.open(disk, R.id.img_addnew, AddFolderActivity.class);
        // With an empty name, AddFolderActivity only toasts. With a name, it finishes after 添加成功
        // and adds one row with pid 0 for user 1.
        add.findViewById(R.id.tv_determine).performClick();
        assertEquals("请填写文件夹名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.ed_name)).setText("年度报告");
        add.findViewById(R.id.tv_determine).performClick();
        TestServer.idleUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state.where("disk_folders", o -> o.get("title").getAsString().equals("年度报告")
                && o.get("pid").getAsInt() == 0 && o.get("uid").getAsInt() == 1).size());
        // The result is handed back by hand; the disk reloads on it and shows the new folder.
        shadowOf(disk).receiveResult(add.getIntent(), 0, null);
        TestServer.idleUntil(() -> rows(disk).contains("年度报告"));

        action(disk, rows(disk).indexOf("安全规范"), R.id.btn_rename);
        // The rename dialog is prefilled with the current name. An empty confirm only toasts; a
        // new name toasts 重命名成功, closes the dialog and updates folder 2's title.
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.ed_name);
        assertEquals("安全规范", name.getText().toString());
        name.setText("");
        rename.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请填写文件夹名称", ShadowToast.getTextOfLatestToast());
        name.setText("安全生产规范");
        rename.findViewById(R.id.btnConfirm).performClick();
        waitForToast("重命名成功");
        assertFalse(rename.isShowing());
        assertEquals("安全生产规范", server.state.find("disk_folders", 2).get("title").getAsString());
        TestServer.idleUntil(() -> rows(disk).contains("安全生产规范"));

        // a folder goes with everything in it
        action(disk, rows(disk).indexOf("工艺资料"), R.id.btn_delete);
        // Deleting folder 3, 工艺资料, also removes the disk_files row for attachment 101 inside it.
        // Deleting a file afterwards leaves a single file row.
        waitForToast("删除成功");
        TestServer.idleUntil(() -> !rows(disk).contains("工艺资料"));
        assertNull(server.state.find("disk_folders", 3));
        assertTrue(server.state.where("disk_files", o -> o.get("attach_id").getAsInt() == 101).isEmpty());
        action(disk, rows(disk).indexOf("甲醇精馏装置开停车方案"), R.id.btn_delete);
        TestServer.idleUntil(() -> !rows(disk).contains("甲醇精馏装置开停车方案"));
        assertEquals(1, server.state.list("disk_files").size());
    }

    @Test
    public void aFileMovesIntoAFolderPickedDeepDown() throws Exception {
        MyDiskActivity disk = disk();
        // btn_mobile on a file opens MobileFileActivity with the row id as the string "105" and
        // dir_type 2.
        action(disk, rows(disk).indexOf("离心泵选型与维护手册"), R.id.btn_mobile);
        Intent pick = TestServer.nextActivity();
        assertEquals("105", pick.getStringExtra("id"));
        assertEquals(2, pick.getIntExtra("dir_type", 0));
        MobileFileActivity top = Robolectric.buildActivity(MobileFileActivity.class, pick).setup().get();
        ListView folders = top.findViewById(R.id.listView);
        // The top level lists two folders. Tapping the first opens a deeper level with pid "1",
        // which lists one folder.
        TestServer.idleUntil(() -> folders.getAdapter().getCount() == 2);
        folders.performItemClick(null, 0, 0);
        Intent deeper = TestServer.nextActivity();
        assertEquals("1", deeper.getStringExtra("pid"));
        MobileFileActivity inner = Robolectric.buildActivity(MobileFileActivity.class, deeper).setup().get();
        ListView sub = inner.findViewById(R.id.listView);
        TestServer.idleUntil(() -> sub.getAdapter().getCount() == 1);
        // Back at the deeper level leaves this level open
        shadowOf(top).receiveResult(deeper, Activity.RESULT_CANCELED, null);
        assertFalse(top.isFinishing());
        // a new folder made from here lands here
        AddFolderActivity add = DataLibraryTest.open(inner, R.id.btnNo, AddFolderActivity.class);
        ((EditText) add.findViewById(R.id.ed_name)).setText("泵类");
        add.findViewById(R.id.tv_determine).performClick();
        TestServer.idleUntil(add::isFinishing);
        // The add screen's result is delivered to the deeper level, so its list reloads to two
        // folders.
        shadowOf(inner).receiveResult(add.getIntent(), 0, null);
        TestServer.idleUntil(() -> sub.getAdapter().getCount() == 2);

        // Confirm moves file 105 into folder 1, toasts 移动成功 and finishes with result code 1111.
        // Passing 1111 back to the top level finishes it too, and passing it to the disk reloads
        // it without the moved file.
        inner.findViewById(R.id.btnConfirm).performClick();
        TestServer.idleUntil(inner::isFinishing);
        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1111, shadowOf(inner).getResultCode());
        assertEquals(1, file(server, 105).get("pid").getAsInt());
        shadowOf(top).receiveResult(deeper, 1111, null);
        assertTrue(top.isFinishing());
        shadowOf(disk).receiveResult(pick, 1111, null);
        TestServer.idleUntil(() -> !rows(disk).contains("离心泵选型与维护手册"));
    }

    @Test
    public void aFolderMovesButNotIntoItsOwnSubfolder() throws Exception {
        TestServer.signIn(1);
        // dir_type 1 moves folder id 1 into pid 3. The move is refused with a toast, the screen
        // stays open and folder 1 keeps pid 0.
        Intent pick = new Intent(CINAPP.getInstance(), MobileFileActivity.class).putExtra("id", "1")
                .putExtra("pid", "3").putExtra("yid", "0").putExtra("dir_type", 1);
        MobileFileActivity into = Robolectric.buildActivity(MobileFileActivity.class, pick).setup().get();
        into.findViewById(R.id.btnConfirm).performClick();
        waitForToast("不能移动到自身或其子文件夹");
        assertFalse(into.isFinishing());
        assertEquals(0, server.state.find("disk_folders", 1).get("pid").getAsInt());

        // Moving folder 2 into folder 1 is allowed: the picker lists one folder, confirm finishes
        // it, and folder 2's pid becomes 1.
        pick.putExtra("id", "2").putExtra("pid", "1");
        into = Robolectric.buildActivity(MobileFileActivity.class, pick).setup().get();
        ListView folders = into.findViewById(R.id.listView);
        TestServer.idleUntil(() -> folders.getAdapter().getCount() == 1);
        into.findViewById(R.id.btnConfirm).performClick();
        TestServer.idleUntil(into::isFinishing);
        assertEquals(1, server.state.find("disk_folders", 2).get("pid").getAsInt());
    }

    @Test
    public void aFailedPullEndsItsIndicatorOnTheDiskAndInItsSearch() throws Exception {
        MyDiskActivity disk = disk();
        ViewGroup pull = disk.findViewById(R.id.expandableListView);
        // A fail reply with code 400 shows the refresh header, then hides it and toasts the
        // server's message. A 500 with {} also hides it, with the network toast, and the four rows
        // stay.
        server.replies.put("api2/disk/get_folder", StubServer.fail(400, "网盘未开通"));
        pull(pull);
        assertEquals(View.VISIBLE, pull.getChildAt(0).getVisibility());
        TestServer.idleUntil(() -> pull.getChildAt(0).getVisibility() == View.GONE);
        assertEquals("网盘未开通", ShadowToast.getTextOfLatestToast());
        server.replies.put("api2/disk/get_folder", StubServer.status(500, "{}"));
        pull(pull);
        TestServer.idleUntil(() -> pull.getChildAt(0).getVisibility() == View.GONE);
        assertEquals("请检查您的网络连接！", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows(disk).size());

        SeekCardActivity seek = DataLibraryTest.open(disk, R.id.tv_seekall, SeekCardActivity.class);
        EditText words = seek.findViewById(R.id.searchEditText);
        // The focus is set on the field so the editor action reaches it. A send with 工艺 lists one
        // match.
        shadowOf(seek).setCurrentFocus(words);
        words.setText("工艺");
        words.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView found = seek.findViewById(R.id.mListView);
        TestServer.idleUntil(() -> found.getAdapter().getCount() == 1);
        server.replies.put("api2/disk/search", StubServer.status(500, "{}"));
        ViewGroup sv = seek.findViewById(R.id.sv);
        // A failed search refresh must still hide the sv header, just as the disk list does.
        pull(sv);
        assertEquals(View.VISIBLE, sv.getChildAt(0).getVisibility());
        TestServer.idleUntil(() -> sv.getChildAt(0).getVisibility() == View.GONE);
    }

    @Test
    public void searchingTheDiskListsItsMaterialsAndOpensOne() throws Exception {
        MyDiskActivity disk = disk();
        SeekCardActivity seek = DataLibraryTest.open(disk, R.id.tv_seekall, SeekCardActivity.class);
        EditText words = seek.findViewById(R.id.searchEditText);
        shadowOf(seek).setCurrentFocus(words);
        // Sending with no words keeps ll_background visible. Sending 工艺 hides it and lists one
        // material, whose row opens details for 101.
        words.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(View.VISIBLE, seek.findViewById(R.id.ll_background).getVisibility());
        words.setText("工艺");
        words.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(View.GONE, seek.findViewById(R.id.ll_background).getVisibility());
        ListView found = seek.findViewById(R.id.mListView);
        TestServer.idleUntil(() -> found.getAdapter().getCount() == 1);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("合成氨工艺操作规程", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        DataLibraryTest.assertOpensDetails(TestServer.nextActivity(), 101, "合成氨工艺操作规程");
    }
}
