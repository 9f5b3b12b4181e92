/*
 * Runs the default registration tab inside a view pager and shows a tooltip offering child
 * registration when the entered birthday makes the age check true. After the view is created, it
 * attaches to the pager host and obtains TabDefaultRegViewModel with itself as the View. It then
 * watches the birthday field, so each edit becomes a Calendar sent to the view model, which calls
 * back setChildTooltipVisible. The tooltip's create button switches the host to the child tab with
 * the collected field values, and onConfigApplied adapts the form and adds social login buttons.
 */
package ru.pelraro.ui.fragments.regtabs.defaulttab

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.my.mail.R
import java.util.Calendar
import java.util.GregorianCalendar
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.config.Configuration
import ru.pelraro.march.viewmodel.obtainViewModel
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.ui.SocialAuthButtonsView
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment
import ru.pelraro.ui.fragments.regtabs.regtabsadapter.TabsRegContract
import ru.pelraro.util.log.Log
import ru.pelraro.utils.toCalendar
import ru.pelraro.widget.RegView

internal class TabDefaultRegFragment : RegistrationLibverifyFragment(), TabsRegContract.ViewPagerTab, TabDefaultRegViewModel.View {

    companion object {
        private val log = Log.getLog("TabDefaultRegFragment")
        fun newInstance(tabPosition: Int, tabTypeTag: String, extras: Bundle): TabDefaultRegFragment {
            // Extras are merged after the tab arguments, so an extra with the same key replaces
            // them; need_toolbar is then forced to false whatever the extras held.
            val args = TabsRegContract.createArguments(tabPosition, tabTypeTag).apply { putAll(extras) }
            return TabDefaultRegFragment().apply {
                arguments = args.apply { putBoolean("need_toolbar", false) }
            }
        }
        private const val goneVisibility = View.GONE
    }

    /**
     * Obtained in onViewCreated and null before that; every use goes through a safe call.
     */
    private var viewPagerHost: TabsRegContract.ViewPagerHost? = null
    private var childRegTooltip: View? = null
    /**
     * Null until onViewCreated; birthday edits arriving while it is null are dropped by the safe
     * call in the watcher.
     */
    private var viewModel: TabDefaultRegViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.reg_default_tab
    }

    /**
     * Builds params for the social buttons from a copy of the given view's params: vertical and
     * horizontal margins from resources, a fixed width on tablets and full width elsewhere,
     * wrapped height and horizontal centering.
     */
    private fun buildLayoutParams(view: View): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(view.layoutParams);
        val res = requireContext().resources;

        val paddingHeight: Int = res.getDimensionPixelSize(R.dimen.login_form_margin_vertical);
        val horizontalMargin: Int = res.getDimensionPixelSize(R.dimen.login_form_margin_horizontal);
        params.setMargins(horizontalMargin, paddingHeight, horizontalMargin, paddingHeight);


        params.width = if (SystemUtils.isTablet(requireContext())) {
            res.getDimensionPixelSize(R.dimen.login_form_tablet_width);
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        };

        //Params.WRAP_CONTENT
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        //Params.CENTER_HORIZONTAL
        params.gravity = Gravity.CENTER_HORIZONTAL;

        return params;
    }

    override fun onViewCreated(view: View, saveInstanceState: Bundle?) {
        super.onViewCreated(view, saveInstanceState)
        viewPagerHost = TabsRegContract.attachToHost(this)
        // The tooltip is looked up before the view model is obtained, so later visibility
        // callbacks find the view already set.
        childRegTooltip = view.findViewById(R.id.child_reg_tooltip)
        viewModel = obtainViewModel(this, TabDefaultRegViewModel::class.java, this)
        // Runs after the view model is assigned, since the watcher forwards to it.
        observeBirthDay()
        view.findViewById<TextView>(R.id.create_btn).also { it.setOnClickListener(::onChildTooltipCreateClicked) }
    }

    override fun restoreState(values: SocialAuthKnownFields.KnownFieldValues) {
        // Uses the ViewPagerTab interface implementation explicitly instead of one inherited from
        // the fragment superclass.
        super<TabsRegContract.ViewPagerTab>.restoreState(values)
    }

    override fun onConfigApplied(authView: View, config: Configuration.RegistrationExpsConfig) {
        super.onConfigApplied(authView, config)
        if (config.isDobHidden) {
            (authView.findViewById<View>(R.id.reg_birth) as? RegView)?.setVisibility(goneVisibility)
        }
        // A zero decrement leaves the default birthday alone; otherwise the year moves back by
        // that many years while month and day stay, so a decrement of 18 turns year Y into Y minus
        // 18, and a negative value moves it forward.
        if (config.defaultDobDecrementValue != 0) {
            setBirthday(GregorianCalendar(getBirthday().get(Calendar.YEAR) - config.defaultDobDecrementValue,
                    getBirthday().get(Calendar.MONTH), getBirthday().get(Calendar.DAY_OF_MONTH)))
        }
        if (isSocialAuthEnabled()) {
            addSocialAuthButtons(authView, config.isVkAuthButtonPlaceBottomEnabled)
            initSocialAuthButtons();
            val configuration = getConfigurationRepository().configuration
            // Signup buttons are added only when social auth is on and either VK Connect signup or
            // ESIA registration is enabled.
            if (configuration.socialLoginConfig.isVKConnectSignupEnabled || configuration.esiaConfig.isRegistrationEnabled) {
                initSocialSignupButtons();
            }
        }
    }

    private fun observeBirthDay() {
        mBirthDay?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Every text change, including partial input, is parsed and sent to the view
                // model.
                viewModel?.onBirthdayChanged(s.toString().toCalendar())
            }
        })
    }

    override fun setChildTooltipVisible(isVisible: Boolean) {
        // The analytics show event is logged on every call, including when the tooltip is being
        // hidden.
        getAnalytics().onShowChildTooltip()
        childRegTooltip?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun onChildTooltipCreateClicked(view: View) {
        log.d("Create child mail from tooltip clicked")
        getAnalytics().onClickChildTooltipCreate()
        // Switches the pager to the child tab and passes along the values already entered on this
        // form.
        viewPagerHost?.moveToTab(TabsRegContract.TabType.CHILD_REG, collectKnownFields().fieldValues)
    }

    /**
     * Creates a fresh buttons view on each call and inserts it into reg_container, at the end when
     * the bottom-placement flag is set and at index 0 otherwise.
     */
    private fun addSocialAuthButtons(authView: View, isVkAuthButtonPlaceBottomEnabled: Boolean) {
        setSocialAuthButtonsView(SocialAuthButtonsView(requireContext()))
        val regForm = authView.findViewById<LinearLayout>(R.id.reg_container)
        getSocialAuthButtonsView()?.layoutParams = buildLayoutParams(regForm)
        if(isVkAuthButtonPlaceBottomEnabled){
            regForm.addView(getSocialAuthButtonsView())
        } else {
            regForm.addView(getSocialAuthButtonsView(), 0)
        }
    }
}
