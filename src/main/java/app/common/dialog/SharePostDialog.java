/*
 * A dialog that shows a poster view and an amount line. Each share button draws the poster as it
 * currently appears into a new ARGB_8888 bitmap, hands that bitmap to the listener's timeline or
 * session callback, then dismisses the dialog. setOnShareListener must run before a button is
 * tapped, because the click handlers call the listener directly.
 */
package app.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.torlavex.saasplatform.R;

/**
 * Shows the present-course poster with its amount; its buttons hand a picture of the poster to
 * the listener for the WeChat timeline or a chat.
 */
public class SharePostDialog extends Dialog {

    private final View poster;
    private final TextView amountText;
    private OnShareListener listener;

    public interface OnShareListener {
        void onShareTimeline(Bitmap pic);

        void onShareSession(Bitmap pic);
    }

    public SharePostDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.library_dialog_share_post);
        poster = findViewById(R.id.container_poster);
        amountText = findViewById(R.id.tv_amount);
        findViewById(R.id.btn_share_timeline).setOnClickListener(v -> {
            listener.onShareTimeline(posterBitmap());
            dismiss();
        });
        findViewById(R.id.btn_share_session).setOnClickListener(v -> {
            listener.onShareSession(posterBitmap());
            dismiss();
        });
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    public void setAmount(int amount) {
        amountText.setText(String.format("赠送%s份课程", amount));
    }

    private Bitmap posterBitmap() {
        // The bitmap takes the poster's laid-out size, so this needs the dialog shown and
        // measured; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(poster.getWidth(), poster.getHeight(), Bitmap.Config.ARGB_8888);
        poster.draw(new Canvas(bitmap));
        return bitmap;
    }
}
