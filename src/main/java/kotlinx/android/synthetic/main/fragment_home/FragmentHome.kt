/*
 * Fragment getters for the home page's views. Each goes through the fragment's root view with
 * view!!, so reading one before onCreateView has returned or after onDestroyView throws
 * NullPointerException instead of returning null.
 */
package kotlinx.android.synthetic.main.fragment_home

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.talbevia.live.widght.LastLiveRoomView
import net.lucode.hackware.magicindicator.MagicIndicator
import com.talbevia.live.R

val Fragment.ivSearch get() = view!!.findViewById<ImageView>(R.id.ivSearch)
val Fragment.ivMsg get() = view!!.findViewById<ImageView>(R.id.ivMsg)
val Fragment.miHomeTabs get() = view!!.findViewById<MagicIndicator>(R.id.miHomeTabs)
val Fragment.vpHomePages get() = view!!.findViewById<ViewPager>(R.id.vpHomePages)
/**
 * Resolves to LastLiveRoomView, so callers can refresh() the last-room bar through this getter.
 */
val Fragment.lastLiverRoom get() = view!!.findViewById<LastLiveRoomView>(R.id.lastLiverRoom)
