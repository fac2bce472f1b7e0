/*
 * Draws a fixed bitmap as the tab indicator for a MagicIndicator CommonNavigator, sliding it
 * between tab titles as the pager scrolls. The navigator first hands over title geometry through
 * onPositionDataProvide; each onPageScrolled call then interpolates a rectangle between the
 * current and next title and invalidates, and onDraw paints the bitmap at that rectangle's
 * top-left corner. Paddings, interpolators, fill color and radius are plain settable state shared
 * by these calls.
 */
package com.torlavex.module.college.project.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.torlavex.module.college.R;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class ImagePagerIndicator extends View implements IPagerIndicator {

    private Bitmap indicatorBitmap;
    /**
     * 水平方向内边距
     */
    private int horizontalPadding;
    /**
     * 垂直方向内边距
     */
    private int verticalPadding;
    /**
     * 填充颜色
     */
    private int fillColor;
    /**
     * 圆角
     */
    private float roundRadius;
    /**
     * 是否设置了roundRadius属性，若设置了则使用自定义的roundRadius，否则使用高度的一半做圆角
     */
    private boolean roundRadiusSet;

    /**
     * Each interpolator shapes how far one edge travels for a given scroll offset.
     * startInterpolator moves the right edge and endInterpolator moves the left edge, so different
     * curves let the rectangle stretch and shrink while it slides.
     */
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();

    private Paint paint;
    private RectF indicatorRect = new RectF();
    private List<PositionData> positionData;

    public ImagePagerIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The bitmap's own pixels are drawn through this paint; its fill style does not tint the
        // image.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        //设置 y轴, 上下padding
        this.verticalPadding = UIUtil.dip2px(context, 3);
        this.horizontalPadding = UIUtil.dip2px(context, 14);
        // Decoded once per indicator and reused on every draw.
        this.indicatorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.college_ic_project_tab_indicator);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nothing to position until the navigator has supplied title positions through onPositionDataProvide().
        if (positionData == null || positionData.isEmpty()) {
            return;
        }

        // 拿到当前的title位置数据
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionData, position);

        // 拿到 下一个title位置数据
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionData, position + 1);

        // 拿到指示器 rect
        RectF indicatorRect = this.indicatorRect;

        // 根据滑动偏移重新计算指示器坐标
        indicatorRect.left = (current.mContentLeft - this.horizontalPadding)
                + ((next.mContentLeft - current.mContentLeft) * this.endInterpolator.getInterpolation(positionOffset));
        // Top and bottom follow only the current title, so the rectangle never moves vertically
        // during a swipe.
        indicatorRect.top = current.mContentTop - this.verticalPadding;
        // Each edge moves by the distance between the same edge of the next title, scaled by the
        // interpolated offset; with offset 0.5 and the next right edge 40px further, right moves 20px.
        indicatorRect.right = (current.mContentRight + this.horizontalPadding)
                + ((next.mContentRight - current.mContentRight) * this.startInterpolator.getInterpolation(positionOffset));
        indicatorRect.bottom = current.mContentBottom + this.verticalPadding;
        // Unless setRoundRadius was called, the radius is recomputed on every scroll as half the
        // rectangle height, so it follows the padding and title size.
        if (!this.roundRadiusSet) {
            this.roundRadius = indicatorRect.height() / 2;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only the left and top of the rectangle are used, so the bitmap keeps its own size rather
        // than stretching to the computed width.
        canvas.drawBitmap(indicatorBitmap, indicatorRect.left, indicatorRect.top, paint);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Keeps the navigator's list itself. onPageScrolled stays a no-op until this list has been
        // supplied and is non-empty.
        this.positionData = dataList;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
        // Passing null restores linear motion, so getInterpolation is never called on null.
        if (this.endInterpolator == null) {
            this.endInterpolator = new LinearInterpolator();
        }
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        // Once set, the flag is never cleared here, so the automatic half-height radius stays off
        // for this view.
        roundRadiusSet = true;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }
}
