package com.galmeto.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * A pager over a fixed list of fragments, with their titles when given.
 */
class CommonPagerAdapter(
    private val fragments: List<Fragment>, manager: FragmentManager, private val titles: List<String>? = null
) : FragmentPagerAdapter(manager) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles?.get(position)
}
