package shared.modules.platform.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * The contract supervision notice: the supervising service and its phone number.
 */
public class SupervisionDialog extends AlertDialog {

    public SupervisionDialog(Activity activity, String phone, String service) {
        super(activity);
        setTitle("合同监管提示");
        // The format fills service first and phone second, though the constructor takes phone
        // first. Swapping the arguments swaps the two lines.
        setMessage(String.format("本机构的合同受监管服务保障\n监管机构：%s\n监督电话：%s", service, phone));
        setButton(BUTTON_POSITIVE, "知道了", (dialog, which) -> dismiss());
    }
}
