/*
 * Activity getters for the fans and follow list layout: its list, its pull-to-refresh container
 * and its empty-state text. Each access looks the view up again and gives null if it is absent.
 */
package kotlinx.android.synthetic.main.fanslistfollow

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.galmeto.moudule.user.R

/**
 * The layout_refresh packages declare a Fragment property with this name; only an import tells
 * them apart.
 */
val Activity.recycler_view get() = findViewById<RecyclerView>(R.id.recycler_view)
val Activity.refresh_layout get() = findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
val Activity.emptyView get() = findViewById<TextView>(R.id.emptyView)
