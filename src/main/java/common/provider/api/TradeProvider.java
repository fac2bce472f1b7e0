package common.provider.api;

import android.content.Context;

/**
 * The news ("trade info") pages another module offers.
 */
public interface TradeProvider {

    void openTradeList(Context context);

    void openTradeCenter(Context context);

    /**
     * Takes the single news item's id; the other two calls take none.
     */
    void openTradeDetail(Context context, String id);
}
