/*
 * Shows a full-screen preview of several images in a pager or of one video, chosen by a type
 * string and a path list read from the launching intent. In the avatar flow, a menu button opens a
 * bottom dialog. Its camera or album choice asks for permissions and then captures or picks an
 * image. Camera shots go to the cropping screen, and images the picker delivers are compressed,
 * uploaded and saved through the view model. The view model's observed result refreshes the pager
 * and stores the new id. The pager adapter reads the activity's shared pathList, so each change to
 * that list is followed by notifyDataSetChanged, and on back the avatar flow returns the list as
 * the result.
 */
package com.quavetec.student.phone.views.mine

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import com.dueeeke.videocontroller.StandardVideoController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iceteck.silicompressorr.SiliCompressor
import com.linchaolong.android.imagepicker.cropper.CropImage
import com.linchaolong.android.imagepicker.cropper.CropImageActivity
import com.linchaolong.android.imagepicker.cropper.CropImageOptions
import com.linchaolong.android.imagepicker.cropper.CropImageView
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.dialog.MessageDialog
import com.quavetec.student.phone.entity.FileResult
import com.quavetec.student.phone.entity.ImageBean
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.manager.FileUploader
import com.quavetec.student.phone.manager.ImageLoader
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.network.ApiService
import com.quavetec.student.phone.network.RetrofitClient
import com.quavetec.student.phone.picker.ImagePicker
import com.quavetec.student.phone.util.AppInfoHelper
import com.quavetec.student.phone.util.FileHelper
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseMvvmActivity
import com.quavetec.student.phone.views.common.BottomCameraDialog
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.zhihu.matisse.Matisse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import kotlinx.android.synthetic.main.activity_head_preview.*
import kotlinx.android.synthetic.main.item_head_preview.view.*
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.net.URI

/**
 * Implements BottomCameraDialog.Callback so the dialog's three buttons arrive in toTakePhoto,
 * toChooseFromAlbum and cancel.
 */
class HeadPreviewActivity : BaseMvvmActivity<AccountViewModel>(), BottomCameraDialog.Callback {

    /**
     * Created only by initImagePicker in the avatar flow and null in every other flow, so
     * openCamera's album branch must only run after that setup.
     */
    private var imagePicker: ImagePicker? = null
    /**
     * Index of the first page to show, from the "position" extra with default 0. It is applied to
     * the pager only in the image flows.
     */
    private var position: Int = 0

    /**
     * Each value is compared against the typeKey extra. TYPE_ACTIVE_VIDEO has no header branch in
     * initView but shares the video playback branch.
     */
    companion object {

        /**
         * 我的头像
         */
        const val TYPE_MINE_IMAGE = "mine"
        /**
         * 完成讨论后-讨论区图片
         */
        const val TYPE_FINISH_DISSCUSSION_PIC = "finish_disscussion_pic"
        /**
         * 完成讨论后-讨论区视频
         */
        const val TYPE_FINISH_DISSCUSSION_VIDEO = "finish_disscussion_video"

        /**
         * The only flow that shows the text delete button, which removes the current page through
         * deleteCurrentMedia.
         */
        const val TYPE_ACTIVE_IMAGE = "active_image"

        const val TYPE_ACTIVE_VIDEO = "active_video"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_head_preview
    }

    /**
     * 底部弹出相机
     */
    private var cameraDialog: BottomCameraDialog? = null

    /**
     * A new dialog is built on every permission denial; this field keeps only the latest one.
     */
    private var messageDialog: MessageDialog? = null

    /**
     * 显示预览的来源
     */
    private var mFrom: String? = null

    /**
     * 采集照片url
     */
    var uri: Uri? = null
    /**
     * 连接集合
     */
    private var pathList: MutableList<String> = ArrayList<String>()

    /**
     * Set by openCamera to the fixed camera output file, which uploadHeadImage deletes after a
     * successful upload.
     */
    var fileUploadPath: String? = ""


