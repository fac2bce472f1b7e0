/*
 * Draws a grey full ring with a primary-coloured arc over it, behind the view's own text.
 * setProgress stores the sweep, and invalidate makes onDraw repaint with the new value.
 */
package com.torlavex.module.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.torlavex.module.me.R;

/**
 * A text inside a ring; the ring's arc shows the progress in degrees, 0 to 360, from the top.
 */
public class ProgressTextView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Sweep angle in degrees, passed straight to drawArc; 90 draws a quarter ring clockwise from
     * twelve to three o'clock.
     */
    private int progress;

    public ProgressTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke converted to pixels; at density 2 this is 6 px.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half of it keeps the ring from
        // being clipped by the view bounds.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_line));
        canvas.drawOval(bounds, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        canvas.drawArc(bounds, -90, progress, false, paint);
        // The text is drawn last so that it sits on top of the ring.
        super.onDraw(canvas);
    }
}
