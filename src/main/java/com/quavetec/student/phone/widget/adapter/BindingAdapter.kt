/*
 * Shows a list in a RecyclerView through an ItemBinder, which supplies the layout for each view
 * type and fills each row, with one default-type row standing in for an empty list. setBinder must
 * run before the first onCreateViewHolder, since the binder is read with !!. Created holders get
 * click handlers only for item rows. onBindViewHolder sends item rows to the binder and the
 * default row to bindDefault.
 */
package com.quavetec.student.phone.widget.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class BindingAdapter<T>(
    private var context: Context,
    private var items: List<T>
) : RecyclerView.Adapter<ItemViewHolder>() {

    private var binder: ItemBinder<T>? = null
    var itemClickListener: OnItemClickListener? = null

    open fun shouldHideWhenEmpty(): Boolean {
        throw NullPointerException()
    }

    fun bindItem(holder: ItemViewHolder, item: T) {
        // Passes the holder's current adapter position rather than the position handed to
        // onBindViewHolder.
        binder!!.bind(holder, item, holder.adapterPosition)
    }

    fun bindDefault(holder: ItemViewHolder) {}

    protected fun isNotDefaultType(viewType: Int): Boolean {
        return viewType != getDefaultViewType()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (getItemViewType(position) != getDefaultViewType()) {
            bindItem(holder, items[position])
        } else {
            bindDefault(holder)
        }
    }

    override fun getItemCount(): Int {
        val size = items.size
        // An empty list yields 0 rows only when a subclass chooses to hide it; otherwise the count
        // is at least 1 so the default row shows, e.g. size 0 gives 1 and size 3 gives 3.
        return if (shouldHideWhenEmpty() && size <= 0) {
            0
        } else {
            if (size > 0) size else 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether the list has items, so either every row is TYPE_ITEM or
        // the single row is the default.
        return if (items.size > 0) TYPE_ITEM else getDefaultViewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val resLayout = binder!!.getViewType(viewType)
        val holder = ItemViewHolder.inflate(context, parent, resLayout)
        onViewHolderCreated(holder, holder.convertView, viewType)
        setupClickListeners(parent, holder, viewType)
        return holder
    }

    open fun onViewHolderCreated(holder: ItemViewHolder, itemView: View, viewType: Int) {}
    protected fun setupClickListeners(parent: ViewGroup, holder: ItemViewHolder, viewType: Int) {
        // The default placeholder row gets no click handlers.
        if (!isNotDefaultType(viewType)) return

        holder.convertView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Position is read at click time so it reflects moves made since binding.
                val position = holder.adapterPosition
                val listener = itemClickListener
                listener?.onItemClick(v, holder, position)
            }
        })

        holder.convertView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                val position = holder.adapterPosition
                return itemClickListener?.onItemLongClick(v, holder, position) ?: false
            }
        })
    }

    fun setBinder(binder: ItemBinder<T>): BindingAdapter<T> {
        this.binder = binder
        return this
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int)
        fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean
    }

    companion object {
        private val TYPE_DEFAULT: Int = 0
        private var TYPE_ITEM: Int = 1

        fun getDefaultViewType(): Int {
            return TYPE_DEFAULT
        }
    }
}
