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
 * Builds a web-link share card (url, title); {@link #create} makes the dialog whose two buttons,
 * a WeChat chat and the timeline, send it. The description and thumbnail are not kept.
 */
public class ShareDialog {

    private String url;
    private String title;

    public ShareDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareDialog setDescription(String description) {
        return this;
    }

    public ShareDialog setThumb(Bitmap thumb) {
        return this;
    }

    /**
     * The title is copied into the view now, but send reads url and title at tap time. Later
     * setters therefore change what is sent, not what is shown.
     */
    public Dialog create(Activity activity, int themeResId) {
        Dialog dialog = new Dialog(activity, themeResId);
        // The parent is null because the dialog supplies the window the view goes into.
        View view = LayoutInflater.from(activity).inflate(R.layout.library_dialog_share, null);
        ((TextView) view.findViewById(R.id.tv_share_title)).setText(title);
        view.findViewById(R.id.btn_share_session).setOnClickListener(v -> send(dialog));
        view.findViewById(R.id.btn_share_timeline).setOnClickListener(v -> send(dialog));
        dialog.setContentView(view);
        return dialog;
    }

    private void send(Dialog dialog) {
        ShareStandIn.shareWebPage(url, title);
        dialog.dismiss();
    }
}
