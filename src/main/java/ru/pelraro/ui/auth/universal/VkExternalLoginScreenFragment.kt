/*
 * Adds a horizontal, effectively endless list of service logos to the login view built by the
 * superclass; picking a logo scrolls the list to it, logs an analytics click and rewrites the
 * domain part of the typed login. Views are found in onCreateView and kept in nullable fields, and
 * the keyboard listener is rebuilt only once they exist. setupRecyclerView must assign
 * dataProvider before centerLogoList reads it. The back button and up navigation both go through
 * closeScreen, which either finishes the activity or pops the fragment back stack.
 */
package ru.pelraro.ui.auth.universal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.properties.Delegates
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.auth.Message
import ru.pelraro.auth.logscollector.LongClickCounterListener
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.apps.bar.CenterLayoutManager
import ru.pelraro.uikit.drawable.BackgroundTheme
import ru.pelraro.util.resolveAttributeData
import ru.pelraro.utils.KeyboardVisibilityHelper

@AndroidEntryPoint
class VkExternalLoginScreenFragment : Hilt_VkExternalLoginScreenFragment(), LogoClickListener {

    @Inject
    lateinit var configRepository: ConfigurationRepository
    private var logoRecyclerView: RecyclerView? = null
    private var backButton: ImageView? = null
    private var iconView: ImageView? = null
    private var containerView: FrameLayout? = null
    /**
     * Reading this before onCreateView assigns it throws.
     */
    private var offset by Delegates.notNull<Int>()
    private lateinit var dataProvider: LogoDataProvider

    private fun closeScreen() {
        // When the activity has no extras, both values below fall to their non-matching defaults,
        // so the back stack is popped.
        val extras = activity?.intent?.extras
        val fromShowValue = extras?.getString("extra_from_show_external_vk_login", "")
        val isExternalRelogin = extras?.getBoolean("extra_external_relogin") ?: false

        // The relogin is reported as a cancelled auth before the activity is finished.
        if (isExternalRelogin) {
            getMessageCallback().onMessageHandle(Message(Message.Id.ON_AUTH_CANCELLED))
        }

        // Screens opened for adding an account or for external relogin finish the whole activity,
        // and all others return to the previous fragment.
        if (fromShowValue == "value_need_show_external_vk_login_from_add" || isExternalRelogin) {
            activity?.finish()
        } else {
            val fragmentManager = activity?.supportFragmentManager
            if (fragmentManager != null) {
                // The keyboard is hidden before the pop, while this fragment's views are still
                // attached.
                BaseToolbarActivity.hideKeyboard(activity)
                fragmentManager.popBackStack()
            }
        }
    }

    /**
     * Any existing "@" and everything after it is cut before the service is appended, so a typed
     * "ivan@x" becomes "ivan" plus the service. The cursor is placed at 4, between the name and
     * the service.
     */
    private fun appendServiceToEmail(service: String, theme: BackgroundTheme) {
        var currentText = loginField.text.toString()
        val mailIndex = currentText.indexOf('@')
        if (mailIndex != -1) {
            currentText = currentText.replaceRange(mailIndex..currentText.lastIndex, "")
        }
        val initialCursorPos = currentText.length
        loginField.setText("$currentText$service")
        loginField.setSelection(initialCursorPos)
        showKeyboardFor(loginField)
    }

    /**
     * Each call builds a listener on the iconView and backButton held at that moment; the one made
     * in onCreate, before any view, is replaced in onCreateView.
     */
    override fun createKeyboardListener(): KeyboardVisibilityHelper.KeyboardVisibilityListener {
        return LogoAlphaKeyboardListener(logoIcon = iconView, backButton = backButton)
    }

    /**
     * The list scrolls first, then the click is logged, then the login text is rewritten.
     */
    override fun onLogoSelected(position: Int, service: String, theme: BackgroundTheme) {
        logoRecyclerView?.smoothScrollToPosition(position)
        MailAppDependencies.analytics(context).logoListClick(service)
        appendServiceToEmail(service, theme)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The superclass must return a view, or the non-null assertion throws.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!.also {
            iconView = it.findViewById(com.vk.qr.R.id.icon)
            backButton = it.findViewById(R.id.back_button)
            containerView = it.findViewById(ru.pelraro.ui.R.id.container)
            offset = requireContext().resources.getDimensionPixelSize(R.dimen.leeloo_logo_login_recycleview_offset)
            // This runs after iconView and backButton are assigned, so the new listener holds real
            // views.
            keyboardVisibilityListener = createKeyboardListener()
        }

        setupRecyclerView(view)

        // Returning true consumes every touch on the icon, so it gets no default click handling.
        iconView?.setOnTouchListener  { _, event ->
            handleLogoTouch(event)
            true
        }

        val ctx = view.context
        backButton?.imageTintList = ColorStateList.valueOf(ctx.resolveAttributeData(R.attr.vkuiColorIconPrimaryActive))

        backButton?.setOnClickListener {
            onBackPressed()
        }

        view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.bg_secondary))

        return view
    }

    private fun handleLogoTouch(event: MotionEvent) {
        when (event.actionMasked) {
            // Activities that do not implement LongClickCounterListener ignore the press, because
            // the safe cast yields null.
            MotionEvent.ACTION_DOWN -> (activity as? LongClickCounterListener)?.onPressStarted()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> (activity as? LongClickCounterListener)?.onPressFinished()
        }
    }

    private fun setupRecyclerView(view: View) {
        logoRecyclerView = view.findViewById<RecyclerView?>(R.id.logo_recycleview)?.apply {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        val validServices = mutableListOf<String>()
        // The configured services are copied into a new list and passed as logos to exclude.
        configRepository.configuration.hideLoginServicesConfig.services.let {
            validServices.addAll(it)
        }

        dataProvider = LogoDataProvider(
            context = requireContext(),
            excludeLogosList = validServices
        )

        val adapter = HorizontalLogoAdapter(
            dataProvider = dataProvider,
            listener = this,
            context = requireContext()
        )

        logoRecyclerView?.adapter = adapter

        // smoothScrollToPosition in onLogoSelected goes through this layout manager.
        logoRecyclerView?.layoutManager = CenterLayoutManager(
            context = requireContext(),
            orientation = LinearLayoutManager.HORIZONTAL,
            reverseLayout = false
        )
        // This must come after dataProvider is assigned, since centerLogoList reads its logo
        // count.
        centerLogoList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This requires the layout to contain bottom_container.
        view.findViewById<View>(R.id.bottom_container).visibility = View.GONE
    }

    fun onSupportNavigateUp(): Boolean {
        closeScreen()
        return true
    }

    /**
     * Returning true marks the back press as handled, so it does not reach the default handling.
     */
    override fun onBackPressed(): Boolean {
        closeScreen()
        return true
    }

    // Start from the middle of the effectively endless list, aligned to the start of a logo cycle
    private fun centerLogoList() {
        // With 5 logos: 1073741823 - 3 = 1073741820, a multiple of 5, so the scroll target is
        // 1073741819. An empty logo list divides by zero here.
        val pos = (Int.MAX_VALUE / 2).let { it - (it % dataProvider.getLogos().size) }
        // scrollToPosition jumps without animation, unlike the smooth scroll used when a logo is
        // picked.
        logoRecyclerView?.scrollToPosition(pos - 1)
    }


}
