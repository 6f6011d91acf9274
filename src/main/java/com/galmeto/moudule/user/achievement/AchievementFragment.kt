/*
 * Shows one category of medals in a three-column grid and toggles wearing through
 * MyAchievementViewModel, which all fragments of the activity share. A tap on an owned medal
 * (process "1") stores it as pending and asks the view model to wear it. When onWearLiveData
 * reports that same medal, its worn state flips here. Every emission redraws the grid, so each
 * page refreshes after any page's change.
 */
package com.galmeto.moudule.user.achievement

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.ext.asToast
import com.galmeto.moudule.user.R
import com.pince.imageloader.ImageLoader

/**
 * One kind of medal on "my achievements": every medal of the kind, owned or not, the worn one
 * marked. Tapping an owned medal wears it, or takes it off when worn; the other pages follow.
 */
class AchievementFragment : Fragment() {
    /**
     * Holds the medals of every category, so taking off the worn medal can find it even when it
     * belongs to another page.
     */
    private var allItems: List<Item> = emptyList()
    private var items: List<Item> = emptyList()
    /**
     * The medal waiting for the view model's answer; only an emission of this same object flips
     * any state here.
     */
    private var pending: Item? = null
    private val adapter = MedalAdapter()
    /**
     * Scoped to the activity, so every page shares its LiveData and its last-worn medal.
     */
    private val viewModel by lazy { ViewModelProviders.of(requireActivity()).get(MyAchievementViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_achievement, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rcyMedals).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@AchievementFragment.adapter
        }
        // setData can run before the view exists, so the stored items are applied here;
        // toMutableList gives the adapter its own list.
        adapter.setNewData(items.toMutableList())
        adapter.setOnItemClickListener { _, _, position ->
            val medal = adapter.data[position]
            if (medal.process == "1") {
                pending = medal
                viewModel.wearMedal(medal)
            } else {
                "尚未获得该勋章".asToast(context)
            }
        }
        // The match is by reference, so only the instance this page sent counts; any other
        // emission still triggers the redraw below.
        viewModel.onWearLiveData.observe(viewLifecycleOwner, Observer { medal ->
            if (medal != null && medal === pending) {
                pending = null
                toggle(medal)
            }
            view.post { adapter.notifyDataSetChanged() }
        })
    }

    /** Shows the medals of the kind ("0" to "3") out of the model. */
    fun setData(model: AchievementModel, category: String) {
        allItems = model.medalsItems.items
        items = allItems.filter { it.category == category }
        // Before the view exists only the lists are stored, and onViewCreated applies them later.
        if (view != null) adapter.setNewData(items.toMutableList())
    }

    /**
     * Keeps a single medal worn: wearing one takes off the view model's last-worn medal, or, when
     * none is recorded, the first worn one in allItems. Example: A worn, tap B gives A off, B on,
     * and B as last; tapping B again takes B off and clears last.
     */
    private fun toggle(medal: Item) {
        if (medal.isOnWeared) {
            medal.isOnWeared = false
            viewModel.setLastBeen(null)
        } else {
            (viewModel.getLastBeen() ?: allItems.firstOrNull { it.isOnWeared })?.isOnWeared = false
            medal.isOnWeared = true
            viewModel.updateLastBeen(medal)
        }
    }

    private class MedalAdapter : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_medal) {
        override fun convert(helper: BaseViewHolder, item: Item) {
            ImageLoader.with(helper.itemView.context).load(item.img).into(helper.getView<ImageView>(R.id.ivMedal))
            // The labels rank worn above owned above not owned, so a worn medal shows the worn
            // label even though it is also owned.
            helper.setText(R.id.tvMedalName, item.name)
                .setText(R.id.tvMedalState, if (item.isOnWeared) "佩戴中" else if (item.process == "1") "已获得" else "未获得")
        }
    }
}

private typealias Item = AchievementModel.MedalsItemsBean.ItemsBean
