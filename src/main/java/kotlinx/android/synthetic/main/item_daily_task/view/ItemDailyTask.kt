/*
 * View getters for a daily-task row, for use on a row's root view such as in an adapter's bind
 * step. These state their types explicitly, so each getter returns a non-null type: if the row has
 * no view with the id, the access throws at once instead of passing null along.
 */
package kotlinx.android.synthetic.main.item_daily_task.view

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.galmeto.live.R

/**
 * The non-null return type makes Kotlin check findViewById's result, so a missing id fails here,
 * not later at use.
 */
val View.tvTittle: TextView get() = findViewById(R.id.tvTittle)
val View.btnStatus: Button get() = findViewById(R.id.btnStatus)
val View.pbTaskProgress: ProgressBar get() = findViewById(R.id.pbTaskProgress)
val View.tvTaskProgress: TextView get() = findViewById(R.id.tvTaskProgress)