    /**
     * Reads the extras first, then sets up the header per type, and only then builds the pager or
     * video. This order lets empty paths be removed before any page is created.
     */
    override fun initView() {
        ActivityHelper.applyStatusBar(this)
        //接收参数
        intent?.run {
            // getStringArrayListExtra returns null when the extra is missing, and assigning it to
            // the non-null list then fails; the caller must always pass AppConstants.nameKey.
            pathList = getStringArrayListExtra(AppConstants.nameKey)
            mFrom = getStringExtra(AppConstants.typeKey)
            position = getIntExtra("position", 0)
            // For example, ["a", "", "b"] is walked at i=2, 1, 0; only index 1 is removed, leaving
            // ["a", "b"].
            var size = pathList.size
            // 倒序删除空路径，避免删除后下标越界
            for (i in size - 1 downTo 0){
                if(TextUtils.isEmpty(pathList[i])){
                    pathList.removeAt(i)
                }
            }
        }
        //控制标题
        mFrom?.let {
            /**
             * 1.完成讨论页:图片显示
             * 2.完成讨论页:视频显示
             * 3.我的页面-换头像
             */
            when (it) {
                // The only flow that creates the image picker and the menu button. Its back arrow
                // is hidden later, so it is left through system back or the border view on each
                // page.
                TYPE_MINE_IMAGE -> {
                    initImagePicker()
                    iv_right.visibility = VISIBLE
                    iv_right.setImageResource(R.drawable.me_btn_spot)
                    iv_right.setOnClickListener {
                        showCameraDialog()
                        StatisticsReporter.trackEvent(
                            "click",
                            "student_click_head_spot",
                            mEventInfoBean
                        )
                    }
                }
                TYPE_FINISH_DISSCUSSION_PIC -> {
                    tv_title.visibility = VISIBLE
                    iv_right.visibility = GONE
                    tv_title.text = getString(R.string.finish_disscussion_pic_preview)
                }
                // Title and iv_right keep their layout defaults here; only the delete text button
                // is set up.
                TYPE_ACTIVE_IMAGE -> {
                    tv_right.visibility = VISIBLE
                    tv_right.text = getString(R.string.common_delete)
                    tv_right.setOnClickListener {
                        deleteCurrentMedia()

                    }
                }
                TYPE_FINISH_DISSCUSSION_VIDEO -> {
                    tv_title.visibility = VISIBLE
                    iv_right.visibility = GONE
                    tv_title.text = getString(R.string.finish_disscussion_video_preview)
                }
            }
        }

        // onBackPressed sets the avatar result before finish closes the screen, even when the
        // video view consumed the back press.
        iv_back.setOnClickListener {
            onBackPressed()
            finish()
        }

        // With an empty list neither the pager nor the video is set up, so only the header is
        // shown.
        if (pathList.size > 0) {
            when (mFrom) {
                TYPE_MINE_IMAGE, TYPE_FINISH_DISSCUSSION_PIC, TYPE_ACTIVE_IMAGE -> {
                    if (mFrom == TYPE_MINE_IMAGE) {
                        iv_back.visibility = GONE
                    }
                    vv_video.visibility = GONE
                    // The adapter gets this same list object, while instantiateItem reads the
                    // activity's pathList directly. getCount and the pages stay in step only as
                    // long as pathList is changed in place and never reassigned.
                    vp_pager.adapter = HeadPagerAdapter(pathList, this)
                    vp_pager.currentItem = position
                }
                // Only the first path is played; any further paths are ignored.
                TYPE_FINISH_DISSCUSSION_VIDEO,TYPE_ACTIVE_VIDEO -> {
                    vv_video.visibility = VISIBLE
                    // A path containing "http" is passed as it is; any other path goes through
                    // Uri.parse before being handed to the player.
                    if(pathList[0].contains("http")){
                        vv_video.setUrl(pathList[0])
                    }else{
                        vv_video.setUrl(Uri.parse(pathList[0]).toString())
                    }
                    val videoController = StandardVideoController(this)
                    videoController.addDefaultControlComponent("", false)
                    vv_video.setVideoController(videoController)
                    vv_video.start()
                }
            }
        }
    }

    /**
     * 动态申请权限
     */
    private fun requestCameraPermission() {
        // Camera and both storage permissions are requested together. A grant opens the camera
        // with takePhotoCode, and a denial shows the settings dialog with the camera message.
        AndPermission.with(this).permission(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).onGranted(object : Action {
            override fun onAction(permissions: List<String>) {
                openCamera(AppConstants.takePhotoCode)
            }
        }).onDenied(object : Action {
            override fun onAction(permissions: List<String>) {
                showPermissionSettingsDialog(getString(R.string.capture_read_con))
            }
        }).start()
    }

    /**
     * 动态申请权限
     */
    private fun requestAlbumPermission() {
        // Requests the same three permissions as the camera path. Only the request code passed to
        // openCamera and the denial message differ.
        AndPermission.with(this).permission(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).onGranted(object : Action {
            override fun onAction(permissions: List<String>) {
                openCamera(AppConstants.choosePhotoCode)
            }
        }).onDenied(object : Action {
            override fun onAction(permissions: List<String>) {
                showPermissionSettingsDialog(getString(R.string.capture_read_album))
            }
        }).start()
    }

