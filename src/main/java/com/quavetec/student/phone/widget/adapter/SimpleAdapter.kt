/*
 * Turns BindingAdapter into a template: subclasses give one item layout and implement convertItem,
 * while the placeholder layout serves the empty-list row.
 */
package com.quavetec.student.phone.widget.adapter

import android.content.Context
import com.quavetec.student.phone.R

abstract class SimpleAdapter<T>(
    context: Context,
    private var layoutId: Int,
    list: List<T>
) : BindingAdapter<T>(context, list) {

    private var defaultLayoutId = R.layout.list_item_placeholder

    init {
        // The binder is installed during construction, so it exists before the RecyclerView
        // creates any holder.
        setBinder(object : ItemBinder<T> {
            override fun getViewType(viewType: Int): Int {
                return this@SimpleAdapter.getLayoutResId(viewType)
            }

            override fun bind(holder: ItemViewHolder, item: T, position: Int) {
                if (shouldBind(item, position)) {
                    convertItem(holder, item, position)
                }
            }

            // Always true, so every item row reaches convertItem.
            fun shouldBind(item: T, position: Int): Boolean {
                return true
            }
        })
    }

    protected abstract fun convertItem(helper: ItemViewHolder, item: T?, position: Int)

    /**
     * Open for subclasses with more view types; by default the default type gets the placeholder
     * and any other type gets layoutId.
     */
    open fun getLayoutResId(viewType: Int): Int {
        return if (viewType == getDefaultViewType()) {
            defaultLayoutId
        } else {
            layoutId
        }
    }
}
