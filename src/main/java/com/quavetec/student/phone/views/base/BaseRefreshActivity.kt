/*
 * Keeps one growing list, listData, which the adapter from createAdapter displays directly. Every
 * page is merged into it, and the adapter is then told to redraw. onRefresh and onLoadMore only
 * move `page`; a subclass sends the request after calling super and passes the reply to
 * setListData. An empty first page adds a status view to the refresh layout's parent, and any
 * later non-empty result removes it.
 */
package com.quavetec.student.phone.views.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quavetec.student.phone.R
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter

/**
 * The activity form of BaseRefreshFragment: pull to refresh on `sp_refresh`, load more on
 * `rv_refresh`, pages from 1, the first page replaces and later pages append.
 */
abstract class BaseRefreshActivity<VM : BaseViewModel<*>, D> : BaseMvvmActivity<VM>(),
    SwipeRefreshLayout.OnRefreshListener, LoadMoreAdapter.OnLoadMoreListener {
    var page = 1
    val listData: MutableList<D> = ArrayList()
    private var refreshLayout: SwipeRefreshLayout? = null
    private var loadMoreAdapter: LoadMoreAdapter<*>? = null
    private var emptyView: View? = null

    /**
     * Receives the same listData instance, so the adapter and the activity share one list.
     */
    abstract fun createAdapter(list: List<D>?): LoadMoreAdapter<*>?

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs after super, which creates the ViewModel and runs dataObserver, so both exist
        // before the views are wired up.
        super.onCreate(savedInstanceState)
        refreshLayout = findViewById(R.id.sp_refresh)
        refreshLayout?.setOnRefreshListener(this)
        loadMoreAdapter = createAdapter(listData)
        loadMoreAdapter?.setLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.rv_refresh).adapter = loadMoreAdapter
    }

    override fun onRefresh() {
        page = 1
    }

    override fun onLoadMore() {
        page++
    }

    fun setListData(list: List<D>?) {
        if (page == 1) listData.clear()
        if (list != null) listData.addAll(list)
        refreshLayout?.isRefreshing = false
        loadMoreAdapter?.setLoading(false)
        // A full page of 20 items, the fragment's PAGE_SIZE, means more may follow. For example, a
        // reply of 13 items turns load-more off.
        loadMoreAdapter?.setHasMore(list != null && list.size >= BaseRefreshFragment.PAGE_SIZE)
        loadMoreAdapter?.notifyDataSetChanged()
        // Only an empty first page shows the empty view. An empty later page keeps what was
        // already loaded.
        if (page == 1 && listData.isEmpty()) {
            showEmpty(R.drawable.empty_default, getString(R.string.list_empty))
        } else {
            emptyView?.let { (it.parent as? ViewGroup)?.removeView(it) }
            emptyView = null
        }
    }

    private fun showEmpty(@DrawableRes icon: Int, text: String) {
        emptyView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        // The view is added to the refresh layout's parent. If that parent is not a ViewGroup, no
        // view is shown and emptyView stays null.
        emptyView = (refreshLayout?.parent as? ViewGroup)?.let { addStatusView(it, icon, text) }
    }
}