    /**
     * 开始裁剪
     */
    private fun startCrop(uri: Uri) {
        val options = CropImageOptions()
        val cropIntent = Intent(this, CropImageActivity::class.java)
        cropIntent.action = MediaStore.ACTION_IMAGE_CAPTURE
        // The source uri and default options travel as extras under these literal keys.
        cropIntent.putExtra("CROP_IMAGE_EXTRA_SOURCE", uri)
        cropIntent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", options)
        // The request code must match the one checked in onActivityResult.
        startActivityForResult(cropIntent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
    }

    /**
     * 删除当前主动学习图片
     */
    private fun deleteCurrentMedia() {
        // The current page's string is sent as the id segment of the delete request. The network
        // call runs on the io scheduler, and the result is handled on the main thread.
        if (pathList.size > 0) {
            val oldNetUrl = pathList[vp_pager.currentItem]
            RetrofitClient.instance.createService(ApiService::class.java)
                .getPath(
                    "media/api",
                    "media",
                    "deleteMedia/" + oldNetUrl
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val jsonString = it.string()
                        // Only the code field of the parsed reply is read.
                        val fromJson: JsonInfo<*> = Gson().fromJson(jsonString, object : TypeToken<JsonInfo<*>>() {}.type)
                        // Any non-zero code leaves the list and pages unchanged without a message.
                        if (fromJson.code == 0) {
                            EventBus.getDefault().post(
                                EventMessage(
                                    1,
                                    oldNetUrl
                                )
                            )
                            // remove drops the first equal entry, so with duplicate paths the
                            // first match goes, not necessarily the page on screen.
                            pathList.remove(oldNetUrl)
                            // getItemPosition returns POSITION_NONE, so every page is rebuilt and
                            // the pager shows the shifted list. When the last entry is removed,
                            // the screen closes.
                            vp_pager.adapter?.notifyDataSetChanged()
                            if (pathList.size == 0) {
                                finish()
                            }
                        }

                    },
                    {
                        // Network errors land here, and so does an exception thrown inside the
                        // success lambda, such as a parse failure, since RxJava routes it to
                        // onError.
                        ToastUtils.showToast(R.string.discuss_loading_error)
                    }
                )
        }
    }

    /**
     * 切图之后的图片
     */
    private fun handleCropResult(result: CropImageView.CropResult) {
        // File(URI) accepts only an absolute hierarchical file: URI and throws
        // IllegalArgumentException for any other scheme.
        val error = result.error
        // A null error is treated as a successful crop; the cropped file's path replaces
        // the list so the avatar always holds a single image.
        if (error == null) {
            val file = File(URI(result.uri.toString()))
            pathList.clear()
            pathList.add(file.path)
            // The single cropped path is handed to the image picker as its current selection.
            imagePicker?.setSingleImage(pathList)
            FileHelper.deleteFile(File(file.path))
        }
    }

    /**
     * 图片选择 压缩
     */
    private fun initImagePicker() {
        // Builds the picker once. Its callback compresses only the first picked image into
        // compressDir and uploads the compressed file's path, so an empty pick list would fail at
        // imgs[0].
        if (imagePicker == null) {
            imagePicker = ImagePicker(this)
            imagePicker!!.setCallback(object : ImagePicker.PickCallback {
                override fun onImagesPicked(imgs: ArrayList<ImageBean>) {
                    val filePath: String = SiliCompressor.with(this@HeadPreviewActivity)
                        .compress(imgs[0].localUrl!!, FileHelper.compressDir)
                    uploadHeadImage(filePath)
                }

                override fun onUploadFinished() {

                }

            })
        }
    }

    /**
     * 打开相机或相册
     */
    private fun openCamera(type: Int) {
        // takePhotoCode opens the system camera, and any other code goes to the image picker.
        // Every capture writes to the same camera.png under rootPath, overwriting the last one.
        if (type == AppConstants.takePhotoCode) {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            fileUploadPath = FileHelper.rootPath + "camera.png"
            //适配7.0以上 文件转化为uri
            uri = if (android.os.Build.VERSION.SDK_INT >= 24) {
                FileProvider.getUriForFile(
                    this,
                    AppInfoHelper.getPackageName(this) + ".provider", File(fileUploadPath!!)
                )
            } else {
                Uri.fromFile(File(fileUploadPath!!))
            }
            // The uri is kept in the field because the camera result carries no data;
            // onActivityResult crops this stored uri.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(cameraIntent, AppConstants.takePhotoCode)
        } else {
            imagePicker!!.pickSingleImage()
        }
    }

