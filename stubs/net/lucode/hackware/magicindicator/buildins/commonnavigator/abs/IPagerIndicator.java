package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator (net.lucode.hackware, not served): the mark under the selected tab
 * (a View).
 */
public interface IPagerIndicator {
    void onPageSelected(int position, int totalCount);
}
