/*
 * One Fragment getter for a refreshable list's RecyclerView, found under the fragment's view and
 * throwing when that view is absent.
 */
package kotlinx.android.synthetic.main.layout_refresh_list

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.talbevia.live.R

val Fragment.recycler_view get() = view!!.findViewById<RecyclerView>(R.id.recycler_view)
