/*
 * Shows the strings passed to newInstance in a ListView at the bottom of the window. A tap first
 * closes the dialog, then gives the tapped string to the listener as positive-click data.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * A list of words to pick one from; the pick goes to the listener as a positive click.
 */
class ItemListDialog : BaseDialogFragment() {

    init {
        // Set in the initializer so that the gravity is in place before the base class applies it
        // in onStart, which also stretches a bottom dialog to full width.
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_item_list

    override fun init() {
        // Missing arguments give an empty list, so nothing can be picked and the listener is never
        // called.
        val items = arguments?.getStringArrayList("items") ?: arrayListOf()
        val list = view!!.findViewById<ListView>(R.id.lvItems)
        list.adapter = ArrayAdapter(context!!, android.R.layout.simple_list_item_1, items)
        list.setOnItemClickListener { _, _, position, _ ->
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this, items[position])
        }
    }

    override fun createViewModelAndObserveLiveData() {
    }

    companion object {
        fun newInstance(items: ArrayList<String>): BaseDialogFragment {
            return ItemListDialog().apply {
                arguments = Bundle().apply { putStringArrayList("items", items) }
            }
        }
    }
}
