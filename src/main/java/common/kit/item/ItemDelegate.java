package common.kit.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;

/**
 * One row of an {@link com.torlavex.common.mySdk.kit.adapter.HLAdapter}: its layout id, which is
 * also its view type, how it binds, and its span in a grid (2 a whole row of two, 1 half).
 */
public interface ItemDelegate {

    /**
     * Rows sharing a layout id share a view type, so their holders are reused across them.
     */
    int getViewType();

    void bindViewHolder(HLViewHolder holder, int position);

    int getSpanSize();
}
