/*
 * Builds one page fragment per PageTab for a ViewPager: the tab named exactly "Favorites" gets a
 * FavoritesPageFragment, and every other tab gets a PageFragment. Callbacks from each page are
 * forwarded to the single Listener, with onName carrying 1 for Favorites and 0 otherwise. Each
 * fragment that getItem builds is kept both in a list and in a position map, so currentFragment
 * can look a page up and refreshFragment can push a quality change to every PageFragment's
 * adapter.
 */
package com.telriza.actresshotpictures.adapter.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.telriza.actresshotpictures.models.GalleryList
import com.telriza.actresshotpictures.models.PageTab
import com.telriza.actresshotpictures.ui.FavoritesPageFragment
import com.telriza.actresshotpictures.ui.PageFragment

class MainPagerAdapter(fm: FragmentManager, pageTabs: List<PageTab>, val listener: Listener) :
    FragmentPagerAdapter(fm) {


    internal var pageTabs: List<PageTab> = ArrayList<PageTab>()

    /**
     * getItem appends to this list on every call, and nothing here removes entries.
     */
    internal var fragmentList = mutableListOf<Fragment>()

    /**
     * The fragment getItem built for each tab position.
     */
    private val fragmentsByPosition = HashMap<Int, Fragment>()

    init {

        this.pageTabs = pageTabs

    }
    /**
     * Returns the fragment of the tab at this position, or null while it has not been built.
     */
    fun currentFragment(position : Int): Fragment?
    {

        // The list and the map are filled together, so an empty list means no fragment has been
        // built and null is returned.
        if (fragmentList.size>0)
        {
            return fragmentsByPosition[position]
        }
        return null
    }
    override fun getItem(position: Int): Fragment
    {
        // The match is exact and case-sensitive, so "favorites" gets a normal PageFragment.
        val fragment =
            if (pageTabs[position].name == "Favorites") FavoritesPageFragment.newInstance(object : FavoritesPageFragment.Listener{
                override fun onItemClick(item: GalleryList, fragment: Fragment?) {
                    // The 1 marks an item clicked on the Favorites page.
                    listener.onName(item,1, fragment)
                }
            }) else  PageFragment.newInstance(pageTabs[position], position, object : PageFragment.Listener{
                override fun onName(item: GalleryList, fragment: Fragment?) {
                    // The 0 marks an item from an ordinary tab.
                    listener.onName(item,0, fragment)
                }

                override fun onTitle(item: GalleryList, fragment: Fragment?) {
                    listener.onTitle(item, fragment)
                }


                override fun onRemoveAds() {
                    listener.onRemoveAds()
                }

            })
        fragmentList.add(fragment)
        // A later build for the same position replaces the earlier entry.
        fragmentsByPosition[position] = fragment
        return fragment
    }


    override fun getCount(): Int {
        return pageTabs.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return pageTabs[position].name
    }


    fun refreshFragment(quality : String)
    {
        // FavoritesPageFragment entries and pages whose adapter is still null are skipped.
        // notifyDataSetChanged then rebinds every row with the new quality.
        fragmentList.forEach {
            if (it is PageFragment)
            {
                it.tabFragmentAdapter?.setQuality(quality)
                it.tabFragmentAdapter?.notifyDataSetChanged()
            }
        }
    }

    interface Listener {
        /**
         * Callers here pass 1 from the Favorites page and 0 from other tabs.
         */
        fun onName( item: GalleryList, position : Int = 0, fragment: Fragment?)
        fun onRemoveAds()
        fun onTitle(item: GalleryList, fragment: Fragment?)
    }

}
