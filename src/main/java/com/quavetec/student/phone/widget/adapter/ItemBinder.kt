package com.quavetec.student.phone.widget.adapter

import androidx.annotation.LayoutRes

/**
 * Supplies layouts and binding for BindingAdapter. The viewType passed in is the adapter's own
 * type, so one binder serves both the placeholder row and item rows.
 */
interface ItemBinder<T> {

    /**
     * Return the layout resource to inflate for the given view type.
     *
     * @param viewType
     */
    @LayoutRes
    fun getViewType(viewType: Int): Int

    /**
     * Called by BindingAdapter, in order to bind data and view.
     *
     * @param holder   [ItemViewHolder]
     * @param item     The data associated with this [androidx.recyclerview.widget.RecyclerView.ViewHolder].
     * @param position Adapter position of the given view holder.
     */
    fun bind(holder: ItemViewHolder, item: T, position: Int)
}
