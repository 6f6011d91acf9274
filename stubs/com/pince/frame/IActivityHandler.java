package com.pince.frame;

import android.app.Activity;

/**
 * Stand-in for the maker's framework (com.pince.frame): hands the current activity to code that
 * must not hold it strongly.
 */
public interface IActivityHandler {
    Activity getActivityContext();
}
