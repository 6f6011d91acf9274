/*
 * A bottom dialog of actions on one user, whose id, nickname and guild-agent flag come from the
 * arguments that newInstance sets. init builds one row for each report reason in a string array
 * and wires the buttons to BlackReportViewModel. The view model's dismiss LiveData closes the
 * dialog after any action it signals. The leave-guild button shows only when the flag is set.
 */
package com.galmeto.moudule.user.dialog

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.moudule.user.R

/**
 * The actions on another user from their home page: report them for a reason, block them, and,
 * for the agent of their guild, ask them to leave it. A done action closes the dialog.
 */
class BlackReporDialog : BaseDialogFragment() {
    private lateinit var viewModel: BlackReportViewModel

    override fun getViewLayoutId() = R.layout.dialog_black_report

    override fun init() {
        // Expects the arguments set by newInstance and throws without them.
        val args = arguments!!
        val uid = args.getInt(UID)
        val nickname = args.getString(NICKNAME) ?: ""
        // The view is read directly, so init has to run after the view exists.
        val root = view!!
        root.findViewById<TextView>(R.id.tvReportTitle).text = nickname
        val reasons = root.findViewById<LinearLayout>(R.id.llReasons)
        for (reason in resources.getStringArray(R.array.report_reasons)) {
            reasons.addView(TextView(context).apply {
                text = reason
                // Each row captures its own reason string, which is sent as the report reason
                // along with the user id.
                setPadding(0, 24, 0, 24)
                setOnClickListener { viewModel.reportUser(reason, uid) }
            })
        }
        root.findViewById<View>(R.id.btnReport).setOnClickListener {
            // The report button only shows or hides the reason list; the report itself is sent
            // when a reason is tapped.
            reasons.visibility = if (reasons.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        root.findViewById<View>(R.id.btnBlack).setOnClickListener { viewModel.addToBlackList(uid) }
        root.findViewById<View>(R.id.btnLeaveGuild).apply {
            visibility = if (args.getBoolean(ORGANIZE)) View.VISIBLE else View.GONE
            // The id is passed as text here, while the other calls pass it as an int.
            setOnClickListener { viewModel.leaveOrganize(uid.toString(), nickname) }
        }
        root.findViewById<View>(R.id.btnReportCancel).setOnClickListener { dismiss() }
    }

    override fun createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(BlackReportViewModel::class.java)
        // Observed with the dialog as owner, so every value the view model posts closes it,
        // whichever action caused that value.
        viewModel.dissMissLiveData.observe(this, Observer { dismiss() })
    }

    companion object {
        private const val UID = "uid"
        private const val NICKNAME = "nickname"
        private const val ORGANIZE = "isOrganizeAuth"

        fun newInstance(uid: Int, nickname: String, isOrganizeAuth: Boolean) = BlackReporDialog().apply {
            arguments = Bundle().apply {
                putInt(UID, uid)
                putString(NICKNAME, nickname)
                putBoolean(ORGANIZE, isOrganizeAuth)
            }
            // Set when the dialog is built, so it opens at the bottom.
            applyGravityStyle(GravityEnum.Bottom)
        }
    }
}
