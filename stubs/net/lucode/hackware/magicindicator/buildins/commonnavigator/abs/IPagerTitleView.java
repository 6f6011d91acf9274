package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator (not served): a tab's title; a view.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
