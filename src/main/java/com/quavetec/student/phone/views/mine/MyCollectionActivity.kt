/*
 * Shows the user's saved resources as one pager page per subject, under a strip of subject tabs.
 * initView first builds a pager holding only the All tab. The first onResume asks AccountViewModel
 * for subjects, and dataObserver rebuilds titleList and fragments and calls setupPager again. The
 * page listener stores the selected position in currentIndex so that each rebuild reopens that
 * tab, and page fragments call sendMessage to show or hide the tabs.
 */
package com.quavetec.student.phone.views.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.quavetec.student.phone.R
import com.quavetec.student.phone.entity.MyCollectionSubjectBean
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.indicator.IndicatorBinder
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.ScreenUtils
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseMvvmActivity
import com.quavetec.student.phone.widget.common.FragmentListAdapter
import net.lucode.hackware.magicindicator.MagicIndicator

class MyCollectionActivity : BaseMvvmActivity<AccountViewModel>(), MyCollectionFragment.MessageListener {
    private val titleList = ArrayList<MyCollectionSubjectBean>()
    private val fragments = ArrayList<Fragment>()
    /**
     * Index of the selected page, written by the page listener and read at the end of setupPager.
     */
    private var currentIndex: Int? = 0
    /**
     * Makes onResume fetch the subject list only once per activity instance, not on every return
     * to the screen.
     */
    private var firstResume: Boolean? = true

    /**
     * 标签滑动监听
     */
    private fun setupPageListener() {
        findViewById<ViewPager>(R.id.vp_collection).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentIndex = position
            }
        })
    }

    override fun initStatusBar() {
        ActivityHelper.applyStatusBar(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_my_collection

    override fun reportStayEvent(eventType: String) {

    }

    override fun dataObserver() {
        super.dataObserver()
        mViewModel.subjectData().observe(this, Observer<JsonInfo<*>> {
            // Either way the lists are cleared and All is put back as tab 0. A failed reply leaves
            // only that tab, and a successful one appends the returned subjects, so two subjects
            // give three tabs.
            if (it.code != 0) {
                titleList.clear()
                fragments.clear()
                titleList.add(MyCollectionSubjectBean(getString(R.string.tab_all), null))//默认第一个为全部
            } else {
                titleList.clear()
                fragments.clear()
                titleList.add(MyCollectionSubjectBean(getString(R.string.tab_all), null))//默认第一个为全部
                if (it.result != null) {
                    val list = it.result as ArrayList<MyCollectionSubjectBean>
                    for (index in 0 until list.size) {
                        titleList.add(list[index])
                    }
                }
            }
            setupPager()
        })
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.my_collection_title)
        findViewById<View>(R.id.view_line).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The pager is built with just the All tab before data arrives. The page listener is
        // attached only here, since setupPager swaps adapters rather than pagers.
        addAllTab()
        setupPageListener()
        setupPager()
    }

    //全部 tab
    private fun addAllTab() {
        titleList.add(MyCollectionSubjectBean(getString(R.string.tab_all), null))
    }

    override fun onResume() {
        super.onResume()
        if (firstResume == true) {//第一次进来自动获取数据
            mViewModel.getCollectionSubjects()
            firstResume = false
        }
    }

    private fun setupPager() {
        // The keys "resource_id" and "name" must match those read in
        // MyCollectionFragment.onAttach.
        for (index in 0 until titleList.size) {
            val collectionFragment = MyCollectionFragment()
            val bundle = Bundle()
            bundle.putString("resource_id",titleList[index].id)
            bundle.putString("name", titleList[index].subjectName)//科目名称
            collectionFragment.arguments = bundle
            fragments.add(collectionFragment)
        }
        if (findViewById<ViewPager>(R.id.vp_collection).adapter != null) {
            findViewById<ViewPager>(R.id.vp_collection).adapter!!.notifyDataSetChanged()
        }
        // Keeping every page offscreen means no page is torn down while swiping, so each keeps the
        // list it loaded.
        findViewById<ViewPager>(R.id.vp_collection).offscreenPageLimit = fragments.size
        findViewById<ViewPager>(R.id.vp_collection).adapter =
            FragmentListAdapter(supportFragmentManager, fragments)

        IndicatorBinder.bindCollectionIndicator(
            this@MyCollectionActivity, findViewById(R.id.tab_collection),
            findViewById(R.id.vp_collection),titleList,
            false,
            ScreenUtils.dpToPx(35,this@MyCollectionActivity),
            R.color.double_bg_sub_item_checked,
            R.color.bg_tab_checked,
            R.color.bg_tab_unchecked
        )
        // Reselects the tab the user was on, and ViewPager clamps an index past the new page
        // count.
        findViewById<ViewPager>(R.id.vp_collection).currentItem = currentIndex!!
    }

    /**
     * 0 hides the subject tabs and any other value shows them.
     */
    override fun sendMessage(message: Int) {
        if(message==0){//没有收藏的资源
            findViewById<MagicIndicator>(R.id.tab_collection).visibility=View.GONE
        }else{//有收藏的资源
            findViewById<MagicIndicator>(R.id.tab_collection).visibility=View.VISIBLE
        }
    }
}
