/*
 * Shows a list with an optional header row and a footer row, and asks a listener for the next page
 * when the user scrolls down to the end. A scroll listener registered at construction calls
 * loadMore once the last visible row reaches itemCount while hasMore is set and no load is
 * running. loadMore sets loading, which updateFooter shows as loading text and a progress bar, and
 * the caller ends the load with setLoading(false). Positions given to convert and to the click
 * listener are shifted back by one when a header is present.
 */
package com.quavetec.student.phone.widget.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.projectapp.lib.camera.util.LogUtils

abstract class LoadMoreAdapter<T>(
    private var context: Context,
    recyclerView: RecyclerView,
    private val itemLayoutId: Int,
    private var items: List<T>?
) : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * True from loadMore until the caller's setLoading(false); while set, scrolling starts no
     * further load.
     */
    private var loading = false
    /**
     * Decides both whether a footer row exists and whether reaching the end calls loadMore;
     * setHasMore only stores it, so the row count changes at the adapter's next refresh.
     */
    private var hasMore = false
    private var showRetry = false
    /**
     * Also keeps a footer row when hasMore is false, so the end text has a row to appear in.
     */
    private var showEndText = false
    private var footerVisible = true
    /**
     * Becomes true on the first downward scroll that passes the checks in onScrolled; until then
     * the end text is blank.
     */
    private var endTextVisible: Boolean? = false
    private var endTextResId: Int = R.string.appNoMore
    private var loadMoreListener: OnLoadMoreListener? = null
    private var itemClickListener: OnItemActionListener? = null
    /**
     * The footer row last created or bound; updateFooter changes only this holder and does nothing
     * while it is null.
     */
    private var footerHolder: ItemViewHolder? = null
    private var headerView: View? = null
    private var loadingLayout: LinearLayout? = null

    companion object {
        private var TYPE_ITEM = 100
        var TYPE_HEADER = 101
            private set
        var TYPE_FOOTER = 102
            private set
    }

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scroll down
                if (dy <= 0) return

                // Trigger next page
                if (!footerVisible || loading) return
                // Reached only on a downward scroll while the footer is visible and no load is
                // running.
                endTextVisible = true

                val layoutManager = recyclerView.layoutManager
                // Adding one turns the last visible index into a count, so it equals itemCount
                // exactly when the last row is on screen; e.g. 20 items plus a footer give
                // itemCount 21, and last visible index 20 gives 21.
                val lastPosition = when (layoutManager) {
                    is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition() + 1
                    is GridLayoutManager -> layoutManager.findLastVisibleItemPosition() + 1
                    else -> {
                        // Any other layout manager ends with an exception on the first qualifying
                        // scroll.
                        throw RuntimeException(
                            "Unsupported LayoutManager used. " +
                                    "Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager"
                        )
                    }
                }

                if (lastPosition == itemCount) {
                    LogUtils.log(hasMore.toString())
                    if (hasMore) {
                        loadMore()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                layoutManager.findLastVisibleItemPosition()
            }
        })
    }

    fun isLoading(): Boolean {
        return loading
    }

    /**
     * Without a listener nothing happens and loading stays false. Otherwise the footer is made
     * visible and set to loading before the listener runs, so a listener that finishes
     * synchronously with setLoading(false) leaves the footer in its final state.
     */
    fun loadMore() {
        if (loadMoreListener != null) {
            footerVisible = true
            setLoading(true)
            loadMoreListener!!.onLoadMore()
        }
    }

    /**
     * Each change repaints the footer at once, if a footer row exists.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        updateFooter()
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun setFooterVisible(visible: Boolean) {
        this.footerVisible = visible
        updateFooter()
    }

    fun setLoadMoreListener(listener: OnLoadMoreListener) {
        this.loadMoreListener = listener
    }

    fun setItemClickListener(listener: OnItemActionListener) {
        this.itemClickListener = listener
    }

    /**
     * Stored without repainting; it takes effect at the next updateFooter.
     */
    fun setEndTextVisible(visible: Boolean?) {
        this.endTextVisible = visible
    }

    /**
     * Each call overwrites the stored text resource, which defaults to the no-more string, then
     * repaints the footer.
     */
    fun setShowEndText(visible: Boolean, @StringRes resId: Int = R.string.appNoMore) {
        showEndText = visible
        endTextResId = resId
        updateFooter()
    }

    /**
     * Refreshes the footer view from the current loading state.
     */
    private fun updateFooter() {
        // With no footer row yet, the state is applied when onCreateViewHolder or onBindViewHolder
        // next calls this.
        if (footerHolder == null) return

        val footerView = footerHolder
        if (footerVisible) {
            footerView!!.setVisibleOrGone(R.id.layout_retry, true)
            val tvRetry = footerView.findView<TextView>(R.id.tvRetry)

            // Loading takes priority: the text reads loading, tapping does nothing and the
            // progress bar shows. Otherwise the retry and end-text branches run in that order, so
            // when both flags are set the end text wins.
            if (loading) {
                tvRetry.text = context.getString(R.string.appLoading)
                tvRetry.setOnClickListener(null)
                footerView.setVisibleOrGone(R.id.progressBar, true)
            } else {
                if (showRetry) {
                    tvRetry.text = context.getString(R.string.appRetry)
                    tvRetry.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            loadMore()
                        }
                    })
                    footerView.setVisibleOrGone(R.id.progressBar, false)
                }

                if (showEndText) {
                    var text = ""
                    // The footer stays blank until the user has scrolled down at least once.
                    if (endTextVisible!!) {
                        text = context.getString(endTextResId)
                    }
                    tvRetry.text = text
                    tvRetry.setOnClickListener(null)
                    footerView.setVisibleOrGone(R.id.progressBar, false)
                }
            }

            if (loadingLayout != null) {
                loadingLayout!!.visibility = View.GONE
            }
        } else {
            // Hiding collapses only the retry layout; the footer row still counts in getItemCount.
            footerView!!.setVisibleOrGone(R.id.layout_retry, false)
        }
    }

    /**
     * Rows are the items, plus one for a header, plus one footer when hasMore or showEndText is
     * set; e.g. 5 items with a header and hasMore give 7.
     */
    override fun getItemCount(): Int {
        var count = items!!.size
        if (headerView != null) {
            count++
        }

        return if (hasMore || showEndText) {
            count + 1 //add footer
        } else count
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && headerView != null) {
            TYPE_HEADER
        } else if ((hasMore || showEndText) && position == itemCount - 1) {
            TYPE_FOOTER
        } else TYPE_ITEM
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The bound footer row is the one updateFooter refreshes.
            footerHolder = holder
            updateFooter()
        } else if (getItemViewType(position) == TYPE_HEADER) {
        } else { //Normal list item
            // The header holds adapter position 0, so the item index is one less; e.g. position 3
            // with a header binds items[2].
            var pos = position
            if (headerView != null) {
                pos--
            }
            convert(holder, items!![pos], pos)
        }
    }

    protected abstract fun convert(holder: ItemViewHolder, item: T?, position: Int)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val vh: ItemViewHolder? = when {
            // The header holder wraps the single headerView instance instead of inflating a
            // layout.
            viewType == TYPE_HEADER -> ItemViewHolder.create(context, headerView!!)
            viewType == TYPE_FOOTER -> {
                // A new row each time, as the last one may still be attached (e.g. during a change
                // animation); its displayed state comes from the adapter fields.
                footerHolder =
                    ItemViewHolder.inflate(context, parent, R.layout.layout_list_footer)
                // apply returns the holder itself, so it becomes vh after updateFooter has filled
                // it.
                footerHolder?.apply { updateFooter() }
            }
            else -> ItemViewHolder.inflate(context, parent, itemLayoutId)
        }
        // Header and footer holders get the same listeners; the handlers check the view type at
        // click time and skip those rows.
        bindClickListeners(vh!!)
        return vh
    }

    private fun bindClickListeners(holder: ItemViewHolder) {
        holder.convertView.setOnClickListener(object : ItemClickListener() {
            override fun onViewClick(v: View) {
                if (itemClickListener != null) {
                    // adapterPosition is read at click time, then the header offset is removed so
                    // the listener receives an index into items.
                    var position = holder.adapterPosition
                    if (TYPE_HEADER == getItemViewType(position)) {
                        return
                    }

                    if (TYPE_FOOTER == getItemViewType(position)) {
                        return
                    }

                    if (headerView != null) {
                        position--
                    }
                    itemClickListener!!.onItemClick(v, holder, position)
                }
            }
        })

        holder.convertView.setOnClickListener(object : ItemClickListener() {
            override fun onViewClick(v: View) {
                if (itemClickListener != null) {
                    var position = holder.adapterPosition
                    if (TYPE_HEADER == getItemViewType(position)) {
                        return
                    }

                    if (TYPE_FOOTER == getItemViewType(position)) {
                        return
                    }

                    if (headerView != null) {
                        position--
                    }
                    itemClickListener!!.onItemClick(v, holder, position)
                }
            }
        })

        // Long presses follow the same rules but return false for header and footer rows and when
        // no listener is set, leaving the event unconsumed.
        holder.convertView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                if (itemClickListener != null) {
                    var position = holder.adapterPosition

                    if (TYPE_HEADER == getItemViewType(position)) {
                        return false
                    }

                    if (TYPE_FOOTER == getItemViewType(position)) {
                        return false
                    }

                    if (headerView != null) {
                        position--
                    }
                    return itemClickListener!!.onItemLongClick(v, holder, position)
                }

                return false
            }
        })
    }

    /**
     * Called from loadMore after loading is set; unless the implementer later calls
     * setLoading(false), scrolling will not start another load.
     */
    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    /**
     * Positions passed here are indexes into the item list, with any header already subtracted.
     */
    interface OnItemActionListener {
        fun onItemClick(view: View, vh: RecyclerView.ViewHolder, position: Int)
        fun onItemLongClick(view: View, vh: RecyclerView.ViewHolder, position: Int): Boolean
    }
}
