/*
 * Robolectric tests drive MainActivity's side menu against the stub server from TestServer. They
 * check the menu's labels, the daily sign-in coins, the avatar pick, crop and upload, logout, and
 * the screen each entry starts. openMenu fills the controller and main fields, and the text and
 * click helpers read them, so each test calls openMenu first (except the UserMoreActivity test,
 * which builds its own activity). Expected values are read from or checked against records in
 * server.state. Replies arrive asynchronously, so each test waits with TestServer.idleUntil before
 * asserting.
 */
package com.hg707.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;
import com.hg707.platform.view.BaseDialog;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The user menu in MainActivity's side panel and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserMenuTest {
    /**
     * Stub server whose state records ("users", "messages") the tests compare with the UI, and
     * whose replies map can be set to force failures.
     */
    private StubServer server;
    /**
     * Set only by openMenu; null until then, so text and click cannot run before it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test works on the server instance returned by
        // TestServer.get().
        server = TestServer.get();
    }

    /** Opens the menu with the user signed in (or signed out for -1) and waits for the profile. */
    private void openMenu(int userId) throws Exception {
        // Ids of zero or below skip signIn, and the profile wait further down is skipped too.
        if (userId > 0) {
            TestServer.signIn(userId);
        }
        // setup() takes the activity through create, start and resume, so the menu's views exist
        // before showMenu is called.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.showMenu();
        if (userId > 0) {
            // The server's score is read first and the wait ends when the menu shows the same
            // value, which marks the profile reply as applied; user 1 starts at 120, since one
            // 5-coin sign-in later shows 125.
            String coins = server.state.find("users", userId).get("score").getAsString();
            TestServer.idleUntil(() -> text(R.id.txt_my_gold).equals(coins));
        }
    }

    private String text(int id) {
        // Casts whatever view has the id to TextView; a view of another type throws
        // ClassCastException.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        // The click and the read of the next started activity are paired, so each call returns the
        // intent that this click started.
        main.findViewById(id).performClick();
        return TestServer.nextActivity();
    }

    private static String screen(Intent intent) {
        // The greedy pattern removes everything up to the last dot, so
        // "com.hg707.platform.activity.LoginActivity" becomes "LoginActivity".
        return intent.getComponent().getClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void theMenuShowsTheUserAndReportsPushAliasAndDevice() throws Exception {
        openMenu(1);
        JsonObject user = server.state.find("users", 1);
        // Both the device field on the server record and the push alias arrive asynchronously; the
        // asserts below run only after both have been set.
        TestServer.idleUntil(() -> user.has("device") && CINAPP.getInstance().getAlias() == 1);
        assertEquals("张工", text(R.id.tv_user_phone));
        assertEquals("签到", text(R.id.tv_sign_in));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_sign_in).getVisibility());
        assertEquals("1.0", text(R.id.txt_user_version));
        assertEquals(JPushInterface.getRegistrationID(main), user.get("registration_id").getAsString());
        // The reported device string is the model, one space, then the Android release.
        assertEquals(Build.MODEL + " " + Build.VERSION.RELEASE, user.get("device").getAsString());
    }

    @Test
    public void signedOutTheMenuOffersLoginEverywhere() throws Exception {
        openMenu(-1);
        assertEquals("注册登录", text(R.id.tv_user_phone));
        assertEquals(View.GONE, main.findViewById(R.id.rl_sign_in).getVisibility());
        // Each of these ten entries, tapped while signed out, must start LoginActivity; click
        // consumes one started intent per tap, so a tap that started nothing would fail here.
        for (int id : new int[] { R.id.tv_user_phone, R.id.iv_my_avatar, R.id.tv_user_fav, R.id.tv_user_set,
                R.id.btn_notification, R.id.btn_suggestion, R.id.ll_my_gold, R.id.btn_my_book, R.id.tv_user_card,
                R.id.btn_my_data }) {
            assertEquals("LoginActivity", screen(click(id)));
        }
    }

    @Test
    public void signingInGivesCoinsOnceADayAndItsBonusShowsOncePerRefresh() throws Exception {
        openMenu(1);
        main.findViewById(R.id.rl_sign_in).performClick();
        // The wait checks for a BaseDialog because the latest dialog can first be another kind of
        // dialog (the failed sign-in test shows a dialog right after this tap).
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("签到获得5柒币，请继续努力喔！", ((TextView) dialog.findViewById(R.id.tv_context)).getText().toString());
        // 120 before plus the 5 coins from the popup text gives 125.
        assertEquals("125", text(R.id.txt_my_gold));
        assertEquals("已签到", text(R.id.tv_sign_in));
        dialog.findViewById(R.id.btnNo_updata).performClick();

        // A second tap on the same day only shows a toast, and the server score stays at 125.
        main.findViewById(R.id.rl_sign_in).performClick();
        TestServer.idleUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(125, server.state.find("users", 1).get("score").getAsInt());

        // the refresh reports today's bonus: one popup, and no refresh from the popup again
        controller.pause().resume();
        // Waits until at least one "+5" popup appears, using LoginTest's counter of popups with
        // that text.
        TestServer.idleUntil(() -> LoginTest.popups(main, "+5") > 0);
        // The real half-second sleep followed by one more idle gives a late second popup time to
        // show, so the assert of exactly one catches a repeat.
        Thread.sleep(500);
        TestServer.idleUntil(() -> true);
        assertEquals(1, LoginTest.popups(main, "+5"));
    }

    @Test
    public void aCroppedGalleryPictureBecomesTheAvatar() throws Exception {
        openMenu(1);
        main.findViewById(R.id.iv_my_avatar).performClick();
        // The avatar tap shows menuWindow on the UserFragment that sits in menu_frame, and its
        // buttons are reached through that window.
        UserFragment menu = (UserFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        menu.menuWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns a content Uri from the gallery; the fragment must pass that same Uri on to the
        // crop intent, as checked below.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals("content://media/external/images/media/7", crop.intent.getDataString());
        // The crop result carries a 96x96 bitmap in the "data" extra, which is what the fragment
        // uploads.
        Bitmap cropped = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        JsonObject user = server.state.find("users", 1);
        // The server's avatar URL changes to one containing "avatarFile" once the upload is
        // stored, and the app's cached avatar must then equal it.
        TestServer.idleUntil(() -> user.get("avatar").getAsString().contains("avatarFile"));
        TestServer.idleUntil(() -> CINAPP.getInstance().getAvatar().equals(user.get("avatar").getAsString()));
        // Reading the URL proves the server kept non-empty bytes for the new avatar.
        byte[] served = new URL(user.get("avatar").getAsString()).openStream().readAllBytes();
        assertTrue(served.length > 0);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEntriesOpenTheirScreens() throws Exception {
        openMenu(1);
        assertEquals("NotificationActivity", screen(click(R.id.btn_notification)));
        // Opening notifications must mark user 1's messages read; the wait ends when none with
        // is_read 0 is left.
        TestServer.idleUntil(() -> server.state.where("messages", m -> m.get("uid").getAsInt() == 1
                && m.get("is_read").getAsInt() == 0).isEmpty());
        assertEquals("FavoriteActivity", screen(click(R.id.tv_user_fav)));
        assertEquals("SettingActivity", screen(click(R.id.tv_user_set)));
        assertEquals("SuggestionActivity", screen(click(R.id.btn_suggestion)));
        assertEquals("BookRackActivity", screen(click(R.id.btn_my_book)));
        assertEquals("UserMoreActivity", screen(click(R.id.btn_user_more)));
        Intent gold = click(R.id.ll_my_gold);
        assertEquals("ShopActivity", screen(gold));
        // The coins entry opens the shop with type 0; -1 as the default tells a missing extra
        // apart from 0.
        assertEquals(0, gold.getIntExtra("type", -1));
        Intent card = click(R.id.tv_user_card);
        assertEquals("PersonalCenterActivity", screen(card));
        assertEquals(1, card.getIntExtra("uid", 0));
        // The own card opens PersonalCenterActivity with both uid and buid set to the signed-in
        // user.
        assertEquals(1, card.getIntExtra("buid", 0));
        // With disk set to 1, the data entry opens MyDiskActivity.
        CINAPP.getInstance().setDisk(1);
        assertEquals("MyDiskActivity", screen(click(R.id.btn_my_data)));
        Intent call = click(R.id.ll_phone);
        // The phone entry starts a direct call to tel:4000000000.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void loggingOutInTheSettingsLeavesTheMenuSignedOut() throws Exception {
        openMenu(1);
        Intent settings = click(R.id.tv_user_set);
        // Robolectric does not launch started activities, so SettingActivity is built from the
        // intent that the menu started.
        Activity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels: the dialog closes and user 1 stays signed in.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestServer.idleUntil(() -> !confirm.isShowing());
        assertEquals(1, CINAPP.getInstance().getUserId());
        setting.findViewById(R.id.btn_logout).performClick();
        // The positive button logs out, and SettingActivity then finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(setting::isFinishing);
        CINAPP app = CINAPP.getInstance();
        assertEquals(-1, app.getUserId());
        // Concatenating the four values gives "" only if each is empty; a null would add "null"
        // and fail.
        assertEquals("", app.getToken() + app.getUserName() + app.getAvatar() + app.getMobile());
        // The menu redraws its signed-out state only on resume.
        controller.pause().resume();
        assertEquals("注册登录", text(R.id.tv_user_phone));
        assertEquals(View.GONE, main.findViewById(R.id.rl_sign_in).getVisibility());
    }

    @Test
    public void moreOpensMyPostsMyMaterialsAndAbout() throws Exception {
        // Built before signIn(2) further down, so the first entry here leads to LoginActivity.
        Activity more = Robolectric.buildActivity(UserMoreActivity.class).setup().get();
        // The entries are the children of the layout's root view, in this order: posts (0),
        // materials (1), about (2).
        ViewGroup entries = (ViewGroup) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
        entries.getChildAt(0).performClick();
        assertEquals("LoginActivity", screen(TestServer.nextActivity()));
        entries.getChildAt(2).performClick();
        Intent about = TestServer.nextActivity();
        assertEquals("AboutActivity", screen(about));
        Activity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The third child of the about page's root layout must show the phone number 400-000-0000.
        assertTrue(((TextView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(2)).getText().toString().contains("400-000-0000"));

        // Signing in after the activity was built still changes where the entries go, so the
        // signed-in state is read at tap time.
        TestServer.signIn(2);
        entries.getChildAt(0).performClick();
        assertEquals("MyCard", screen(TestServer.nextActivity()));
        entries.getChildAt(1).performClick();
        Intent data = TestServer.nextActivity();
        assertEquals("DataListActivity", screen(data));
        // The materials entry opens DataListActivity with type 2.
        assertEquals(2, data.getIntExtra("type", 0));
        // Opening these screens leaves UserMoreActivity open.
        assertFalse(more.isFinishing());
    }

    @Test
    public void aFailedSignInClosesItsDialog() throws Exception {
        openMenu(1);
        // Sign-in is made to fail with status 500 and an empty JSON body.
        server.replies.put("api2/user/dosign", StubServer.status(500, "{}"));
        main.findViewById(R.id.rl_sign_in).performClick();
        // Taken right after the tap, the latest dialog is the one the sign-in shows, and it must
        // close after the failure.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestServer.idleUntil(() -> !loading.isShowing());
    }

    @Test
    public void theCameraGetsItsFolderAndACropWithoutAPictureOrARefusedUploadIsNoSuccess() throws Exception {
        openMenu(1);
        File folder = new File(UserFragment.FILE_PATH);
        // The photo folder is emptied and deleted, so the assert after the camera tap shows that
        // the tap creates it.
        for (File f : folder.exists() ? folder.listFiles() : new File[0]) {
            f.delete();
        }
        folder.delete();
        main.findViewById(R.id.iv_my_avatar).performClick();
        UserFragment menu = (UserFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        // no media scanner here to turn the photo's file Uri into a content Uri (as targetSdk 22 asks)
        main.getApplicationInfo().targetSdkVersion = 30;
        menu.menuWindow.getContentView().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertTrue(folder.isDirectory());
        // The camera returns no data Intent, and the fragment still goes on to a crop.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // This crop result has no "data" bitmap, so the avatar read next is the baseline that must
        // not change.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("outputX", 96));
        String avatar = server.state.find("users", 1).get("avatar").getAsString();

        // The crop is started directly with a content Uri, without a new pick.
        menu.startPhotoZoom(Uri.parse("content://media/external/images/media/7"));
        crop = shadowOf(main).getNextStartedActivityForResult();
        // The avatar upload is refused with 400 and "上传失败"; the toast shows that message, and the
        // server avatar stays the baseline.
        server.replies.put("api2/user/setavatar", StubServer.fail(400, "上传失败"));
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
        TestServer.idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(avatar, server.state.find("users", 1).get("avatar").getAsString());
    }
}
