package com.calrovel.live.funaction;

/**
 * Told which item of a choice list was picked.
 */
public interface AdapterItemCallBack {
    void onItemSelected(String item);
}
