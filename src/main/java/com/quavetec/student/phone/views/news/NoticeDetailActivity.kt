package com.quavetec.student.phone.views.news

import android.graphics.Color
import androidx.lifecycle.Observer
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.notice.ClassNoticeVos
import com.quavetec.student.phone.entity.notice.NoticePushBean
import com.quavetec.student.phone.entity.notice.UserPushDetailVo
import com.quavetec.student.phone.util.DateUtils
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.TextFormatter
import com.quavetec.student.phone.viewmodel.NoticeViewModel
import com.quavetec.student.phone.views.base.BaseMvvmActivity
import kotlinx.android.synthetic.main.activity_notice_detail.*

class NoticeDetailActivity : BaseMvvmActivity<NoticeViewModel>() {

    // Read from the launching intent in onResume; the back handlers force-unwrap its isBackToHome,
    // so they throw if this is null.
    var pushData: NoticePushBean? = null
    var classNoticeIdList: ArrayList<String> = arrayListOf()
    var classNoticeList: ArrayList<UserPushDetailVo> = arrayListOf()

    // Shows a fetched notice and, if it is unread, reports it read: class notices go through
    // saveAlreadyReadNotice with their id, others through updatePushStatus with a userId/pushId
    // pair.
    private fun bindNotice(bean: ClassNoticeVos?) {
        if (bean != null) {
            tv_time.text = DateUtils.format(DateUtils.parse(bean.updateTime ?: "", "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm")
            tv_notice_title.text = bean.title
            tv_name.text = getString(R.string.news_notice_creator, bean.createUsername, bean.schoolClassName)
            TextFormatter.loadContent(webView, bean.content ?: "")
            // A null alreadyReadFlag or a null pushData.isClassNotice throws here rather than
            // being treated as unread.
            if (!bean.alreadyReadFlag!!) {
                if (pushData?.isClassNotice!!) {
                    if (!bean.alreadyReadFlag!!) {
                        // The list holds this notice alone, however often it is bound; a null id
                        // is sent as an empty string.
                        classNoticeIdList.clear()
                        classNoticeIdList.add(bean.id ?: "")
                        mViewModel.saveAlreadyReadNotice("single", false, classNoticeIdList)
                    }
                } else {
                    val detail = UserPushDetailVo().apply {
                        this.userId = bean.userId
                        this.pushId = bean.pushId
                    }
                    // Like classNoticeIdList, this list holds this notice alone.
                    classNoticeList.clear()
                    classNoticeList.add(detail)
                    mViewModel.updatePushStatus(classNoticeList, "")
                }
            }
        }
    }


    override fun dataObserver() {
        mViewModel.alreadyReadResult.observe(this, SuccessEventObserver)
        mViewModel.pushStatusResult.observe(this, EmptyResultObserver)
        // noticeDetailResult and pushDetailResult both deliver a ClassNoticeVos when code is 0;
        // any other result type makes the cast throw.
        mViewModel.noticeDetailResult.observe(this, Observer<JsonInfo<*>> {
            if (it.code == 0) {
                it.result?.let { result -> bindNotice(result as ClassNoticeVos) }

            }
        })
        mViewModel.pushDetailResult.observe(this, Observer<JsonInfo<*>> {
            if (it.code == 0) {
                it.result?.let { result -> bindNotice(result as ClassNoticeVos) }
            }
        })

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_notice_detail
    }


    override fun initStatusBar() {

        ActivityHelper.applyStatusBar(this)
    }

    override fun initView() {

        iv_back.setOnClickListener {
            // onBackPressed opens the home screen when the notice came from a notification.
            onBackPressed()
        }
        // Both the colour and the background alpha are cleared so the layout shows through the
        // page.
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.background.alpha = 0

    }


    // Throws when pushData or its isBackToHome is null, which includes a missing intent extra.
    override fun onBackPressed() {
        if (pushData?.isBackToHome!!) {

            openActivity(MainActivity::class.java)
        }
        finish()
    }


    override fun reportStayEvent(eventType: String) {

    }

    // Class notices are fetched with fetchStudentNoticeDetail(id, schoolClassId), others with
    // fetchStudentPushDetail(id); null ids are sent as empty strings.
    private fun loadNotice(pushData: NoticePushBean?) {


        pushData?.let {
            if (it.isClassNotice!!) {
                tv_title.text = getString(R.string.news_notice)
                mViewModel.fetchStudentNoticeDetail(it.id ?: "", it.schoolClassId ?: "")
            } else {
                tv_title.text = getString(R.string.news_notice)
                mViewModel.fetchStudentPushDetail(it.id ?: "")
            }

        }

    }

    // Reloading in onResume refetches and rebinds every time the screen returns to the foreground.
    override fun onResume() {
        super.onResume()
        intent?.let {
            pushData = intent
                    .getParcelableExtra(AppConstants.nameKey)
            pushData?.let {
                loadNotice(it)


            }
        }
    }


}
