/*
 * Fragment getters for the hot page's list and its two back controls, read through view!!, which
 * throws when the fragment has no view yet or any more.
 */
package kotlinx.android.synthetic.main.layout_refresh_hot_home

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.galmeto.base.widget.WebpAnimView
import com.talbevia.live.R

/**
 * The layout_refresh_list package has a getter with this exact name and receiver; the import picks
 * which one applies.
 */
val Fragment.recycler_view get() = view!!.findViewById<RecyclerView>(R.id.recycler_view)
val Fragment.iv_back get() = view!!.findViewById<ImageView>(R.id.iv_back)
val Fragment.webp_back get() = view!!.findViewById<WebpAnimView>(R.id.webp_back)
