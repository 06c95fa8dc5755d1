/*
 * Runs the student login screen. It checks the account and password input, encrypts the password
 * for the chosen login mode and hands a LoginBean to LoginViewModel, then reacts to the view
 * model's LiveData results. The mode lives in platformType as "zhixue_platform" or
 * "area_platform". togglePlatform, switchPlatformMode and setAccountAndPlatform each rewrite the
 * same views (account hint, tip, platform row, find-password link) so the screen matches the mode.
 * In area mode the user picks a tenant in PlatformPopup, and the chosen areaName and tenantId go
 * with the login request. After a successful login the observer stores the token and user fields
 * in KvStorage, then either opens MainActivity or asks the host LoginActivity to show a follow-up
 * step.
 */
package com.quavetec.student.phone.views.login

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.callback.ViewClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.LoginBean
import com.quavetec.student.phone.entity.LoginData
import com.quavetec.student.phone.entity.PlatformBean
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.statistics.StatisticTagBean
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.PushManager
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.CryptoUtils
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.LoginViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.views.base.MultiApp
import com.quavetec.student.phone.views.common.CommonWebView
import com.quavetec.student.phone.widget.platformpicker.PlatformPopup
import com.quavetec.student.phone.widget.view.ClearEditText
import com.quavetec.student.phone.widget.view.ShowAndHideEditText
import com.umeng.analytics.MobclickAgent

/**
 * Reads every view through requireView(), so each method except onCreateView, onAttach and the
 * tab-id fields needs the inflated layout.
 */
class LoginFragment : BaseMvvmFragment<LoginViewModel>() {
    /**
     * The three tab ids 0, 1 and 2 are distinct; openAgreementPage compares its argument against
     * them to pick which agreement page and statistics names to use.
     */
    private val privacyTabId = 1
    private val childPrivacyTabId = 2

    private var agreementTabId = 0

    /**
     * Filled in initListeners with the account field and the password field, in that order.
     */
    private var inputViews: MutableList<View> = ArrayList()

    private var platformList:ArrayList<PlatformBean> = ArrayList<PlatformBean>()
    /**
     * Decides which password encryption and tenant id doLogin sends and which platform values the
     * success observer stores; the when blocks match only these two literal values.
     */
    private var platformType:String = "zhixue_platform" //zhixue_platform:智学网、area_platform：各地市
    /**
     * Set from a popup selection or restored from KvStorage in setAccountAndPlatform; written to
     * KvStorage on success only in area mode.
     */
    private var areaName:String? = null//地市、区域平台名
    private var tenantId:String? = null

    private var platformPopup : PlatformPopup? = null

    /**
     * Assigned in onAttach and used to finish the host or move it to a later login step.
     */
    var loginActivity: LoginActivity? = null
        private set

