package shared.modules.common.core.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.torlavex.common.mySdk.entity.TenantTextBean;

/**
 * The first launch's privacy agreement, from the tenant's texts; it is answered only by its
 * buttons, 同意 or 拒绝.
 */
public class PrivacyDialog extends AlertDialog {

    public interface Listener {
        void onAgree();

        void onCancel();
    }

    public PrivacyDialog(Activity activity, TenantTextBean text, Listener listener) {
        super(activity);
        // text must not be null; its title and content are read here.
        setTitle(text.getPrivacyTitle());
        setMessage(text.getPrivacyContent());
        // Back and outside taps leave the dialog open, so only the two buttons close it.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "同意", (dialog, which) -> listener.onAgree());
        setButton(BUTTON_NEGATIVE, "拒绝", (dialog, which) -> listener.onCancel());
    }
}
