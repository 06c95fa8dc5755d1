/*
 * Displays and edits the signed-in student's profile. initView fills the header from KvStorage,
 * builds a five-row list and wires the header and back clicks. The first onResume asks
 * AccountViewModel for the account once. dataObserver then stores the returned UserBean in
 * userBean, redraws every row and refreshes the header. Row taps open UpdatePhoneActivity with the
 * current phone, email and bind summary, and onActivityResult writes the edited value back into
 * userBean and redraws only that row. imagePaths holds the portrait path or id that is handed to
 * HeadPreviewActivity and replaced by preview, crop or server results.
 */
package com.quavetec.student.phone.views.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.linchaolong.android.imagepicker.cropper.CropImage
import com.linchaolong.android.imagepicker.cropper.CropImageView
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.callback.ViewClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.UserBean
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.picker.ImagePicker
import com.quavetec.student.phone.manager.ImageLoader
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseMvvmActivity
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.SimpleAdapter
import java.io.File
import java.net.URI

/**
 * Shows the signed-in user's profile: cached name, school and portrait first, then the server copy
 * once accountResult arrives. The rows edit phone, email and password through request codes 155, 156
 * and 157.
 */
class UserInfoActivity : BaseMvvmActivity<AccountViewModel>() {

    /**
     * Only read in handleCropResult through a safe call, so while it is null the setSingleImage
     * step is skipped.
     */
    private var imagePicker: ImagePicker? = null
    private var infoAdapter: SimpleAdapter<String>? = null
    /**
     * Makes onResume request the account once per activity instance, so returning from the edit or
     * preview screens does not fetch again.
     */
    private var hasReported: Boolean = false
    /**
     * Null until the first successful accountResult. Until then rows show only their titles and
     * icons, and the click handlers pass null phone and email.
     */
    private var userBean: UserBean? = null
    /**
     * Every writer except loadCachedUser clears the list before adding, so it holds a single entry
     * after startup.
     */
    private val imagePaths: ArrayList<String> = arrayListOf()

    private fun setupInfoList() {
        // Row order comes from the user_info string array, and the position checks in convertItem
        // assume that order.
        val menuTitles = resources!!.getStringArray(R.array.user_info).toList() as ArrayList<String>
        // Indexed by adapter position, so it needs at least as many entries as there are titles,
        // or convertItem throws ArrayIndexOutOfBoundsException.
        val leftIconResId = intArrayOf(R.mipmap.icon_user_name, R.mipmap.icon_user_sex,
                R.mipmap.icon_user_phone, R.mipmap.icon_user_email, R.mipmap.icon_user_password)
        infoAdapter = object : SimpleAdapter<String>(this@UserInfoActivity, R.layout.userinfo_item,menuTitles) {
            override fun convertItem(holder: ItemViewHolder, item: String?, position: Int) {
                // Title and icon are set first because the ID row below may overwrite the title.
                item?.apply {
                    holder.setText(R.id.txt_ramensu,this)
                    holder.setImageResource(R.id.img_leftIcon,leftIconResId[position])
                }
                userBean?.apply {
                    if (position == AppConstants.codeZero) { //姓名
                        holder.setText(R.id.txt_rightContent, userName)
                        holder.setInvisibleOrGone(R.id.img_rightArrow, true)
                    } else if (position == AppConstants.codeOne) { // 证件号
                        // An ID card takes priority over a passport. With neither, the row shows
                        // the passport label plus not_bind_txt.
                        if (!TextUtils.isEmpty(idCard)) {// 身份证 不显示箭头
                            holder.setText(R.id.txt_ramensu, getString(R.string.idcard_txt))
                            holder.setText(R.id.txt_rightContent, idCard)
                        } else if (!TextUtils.isEmpty(passport)) {//其他 不显示箭头
                            holder.setText(R.id.txt_ramensu, getString(R.string.passport_txt))
                            holder.setText(R.id.txt_rightContent, passport)
                        } else {
                            holder.setText(R.id.txt_ramensu, getString(R.string.passport_txt))
                            holder.setText(R.id.txt_rightContent, getString(R.string.not_bind_txt))
                        }

                        // The name and ID rows hide the arrow, and the click handler has no branch
                        // for them, so tapping them does nothing.
                        holder.setInvisibleOrGone(R.id.img_rightArrow, true)
                    } else if (position == AppConstants.codeTwo) {//电话
                        if (!TextUtils.isEmpty(telNum)) {
                            holder.setText(R.id.txt_rightContent, telNum)
                        } else {
                            holder.setText(R.id.txt_rightContent, getString(R.string.to_bind_txt))
                        }
                    } else if (position == AppConstants.codeThree) {//邮箱
                        if (!TextUtils.isEmpty(email)) {
                            holder.setText(R.id.txt_rightContent, email)
                        } else {
                            holder.setText(R.id.txt_rightContent, getString(R.string.to_bind_txt))
                        }
                    } else if (position == AppConstants.codeFour) {//修改密码
                        // Hides the divider under the last row.
                        holder.setVisibleOrGone(R.id.view_divider,false)
                    }
                }
                // A fresh listener is set on every bind and captures that bind's position, so a
                // recycled holder always acts for the row it currently shows.
                holder.itemView.setOnClickListener(object : ItemClickListener() {
                    override fun onViewClick(view: View) {
                        if (position == AppConstants.codeTwo) {
                            // isBind is false when no phone is stored and true otherwise, and it
                            // is sent with the same request code either way.
                            if (TextUtils.isEmpty(userBean?.telNum)) {
                                openUpdateActivity("phone", false, AppConstants.code155)
                            } else {
                                openUpdateActivity("phone", true, AppConstants.code155)
                            }
                            StatisticsReporter.trackEvent("click",
                                    "student_click_me_phone",mEventInfoBean)
                            StatisticsReporter.onEvent(this@UserInfoActivity,"mine_phone")
                        } else if (position == AppConstants.codeThree) {
                            if (TextUtils.isEmpty(userBean?.email)) {
                                openUpdateActivity("email", false, 156)
                            } else {
                                openUpdateActivity("email", true, 156)
                            }
                            StatisticsReporter.trackEvent("click",
                                    "student_click_me_email",mEventInfoBean)
                        } else if (position == AppConstants.codeFour) {
                            // A non-empty platformUnitKey value blocks the in-app password change
                            // and shows a toast naming that platform. Only an empty value opens
                            // the password screen.
                            val platform = KvStorage.instance.get(AppConstants.platformUnitKey, "").toString()
                            if (TextUtils.isEmpty(platform)) {
                                StatisticsReporter.onEvent(this@UserInfoActivity, "mine_password")
                                openUpdateActivity("pwd", false, 157)
                            } else {
                                ToastUtils.showToastMessage(getString(R.string.mine_item_area_pwd, platform))
                            }
                            StatisticsReporter.trackEvent("click",
                                    "student_click_me_password",mEventInfoBean)
                        }
                    }
                })
            }

            override fun shouldHideWhenEmpty(): Boolean = false

        }
        findViewById<RecyclerView>(R.id.rlv_info).adapter = infoAdapter
    }