    /**
     * 弹出底部相机
     */
    private fun showCameraDialog() {
        // The dialog is reused across taps. It is shown only when it is not already added, visible
        // or being removed, which avoids adding the same fragment twice.
        try {
            if (cameraDialog == null) {
                cameraDialog = BottomCameraDialog.newInstance()
            }
            if (!cameraDialog!!.isAdded && !cameraDialog!!.isVisible && !cameraDialog!!.isRemoving) {
                cameraDialog!!.show(supportFragmentManager, "header_select")
            }
            // The callback is set after every show, so the dialog always reports back to this
            // activity.
            cameraDialog?.setCallBack(this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 弹出设置权限dialog
     */
    private fun showPermissionSettingsDialog(message: String) {
        // The negative button opens this app's system settings page so permissions can be granted
        // there. The positive button only dismisses the dialog.
        messageDialog =
            MessageDialog.Builder(this).setTitle(getString(R.string.permission_title)).setMessage(message)
                .setNegativeTextRes(R.string.gocheck).setPositiveTextRes(R.string.alert_sure)
                .setCancelOnTouchOutside(false).setCancelable(true).setDismissOnPositive(true)
                .build().setNegativeListener(View.OnClickListener {
                    (this)?.let {
                        val packageURI: Uri = Uri.parse("package:" + it.packageName)
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            packageURI
                        )
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        startActivity(intent);
                    }
                })
        messageDialog!!.show()
    }

    /**
     * 更改头像 网络请求
     */
    private fun updateHeadImage(imgId: String) {
        // The reply arrives through portraitResult, which dataObserver handles.
        mViewModel.updatePortrait(imgId)
    }

    /**
     * 更改头像
     */
    private fun uploadHeadImage(filePath: String) {
        // Each listener callback switches to the UI thread before it touches toasts, pathList or
        // the view model.
        FileUploader.uploadFileWithProgress(
            File(filePath),
            AppConstants.serverUrl("http://upload.example/api//media/api/v1/media/addMedia"),
            "student_error_head",
            object : FileUploader.UploadListener {
                override fun onProgress(progress: Int) {
                    //进度回调
                }

                override fun onError() {
                    runOnUiThread { ToastUtils.showToast(R.string.sync_upload_failed) }
                }

                override fun onResult(result: FileResult?) {
                    runOnUiThread {
                        ToastUtils.showToast(R.string.upload_success)
                        // pathList now holds the returned id, which contains no "/", so the
                        // adapter loads it through the id branch with the default head
                        // placeholder.
                        pathList.clear()
                        pathList.add(result?.id!!)
                        updateHeadImage(result?.id ?: "")
                        // Deletes the local copy named by the server's fileName and the camera
                        // output file once the upload has succeeded.
                        FileHelper.deleteFile(File(FileHelper.rootPath + result?.fileName))
                        FileHelper.deleteFile(File(fileUploadPath!!))
                    }
                }
            })
    }

    /**
     * A non-zero code shows the server message if there is one. Code 0 with a non-null payload
     * refreshes the pages and stores the payload's string under portraitIdKey, and the event is
     * posted for code 0 even when the payload is null.
     */
    override fun dataObserver() {
        (mViewModel).portraitResult.observe(
            this,
            object : Observer<JsonInfo<*>> {
                override fun onChanged(jsonInfo: JsonInfo<*>) {
                    if (jsonInfo.code != 0) {
                        jsonInfo.message?.let {
                            ToastUtils.showToastMessage(it)
                        }
                    } else {
                        jsonInfo.o?.let {
                            vp_pager.adapter?.notifyDataSetChanged()
                            KvStorage.instance
                                .put(AppConstants.portraitIdKey, it.toString())
                        }
                        EventBus.getDefault().post(
                            EventMessage(
                                4,
                                null
                            )
                        )
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel from any request, including camera, album or crop, closes the whole preview.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish()
        }
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // The crop request code is the result started by startCrop; camera and album results both go
        // through cropping before anything is uploaded.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            handleCropResult(result)
        } else {
            if (requestCode == AppConstants.takePhotoCode) {
                startCrop(uri!!)
            } else if (requestCode == AppConstants.choosePhotoCode) {
                // Album results must carry data; only the first selected uri is cropped.
                val selected: List<Uri>? = Matisse.obtainResult(data!!)
                if (selected != null) {
                    startCrop(selected[0])
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Video is released only when set visible, which is only in the video flows; in image
        // flows the view stays hidden. isShown is false here once the window was hidden at stop.
        if (vv_video.visibility == VISIBLE) {
            // 释放视频
            vv_video.release();
        }
    }

    override fun onPause() {
        super.onPause();

        // isShown needs the view and all its ancestors visible, so in the image flows, where the
        // video view is GONE, nothing is paused.
        if (vv_video.isShown) {
            vv_video.pause();
        }
    }

    override fun onResume() {
        super.onResume();

        // Resume mirrors pause, so only a video view set visible is resumed; the window is shown
        // only after onResume, so isShown would be false on a return from another app.
        if (vv_video.visibility == VISIBLE) {
            vv_video.resume()
        }
    }

    /**
     * In the avatar flow, the current list is returned with RESULT_OK; after an upload it holds
     * the new image id. The cast holds because pathList is always an ArrayList, from the intent
     * extra or the initial value.
     */
    override fun onBackPressed() {
        if (mFrom == TYPE_MINE_IMAGE) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putStringArrayList(AppConstants.nameKey, pathList as ArrayList<String>)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
        }
        // When the video view handles back itself, the activity is not closed here.
        if (!vv_video.onBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * 相机
     */
    override fun toTakePhoto() {
        requestCameraPermission()
        StatisticsReporter.trackEvent(
            "click",
            "student_click_head_photo",
            mEventInfoBean
        )
    }

    /**
     * 相册
     */
    override fun toChooseFromAlbum() {
        // The album grant calls openCamera with choosePhotoCode, which opens the image picker.
        requestAlbumPermission()
        StatisticsReporter.trackEvent(
            "click",
            "student_click_head_selectfromphotoalbum",
            mEventInfoBean
        )
    }

    /**
     * 取消
     */
    override fun cancel() {
        // Only reports the click; the dialog handles its own dismissal.
        StatisticsReporter.trackEvent(
            "click",
            "student_click_head_cancel",
            mEventInfoBean
        )
    }

    /**
     * 停留埋点
     */
    override fun reportStayEvent(type: String) {
        // Stay events are reported only for the avatar flow.
        if (mFrom == TYPE_MINE_IMAGE) {
            StatisticsReporter.trackEvent(type, "student_stay_head", mEventInfoBean)
        }
    }

    /**
     * 预览适配
     */
    inner class HeadPagerAdapter(
        private val paths: List<String>?,
        private val context: Context
    ) : PagerAdapter() {

        /**
         * The border view is shown only in the avatar flow, but it is clickable in every flow and
         * acts as back followed by finish.
         */
        override fun instantiateItem(group: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(context).inflate(R.layout.item_head_preview, group, false)
            val ivTouch = view.imageViewPhoto
            val bgView = view.findViewById<View>(R.id.ivBackBorder)
            if (this@HeadPreviewActivity.mFrom == TYPE_MINE_IMAGE) {
                bgView.visibility = View.VISIBLE
            }
            bgView.setOnClickListener {
                this@HeadPreviewActivity.onBackPressed()
                this@HeadPreviewActivity.finish()
            }
            ivTouch.displayType = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
            // A string with "/", such as "/storage/a.png" or a URL, loads as a location. One
            // without it, such as a bare id, loads with a placeholder chosen by flow.
            if(pathList[position].contains("/")){
                ImageLoader.loadImageWithDefault(pathList[position], ivTouch)
            }else{
                if (mFrom == TYPE_MINE_IMAGE){
                    ImageLoader.loadImage(pathList[position], ivTouch,R.drawable.default_student_head)
                }else{
                    ImageLoader.loadImage(pathList[position], ivTouch,R.drawable.default_discuss_pic_error,false)
                }

            }

            // The inflated view is added and returned as the page key, so isViewFromObject can
            // match it by identity.
            group.addView(view)
            return view
        }

        override fun destroyItem(group: ViewGroup, position: Int, `object`: Any) {
            group.removeView(`object` as View?)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Counts the list passed in, which is the same object as pathList, so deletions and
         * uploads change the count.
         */
        override fun getCount(): Int {
            return paths?.size ?: 0
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so
         * removed or replaced entries never keep stale views.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }
}
