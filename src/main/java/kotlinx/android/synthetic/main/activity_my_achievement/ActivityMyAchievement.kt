/*
 * Typed view getters for the achievement screen, one findViewById lookup per access, returning
 * null when the id is absent from the activity's content.
 */
package kotlinx.android.synthetic.main.activity_my_achievement

import android.app.Activity
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.galmeto.moudule.user.R
import net.lucode.hackware.magicindicator.MagicIndicator

val Activity.tvAchievementNum get() = findViewById<TextView>(R.id.tvAchievementNum)
val Activity.vpAchievement get() = findViewById<ViewPager>(R.id.vpAchievement)
/**
 * MagicIndicator is a third-party tab indicator; the getter only casts it.
 */
val Activity.achievementTabs get() = findViewById<MagicIndicator>(R.id.achievementTabs)