    private fun loadCachedUser() {
        val userName = KvStorage.instance.get(AppConstants.userNameKey, "")
        val schoolTxt = KvStorage.instance.get(AppConstants.userUnitNameKey, "")
        findViewById<TextView>(R.id.tv_user_name).text = userName.toString()
        findViewById<TextView>(R.id.tv_schoole).text = schoolTxt.toString()
        // The cached portrait id also seeds imagePaths, so the header preview works before the
        // server reply arrives.
        val portraitId = KvStorage.instance.get(AppConstants.portraitIdKey, "")
        //加载缓存头像
        ImageLoader.loadCenterCropCached(portraitId.toString(), findViewById(R.id.img_header),R.mipmap.icon_head_default)
        imagePaths.add(portraitId.toString())
    }

    private fun bindClicks() {
        findViewById<FrameLayout>(R.id.fl_header).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(clickListener)
    }

    private fun openHeadPreview() {
        val bundle = Bundle()
        bundle.putStringArrayList(AppConstants.nameKey, imagePaths)
        bundle.putString(AppConstants.typeKey, "mine")
        openActivityForResult(HeadPreviewActivity::class.java, bundle, AppConstants.code154)
    }

    private fun showUserInfo(userInfo: UserBean) {
        findViewById<TextView>(R.id.tv_user_name).text = userInfo.humanName
        findViewById<TextView>(R.id.tv_schoole).text = userInfo.unitName
        // The sex icon changes only when sexName is non-null. The man icon is used when it
        // contains the user_man string, and the woman icon for anything else.
        userInfo.sexName?.apply {
            if (contains(getString(R.string.user_man))) {
                findViewById<ImageView>(R.id.img_sex).setImageResource(R.mipmap.icon_user_man)
            } else {
                findViewById<ImageView>(R.id.img_sex).setImageResource(R.mipmap.icon_user_woman)
            }
        }
        val portraitId = userInfo.portraitId
        val cacheUrl = KvStorage.instance.get(AppConstants.portraitIdKey, "")
        // Reloads the portrait only when the server id differs from the cached one. The cache key
        // is not rewritten here, so later launches still compare against the old cached value.
        if (portraitId != null && portraitId != cacheUrl) {
            ImageLoader.loadCenterCropCached(portraitId, findViewById(R.id.img_header),R.mipmap.icon_head_default)
            imagePaths.clear()
            imagePaths.add(portraitId)
        }
    }

    private fun handleCropResult(result: CropImageView.CropResult) {
        // A failed crop leaves the header image and imagePaths unchanged.
        if (result.error == null) {
            // Expects a file: URI. File(URI) throws IllegalArgumentException for any other scheme.
            val filePath = File(URI(result.uri.toString())).path
            imagePaths.clear()
            //加入本地地址
            imagePaths.add(filePath)
            //更新本地地址
            imagePicker?.setSingleImage(imagePaths)
            ImageLoader.loadCenterCrop(filePath, findViewById(R.id.img_header), R.mipmap.icon_head_default)
        }
    }

