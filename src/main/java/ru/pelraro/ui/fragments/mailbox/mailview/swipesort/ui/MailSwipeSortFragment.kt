/*
 * Hosts the swipe-sort screen: it binds the view model to interactors looked up from the host
 * activity, inflates the layout and splits the UI into card stack, bottom bar, back screen and
 * toolbar sections, each driven by the same view model. Once the view exists, it collects screen
 * state and hands every non-null state to three of the sections, and it collects effects,
 * finishing the activity on Finish. System back is reported to the view model before default back
 * handling runs. The sections must exist before render() starts collecting, because the collectors
 * call straight into them.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.config.Configuration
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.MailSwipeSortViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalytics
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.util.log.Logger

@AndroidEntryPoint
class MailSwipeSortFragment : Hilt_MailSwipeSortFragment() {

    @Inject
    lateinit var config: Configuration.SwipeSort

    @Inject
    lateinit var baseLogger: Logger
    /**
     * Lazy so baseLogger is read only on first use, after Hilt has injected it; a plain
     * initializer would read the lateinit field during construction and throw.
     */
    private val loggerLazy: Logger by lazy { baseLogger.createLogger("Fragment") }

    private val viewModel: MailSwipeSortViewModel by viewModels()
    /**
     * Deferred like the view model itself, which cannot be created before the fragment is
     * attached.
     */
    private val analyticsLazy: SwipeSortAnalytics by lazy { viewModel.analytics }

    private lateinit var cardStackSection: CardStackSection
    private lateinit var bottomBarSection: BottomBarSection
    private lateinit var backScreenSection: BackScreenSection

    // Disables itself and re-dispatches back so the default handling runs after the event is reported
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Must come before re-dispatching, otherwise the dispatcher would call this same
            // callback again and loop.
            isEnabled = false
            viewModel.eventHandler(MailSwipeSortViewModel.Event.BackPressed)
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        // Interactors are bound here, before any view exists, so the sections built in
        // onCreateView get a view model that is already wired.
        val finder = findInteractorAccessor(requireActivity())
        viewModel.bindInteractors(finder)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val content = layoutInflater.inflate(R.layout.mail_swipe_sort_fragment, null)

        StatusBarUtils.prepareWindow(requireActivity().window)
        applyStatusBarStyle()

        // Registering against viewLifecycleOwner removes the callback when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // Created first because the bottom bar section takes the card stack section as a
        // dependency.
        cardStackSection = CardStackSection(content, this, viewModel, config, loggerLazy)
        backScreenSection = BackScreenSection(content, viewModel, analyticsLazy)
        bottomBarSection = BottomBarSection(content, viewModel, cardStackSection, config)
        // Not kept in a field; its constructor does all the wiring.
        ToolbarSection(content, viewModel, this)

        // Called only after every lateinit section is assigned, since state collection uses them.
        render()
        return content
    }

    private fun applyStatusBarStyle() {
        StatusBarUtils.setStatusBarColor(
            requireActivity(),
            Color.TRANSPARENT,
            DarkThemeUtils.isDarkTheme(requireContext())
        )
    }

    private fun render() {
        collectOnFragmentLifecycle(viewModel.screenState) { state ->
            // No state until the first cards are loaded.
            if (state == null) return@collectOnFragmentLifecycle
            cardStackSection.applyScreenState(state)
            bottomBarSection.applyScreenState(state)
            backScreenSection.render(state)
        }

        collectOnFragmentLifecycle(viewModel.eventFlow) { event ->
            when (event) {
                MailSwipeSortViewModel.Effect.Finish -> {
                    // activity is null once detached, so a late effect does nothing.
                    activity?.finish()
                }
                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The card stack section is the only section given explicit teardown.
        cardStackSection.destroy()
    }
}
