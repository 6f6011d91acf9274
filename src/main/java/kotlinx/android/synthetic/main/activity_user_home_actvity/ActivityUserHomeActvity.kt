/*
 * Exposes the user home screen's views as Activity extension properties. Each getter runs
 * findViewById with an id from the user module's R class at every access, so repeated use in a
 * loop repeats the lookup, and a missing id gives null rather than an exception. The types are
 * casts only: a view whose real class differs from the stated one fails with ClassCastException
 * when the getter runs.
 */
package kotlinx.android.synthetic.main.activity_user_home_actvity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.UserLevelView
import com.galmeto.moudule.user.R

val Activity.ivVipLevel get() = findViewById<ImageView>(R.id.ivVipLevel)
/**
 * The Fragment property of the same name in the fragment_me package is a separate extension; which
 * one a caller gets depends on its import.
 */
val Activity.tvFollow get() = findViewById<TextView>(R.id.tvFollow)
val Activity.ivBack get() = findViewById<ImageView>(R.id.ivBack)
/**
 * SimpleWebpView and UserLevelView come from the base module; the getters only cast them.
 */
val Activity.simpleWebpView get() = findViewById<SimpleWebpView>(R.id.simpleWebpView)
val Activity.ffBottomBar get() = findViewById<FrameLayout>(R.id.ffBottomBar)
val Activity.tvTitle get() = findViewById<TextView>(R.id.tvTitle)
val Activity.llInLiving get() = findViewById<LinearLayout>(R.id.llInLiving)
val Activity.llFollow get() = findViewById<LinearLayout>(R.id.llFollow)
val Activity.llPrivate get() = findViewById<LinearLayout>(R.id.llPrivate)
val Activity.ivAvatar get() = findViewById<ImageView>(R.id.ivAvatar)
val Activity.tvCopy get() = findViewById<TextView>(R.id.tvCopy)
val Activity.tvUid get() = findViewById<TextView>(R.id.tvUid)
val Activity.tvFollows get() = findViewById<TextView>(R.id.tvFollows)
val Activity.tvFans get() = findViewById<TextView>(R.id.tvFans)
val Activity.llFamily get() = findViewById<LinearLayout>(R.id.llFamily)
/**
 * A caller that touches this list in a scrolling callback pays a fresh lookup on each call.
 */
val Activity.rcyLiver get() = findViewById<RecyclerView>(R.id.rcyLiver)
val Activity.tvName get() = findViewById<TextView>(R.id.tvName)
val Activity.tvSign get() = findViewById<TextView>(R.id.tvSign)
val Activity.clInfo get() = findViewById<LinearLayout>(R.id.clInfo)
val Activity.tvAuditing get() = findViewById<TextView>(R.id.tvAuditing)
val Activity.tvStatusTip get() = findViewById<TextView>(R.id.tvStatusTip)
val Activity.tvStatus get() = findViewById<TextView>(R.id.tvStatus)
val Activity.tvTodayLiveTip get() = findViewById<TextView>(R.id.tvTodayLiveTip)
val Activity.tvTodayLive get() = findViewById<TextView>(R.id.tvTodayLive)
val Activity.tvAllLiveTip get() = findViewById<TextView>(R.id.tvAllLiveTip)
val Activity.tvAllLive get() = findViewById<TextView>(R.id.tvAllLive)
val Activity.tvConstellation get() = findViewById<TextView>(R.id.tvConstellation)
val Activity.tvSex get() = findViewById<TextView>(R.id.tvSex)
val Activity.tvOld get() = findViewById<TextView>(R.id.tvOld)
val Activity.ivFollow get() = findViewById<ImageView>(R.id.ivFollow)
/**
 * Typed as UserLevelView although the name reads like an image; the cast is what counts.
 */
val Activity.ivLevel get() = findViewById<UserLevelView>(R.id.ivLevel)