    /**
     * Summarises which contacts exist. For example, a non-empty telNum with a null email gives
     * "only_phone". A null userBean makes both values null and gives "bind_nothing".
     */
    private fun getBindStatus(): String {
        val telNum = userBean?.telNum
        val email = userBean?.email
        val bindStatus: String
        if (!TextUtils.isEmpty(telNum) && !TextUtils.isEmpty(email)) {
            bindStatus = "phone_and_email"
        } else if (TextUtils.isEmpty(telNum) && !TextUtils.isEmpty(email)) {
            bindStatus = "only_email"
        } else if (!TextUtils.isEmpty(telNum) && TextUtils.isEmpty(email)) {
            bindStatus = "only_phone"
        } else {
            bindStatus = "bind_nothing"
        }
        return bindStatus
    }

    private fun onHeadClick() {
        openHeadPreview()
        StatisticsReporter.trackEvent("click", "student_click_me_head",mEventInfoBean)
    }

    /**
     * The property initializer runs at construction, so the listener exists before initView calls
     * bindClicks.
     */
    private val clickListener = object : ViewClickListener() {
        override fun onViewClick(view: View) {
            when (view.id) {
                R.id.fl_header -> onHeadClick()
                R.id.iv_back -> finish()
            }
        }
    }

    /**
     * The edit screen receives the bind summary and both current contact values. nameKey carries
     * the isBind flag here, while results come back under nameKey as a string.
     */
    private fun openUpdateActivity(type: String, isBind: Boolean, requestCode: Int) {
        val bundle = Bundle()
        bundle.putString(AppConstants.typeKey, type)
        bundle.putBoolean(AppConstants.nameKey, isBind)
        bundle.putString(AppConstants.bindTypeKey, getBindStatus())
        bundle.putString("phone", userBean?.telNum)
        bundle.putString("email", userBean?.email)
        openActivityForResult(UpdatePhoneActivity::class.java, bundle, requestCode)
    }

    override fun dataObserver() {
        mViewModel.accountResult.observe(this, Observer<JsonInfo<*>>{
            // Code 0 is success. A successful reply with a null result changes nothing, and a
            // failure toasts the message only if one is present.
            if (it.code == 0) {
                it.result?.let { result ->
                    userBean = result as UserBean
                    // The rows are redrawn before the header because convertItem reads the newly
                    // assigned userBean.
                    infoAdapter?.notifyDataSetChanged()
                    userBean?.apply {
                        showUserInfo(this)
                    }
                }
            } else {
                it.message?.apply {
                    ToastUtils.showToastMessage(this)
                }
            }
        })
    }

    override fun initStatusBar() {
        ActivityHelper.applyStatusBar(this)
    }

    override fun getLayoutId(): Int = R.layout.userinfo_activity

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.mine_info_txt)
        findViewById<View>(R.id.view_line).visibility = View.GONE
        loadCachedUser()
        setupInfoList()
        bindClicks()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed child screen leaves all state as it was.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            // 头像预览
            AppConstants.code154 -> {
                val list = data?.getStringArrayListExtra(AppConstants.nameKey)
                // Only the first returned entry is used, which keeps imagePaths at a single item.
                if (list != null && list.size > 0) {
                    imagePaths.clear()
                    imagePaths.add(list[0])
                    // A "/" marks a local file path, such as a crop output, which is loaded
                    // directly. Anything else is treated as a server portrait id and goes through
                    // the cached loader.
                    if (list[0].contains("/")) {
                        //加载本地地址
                        val img = findViewById<ImageView>(R.id.img_header)
                        ImageLoader.loadCenterCrop(list[0], img, R.mipmap.icon_head_default)
                    } else {
                        //加载网络地址
                        ImageLoader.loadCenterCropCached(list[0], findViewById(R.id.img_header),R.mipmap.icon_head_default)
                    }
                }
            }
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                val result = CropImage.getActivityResult(data)
                handleCropResult(result)
            }
            // 电话
            AppConstants.code155 -> {
                val telNum = data?.getStringExtra(AppConstants.nameKey)
                // A missing extra sets telNum to null, which makes the phone row show to_bind_txt
                // again after the redraw.
                userBean?.telNum = telNum
                infoAdapter?.notifyItemChanged(AppConstants.codeTwo)
            }
            // 邮箱
            156 -> {
                val email = data?.getStringExtra(AppConstants.nameKey)
                userBean?.email = email
                infoAdapter?.notifyItemChanged(AppConstants.codeThree)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hasReported) {
            hasReported = true
            // Runs in onResume rather than initView, and hasReported limits it to the first
            // resume.
            mViewModel.getAccount("student_error_me")
        }
    }

    override fun reportStayEvent(eventType: String) {

    }
}
