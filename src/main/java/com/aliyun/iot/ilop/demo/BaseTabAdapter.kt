/*
 * Pages a fixed list of fragments for a ViewPager: count and items come straight from mFragments,
 * and with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page gets resumed.
 */
package com.aliyun.iot.ilop.demo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.util.ArrayList

class BaseTabAdapter(fragmentList: List<Fragment>?, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var mFragments: List<Fragment> = ArrayList()



    /**
     * A null list leaves mFragments empty, so the pager shows no pages.
     */
    init {
        if (fragmentList != null) {
            mFragments = fragmentList
        }
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return super.getPageTitle(position)
    }


}
