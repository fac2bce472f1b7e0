/*
 * Turns either a course or a bundle into one recommendation card. The price, description and
 * learner-count strings are computed in the constructor, so binding only copies them onto the row.
 * type and id are exposed so callers can tell the two kinds apart.
 */
package app.college.adapter;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.core.data.entity.CourseBean;

import common.kit.item.ItemDelegate;

/**
 * 课程或者套餐
 */
public class CourseRecommendItem implements ItemDelegate {

    // 0：课程，1：套餐
    private final int type;

    //课程或套餐id
    private final String id;
    //价格
    private final String priceText;
    //描述
    private final String descText;
    /**
     * Cover, title and display strings are fixed at construction; a later change to the source
     * bean is not reflected.
     */
    private final String coverUrl;
    private final String title;
    private final String amountText;

    // 课程
    public CourseRecommendItem(CourseBean course) {
        // A price of exactly 0 shows the free label and any other value goes through the college
        // price format; the description counts sections and the amount counts learners.
        this.type = 0;
        this.id = course.getId();
        this.title = course.getTitle();
        this.coverUrl = course.getCoverUrl();
        // price
        priceText = course.getPrice() == 0 ? "免费领取" :
                String.format(BaseApp.getInstance().getString(R.string.college_format_price), course.getPrice());
        // desc
        descText = String.format("课程：共%s节", course.getTotalSection());
        // amount
        amountText = String.format("%s人在学", course.getTotalCount());
    }

    // 套餐
    public CourseRecommendItem(BundleBean bundle) {
        // Same card as a course, but the description uses the bundle's item count and the amount
        // uses its sale count.
        this.type = 1;
        this.id = bundle.getId();
        this.title = bundle.getTitle();
        this.coverUrl = bundle.getCoverUrl();
        // price
        priceText = bundle.getPrice() == 0 ? "免费领取" :
                String.format(BaseApp.getInstance().getString(R.string.college_format_price), bundle.getPrice());
        // desc
        descText = String.format("套餐：共%s内容", bundle.getCountItem());
        // amount
        amountText = String.format("%s人在学", bundle.getSaleCount());
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getViewType() {
        // The layout id doubles as the view type, so every recommendation card shares one row
        // type.
        return R.layout.college_item_relevant_recommend;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        // The cover is loaded from its URL on each bind; the four text fields come from the
        // prepared strings.
        HttpImageView img = viewHolder.getView(R.id.item_img_cover);
        img.loadImage(coverUrl);
        viewHolder.setText(R.id.item_tv_price, priceText)
                .setText(R.id.item_tv_title, title)
                .setText(R.id.item_tv_desc, descText)
                .setText(R.id.item_tv_amount_sale, amountText);
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
