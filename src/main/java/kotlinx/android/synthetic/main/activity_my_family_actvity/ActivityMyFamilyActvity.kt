/*
 * Typed getters for the family screen's views; each access runs findViewById on the activity and
 * yields null when the layout lacks that id.
 */
package kotlinx.android.synthetic.main.activity_my_family_actvity

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.moudule.user.R

val Activity.clToJoin get() = findViewById<LinearLayout>(R.id.clToJoin)
val Activity.clJoined get() = findViewById<LinearLayout>(R.id.clJoined)
val Activity.tvJoined get() = findViewById<TextView>(R.id.tvJoined)
val Activity.etJoinCode get() = findViewById<EditText>(R.id.etJoinCode)
val Activity.btOK get() = findViewById<Button>(R.id.btOK)
