package com.quavetec.student.phone.views.base

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quavetec.student.phone.R
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter

/**
 * A paged list: pull to refresh on `sp_refresh`, load more on `rv_refresh` through the adapter from
 * createAdapter. Pages count from 1; the first page replaces the list, later pages are appended.
 * Subclasses request `page` in onRefresh/onLoadMore (after super) and hand the reply to
 * setListData, or call onLoadFailed.
 */
abstract class BaseRefreshFragment<VM : BaseViewModel<*>, D> : BaseMvvmFragment<VM>(),
    SwipeRefreshLayout.OnRefreshListener, LoadMoreAdapter.OnLoadMoreListener {
    var page = 1
    val listData: MutableList<D> = ArrayList()
    private var refreshLayout: SwipeRefreshLayout? = null
    private var loadMoreAdapter: LoadMoreAdapter<*>? = null

    abstract fun createAdapter(list: List<D>?): LoadMoreAdapter<*>?

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The layout must contain sp_refresh and rv_refresh. Without rv_refresh the adapter
        // assignment throws.
        refreshLayout = requireView().findViewById(R.id.sp_refresh)
        refreshLayout?.setOnRefreshListener(this)
        // The adapter holds listData itself, so later pages only change that list and notify.
        loadMoreAdapter = createAdapter(listData)
        loadMoreAdapter?.setLoadMoreListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_refresh).adapter = loadMoreAdapter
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
        finishLoading()
        // A reply shorter than PAGE_SIZE ends load more; a full page allows one more request.
        loadMoreAdapter?.setHasMore(list != null && list.size >= PAGE_SIZE)
        loadMoreAdapter?.notifyDataSetChanged()
        // When refreshLayout has no ViewGroup parent, the list still updates but no empty view is
        // shown.
        val parent = refreshLayout?.parent as? ViewGroup ?: return
        if (page == 1 && listData.isEmpty()) {
            showEmptyView(parent, R.drawable.empty_default, getString(R.string.list_empty))
        } else {
            showContent(parent)
        }
    }

    /**
     * A failed reply: the spinner and load-more stop, and a later page is asked for again next time.
     */
    fun onLoadFailed() {
        finishLoading()
        // Steps back so the next onLoadMore asks for the same page again. Page 1 stays, since a
        // refresh resets it anyway.
        if (page > 1) page--
    }

    fun showRetry(callback: RetryCallback) {
        (refreshLayout?.parent as? ViewGroup)?.let { showRetryView(it, callback) }
    }

    fun showEmpty(@DrawableRes icon: Int, text: String) {
        (refreshLayout?.parent as? ViewGroup)?.let { showEmptyView(it, icon, text) }
    }

    private fun finishLoading() {
        refreshLayout?.isRefreshing = false
        loadMoreAdapter?.setLoading(false)
    }

    companion object {
        /**
         * A reply of this length means another page may follow.
         */
        const val PAGE_SIZE = 20
    }
}
