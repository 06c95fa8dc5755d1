/*
 * Exercises the avatar flow: the Mine tab opens a preview, the preview's menu starts the album
 * picker or the camera, the cropper runs, and the result is uploaded to the test server. None of
 * the started activities runs by itself. Each test pops the started intent from a shadow and hands
 * the result back with `receiveResult`, so the chain only moves in that order. Uploaded ids are
 * then checked on the server, in `KvStorage`, in the preview's own result, and in what the Mine
 * tab and user info pass to the preview afterwards. The last test deletes an image through its
 * preview and checks the server no longer serves it.
 */
package com.quavetec.student.phone.views.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import com.linchaolong.android.imagepicker.cropper.CropImageActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.util.FileHelper
import com.zhihu.matisse.ui.MatisseActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Under native graphics, as the start command runs: decoding the photos reads their file descriptors. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AvatarTest : MineScreens() {
    /**
     * Grants camera and storage access; the camera test starts without these to reach the
     * permission dialog.
     */
    private fun grantPermissions() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Writes a small picture to [file]. */
    private fun picture(file: File): File = file.apply {
        // A 64×48 ARGB bitmap compressed as PNG, which ignores the quality argument.
        outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Taps the avatar on the Mine tab, then the preview's menu and [option] in its bottom sheet. */
    private fun previewAndChoose(option: String): HeadPreviewActivity {
        openMine().requireView().findViewById<View>(R.id.iv_user_img).performClick()
        // Opens the preview started from `main` and, once it is up, picks [option] from its menu.
        return follow<HeadPreviewActivity>(main).also { choose(it, option) }
    }

    /** Opens [preview]'s bottom sheet, once the looper has closed earlier dialogs, and taps [option]. */
    private fun choose(preview: HeadPreviewActivity, option: String) {
        shadowOf(Looper.getMainLooper()).idle()
        preview.findViewById<View>(R.id.iv_right).performClick()
        // This second idle lets the sheet show, so `getLatestDialog` returns it and not an older
        // dialog.
        shadowOf(Looper.getMainLooper()).idle()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, option)
    }

    /** Takes the avatar the preview is opened with, from [screen] after tapping [avatar]. */
    private fun previewedAvatar(screen: Activity, avatar: View): List<String> {
        tapAgain(avatar)
        // The preview intent carries the avatar ids as a string list under `nameKey`.
        return shadowOf(screen).nextStartedActivity.getStringArrayListExtra(AppConstants.nameKey)!!
    }

    @Test
    fun anAlbumPictureIsCroppedUploadedAndBecomesTheAvatar() {
        grantPermissions()
        val preview = previewAndChoose("从相册选择")
        // The preview is opened with the current portrait id.
        assertEquals(listOf("img-u1001"), preview.intent.getStringArrayListExtra(AppConstants.nameKey))
        // The picker intent is only recorded; its result is built here with the picked file's URI.
        val picker = shadowOf(preview).nextStartedActivity
        assertEquals(MatisseActivity::class.java.name, picker.component!!.className)
        val picked = Uri.fromFile(picture(File(RuntimeEnvironment.getApplication().cacheDir, "me.png")))
        shadowOf(preview).receiveResult(picker, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT, arrayListOf(picked)))
        val crop = follow<CropImageActivity>(preview)
        ((crop.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)).performClick()
        // Forwards the cropper's result to the preview, as Android would when the cropper closes.
        shadowOf(preview).receiveResult(crop.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // The upload is asynchronous; the server's portrait id changes once it completes.
        waitFor("the new portrait") { server.userField("student01", "portraitId") != "img-u1001" }
        val id = server.userField("student01", "portraitId")
        assertEquals("上传成功", lastToast())
        waitFor("the stored portrait") { KvStorage.instance[AppConstants.portraitIdKey, ""] == id }
        // Going back returns the new id to the caller as the preview's result.
        preview.onBackPressed()
        assertEquals(listOf(id), shadowOf(preview).resultIntent.getStringArrayListExtra(AppConstants.nameKey))
        // The Mine tab and user info now show the new avatar.
        val mine = main.findViewById<View>(R.id.iv_user_img)
        assertEquals(listOf(id), previewedAvatar(main, mine))
        // Row 0 of the Mine list opens user info, whose header must also pass the new id.
        tapRow(main.findViewById(R.id.rlv_info), R.id.rlv_info, 0)
        val info = follow<UserInfoActivity>(main)
        assertEquals(listOf(id), previewedAvatar(info, info.findViewById(R.id.fl_header)))
    }

    @Test
    fun theCameraNeedsPermissionsThenItsPhotoIsCroppedAndUploaded() {
        val preview = previewAndChoose("拍照")
        val dialog = ShadowDialog.getLatestDialog()
        // Without permissions, choosing the camera shows this dialog instead of starting it.
        assertEquals(listOf("权限申请", "拍照需要相机和存储权限，请在设置中开启", "去设置", "知道了"), texts(dialog.window!!.decorView))
        tap(dialog.window!!.decorView, "去设置")
        // The go-to-settings button opens this app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(preview).nextStartedActivity.action)
        grantPermissions()
        // After permissions are granted, the same menu choice starts the capture intent.
        choose(preview, "拍照")
        val camera = shadowOf(preview).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        picture(File(FileHelper.rootPath + "camera.png"))      // the camera writes its photo there
        shadowOf(preview).receiveResult(camera, Activity.RESULT_OK, null)
        val crop = follow<CropImageActivity>(preview)
        // The cropper receives the same URI the camera was told to write its photo to.
        assertEquals(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT), crop.intent.getParcelableExtra<Uri>("CROP_IMAGE_EXTRA_SOURCE"))
        ((crop.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)).performClick()
        shadowOf(preview).receiveResult(crop.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        waitFor("the new portrait") { server.userField("student01", "portraitId") != "img-u1001" }
        assertEquals("上传成功", lastToast())
    }

    @Test
    fun anUploadedImageIsDeletedFromItsPreview() {
        loginAs()
        // Opens the preview directly with an uploaded image and the type whose right-hand button
        // deletes it.
        val preview = Robolectric.buildActivity(HeadPreviewActivity::class.java, Intent()
            .putStringArrayListExtra(AppConstants.nameKey, arrayListOf("img-a1"))
            .putExtra(AppConstants.typeKey, HeadPreviewActivity.TYPE_ACTIVE_IMAGE)).setup().get()
        preview.findViewById<View>(R.id.tv_right).performClick()
        waitFor("the deletion") { preview.isFinishing }
        // Asks the media endpoint for the deleted id with a plain client; the server answers 404.
        val media = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "/api/media/api/v1/media/getMedia/img-a1").build()).execute()
        assertEquals(404, media.code())
    }
}
