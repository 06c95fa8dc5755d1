/*
 * Builds the user's "mine" page: name, school and avatar are read from KvStorage, and a menu list
 * maps each row position to a screen. onAttach keeps the host as MainActivity, which openClassList
 * needs for the class and group rows. Views are wired in onActivityCreated, after onCreateView has
 * inflated them. Clicking the avatar opens HeadPreviewActivity for a result when a path is stored.
 * A returned path replaces avatarPaths and reloads the image, and the menu and avatar clicks also
 * send statistics events.
 */
package com.quavetec.student.phone.views.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.callback.ViewClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.ImageLoader
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ScreenUtils
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.views.myclass.MyClassActivity
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.SimpleAdapter
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseMvvmFragment<AccountViewModel>() {
    // Set in onAttach and used with !! in openClassList, so that call relies on the fragment being
    // attached.
    private var activity: MainActivity? = null
    // Assigned in setupMenu. Reading it before that throws UninitializedPropertyAccessException.
    private lateinit var infoAdapter: SimpleAdapter<String>
    private var firstLoad = true
    // Holds at most one path, because loadAvatar and onActivityResult each clear the list before
    // adding. It is the list handed to the preview.
    private val avatarPaths = ArrayList<String>()

    private val avatarClickListener = object : ViewClickListener() {
        override fun onViewClick(v: View) {
            when (v.id) {
                R.id.iv_user_img -> onHeadClick()
            }
        }
    }

    // The preview opens only when a path is stored, but the click is tracked either way.
    private fun onHeadClick() {
        if (avatarPaths.size > 0) {
            openHeadPreview()
        }
        StatisticsReporter.trackEvent("click", "student_click_me_head", eventInfo)
    }

    // type is "class" or "group" and is passed under typeKey to MyClassActivity through the host
    // activity.
    private fun openClassList(type: String) {
        val bundle = Bundle()
        bundle.putString(AppConstants.typeKey, type)
        activity!!.openActivity(MyClassActivity::class.java, bundle)
    }

    private fun setupMenu() {
        // The order of mine_item must match menuIcons and the click positions below.
        val items = resources.getStringArray(R.array.mine_item)
            .toList() as ArrayList<String>
        // Indexed by item position, so more than five mine_item entries would throw
        // ArrayIndexOutOfBoundsException at menuIcons[position].
        val menuIcons = intArrayOf(
            R.mipmap.account_information,
            R.mipmap.account_myfavorite,
            R.mipmap.account_myclass,
            R.mipmap.account_myteam,
            R.mipmap.account_set
        )
        infoAdapter = object :
            SimpleAdapter<String>(requireContext(), R.layout.item_mine_info, items) {
            override fun shouldHideWhenEmpty(): Boolean = false

            override fun convertItem(holder: ItemViewHolder, item: String?, position: Int) {
                if (item != null) {
                    // Only the first row gets the 85dp top margin.
                    if (position == 0) {
                        val rlFirst = holder.findView<RelativeLayout>(R.id.rl_first)
                        val layoutParams: RecyclerView.LayoutParams =
                            holder.itemView.layoutParams as RecyclerView.LayoutParams
                        layoutParams.topMargin = ScreenUtils.dpToPx(85, this@MineFragment.context!!)
                        rlFirst.layoutParams = layoutParams
                    }

                    holder.setText(R.id.tv_menu_name, item)
                    holder.setImageResource(R.id.iv_menu_icon, menuIcons[position])
                }
                // The listener is set on every bind and captures that bind's position. It is set
                // even when item is null.
                holder.itemView.setOnClickListener(object :
                    ItemClickListener() {
                    override fun onViewClick(v: View) {
                        // The row position is matched against the AppConstants codes. A position
                        // that matches none of them does nothing.
                        when (position) {
                            AppConstants.codeZero -> openActivity(UserInfoActivity::class.java)

                            AppConstants.codeOne -> openActivity(MyCollectionActivity::class.java)
                            AppConstants.codeTwo -> {
                                StatisticsReporter.onEvent(this@MineFragment.context!!, "mine_class")
                                openClassList("class")
                                StatisticsReporter.trackEvent("click", "student_click_me_myclass", eventInfo)
                            }
                            AppConstants.codeThree -> {
                                StatisticsReporter.onEvent(this@MineFragment.context!!, "mine_group")
                                openClassList("group")
                                StatisticsReporter.trackEvent("click", "student_click_me_myteam", eventInfo)
                            }
                            AppConstants.codeFour -> openActivity(UserSetActivity::class.java)
                        }
                    }
                })
            }

        }
        rlv_info.adapter = infoAdapter
    }

    private fun loadUserInfo() {
        loadAvatar()
        // Missing keys fall back to the empty default. toString turns the stored value into
        // display text.
        val userName = KvStorage.instance[AppConstants.userNameKey, ""]
        val unitName = KvStorage.instance[AppConstants.userUnitNameKey, ""]
        tv_user_name.text = userName.toString()
        tv_school.text = unitName.toString()
    }

    private fun bindAvatarClick() {
        iv_user_img.setOnClickListener(avatarClickListener)
    }

    // The single stored path goes under nameKey with type "mine". code154 is the request code that
    // onActivityResult checks.
    private fun openHeadPreview() {
        val bundle = Bundle()
        bundle.putStringArrayList(AppConstants.nameKey, avatarPaths)
        bundle.putString(AppConstants.typeKey, "mine")
        openActivityForResult(
            HeadPreviewActivity::class.java, bundle,
            AppConstants.code154
        )
    }

    // Forwards the base-class event type as the "student_stay_me" tracking event.
    override fun onEvent(eventType: String) {
        StatisticsReporter.trackEvent(eventType, "student_stay_me", eventInfo)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs before the menu and click setup. All three need the views that onCreateView
        // inflated.
        loadUserInfo()

        setupMenu()
        bindAvatarClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed preview leaves the avatar and avatarPaths unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == AppConstants.code154) {
            val names = data?.getStringArrayListExtra(AppConstants.nameKey)
            // Only the first returned path is kept. A value containing "/", such as
            // "/storage/a.jpg", goes through loadCenterCrop, and any other value goes through
            // loadCenterCropCached.
            if (names != null && names.size > 0) {
                avatarPaths.clear()
                avatarPaths.add(names[0])
                if (names[0].contains("/")) {
                    ImageLoader.loadCenterCrop(names[0], iv_user_img, R.mipmap.iv_default_head)
                } else {
                    ImageLoader.loadCenterCropCached(names[0], iv_user_img, R.mipmap.iv_default_head)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not MainActivity.
        activity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    // If the view is not created yet the synthetic image view is null, so the avatar is not loaded
    // and avatarPaths stays as it was.
    fun loadAvatar() {
        val head = KvStorage.instance[AppConstants.portraitIdKey, ""]
        if (iv_user_img != null) {
            val imgUrl = head.toString()
            ImageLoader.loadCenterCropCached(
                imgUrl,
                iv_user_img,
                R.mipmap.iv_default_head
            )
            // The stored avatar replaces any earlier one; an empty value is dropped by the preview.
            avatarPaths.clear()
            avatarPaths.add(head.toString())
        }
    }

    // Only calls the superclass.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
