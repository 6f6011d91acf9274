package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator (net.lucode.hackware, not served): a tab title (a View).
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
