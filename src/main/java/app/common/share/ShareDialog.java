package app.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlavex.saasplatform.R;

import share.ShareStandIn;

/**
 * Builds a web-link share card (url, title, description, thumbnail); {@link #create} makes the
 * dialog whose two buttons send it to a WeChat chat (scene 0) or the timeline (scene 1).
 */
public class ShareDialog {

    private String url;
    private String title;
    private String description;
    private Bitmap thumb;

    public ShareDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    public ShareDialog setThumb(Bitmap thumb) {
        this.thumb = thumb;
        return this;
    }

    public Dialog create(Activity activity, int themeResId) {
        Dialog dialog = new Dialog(activity, themeResId);
        View view = LayoutInflater.from(activity).inflate(R.layout.library_dialog_share, null);
        ((TextView) view.findViewById(R.id.tv_share_title)).setText(title);
        view.findViewById(R.id.btn_share_session).setOnClickListener(v -> send(dialog, 0));
        view.findViewById(R.id.btn_share_timeline).setOnClickListener(v -> send(dialog, 1));
        dialog.setContentView(view);
        return dialog;
    }

    private void send(Dialog dialog, int scene) {
        ShareStandIn.shareWebPage(url, title, description, thumb, scene);
        dialog.dismiss();
    }
}
