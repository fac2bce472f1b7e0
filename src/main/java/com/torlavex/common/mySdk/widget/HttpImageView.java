package com.torlavex.common.mySdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torlavex.saasplatform.R;

/**
 * An image view that loads its picture from a URL with Glide, showing a placeholder until then and
 * instead of a missing URL.
 */
public class HttpImageView extends AppCompatImageView {

    public HttpImageView(Context context) {
        super(context);
    }

    public HttpImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url) {
        loadImage(url, R.drawable.library_shape_placeholder);
    }

    public void loadImage(String url, int placeholder) {
        // A null or empty URL shows the placeholder straight away, with no Glide request.
        if (TextUtils.isEmpty(url)) {
            setImageResource(placeholder);
            return;
        }
        // The placeholder also stays when loading fails.
        Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(this);
    }

    public void loadResource(Context context, int resId) {
        // The request follows the given context's lifecycle rather than this view's.
        Glide.with(context).load(resId).into(this);
    }

    /** Hides the picture when the tenant marks images as risky (1). */
    public void setRisk(int risk) {
        // Any value other than 1 shows the picture.
        setVisibility(risk == 1 ? GONE : VISIBLE);
    }

    /** Loads a picture as a bitmap, e.g. a share thumbnail, into the given target. */
    public static void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }
}
