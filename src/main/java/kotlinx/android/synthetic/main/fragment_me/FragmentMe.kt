package kotlinx.android.synthetic.main.fragment_me

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.moudule.user.R

val Fragment.rlGrowthFund get() = view!!.findViewById<RelativeLayout>(R.id.rlGrowthFund)
val Fragment.ivRed get() = view!!.findViewById<ImageView>(R.id.ivRed)
val Fragment.ivUserAvatar get() = view!!.findViewById<ImageView>(R.id.ivUserAvatar)
val Fragment.ivAvatarMask get() = view!!.findViewById<SimpleWebpView>(R.id.ivAvatarMask)
val Fragment.ivEditUserInfo get() = view!!.findViewById<ImageView>(R.id.ivEditUserInfo)
val Fragment.tvUserName get() = view!!.findViewById<TextView>(R.id.tvUserName)
val Fragment.tvUserSign get() = view!!.findViewById<TextView>(R.id.tvUserSign)
val Fragment.tvFollow get() = view!!.findViewById<TextView>(R.id.tvFollow)
val Fragment.tvFollowNumber get() = view!!.findViewById<TextView>(R.id.tvFollowNumber)
val Fragment.tvFans get() = view!!.findViewById<TextView>(R.id.tvFans)
val Fragment.tvFansNumber get() = view!!.findViewById<TextView>(R.id.tvFansNumber)
val Fragment.clFansRank get() = view!!.findViewById<LinearLayout>(R.id.clFansRank)
val Fragment.textView7 get() = view!!.findViewById<TextView>(R.id.textView7)
val Fragment.rcyFansRank get() = view!!.findViewById<RecyclerView>(R.id.rcyFansRank)
val Fragment.clAristocratic get() = view!!.findViewById<LinearLayout>(R.id.clAristocratic)
val Fragment.tvVip get() = view!!.findViewById<TextView>(R.id.tvVip)
val Fragment.ivGetCoin get() = view!!.findViewById<ImageView>(R.id.ivGetCoin)
val Fragment.ivCoinRed get() = view!!.findViewById<ImageView>(R.id.ivCoinRed)
val Fragment.clMyWallet get() = view!!.findViewById<LinearLayout>(R.id.clMyWallet)
val Fragment.tvWallet get() = view!!.findViewById<TextView>(R.id.tvWallet)
val Fragment.tvMyBalance get() = view!!.findViewById<TextView>(R.id.tvMyBalance)
val Fragment.clMyLevel get() = view!!.findViewById<LinearLayout>(R.id.clMyLevel)
val Fragment.tvLevel get() = view!!.findViewById<TextView>(R.id.tvLevel)
val Fragment.clAchievement get() = view!!.findViewById<LinearLayout>(R.id.clAchievement)
val Fragment.tvAchievement get() = view!!.findViewById<TextView>(R.id.tvAchievement)
val Fragment.tvManger get() = view!!.findViewById<TextView>(R.id.tvManger)
val Fragment.clFamily get() = view!!.findViewById<LinearLayout>(R.id.clFamily)
val Fragment.tvFamily get() = view!!.findViewById<TextView>(R.id.tvFamily)
val Fragment.tvMyFamily get() = view!!.findViewById<TextView>(R.id.tvMyFamily)
val Fragment.clIdentity get() = view!!.findViewById<LinearLayout>(R.id.clIdentity)
val Fragment.tvState get() = view!!.findViewById<TextView>(R.id.tvState)
val Fragment.tvIdentityStatus get() = view!!.findViewById<TextView>(R.id.tvIdentityStatus)
val Fragment.ivIdentityBack get() = view!!.findViewById<ImageView>(R.id.ivIdentityBack)
val Fragment.clCustomer get() = view!!.findViewById<LinearLayout>(R.id.clCustomer)
val Fragment.tvService get() = view!!.findViewById<TextView>(R.id.tvService)
val Fragment.clSetting get() = view!!.findViewById<LinearLayout>(R.id.clSetting)
val Fragment.ivInvite get() = view!!.findViewById<ImageView>(R.id.ivInvite)
val Fragment.clTipBind get() = view!!.findViewById<LinearLayout>(R.id.clTipBind)
val Fragment.ivBIndClose get() = view!!.findViewById<ImageView>(R.id.ivBIndClose)
