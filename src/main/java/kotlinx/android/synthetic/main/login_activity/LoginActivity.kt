/*
 * Typed Activity getters for the login screen's root, login buttons, agreement links and the
 * per-method labels. Every access repeats findViewById on the activity, and an id missing from the
 * current layout gives null.
 */
package kotlinx.android.synthetic.main.login_activity

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.talbevia.live.R

/**
 * The root is typed LinearLayout; a different root class makes this getter throw
 * ClassCastException.
 */
val Activity.mRootView get() = findViewById<LinearLayout>(R.id.mRootView)
val Activity.loginByQQ get() = findViewById<Button>(R.id.loginByQQ)
val Activity.loginByWeixin get() = findViewById<Button>(R.id.loginByWeixin)
val Activity.btnPhone get() = findViewById<Button>(R.id.btnPhone)
val Activity.btnVerification get() = findViewById<Button>(R.id.btnVerification)
val Activity.tvUserPrivate get() = findViewById<TextView>(R.id.tvUserPrivate)
val Activity.tvUserAgreement get() = findViewById<TextView>(R.id.tvUserAgreement)
/**
 * The three *Last labels each sit beside one login method and are found independently.
 */
val Activity.tvPhoneLast get() = findViewById<TextView>(R.id.tvPhoneLast)
val Activity.tvWeixinLast get() = findViewById<TextView>(R.id.tvWeixinLast)
val Activity.tvQqLast get() = findViewById<TextView>(R.id.tvQqLast)
