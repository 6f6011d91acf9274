package com.talbevia.live.activity.Youth

import android.support.v7.app.AppCompatActivity

/**
 * Youth mode's home, which replaces the main screen while adolescent mode is on. Its screen is not
 * part of this code, so nothing routes to it; the deep-link handler only looks for it among the
 * open screens.
 */
class YouthModeActivity : AppCompatActivity()
