/*
 * Gives an Activity typed properties for the views of the main screen's layout. Each getter calls
 * findViewById anew on every access, so nothing is cached, and a getter returns null when the
 * current content has no view with that id.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.widget.WebpAnimView
import com.talbevia.live.R

/**
 * The type is inferred from findViewById's generic result, so callers receive a platform type and
 * must handle null themselves.
 */
val Activity.mainPager get() = findViewById<ViewPager>(R.id.mainPager)
val Activity.llHome get() = findViewById<LinearLayout>(R.id.llHome)
val Activity.llMe get() = findViewById<LinearLayout>(R.id.llMe)
val Activity.ivHome get() = findViewById<WebpAnimView>(R.id.ivHome)
val Activity.ivMe get() = findViewById<WebpAnimView>(R.id.ivMe)
val Activity.middleWebView get() = findViewById<WebpAnimView>(R.id.middleWebView)
val Activity.tvHome get() = findViewById<TextView>(R.id.tvHome)
val Activity.tvMe get() = findViewById<TextView>(R.id.tvMe)
val Activity.vUnReadMsg get() = findViewById<View>(R.id.vUnReadMsg)
