/*
 * Shows the student's classes. The first onResume asks AccountViewModel for them, and the result
 * is split into one administration class, shown in a header card, and the remaining classes, shown
 * in the refresh list. The fragment needs a MyClassActivity host, because onAttach casts the
 * context to it and initViews uses hostActivity. In observeViewModel, a result with code 0 is
 * bound, a failure with a null message is ignored, and any other failure shows a retry that calls
 * onRefresh. Both the header card and each list row open ClassDetailActivity with the class name,
 * teacher list and student list in a bundle.
 */
package com.quavetec.student.phone.views.myclass

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer

import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.MyClassBean
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.indicator.SubjectMapper
import com.quavetec.student.phone.manager.ImageLoader
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.TextFormatter
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseFragment
import com.quavetec.student.phone.views.base.BaseRefreshFragment
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter

import kotlinx.android.synthetic.main.fragment_my_class.*

class MyClassFragment : BaseRefreshFragment<AccountViewModel, MyClassBean>() {
    // Assigned only in onAttach, so it stays null until the fragment is attached.
    var hostActivity: MyClassActivity? = null
        private set
    private var adapter: LoadMoreAdapter<MyClassBean>? = null
    // Makes onResume load the data only on the first resume of this instance; later loads come
    // only from onRefresh, for example through the retry callback.
    private var loaded: Boolean = false
    // Holds administration classes moved out of the server list by bindClassList; only element 0
    // is displayed and used by the header click.
    private val myClasses = ArrayList<MyClassBean>()

    private val clickListener = object : ItemClickListener() {
        override fun onViewClick(v: View) {
            when (v.id) {
                R.id.img_back -> {
                    StatisticsReporter.trackEvent(
                        "click",
                        "student_click_myclass_return", eventInfo
                    )
                    hostActivity?.finish()
                }
                R.id.sl_admin_class -> {
                    // Until bindClassList has stored an administration class, tapping the header
                    // card does nothing.
                    if (myClasses.size > 0) {
                        val bundle = Bundle()
                        // The name is confClassName followed directly by schoolClassName, with no
                        // separator, matching the text bindClassList puts in tv_class_name.
                        bundle.putString(
                            AppConstants.nameKey,
                            myClasses[0].confClassName + myClasses[0].schoolClassName
                        )
                        // Uses the same "schoolT" and "schoolS" keys as the row click in
                        // createAdapter, so both paths fill the bundle the same way.
                        bundle.putSerializable("schoolT", myClasses[0].schoolTeacherClassList)
                        bundle.putParcelableArrayList("schoolS", myClasses[0].schoolStudentList)
                        openActivity(ClassDetailActivity::class.java,bundle)
                    }
                }
            }
        }
    }

    // The synthetic view references only resolve after onCreateView has inflated
    // fragment_my_class.
    private fun bindClickListeners() {
        img_back.setOnClickListener(clickListener)
        sl_admin_class.setOnClickListener(clickListener)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both calls need the inflated view, and initViews also needs hostActivity, which onAttach
        // has set before this point in the lifecycle.
        initViews()
        bindClickListeners()
    }

    /**
     * 关闭下拉刷新，设置标题和状态栏
     */
    private fun initViews() {
        // Pull-to-refresh is switched off, so data arrives only from the first onResume or from
        // the retry callback.
        sp_refresh.isEnabled = false

        tv_title.text = getString(R.string.my_classroom)
        ActivityHelper.setStatusBarMode(hostActivity!!, true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a MyClassActivity makes this cast throw a ClassCastException.
        hostActivity = context as MyClassActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_class, container, false)
    }

    override fun onEvent(eventType: String) {

    }

    override fun observeViewModel() {
        viewModel.schoolClassResult.observe(this, object :
            Observer<JsonInfo<*>> {
            override fun onChanged(jsonInfo: JsonInfo<*>) {
                when {
                    // On success the result is treated as a nullable class list; a null result
                    // clears the list through setListData(null) but, unlike an empty list, shows
                    // no empty view.
                    jsonInfo.code == 0 -> {
                        sp_refresh.isRefreshing = false
                        val classes = jsonInfo.result as ArrayList<MyClassBean>?
                        classes?.let { bindClassList(it) }
                        if (classes == null)
                            setListData(null)
                    }
                    // A failure without a message returns early, leaving the refresh indicator and
                    // the views as they are.
                    jsonInfo.message == null -> {
                        return
                    }
                    else -> {
                        sp_refresh.isRefreshing = false
                        // The retry runs onRefresh, which calls the base refresh and then sends
                        // the same request again.
                        showRetry(object : BaseFragment.RetryCallback {
                            override fun onRetry() {
                                onRefresh()
                            }
                        })
                    }
                }
            }
        })
    }

    override fun onRefresh() {
        super.onRefresh()
        requestData()
    }

    private fun requestData() {
        viewModel.getSchoolClass("student_error_myclass")
    }

