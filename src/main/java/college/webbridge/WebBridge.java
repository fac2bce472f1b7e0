/*
 * Object exposed to a web page so its scripts can call into the app. Image methods take a data-URL
 * style string and decode the base64 after the comma into a bitmap. They then either save it to
 * the public pictures folder after a storage permission check or hand it to the lazily created
 * WeChatTool. Other methods return the saved token, user info as JSON and a fixed platform value,
 * open a dial prompt, route exam payment and page requests to native screens, and forward subject
 * details to a listener the host sets beforehand.
 */
package college.webbridge;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AlertDialog;

import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.kit.wechat.WeChatTool;
import com.torlavex.module.college.activity.ExaminationActivity;

import app.core.common.service.ServiceManager;
import app.edu.base.core.util.GsonHolder;
import shared.common.sdk.kit.util.PhoneUtil;
import shared.modules.common.core.util.SpUtil;
import shared.common.sdk.kit.util.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import timber.log.Timber;

/**
 * 用于与 h5 页面通信
 */
public class WebBridge {

    /**
     * Host activity used for permissions, dialogs, the content resolver, broadcasts and launching
     * screens.
     */
    private Activity activity;
    private WeChatTool weChatTool;

    public WebBridge(Activity activity) {
        this.activity = activity;
    }

    private void dialPhone(String phoneNumber, DialogInterface dialog, int which) {
        PhoneUtil.dial(activity, phoneNumber);
    }

    public WeChatTool getWeChatTool() {
        // Created on the first share and reused by every later share.
        if (weChatTool == null) {
            weChatTool = new WeChatTool();
        }
        return weChatTool;
    }

    @JavascriptInterface
    public void savePicture(String imageData) {
        //不保存在内部存储路径中，保存在公共文件夹中
        AndPermission.with(activity).runtime().permission(storagePermissions).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ToastUtil.show("您必须同意权限才能正常使用");
            }
        }).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // Expects a comma before the payload, as in a data URL; only the second piece is
                // decoded.
                String[] dataList = imageData.split(",");
                //imageData 中逗号之后的部分为 base64 数据
                byte[] bytes = Base64.decode(dataList[1], Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                File filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();

                // Names use the current millis, e.g. JPG_<millis>.jpg, so repeated saves get
                // distinct files unless two land in the same millisecond.
                String imageName = String.format("%s%s.jpg", "JPG_", System.currentTimeMillis());
                File imageFile = new File(filePath, imageName);
                try {
                    // Parent folders and the empty file are created first when missing; a failed
                    // creation is only logged, and opening the stream below still decides success.
                    if (!imageFile.exists()) {
                        imageFile.getParentFile().mkdirs();
                        boolean created = imageFile.createNewFile();
                        Timber.d("文件创建：%s", created);
                    }
                    // Try-with-resources closes the stream even when compression throws; quality
                    // 100 keeps full JPEG quality.
                    try (FileOutputStream out = new FileOutputStream(imageFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    }
                } catch (FileNotFoundException e) {
                    // On either failure the method returns before touching the media store.
                    e.printStackTrace();
                    ToastUtil.show("保存失败");
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.show("保存失败");
                    return;
                }

                // Registers a new gallery entry with the file's name and JPEG type, then
                // broadcasts a scan request for the returned uri.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
                // 保存的格式
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // 保存的位置
                Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // 通知媒体扫描
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                activity.sendBroadcast(scannerIntent);
                ToastUtil.show("保存成功，请在相册中查看");
            }
        }).start();
    }

    @JavascriptInterface
    public void shareToChat(String imageData) {
        // Same decoding as savePicture, but there is no permission check because nothing is
        // written.
        String[] dataList = imageData.split(",");
        //imageData 中逗号之后的部分为 base64 数据
        byte[] bytes = Base64.decode(dataList[1], Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        // 0：分享到聊天
        getWeChatTool().shareImage(0, bitmap);
    }

    @JavascriptInterface
    public void shareTFriendSquare(String imageData) {
        String[] dataList = imageData.split(",");
        //imageData 中逗号之后的部分为 base64 数据
        byte[] bytes = Base64.decode(dataList[1], Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        // 1：分享到朋友圈
        getWeChatTool().shareImage(1, bitmap);
    }

    @JavascriptInterface
    public String getToken() {
        // Returns the value stored under the "token" key, passed to the page as is.
        return SpUtil.getInstance().getString("token");
    }

    @JavascriptInterface
    public int getPlatform(){
        // Fixed platform value reported to the page.
        return 2;
    }

    @JavascriptInterface
    public String getUserInfo() {
        UserCache cache = UserCache.getInstance(activity);
        // Serializes the cached user object with the shared Gson instance into a JSON string for
        // the page.
        return GsonHolder.getInstance().getGson().toJson(cache.getUserCache());
    }

    @JavascriptInterface
    public void openDialPlane() {
        // Reads the contract_phone value from cached tenant config and asks for confirmation
        // before dialing; cancel just closes the prompt.
        final String contactPhone = TenantConfigBean.getCacheData().getContract_phone();
        new AlertDialog.Builder(activity)
                .setMessage(String.format("客服电话:%s", contactPhone))
                .setPositiveButton("拨号", (dialog, which) -> {
                    dialPhone(contactPhone, dialog, which);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @JavascriptInterface
    public void paymentExamination(String orderId, String prepayId) {
        // 跳转到考试包的订单支付页面
        ServiceManager.getInstance().getExamProvider().startExamPay(activity, orderId, prepayId);
    }

    @JavascriptInterface
    public void startExamOrderPrepayActivity(String subjectId) {
        // 跳转到考试包的订单确认页面
        ServiceManager.getInstance().getExamProvider().startExamOrderPrepay(activity, subjectId);
    }

    @JavascriptInterface
    public void goNativeExamPayResultPage(String orderId) {
        // 跳转到考试的支付结果页面
        ServiceManager.getInstance().getExamProvider().startExamPayResult(activity, orderId);
    }

    @JavascriptInterface
    public void goNativePage(String urlData) {
        // 在考试页面中打开链接
        ExaminationActivity.start(activity, urlData);
    }


    /**
     * Only the external write permission is requested before saving.
     */
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @JavascriptInterface
    public void getSubjectInfo(String subjectId, int subjectIndex, String deployId, String payId, String isBuy, String amount) {
        Timber.d("================================getSubjectInfo=========================");
        // With no listener set, the call is logged and dropped, so the host must register one
        // before the page sends subject info.
        if (subjectInfoListener != null) {
            subjectInfoListener.onSubjectInfo(subjectId, subjectIndex, deployId, payId, isBuy, amount);
        }
    }

    private SubjectInfoListener subjectInfoListener;

    public void setSubjectInfoListener(SubjectInfoListener listener) {
        this.subjectInfoListener = listener;
    }

    public interface SubjectInfoListener {
        void onSubjectInfo(String subjectId, int subjectIndex, String deployId, String payId, String isBuy, String amount);
    }
}
