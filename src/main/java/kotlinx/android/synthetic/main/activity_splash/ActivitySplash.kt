/*
 * Typed getters for the splash screen's countdown view and cover image, each looked up on every
 * access.
 */
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.widget.ImageView
import com.talbevia.live.R
import com.talbevia.live.widght.CountDownView

val Activity.cdvTime get() = findViewById<CountDownView>(R.id.cdvTime)
val Activity.ivCover get() = findViewById<ImageView>(R.id.ivCover)
