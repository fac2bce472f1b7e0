/*
 * Binds one BundleBean into a one-span grid card: cover image, title, description, sales count,
 * current price and, when it differs, a struck-through old price. All values come from the bundle
 * passed to the constructor, and every view is rewritten on each bind so a reused holder shows no
 * leftovers.
 */
package college.list.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.BundleBean;

import common.kit.item.ItemDelegate;
import shared.common.sdk.kit.util.TextStyles;

public class BundleTemplate1Item implements ItemDelegate {

    private BundleBean bundle;

    public int selectedIndex;
    public int position;

    public BundleTemplate1Item(BundleBean bundle) {
        this.bundle = bundle;
    }

    public BundleBean getBundle() {
        return bundle;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        ((HttpImageView) holder.getView(R.id.item_img_course_cover)).loadImage(bundle.getCoverUrl());
        // A price of exactly 0D shows the literal 免费 label instead of a formatted price; any other
        // value, negatives included, goes through the price format resource.
        holder.setText(R.id.item_tv_course_desc, bundle.getListDesc())
                .setText(R.id.item_tv_info, String.format(holder.getContext().getString(R.string.college_format_item_count_sale),
                        bundle.getSaleCount()))
                .setText(R.id.item_tv_course_price, bundle.getPrice() != 0D ?
                        String.format(holder.getContext().getString(R.string.college_format_price), bundle.getPrice()) : "免费")
                .setText(R.id.item_tv_course_title, bundle.getTitle());
        // Exact double comparison: old 199.0 against price 99.0 shows both, with the old one
        // struck through, while equal values clear the label so a recycled view does not keep
        // another bundle's old price.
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
        return R.layout.college_item_bundle_template_1;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