    override fun onResume() {
        super.onResume()
        // The flag is set before the request, so a second resume cannot start a duplicate load.
        if (!loaded) {
            loaded = true
            requestData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 绑定班级班主任列表
     */
    @SuppressLint("SetTextI18n")
    private fun bindClassList(list: ArrayList<MyClassBean>) {
        if (list.size > 0) {
            // Moves the first entry whose classTypeName contains the administration-class text.
            // The loop breaks right after removeAt because later indices shift; for example, [A,
            // B(admin), C] matches at i=1 and leaves [A, C].
            for (i in list.indices) {
                // An entry with a null classTypeName is no administration class.
                if ((list[i].classTypeName ?: "").contains(getString(R.string.mine_administration_class))) {
                    myClasses.add(list[i])
                    list.removeAt(i)
                    break
                }
            }
        }

        // The header card always shows the first stored administration class; its counts come
        // straight from teacherAmount and studentAmount.
        if (myClasses.size > 0) {
            tv_class_name.text = myClasses[0].confClassName
                .toString() + myClasses[0].schoolClassName.toString()
            tv_teacher_number.text =
                myClasses[0].teacherAmount.toString()
            tv_student_number.text =
                myClasses[0].studentAmount.toString()
            val teachers = myClasses[0].schoolTeacherClassList
            if (teachers != null) {
                var hasHeader = false
                // Only the first teacher marked headerTeacher fills the name and portrait; any
                // later ones are ignored.
                for (i in teachers.indices) {
                    if (teachers[i].headerTeacher) {
                        tv_teacher_name.text = getString(
                            R.string.teacher_header, teachers[i].humanName
                        )
                        val portraitId = teachers[i].portraitId
                        // Both loaders target img_header with default_portrait as the placeholder;
                        // the rounded load receives the id as a string with a radius of 8.
                        ImageLoader.loadCenterCropCached(
                            portraitId, img_header,
                            R.drawable.default_portrait
                        )
                        ImageLoader.loadRoundedImage(
                            portraitId.toString(), img_header, 8,
                            R.drawable.default_portrait
                        )
                        hasHeader = true
                        break
                    }
                }
                // The divider and header row are shown only when a header teacher was found; a
                // missing teacher list hides them in the same way.
                if (hasHeader) {
                    view_line.visibility = View.VISIBLE
                    rl_header.visibility = View.VISIBLE
                } else {
                    view_line.visibility = View.GONE
                    rl_header.visibility = View.GONE
                }

            } else {
                view_line.visibility = View.GONE
                rl_header.visibility = View.GONE
            }

        } else {
            // With no administration class, the card is hidden and the empty-class text is shown
            // instead.
            rl_class.visibility = View.GONE
            tv_empty_class.visibility = View.VISIBLE
        }

        // Whatever remains after the move goes to the list; if the server returned only the
        // administration class, the list is cleared and the empty view is shown.
        if (list.size > 0) {
            setListData(list)
        } else {
            setListData(null)
            showEmpty(R.drawable.no_seek_course, getString(R.string.class_empty))
        }
    }

    // Builds the adapter on rv_refresh with the item_class layout and keeps it in the adapter
    // field; activity!! requires the fragment to be attached.
    override fun createAdapter(list: List<MyClassBean>?): LoadMoreAdapter<*>? {
        adapter = object : LoadMoreAdapter<MyClassBean>(
            activity!!, rv_refresh,
            R.layout.item_class, list
        ) {
            override fun convert(holder: ItemViewHolder, item: MyClassBean?, position: Int) {
                item?.let {
                    // Class and subject text are written only for student-type classes; other rows
                    // clear them, so a recycled holder keeps nothing from an earlier row.
                    if ((it.classTypeName ?: "") == getString(R.string.student_class)) {
                        holder.setText(
                            R.id.tv_class_name,
                            it.schoolClassName.toString()
                        )
                        holder.setText(
                            R.id.tv_subject,
                            it.subjectName ?: ""
                        )
                    } else {
                        holder.setText(R.id.tv_class_name, "")
                        holder.setText(R.id.tv_subject, "")
                    }
                    // The formatted teacher_number string, filled with teacherAmount, is passed
                    // through TextFormatter before it is set; the student count below is built the
                    // same way.
                    holder.findView<TextView>(R.id.tv_teacher_number).text = TextFormatter.format(
                        getString(R.string.teacher_number, item.teacherAmount)
                    )

                    holder.findView<TextView>(R.id.tv_student_number).text = TextFormatter.format(
                        getString(R.string.student_number, item.studentAmount)
                    )
                    // The grey subject icon is chosen from subjectName, and an empty string is
                    // used when subjectName is null.
                    SubjectMapper.setSubjectIconGray(item.subjectName ?: "",
                        holder.findView(R.id.img_subject))

                    // Each bind sets a new listener that captures this row's item, so a recycled
                    // holder opens the class it currently shows.
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // item is already known to be non-null inside let, so this check never
                            // skips the click work.
                            item?.let { bean ->
                                val bundle = Bundle()
                                bundle.putString(
                                    AppConstants.nameKey,
                                    bean.confClassName.toString() + bean.schoolClassName.toString()
                                )
                                bundle.putSerializable("schoolT", item.schoolTeacherClassList)
                                bundle.putParcelableArrayList("schoolS", item.schoolStudentList)
                                openActivity(ClassDetailActivity::class.java,bundle)
                                // Two analytics calls follow the navigation; context!! throws if
                                // the fragment has been detached by the time the click runs.
                                StatisticsReporter.onEvent(
                                    this@MyClassFragment.context!!,
                                    "mine_class_item"
                                )
                                StatisticsReporter.trackEvent(
                                    "click",
                                    "student_click_myclass_class", eventInfo
                                )
                            }
                        }
                    })
                }
            }
        }
        return adapter
    }

}
