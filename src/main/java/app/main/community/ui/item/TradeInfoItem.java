/*
 * Binds a news row from a held TradeInfoBean: the cover loads from its URL into an HttpImageView
 * and the text fields are filled. The layout id returned by getViewType doubles as the row's view
 * type.
 */
package app.main.community.ui.item;

import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.community.R;

import common.kit.item.ItemDelegate;

/**
 * 资讯行：封面、标题、摘要、浏览量和发布日期
 */
public class TradeInfoItem implements ItemDelegate {

    private final TradeInfoBean tradeInfo;

    public TradeInfoItem(TradeInfoBean tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    public TradeInfoBean getTradeInfo() {
        return tradeInfo;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // The placeholder drawable is passed along with the cover URL. The cast needs
        // item_img_cover in the layout to be an HttpImageView.
        holder.<HttpImageView>getView(R.id.item_img_cover).loadImage(tradeInfo.getCoverUrl(), R.drawable.ic_img_place_holder);
        holder.setText(R.id.item_tv_title, tradeInfo.getTitle())
                .setText(R.id.item_tv_desc, tradeInfo.getDesc())
                .setText(R.id.item_tv_page_views, tradeInfo.getCountView() + "浏览")
                .setText(R.id.item_tv_time, tradeInfo.getTime());
    }

    @Override
    public int getViewType() {
        return R.layout.community_item_trade_info;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
