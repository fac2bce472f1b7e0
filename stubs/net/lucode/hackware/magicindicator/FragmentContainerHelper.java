/*
 * Replacement for MagicIndicator's FragmentContainerHelper (the library is not served): gives
 * position data past either end of a title row.
 */
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {

    /** The app's pages drive their indicators through ViewPagerHelper; nothing to keep here. */
    public void attachMagicIndicator(MagicIndicator magicIndicator) {
    }

    /**
     * The title at index, or for an index outside the list one made up from the nearest end title
     * shifted by its own width per step.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index < positionDataList.size()) {
            return positionDataList.get(index);
        }
        PositionData end = index < 0 ? positionDataList.get(0) : positionDataList.get(positionDataList.size() - 1);
        int shift = (index < 0 ? index : index - positionDataList.size() + 1) * (end.mRight - end.mLeft);
        PositionData result = new PositionData();
        result.mLeft = end.mLeft + shift;
        result.mTop = end.mTop;
        result.mRight = end.mRight + shift;
        result.mBottom = end.mBottom;
        result.mContentLeft = end.mContentLeft + shift;
        result.mContentTop = end.mContentTop;
        result.mContentRight = end.mContentRight + shift;
        result.mContentBottom = end.mContentBottom;
        return result;
    }
}
