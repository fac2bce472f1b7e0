/*
 * Covers the exam pages, which are web pages in WebViews wired to native code. The exam list
 * inside ContentListActivity loads a subject page per type and routes the links that page follows.
 * ExaminationActivity registers a WebBridge under the name android. Through that bridge the tests
 * read the token, platform and user, open further exam pages, hand over payment ids, save a
 * picture to the gallery, share it, and dial the service phone. setUp only starts the app; tests
 * that need a user call signIn themselves.
 */
package com.torlavex.module.college.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.row;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.module.college.R;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.Consumer;

import college.webbridge.WebBridge;
import payment.ExamPayStandIn;
import support.TestSupport;
import wechat.WeChatStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExamPagesTest {

    /**
     * Every site URL checked here is built on this root of the local test server.
     */
    private static final String SITE = "http://127.0.0.1:8089";
    /**
     * Saving pictures depends on the storage write permission. One test grants it and another lets
     * the request be refused.
     */
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void setUp() {
        TestSupport.startApp();
    }

    @Test
    public void examListLoadsTheTypesSubjectPageAndRoutesItsLinks() {
        TestSupport.signIn();
        ContentListActivity list = start(ContentListActivity.class, host -> ContentListActivity.startExamList(host, "", ""));
        // The WebView is the exam fragment's root view, and examWebView gives null until that
        // fragment has been added.
        TestSupport.waitUntil(() -> examWebView(list) != null);
        WebView web = examWebView(list);
        assertEquals(SITE + "/h5/pages/list/subject?type_id=0", shadowOf(web).getLastLoadedUrl());
        // The latest dialog is the page's loading dialog. Page start and finish events are fed in
        // by hand to show it and hide it.
        Dialog loading = ShadowDialog.getLatestDialog();
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertTrue(loading.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(loading.isShowing());

        list.findViewById(R.id.btn_select_type).performClick();
        row(list.findViewById(R.id.tab_layout), 1).performClick();
        row(list.findViewById(R.id.rv_child_label), 1).performClick();
        // Type tab 1 with label 1 selects type 11, which reloads the subject page in the same
        // WebView with that type id. Tab 0 goes back to type id 0.
        assertEquals(SITE + "/h5/pages/list/subject?type_id=11", shadowOf(web).getLastLoadedUrl());
        list.findViewById(R.id.btn_select_type).performClick();
        row(list.findViewById(R.id.tab_layout), 0).performClick();
        assertEquals(SITE + "/h5/pages/list/subject?type_id=0", shadowOf(web).getLastLoadedUrl());

        String exam = SITE + "/h5/pages/exam/details/subject?subjectId=9";
        // An exam details link on the site is not loaded in place. It starts a new page with the
        // URL in extra_url.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, exam);
        assertEquals(exam, shadowOf(list).getNextStartedActivity().getStringExtra("extra_url"));
        // A list link on the site loads in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SITE + "/h5/pages/list/subject?type_id=12");
        assertEquals(SITE + "/h5/pages/list/subject?type_id=12", shadowOf(web).getLastLoadedUrl());
        // A link to another host goes to the system as ACTION_VIEW. As the next check shows, this
        // holds even when its path contains exam.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/a");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://other.example/a", next.getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/exam/a");
        assertEquals(Intent.ACTION_VIEW, shadowOf(list).getNextStartedActivity().getAction());
    }

    @Test
    public void examListAsksForSignInFirst() {
        ContentListActivity list = start(ContentListActivity.class, host -> ContentListActivity.startExamList(host, "11", "初级会计"));
        // Without sign-in the list only shows a toast and never adds the exam fragment.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(examWebView(list));
    }

    @Test
    public void bridgeGivesTokenPlatformAndUserAndOpensExamPages() {
        TestSupport.signIn();
        TestSupport.startApp();
        ExaminationActivity page = examPage();
        WebBridge bridge = bridge(page);
        assertEquals(TestSupport.TOKEN, bridge.getToken());
        assertEquals(2, bridge.getPlatform());
        assertEquals("张晓明", new Gson().fromJson(bridge.getUserInfo(), UserBean.class).getName());

        // A bare subject id opens another ExaminationActivity on that subject's details URL, while
        // a full URL is passed on unchanged in extra_url.
        bridge.goNativePage("9");
        ExaminationActivity next = Robolectric.buildActivity(ExaminationActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(SITE + "/h5/pages/exam/details/subject?subjectId=9",
                shadowOf((WebView) next.findViewById(R.id.web_view)).getLastLoadedUrl());
        bridge.goNativePage(SITE + "/h5/pages/exam/answer?id=3");
        assertEquals(SITE + "/h5/pages/exam/answer?id=3", shadowOf(page).getNextStartedActivity().getStringExtra("extra_url"));
    }

    @Test
    public void examPayAnswersUnpaid() {
        WebBridge bridge = bridge(examPage());
        // The bridge answers this order with a toast, and ExamPayStandIn records the order and
        // subject ids that reached it.
        bridge.paymentExamination("o1", "p1");
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertEquals("o1", ExamPayStandIn.getLastOrderId());
        bridge.startExamOrderPrepayActivity("9");
        assertEquals("9", ExamPayStandIn.getLastSubjectId());
    }

    @Test
    public void pictureIsSavedAsJpegInTheGalleryAndSharedToWeChat() {
        ExaminationActivity page = examPage();
        // Granting the permission beforehand lets the save skip the permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        bridge(page).savePicture(imageData());
        TestSupport.waitUntil(() -> "保存成功，请在相册中查看".equals(ShadowToast.getTextOfLatestToast()));
        // The saved picture appears as a row among external images, and its display name locates
        // the file in the public Pictures directory.
        try (Cursor row = page.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    row.getString(row.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            // The data URL carries a PNG, yet the saved file must be a non-empty .jpg.
            assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
        }

        bridge(page).shareToChat(imageData());
        // Each share method sets its own scene: 0 after shareToChat and 1 after
        // shareTFriendSquare.
        assertEquals(0, WeChatStandIn.getLastScene());
        bridge(page).shareTFriendSquare(imageData());
        assertEquals(1, WeChatStandIn.getLastScene());
    }

    @Test
    public void savingWithoutPermissionTellsWhy() {
        ExaminationActivity page = examPage();
        bridge(page).savePicture(imageData());
        // Without the permission, the save starts the permission library's BridgeActivity, and the
        // wait is for that start.
        TestSupport.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        BridgeActivity ask = Robolectric.buildActivity(BridgeActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // A result of -1 equals PackageManager.PERMISSION_DENIED, so this plays a user refusing
        // the storage permission.
        ask.onRequestPermissionsResult(1, new String[]{PERMISSION}, new int[]{-1});
        TestSupport.waitUntil(() -> "您必须同意权限才能正常使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dialPlaneShowsTheServicePhoneThenDials() {
        ExaminationActivity page = examPage();
        bridge(page).openDialPlane();
        // The dial plane is an AlertDialog whose message shows the service phone.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("客服电话:400-800-6688", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button leads to an ACTION_DIAL intent carrying the same number as a tel
        // URI. The wait is for that start.
        TestSupport.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-6688", dial.getDataString());
    }

    private static <T extends Activity> T start(Class<T> type, Consumer<Activity> start) {
        T activity = TestSupport.launch(type, start);
        TestSupport.waitUntil(() -> true);
        return activity;
    }

    private static ExaminationActivity examPage() {
        return start(ExaminationActivity.class, host -> ExaminationActivity.start(host, "9"));
    }

    private static WebView examWebView(ContentListActivity list) {
        Fragment fragment = list.getSupportFragmentManager().findFragmentByTag("ExamHomeFragment");
        // The exam fragment is looked up by tag, and its root view is cast to the WebView, or null
        // is returned when the fragment is absent.
        return fragment == null ? null : (WebView) fragment.getView();
    }

    private static WebBridge bridge(ExaminationActivity page) {
        // The bridge is the JavaScript interface that the page registered under the name android
        // on its WebView.
        return (WebBridge) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("android");
    }

    private static String imageData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // A 2 by 2 bitmap is compressed as PNG and Base64-encoded without line breaks, giving a
        // small image data URL for the bridge calls.
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
