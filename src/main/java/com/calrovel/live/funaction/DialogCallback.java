/*
 * Two-method callback for reporting a confirm or a cancel choice.
 */
package com.calrovel.live.funaction;

public interface DialogCallback {
    void onConfirm();
    void onCancel();
}
