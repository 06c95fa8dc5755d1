/*
 * Shows a dropdown list of platforms in a PopupWindow anchored below a given view and reports the
 * chosen entry to a listener. The constructor inflates the content and builds the window once, and
 * show can then be called repeatedly, each time with a new list. A tapped row sends its name and
 * id to the listener and then closes the window. Every close, whether from a tap or from a touch
 * outside, also calls onDismissed. The listener should be set before show, because rows read it
 * only when they are tapped.
 */
package com.quavetec.student.phone.widget.platformpicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.R
import com.quavetec.student.phone.entity.PlatformBean
import com.quavetec.student.phone.util.ScreenUtils
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.SimpleAdapter

class PlatformPopup(inflater :LayoutInflater, private val context: Context){
    private lateinit var popupWindow: PopupWindow
    private lateinit var contentView: View
    private var recyclerView: RecyclerView? = null
    private var adapter: SimpleAdapter<PlatformBean>? = null
    private var listener: PlatformPopupListener? = null
    init {
        initView(inflater)
    }

    /**
     * A new adapter is created over the given list on every call and replaces the previous one in
     * the shared RecyclerView.
     */
    private fun showPopup(list: ArrayList<PlatformBean>, offsetDp : Int, anchorView: View) {

        adapter = object : SimpleAdapter<PlatformBean>(context, R.layout.item_platform_pop,list) {
            override fun shouldHideWhenEmpty(): Boolean {
                return false
            }
            override fun convertItem(holder: ItemViewHolder, item: PlatformBean?, position: Int) {
                if (item != null) {
                    holder.setText(R.id.tv_platform, item.tenantName)
                }
                // The type is always "area_platform", and tenantName fills both label and
                // platformName; a null item sends empty strings. Because dismiss() runs
                // afterwards, one selection produces onPlatformSelected and then onDismissed.
                holder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val type = "area_platform"
                        val label = item?.tenantName ?: ""
                        val platformName = item?.tenantName ?: ""
                        val tenantId = item?.id ?: ""
                        listener?.onPlatformSelected(type, label, platformName, tenantId)
                        dismiss()
                    }
                })
            }
        }

        recyclerView?.adapter = adapter
        // The vertical offset is given in dp and converted to pixels; for example, offsetDp = 10
        // drops the popup 10dp below the anchor.
        popupWindow.showAsDropDown(anchorView, 0, ScreenUtils.dpToPx(offsetDp, context))
    }


    /**
     * Receives the selection and a notice each time the window closes, whatever the cause.
     */
    interface PlatformPopupListener {
        fun onPlatformSelected(type: String, label: String, platformName: String, tenantId: String)
        fun onDismissed()
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun initView(inflater: LayoutInflater) {
        contentView = inflater.inflate(R.layout.pop_platform_layout, null)
        recyclerView = contentView.findViewById(R.id.rv_recylerview)
        val screenWidth = ScreenUtils.getScreenWidth()
        // The popup is 90dp narrower than the screen; for example, a 1080px screen at density 3
        // gives 1080 - 270 = 810px.
        val popupWidth = screenWidth - ScreenUtils.dpToPx(90, context)

        popupWindow = PopupWindow(
            contentView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Focusable plus outside-touchable lets a touch outside the window close it, which also
        // reaches the dismiss listener below.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true

        popupWindow.setOnDismissListener {
            listener?.onDismissed()
        }
    }

    fun setPlatformPopupListener(listener: PlatformPopupListener) {
        this.listener = listener
    }

    fun show(list: ArrayList<PlatformBean>, offsetDp: Int, view: View) {
        showPopup(list, offsetDp, view)
    }


}
