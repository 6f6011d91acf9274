package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator (not served): the mark under the selected tab; a view.
 */
public interface IPagerIndicator {
    void onPageSelected(int position);
}
