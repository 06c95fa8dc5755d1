/*
 * Wraps one inflated row view and caches its child views by id, so repeated lookups while
 * rebinding skip findViewById. Each setter finds its view through findView, changes it and returns
 * the holder, so calls can be chained. The companion builds holders either around an existing view
 * or by inflating a layout into a parent.
 */
package com.quavetec.student.phone.widget.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(
    private val context: Context,
    val convertView: View
) : RecyclerView.ViewHolder(convertView) {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(@IdRes id: Int): T {
        // The first lookup for an id stores the found view in the SparseArray, and later calls
        // return the cached one. The cast to T is unchecked here, so asking for the wrong view
        // class fails where the caller uses the result.
        return (views[id] ?: convertView.findViewById<T>(id).also {
            views.put(id, it)
        }) as T
    }

    fun setImageResource(@IdRes id: Int, @DrawableRes resId: Int): ItemViewHolder {
        findView<ImageView>(id).setImageResource(resId)
        return this
    }

    fun setInvisibleOrGone(@IdRes id: Int, invisible: Boolean): ItemViewHolder {
        // Hides the view either way: INVISIBLE keeps its layout space, while GONE removes it from
        // layout.
        findView<View>(id).visibility = if (invisible) View.INVISIBLE else View.GONE
        return this
    }

    fun setText(@IdRes id: Int, text: CharSequence?): ItemViewHolder {
        findView<TextView>(id).text = text
        return this
    }

    fun setTextColor(@IdRes id: Int, @ColorInt color: Int): ItemViewHolder {
        findView<TextView>(id).setTextColor(color)
        return this
    }

    fun setVisibleOrGone(@IdRes id: Int, visible: Boolean): ItemViewHolder {
        findView<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    companion object {

        fun create(context: Context, itemView: View): ItemViewHolder {
            return ItemViewHolder(context, itemView)
        }

        fun inflate(context: Context, parent: ViewGroup, @LayoutRes layoutResId: Int): ItemViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(layoutResId, parent, false)
            return ItemViewHolder(context, view)
        }
    }
}