    /**
     * Base64 key text passed, together with the password bytes, to the two-argument
     * CryptoUtils.encrypt; only the area-mode password uses it.
     */
    private var publicKey:String = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFYqnDAz/lZZNHytCcInrwMwBbUlMOs2JSYNDvoeV6AXWSRc85Fs/VNw9mnX9q9Ck39Ewt58ndQcXEIjl9rtb1hz34yDZXO0bKu03FCCGcmZ+y38Q1zTuYMu21OXiWIsXe+nImmwOU8fYoquP8o523YvSiU5wybXtDhkQqKGiIiQIDAQAB"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set before initListeners, which passes eventInfo into each StatisticTagBean, and before
        // any click handler reports an event.
        eventInfo.path = "student_path_login"
        initListeners()
        initPlatformPopup()
        if(activity != null) {
            // Switches the status bar mode through ActivityHelper, with false as the flag.
            ActivityHelper.setStatusBarMode(activity!!,false)
        }
    }

    private fun initPlatformPopup(){
        // The cast fails if activity is null, so this must run while the fragment is attached, as
        // it does from onActivityCreated.
        val mLayoutInflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        platformPopup = PlatformPopup(mLayoutInflater,context!!)
        platformPopup?.setPlatformPopupListener(object : PlatformPopup.PlatformPopupListener{
            // A selection stores the display name and tenant, then switches to area mode so
            // tv_login_platform and the tip show the chosen name.
            override fun onPlatformSelected(code: String, name: String, clickName:String,tenant:String) {
                areaName = name
                tenantId = tenant
                switchPlatformMode("area_platform",name,clickName)
            }

            override fun onDismissed() {
                // Reports the cancel statistic whenever the popup signals a dismissal.
                StatisticsReporter.trackEvent("click", "student_click_login_cantonplatformcancel",eventInfo)
            }

        })
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is attached to any host other than
        // LoginActivity.
        loginActivity = context as LoginActivity
    }


    /**
     * The login button (common_bar) gets its own ItemClickListener that calls doLogin; every other
     * clickable view shares clickListener, which dispatches on the view id.
     */
    fun initListeners() {
        inputViews.add(requireView().findViewById<ClearEditText>(R.id.edt_login_count))
        inputViews.add(requireView().findViewById<ShowAndHideEditText>(R.id.edt_login_pwd))
        requireView().findViewById<RelativeLayout>(R.id.common_bar).setOnClickListener(object : ItemClickListener() {
            override fun onViewClick(v: View) {
                doLogin()
            }
        })

        requireView().findViewById<TextView>(R.id.tv_find_pwd).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_service_provision).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_service_provicy).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_service_child_provic).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_platform_login).setOnClickListener(clickListener)
        requireView().findViewById<RelativeLayout>(R.id.rl_platform).setOnClickListener(clickListener)

        // Each tag captures the view's text at setup time, so later text changes do not reach the
        // tag.
        requireView().findViewById<TextView>(R.id.tv_find_pwd).tag = StatisticTagBean("student_click_login_findpassword",requireView().findViewById<TextView>(R.id.tv_find_pwd).text.toString(),eventInfo)
        requireView().findViewById<TextView>(R.id.tv_service_provision).tag = StatisticTagBean("student_click_login_userserviceagreement",requireView().findViewById<TextView>(R.id.tv_service_provision).text.toString(),eventInfo)
        requireView().findViewById<TextView>(R.id.tv_service_provicy).tag = StatisticTagBean("student_click_login_userprivacyagreement",requireView().findViewById<TextView>(R.id.tv_service_provicy).text.toString(),eventInfo)
        requireView().findViewById<TextView>(R.id.tv_service_child_provic).tag = StatisticTagBean("student_click_login_childrenprivacyagreement",requireView().findViewById<TextView>(R.id.tv_service_child_provic).text.toString(),eventInfo)

    }

    /**
     * Kept as a property so the six views registered in initListeners share one listener instance.
     */
    private val clickListener: ViewClickListener = object : ViewClickListener() {
        public override fun onViewClick(v: View) {
            when (v.id) {
                R.id.tv_find_pwd -> {
                    openActivity(FindPwdActivity::class.java)
                    // The find-password event is reported after the activity is opened, with the
                    // link's current text as its tag.
                    StatisticsReporter.trackEventWithTag("click","student_click_login_findpassword",requireView().findViewById<TextView>(R.id.tv_find_pwd).text.toString(),eventInfo)
                }
                R.id.tv_service_provision -> openAgreementPage(agreementTabId)
                R.id.tv_service_provicy -> openAgreementPage(privacyTabId)
                R.id.tv_service_child_provic -> openAgreementPage(childPrivacyTabId)
                R.id.tv_platform_login -> togglePlatform()
                // Tapping the platform row calls getTenants. Its result arrives through
                // tenantsResult, which fills the platform picker, so the popup opens only after
                // that request returns.
                R.id.rl_platform -> viewModel.getTenants()
            }
        }
    }
    /**
     * Flips between the two modes. From "zhixue_platform" the label switches to the area text, the
     * platform row appears, the account field is cleared and given the area hint, and the tip
     * names the selected platform, or the generic area text if none is selected yet.
     */
    private fun togglePlatform(){
        when(platformType){
            "zhixue_platform" -> {
                requireView().findViewById<TextView>(R.id.tv_platform_login).text = getString(R.string.str_platform_login_area)
                requireView().findViewById<RelativeLayout>(R.id.rl_platform).visibility = View.VISIBLE
                platformType = "area_platform"
                requireView().findViewById<ClearEditText>(R.id.edt_login_count).setText("")
                requireView().findViewById<ClearEditText>(R.id.edt_login_count).hint = getString(R.string.str_login_tip_area)
                requireView().findViewById<TextView>(R.id.tv_find_pwd).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_platform_tip).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_find_pwd).visibility = View.GONE
                val loginPlatform = requireView().findViewById<TextView>(R.id.tv_login_platform)
                val platformTip = requireView().findViewById<TextView>(R.id.tv_platform_tip)
                if (loginPlatform.text.isEmpty()) {
                    platformTip.text = getString(R.string.str_platform_tip, getString(R.string.str_area_platform))
                } else {
                    platformTip.text = getString(R.string.str_platform_tip, loginPlatform.text)
                }
                // Reads tv_platform_login after its text was changed above, so the event carries
                // the new label.
                StatisticsReporter.trackEventWithTag("click","student_click_login_cantonplatform",requireView().findViewById<TextView>(R.id.tv_platform_login).text.toString(),eventInfo)
            }
            "area_platform" -> {
                requireView().findViewById<TextView>(R.id.tv_platform_login).text = getString(R.string.str_platform_login)
                requireView().findViewById<RelativeLayout>(R.id.rl_platform).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_find_pwd).visibility = View.VISIBLE
                platformType = "zhixue_platform"
                requireView().findViewById<TextView>(R.id.tv_platform_tip).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_find_pwd).visibility = View.VISIBLE
                // A non-empty stored platformUnitKey means the last successful login used area
                // mode.
                val account = KvStorage.instance.get(AppConstants.userAccountKey,"").toString()
                // The saved account is restored only when the last login was not in area mode, so
                // an area account is not filled into the other mode's field.
                if(KvStorage.instance.get(AppConstants.platformUnitKey,"").toString().isEmpty()){
                    requireView().findViewById<ClearEditText>(R.id.edt_login_count).setText(account)
                }else{
                    requireView().findViewById<ClearEditText>(R.id.edt_login_count).setText("")
                    requireView().findViewById<ClearEditText>(R.id.edt_login_count).hint = getString(R.string.str_login_tip)
                }

                // Applies the mode's hint, visibility and platformType again; in the else branch
                // above this sets the same hint a second time.
                switchPlatformMode("zhixue_platform","","")
                StatisticsReporter.trackEventWithTag("click","student_click_login_zjyzplatform",requireView().findViewById<TextView>(R.id.tv_platform_login).text.toString(),eventInfo)
            }
        }
    }

    /**
     * Does nothing if initPlatformPopup has not run; the popup is anchored to the platform row.
     */
    private fun showPlatformPopup(list: ArrayList<PlatformBean>){
        if(platformPopup != null){
            platformPopup?.show(list,0,requireView().findViewById<RelativeLayout>(R.id.rl_platform))
        }
    }

    /**
     * 切换登录平台模式
     *
     * @param type 平台类型（zhixue_platform--智学网；area_platform--各地市）
     */
    private fun switchPlatformMode(type: String,namePlatform:String,clickPlatform:String){
        // Sets the views for one mode and also sets platformType; a type matching neither branch
        // changes nothing. For example, ("area_platform", "", "") shows the generic area tip and
        // the choose-platform hint on tv_login_platform and leaves that view's text unchanged.
        when(type){
            "zhixue_platform" -> {
                requireView().findViewById<TextView>(R.id.tv_platform_tip).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_platform).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_find_pwd).visibility = View.VISIBLE
                // Written through the qualified this so the field of the enclosing fragment is
                // set.
                this@LoginFragment.platformType = "zhixue_platform"
                requireView().findViewById<ClearEditText>(R.id.edt_login_count).hint = getString(R.string.str_login_tip)
            }
            "area_platform" -> {
                val platformTip = requireView().findViewById<TextView>(R.id.tv_platform_tip)
                platformTip.visibility = View.VISIBLE
                if(namePlatform.isNotEmpty()){
                    platformTip.text = getString(R.string.str_platform_tip, namePlatform)
                    requireView().findViewById<TextView>(R.id.tv_login_platform).text = namePlatform
                }else{
                    platformTip.text = getString(R.string.str_platform_tip, getString(R.string.str_area_platform))
                    requireView().findViewById<TextView>(R.id.tv_login_platform).hint = getString(R.string.str_choose_platform)
                }
                requireView().findViewById<RelativeLayout>(R.id.rl_platform).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_find_pwd).visibility = View.GONE
                this@LoginFragment.platformType = "area_platform"
                requireView().findViewById<ClearEditText>(R.id.edt_login_count).hint = getString(R.string.str_login_tip_area)
                requireView().findViewById<TextView>(R.id.tv_platform_login).text = getString(R.string.str_platform_login_area)
            }
        }

    }

    /**
     * All three observers use the fragment itself as LifecycleOwner.
     */
    override fun observeViewModel() {
        viewModel.loginResult.observe(this, Observer { info ->
            if (info.code == 0) {
                val loginInfo = info.result as LoginData?
                if (loginInfo != null) {
                    val userInfo = loginInfo.user
                    // Only role type "t060" may log in here; any other role, or a missing user,
                    // gets a toast and the login button back.
                    if ("t060" != userInfo?.roleTypeId) {
                        ToastUtils.showToastMessage(getString(R.string.toast_login_correct_count))
                        showLoading(false)
                    } else {
                        ToastUtils.showToastMessage(getString(R.string.toast_login_success), 500)
                        // The !! cannot fail here: a null userInfo gives a null roleTypeId, which
                        // differs from "t060" and takes the branch above.
                        MultiApp.instance?.unitId = userInfo!!.unitId
                        MultiApp.instance?.cantonCode = userInfo!!.cantonCode
                        MobclickAgent.onProfileSignIn(requireView().findViewById<ClearEditText>(R.id.edt_login_count).text.toString().trim())
                        val instance = KvStorage.instance
                        instance.put(AppConstants.tokenKey, userInfo?.token ?: "")
                        instance.put(AppConstants.userIdKey, userInfo?.id ?: "")
                        instance.put(AppConstants.userNameKey, userInfo?.humanName ?: "")
                        instance.put(AppConstants.portraitIdKey, userInfo?.portraitId ?: "")
                        instance.put(AppConstants.userUnitNameKey, userInfo?.unitName ?: "")
                        if (userInfo?.usernameInitFlag != null){
                            instance.put(AppConstants.usernameInitFlagKey, userInfo?.usernameInitFlag ?: "")
                        }
                        // The trimmed account text is saved; togglePlatform later restores it into
                        // the field.
                        instance.put(AppConstants.userAccountKey, requireView().findViewById<ClearEditText>(R.id.edt_login_count).text.toString().trim())
                        // In non-area mode both platform keys are cleared, and togglePlatform
                        // reads the empty platformUnitKey to tell which mode the last login used.
                        if(platformType == "area_platform"){
                            instance.put(AppConstants.platformUnitKey, areaName ?: "")
                            instance.put(AppConstants.tenantIdKey, tenantId ?: "")
                        }else{
                            instance.put(AppConstants.tenantIdKey, "")
                            instance.put(AppConstants.platformUnitKey, "")
                        }

                        if (userInfo?.usernameInitFlag == null) { //没有 usernameInitFlag 时直接进入首页
                            openActivity(MainActivity::class.java)
                            loginActivity?.finish()
                        }else{
                            // Flag value 1 sends the host to login step 1; any other value opens
                            // MainActivity as when the flag is absent.
                            userInfo?.usernameInitFlag?.let { handleLoginTab(it) }
                        }

                        //登录成功后上报设备号
                        viewModel.addPushSettings(KvStorage.instance.get("device_token", "").toString())
                        // Push is enabled only when the stored "enable" flag is false, which
                        // includes the case where it was never stored.
                        val enable =
                                KvStorage.instance.get("enable", false) as Boolean
                        if (!enable) {
                            PushManager.getInstance()?.enableUmengPush()
                        }
                    }
                } else {
                    // A successful code with a null result just restores the login button.
                    showLoading(false)
                }
            } else {
                // With a null message nothing is shown and the progress bar stays visible.
                val errMsg = info.message
                if (errMsg != null) {
                    ToastUtils.showToastMessage(errMsg)
                    showLoading(false)
                }
            }
        })

        // Results with a non-zero code are ignored.
        viewModel.tenantsResult.observe(this,object : Observer<JsonInfo<*>> {
            override fun onChanged(t: JsonInfo<*>) {
                if (t.code == 0) {
                    // The cast to ArrayList<PlatformBean> is unchecked; a result of another type
                    // throws ClassCastException here.
                    val list = t.result as ArrayList<PlatformBean>
                    // Replaces the list with the new result, so repeated taps on the platform row
                    // do not pile up old entries.
                    platformList.clear()
                    platformList.addAll(list)
                    if(platformList.size>0){
                        showPlatformPopup(platformList)
                    }else{
                        ToastUtils.showToastMessage(getString(R.string.login_no_platform))
                    }
                }
            }
        })

        // The push-settings result is observed but its value is not used.
        viewModel.pushSettingsResult.observe(this, Observer<JsonInfo<*>> { })

    }

    /**
     * Checks the account, then the password, then the agreement checkbox; the first failing check
     * shows its toast and no request is sent.
     */
    private fun doLogin() {
        if(activity != null){
            ActivityHelper.hideSoftInput(activity!!, requireView().findViewById<RelativeLayout>(R.id.rl_parent))
        }
        val accountStr = requireView().findViewById<ClearEditText>(R.id.edt_login_count).text.toString().trim()
        val pwdStr = requireView().findViewById<ShowAndHideEditText>(R.id.edt_login_pwd).text.toString().trim()
        if (TextUtils.isEmpty(accountStr)) {
            ToastUtils.showToastMessage(getString(R.string.toast_account_no_empty))
        } else if (TextUtils.isEmpty(pwdStr)) {
            ToastUtils.showToastMessage(getString(R.string.toast_pwd_no_empty))
        }
        else if (!requireView().findViewById<CheckBox>(R.id.cb_check).isChecked) {
            ToastUtils.showToastMessage(getString(R.string.toast_provision_empty))
        } else {
            val loginBean = LoginBean()
            // Both encrypted forms are computed; the branch below chooses one. The area form is
            // the key-based encryption of the UTF-8 password bytes, Base64-encoded with NO_WRAP so
            // it has no line breaks.
            val encryptPwd = CryptoUtils.encrypt(pwdStr)
            val areaEncryptPwd = Base64.encodeToString(CryptoUtils.encrypt(publicKey, pwdStr.toByteArray()), Base64.NO_WRAP)
            loginBean.userName = accountStr

            if(platformType == "area_platform"){
                loginBean.password = areaEncryptPwd
                // Falls back to the stored tenant id when none is selected in this session, and
                // keeps it in the field for the stored-values logic on success.
                if(tenantId.isNullOrEmpty()){
                    tenantId = KvStorage.instance.get(AppConstants.tenantIdKey,"").toString()
                    loginBean.tenantId = tenantId
                }else{
                    loginBean.tenantId = tenantId
                }
                eventInfo.userName = accountStr
                eventInfo.tenantId = tenantId
                StatisticsReporter.trackEvent("click","student_click_login_cantonplatformok",eventInfo)
            }else{
                loginBean.password = encryptPwd
                loginBean.tenantId = ""
                eventInfo.userName = accountStr
                eventInfo.tenantId = ""
                StatisticsReporter.trackEvent("click","student_click_login_loginok",eventInfo)
            }


            // The success path never calls showLoading(false); it leaves the screen by opening
            // MainActivity or changing the login step.
            showLoading(true)
            // The same path string as eventInfo.path is passed with the request.
            viewModel.login(loginBean,"student_path_login")
        }
    }

    /**
     * Builds the extras for CommonWebView. The page address goes through AppConstants.serverUrl,
     * and "model_type" and "event_path" give the statistics names for the opened page. A tabId
     * matching none of the three ids still opens the page, with only appendAppKey set.
     */
    private fun openAgreementPage(tabId: Int) {
        val bundle = Bundle()
        // Passes false for appendAppKey to CommonWebView for all three agreement pages.
        bundle.putBoolean(AppConstants.appendAppKey, false)
        if (tabId == agreementTabId) {
            bundle.putString(AppConstants.nameKey, "")
            bundle.putString(AppConstants.webUrlKey, AppConstants.serverUrl("http://school.learnhub.example/#/user-serve-agreement"))
            bundle.putString("model_type", "student_stay_userserviceagreement")
            bundle.putString("event_path", "student_path_userserviceagreement")
            StatisticsReporter.trackEventWithTag("click","student_click_login_userserviceagreement",requireView().findViewById<TextView>(R.id.tv_service_provision).text.toString(),eventInfo)
        } else if (tabId == privacyTabId) {
            bundle.putString(AppConstants.nameKey, "")
            bundle.putString(AppConstants.webUrlKey, AppConstants.serverUrl("http://school.learnhub.example/#/user-privacy-agreement"))
            bundle.putString("model_type", "student_stay_userprivacyagreement")
            bundle.putString("event_path", "student_path_userprivacyagreement")
            StatisticsReporter.trackEventWithTag("click","student_click_login_userserviceagreement",requireView().findViewById<TextView>(R.id.tv_service_provicy).text.toString(),eventInfo)
        } else if (tabId == childPrivacyTabId) {
            bundle.putString(AppConstants.nameKey, "")
            bundle.putString(AppConstants.webUrlKey, AppConstants.serverUrl("http://school.learnhub.example/#/children-privacy-agreement"))
            bundle.putString("model_type", "student_stay_childrenprivacyagreement")
            bundle.putString("event_path", "student_path_childrenprivacyagreement")
            StatisticsReporter.trackEventWithTag("click","student_click_login_userserviceagreement",requireView().findViewById<TextView>(R.id.tv_service_child_provic).text.toString(),eventInfo)
        }

        openActivity(CommonWebView::class.java, bundle)
    }

    private fun handleLoginTab(tab: Int) {
        // Value 1 sends the host to login step 1; any other flag value goes straight to
        // MainActivity and closes the login activity.
        when (tab) {
            1 -> seekToLoginStep(1)
            else -> {
                openActivity(MainActivity::class.java)
                loginActivity?.finish()
            }
        }
    }


    /**
     * 跳转到指定的登录步骤页面
     *
     * @param tab 页面序号（1、2、3）
     */
    private fun seekToLoginStep(tab: Int) {
        // Forwards 1, 2 or 3 to LoginActivity.seekToFragment with the same number; any other
        // value, or a null host, does nothing.
        when (tab) {
            1 -> loginActivity?.seekToFragment(1)
            2 -> loginActivity?.seekToFragment(2)
            3 -> loginActivity?.seekToFragment(3)
            else -> {
            }
        }
    }

    /**
     * Swaps the progress bar and the button text tv_sure, so the two are never visible together.
     */
    private fun showLoading(isShow: Boolean) {
        val pbBar = requireView().findViewById<ProgressBar>(R.id.pb_bar)
        val sureTv = requireView().findViewById<TextView>(R.id.tv_sure)
        if (isShow) {
            pbBar.visibility = View.VISIBLE
            sureTv.visibility = View.GONE
        } else {
            pbBar.visibility = View.GONE
            sureTv.visibility = View.VISIBLE
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Public entry for the host to prefill the form. A non-empty namePlatform switches to area
     * mode and shows that name, while areaName and tenantId are restored from KvStorage instead of
     * being taken from the argument. It needs the fragment's view to exist, because requireView
     * throws otherwise.
     */
    fun setAccountAndPlatform(name: String,namePlatform:String){
        if(!TextUtils.isEmpty(namePlatform)){
            platformType = "area_platform"
            switchPlatformMode("area_platform",namePlatform,"")
            // The stored values let doLogin send the saved tenant without the user picking a
            // platform again.
            areaName = KvStorage.instance.get(AppConstants.platformUnitKey,"").toString()
            tenantId = KvStorage.instance.get(AppConstants.tenantIdKey,"").toString()
        } else{
            platformType = "zhixue_platform"
            switchPlatformMode("zhixue_platform","","")
        }
        // The account field is filled after the mode switch, so the platform change does not clear
        // it.
        requireView().findViewById<ClearEditText>(R.id.edt_login_count)?.setText(name)
        requireView().findViewById<ShowAndHideEditText>(R.id.edt_login_pwd)?.setCheck(true)
    }

    /**
     * Does nothing for any event type.
     */
    override fun onEvent(eventType: String) {

    }
}
