/*
 * Shows a swipeable pager of file previews, one PreviewFileFragment for each FilePreviewEntity
 * passed in the intent, opening at a given position. Unless the source type equals
 * AppConstants.codeTwo, a delete icon opens a confirmation dialog, and deleteMedia then deletes
 * the current file on the server, posts a DELETE_FILE event on EventBus and removes its page.
 * initView builds fileUrlList and fragments as index-aligned lists, and deleteMedia later shrinks
 * them. An optional callback stored by clickDelete runs when the delete icon is tapped.
 */
package com.quavetec.student.phone.views.homework

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.dialog.MessageDialog
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.common.FilePreviewEntity
import com.quavetec.student.phone.network.ApiService
import com.quavetec.student.phone.network.RetrofitClient
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseMvvmActivity
import com.quavetec.student.phone.widget.common.FragmentListAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_preview_file.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

class PreviewFileActivity : BaseMvvmActivity<AccountViewModel>() {
    var uri: Uri? = null
    private lateinit var listen: () -> Unit
    /**
     * Entry i backs fragment i and pager page i.
     */
    private var fileUrlList: MutableList<FilePreviewEntity> = mutableListOf()
    private var startPosition = 0
    private var fragments = mutableListOf<Fragment>()
    /**
     * Read from the intent under AppConstants.typeKey, defaulting to 0; only AppConstants.codeTwo
     * hides the delete icon.
     */
    private var sourceType = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_preview_file
    }

    override fun initView() {
        ActivityHelper.applyStatusBar(this)
        val intent = intent
        if (intent != null) {
            // Replaces the empty default list with the list from the "serializable" extra;
            // startPosition defaults to 0 when "position" is absent.
            fileUrlList = intent.getSerializableExtra("serializable") as MutableList<FilePreviewEntity>
            startPosition = intent.getIntExtra("position", 0)
            sourceType = intent.getIntExtra(AppConstants.typeKey, 0)

        }
        view_line.visibility = View.GONE
        if (AppConstants.codeTwo == sourceType) {
            iv_right.visibility = View.GONE
        } else {
            iv_right.visibility = View.VISIBLE
            iv_right.setImageResource(R.mipmap.ic_delete_filters)
        }
        iv_right.setOnClickListener {
            // Skips the click when the pager's current index has no matching entry.
            if (fileUrlList.size > vp_pager.currentItem) {
                // The id is captured at tap time, so the dialog acts on the file shown when the
                // icon was pressed.
                val id = fileUrlList[vp_pager.currentItem].fileId
                val fileType = fileUrlList[vp_pager.currentItem].fileType

                MessageDialog.Builder(this@PreviewFileActivity)
                        .setTitleRes(R.string.text_delete)
                        .setMessage(getString(R.string.table_data_delete_tips))
                        .setNegativeTextRes(R.string.text_cancel)
                        .build()
                        .setNegativeListener {
                            // The deletion is started only from the dialog's negative listener.
                            deleteMedia(id)
                        }.show()
                // The check is needed because clickDelete may never be called; the callback runs
                // right after the dialog is shown, without waiting for the user's choice.
                if (::listen.isInitialized) {
                    listen()
                }
            }
        }
        iv_back.setOnClickListener {
            finish()
        }
        // Each fragment gets its own entity under the "serializable" key, so 3 files give 3 pages
        // in the same order.
        for (index in 0 until fileUrlList.size) {
            val fragment = PreviewFileFragment()
            val bundle = Bundle()
            bundle.putSerializable("serializable", fileUrlList[index])
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        vp_pager.adapter = FragmentListAdapter(supportFragmentManager, fragments)
        // Set after the adapter so the pager already has pages to move to.
        vp_pager.currentItem = startPosition
    }

    // Deletes the media on the server and removes the current page on success.
    private fun deleteMedia(id: String?) {
        // No request is sent while the list is empty.
        if (fileUrlList.size > 0) {
            RetrofitClient.instance.createService(ApiService::class.java)
                    .getPath("media/api", "media", "deleteMedia/$id")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<ResponseBody> { responseBody ->
                        val jsonInfo: JsonInfo<*> = Gson()
                                .fromJson(responseBody.string(), object : TypeToken<JsonInfo<*>>() {}.type)
                        // A code of 0 means success; any other code shows the server's message and
                        // leaves the lists unchanged.
                        if (jsonInfo.code == 0) {
                            // Other screens subscribed to EventBus receive the deleted id.
                            EventBus.getDefault().post(EventMessage(EventMessage.DELETE_FILE, id))
                            // The deleted file's page is removed at the same index as its entry, so
                            // pages and list entries stay aligned; deleting the last page closes the
                            // screen.
                            val index = fileUrlList.indexOfFirst { it.fileId == id }
                            fragments.removeAt(index)
                            if (fragments.size == 0) {
                                finish()
                            } else {
                                fileUrlList.removeAt(index)
                            }
                            // Makes the pager rebuild its pages from the changed fragment list.
                            vp_pager.adapter?.notifyDataSetChanged()
                        } else {
                            ToastUtils.showToastMessage(jsonInfo.message.toString())
                        }
                    }, Consumer<Throwable> {
                        // Request or parse failures show a generic connection error and change
                        // nothing.
                        ToastUtils.showToast(R.string.connect_error)
                    })
        }
    }

    /**
     * Left empty, so this screen reports no stay events.
     */
    override fun reportStayEvent(eventType: String) {
    }

    /**
     * Replaces any earlier callback; it is invoked from the delete icon's click handler.
     */
    fun clickDelete(listen: () -> Unit) {
        this.listen = listen
    }

}
