/*
 * Same bundle card as BundleTemplate1Item, but with its own layout, the sales count written to a
 * separate amount view, and a span of 2, so one card takes the span of two template-1 cards.
 */
package college.list.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.BundleBean;

import common.kit.item.ItemDelegate;
import shared.common.sdk.kit.util.TextStyles;

public class BundleTemplate2Item implements ItemDelegate {

    private BundleBean bundle;

    public BundleTemplate2Item(BundleBean bundle) {
        this.bundle = bundle;
    }

    public BundleBean getBundle() {
        return bundle;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        ((HttpImageView) holder.getView(R.id.item_img_course_cover)).loadImage(bundle.getCoverUrl());
        // The current price and the old price share one format resource; only a current price of
        // exactly 0D switches to the fixed 免费 text.
        holder.setText(R.id.item_tv_course_desc, bundle.getListDesc())
                .setText(R.id.item_tv_amount_sale, String.format(holder.getContext().getString(R.string.college_format_item_count_sale),
                        bundle.getSaleCount()))
                .setText(R.id.item_tv_course_price, bundle.getPrice() != 0D ?
                        String.format(holder.getContext().getString(R.string.college_format_price), bundle.getPrice()) : "免费")
                .setText(R.id.item_tv_course_title, bundle.getTitle());
        // Both branches set the old-price text because holders are reused: equal prices such as
        // 49.0 and 49.0 blank it, and different prices show the formatted old price with a
        // strike-through.
        if (bundle.getOldPrice() != bundle.getPrice()) {
            holder.setText(R.id.item_tv_course_old_price, String.format(holder.getContext().getString(R.string.college_format_price),
                    bundle.getOldPrice()));
            TextStyles.setStrikeThrough(holder.getView(R.id.item_tv_course_old_price));
        } else {
            holder.setText(R.id.item_tv_course_old_price, "");
        }
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_bundle_template_2;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
