/*
 * Lists the user's collected resources for one subject, paged through the refresh and load-more
 * hooks of BaseRefreshFragment. onAttach reads the subject id and name from the arguments and
 * takes the host activity as a MessageListener. onStart, onRefresh and onLoadMore all go through
 * requestData. observeViewModel takes each reply, keeps a running dataList and passes the page to
 * setListData. It then tells the host through sendMessage whether the subject tabs should show.
 * Tapping a row opens CommonWebView on a page for that resource, passing the stored user id and
 * token.
 */
package com.quavetec.student.phone.views.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.MyCollection
import com.quavetec.student.phone.entity.MyCollectionListResult
import com.quavetec.student.phone.manager.ImageLoader
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseRefreshFragment
import com.quavetec.student.phone.views.common.CommonWebView
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter

class MyCollectionFragment : BaseRefreshFragment<AccountViewModel, MyCollection>() {
    var listener: MessageListener? = null
        private set
    private var adapter: LoadMoreAdapter<MyCollection>? = null
    private var resourceId: String? = ""
    private var subjectName: String? = "全部"
    private val dataList = ArrayList<MyCollection>()

    fun requestData() {
        // A null id is sent as an empty string; page chooses the page for refresh and load
        // more.
        viewModel.getCollectionPage(resourceId ?: "", page, "")
    }

    /**
     * The adapter looks up rv_refresh in the fragment's view, so it can only be built after
     * onCreateView has returned a view.
     */
    override fun createAdapter(data: List<MyCollection>?): LoadMoreAdapter<*>? {
        adapter = object : LoadMoreAdapter<MyCollection>(
            requireActivity(), requireView().findViewById(R.id.rv_refresh),
            R.layout.item_collection, data
        ) {
            override fun convert(holder: ItemViewHolder, item: MyCollection?, layoutPosition: Int) {
                if (item != null) {
                    val ivRsCover = holder.findView<ImageView>(R.id.iv_rs_cover)
                    val tvRsName = holder.findView<TextView>(R.id.tv_rs_name)
                    val tvCatalogue = holder.findView<TextView>(R.id.tv_catalogue)
                    tvRsName.text = item.resourceName
                    // The second line joins the unit name and the resource type name with a space.
                    tvCatalogue.text = item.unitName + " " + item.resourceTypeName
                    ImageLoader.loadImageWithPlaceholder(item.coverFileId, ivRsCover, R.drawable.icon_default_book)
                    holder.itemView.setOnClickListener(object : ItemClickListener() {
                        override fun onViewClick(v: View) {
                            val bundle = Bundle()
                            bundle.putBoolean(AppConstants.appendAppKey, false)
                            bundle.putString(AppConstants.nameKey, null)
                            // The user id and token are read from KvStorage at the moment of the
                            // tap, so the URL carries the current values.
                            val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
                            val token = KvStorage.instance.get(AppConstants.tokenKey, "").toString()
                            val url =
                                AppConstants.serverUrl("https://www.textbooks.example/zjy/mobile/#/qrScanResource?resourceId=${item.id}&qrType=zjyzPhone&userId=${userId}&token=${token}")
                            bundle.putString(AppConstants.webUrlKey, url)
                            openActivity(CommonWebView::class.java,bundle)
                        }
                    })
                }
            }
        }
        return adapter
    }

    override fun observeViewModel() {
        viewModel.collectionData().observe(this, Observer<com.quavetec.student.phone.entity.base.JsonInfo<*>> {
            // A failed reply marks the load as failed and shows the server message if there is
            // one. It also asks the host to hide the subject tabs.
            if (it.code != 0) {
                onLoadFailed()//第一页失败
                if (it.message != null) {
                    ToastUtils.showToastMessage(it.message!!)
                }
                listener?.sendMessage(0)
            } else {
                if (it.result != null) {
                    val collections = (it.result as MyCollectionListResult).data
                    if (collections != null) {
                        // The first page replaces dataList and later pages append, so the
                        // emptiness check below looks at every loaded page.
                        if (page == 1) dataList.clear()
                        dataList.addAll(collections)
                        setListData(collections)
                        // Only a tab with a null resourceId hides the tabs, and only when nothing
                        // has been loaded at all. For example, page 1 returning an empty list
                        // leaves dataList at 0 and sends 0. A subject tab sends 1 even when it is
                        // empty.
                        if(resourceId==null&&dataList.size==0){
                            listener?.sendMessage(0)//全部没有数据
                        }else{
                            listener?.sendMessage(1)
                        }
                    }
                } else {
                    // A success with no result empties the list and hides the tabs, whatever the
                    // subject.
                    setListData(null)
                    listener?.sendMessage(0)//没有数据
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no parent passed, the layout params on the root of the XML are not applied.
        return inflater.inflate(R.layout.fragment_collection, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEvent(eventType: String) {
    }

    override fun onLoadMore() {
        super.onLoadMore()
        requestData()
    }

    override fun onRefresh() {
        super.onRefresh()
        requestData()
    }

    override fun onStart() {
        super.onStart()
        // Fetches only when nothing is loaded yet, so returning to a page that already has data
        // does not reload it.
        if (listData.size <= 0) {
            requestData()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (arguments != null) {
            // Bundle.getString returns null for a missing key, which overwrites the field
            // defaults.
            resourceId = arguments?.getString("resource_id")
            subjectName = arguments?.getString("name")
        }
        // The host must implement MessageListener, or this cast throws ClassCastException when the
        // fragment attaches.
        listener = activity as MessageListener?
    }

    /**
     * Implemented by the host activity: 0 asks it to hide the subject tabs and 1 asks it to show
     * them.
     */
    interface MessageListener{
        fun sendMessage(message:Int)
    }
}
