/*
 * Shows one switch-and-checkbox block per smart-sort category and sends the user's changes to
 * SmartSortPresenter. The presenter calls showMetaThreads with models; blocks are created on first
 * sight of a category and afterwards only brought in line with the model. Each user toggle also
 * reports the category's resulting status to analytics, and showError reports a message through
 * AppReporter.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar
import ru.pelraro.ui.fragments.settings.smartsort.kit.MetaThreadBlockView
import ru.pelraro.ui.fragments.settings.smartsort.kit.MetaThreadBlockViewFactory
import ru.pelraro.util.reporter.AppReporter

class SmartSortFragment : AbstractAccessFragment(), SmartSortPresenter.View {

    private lateinit var presenter: SmartSortPresenter
    private lateinit var blocksContainer: ViewGroup

    /**
     * One block per category, kept in the order blocks were first added; no entry is removed, so a
     * category missing from a later list keeps its block.
     */
    private val blockViews = linkedMapOf<MetaThreadType, MetaThreadBlockView>()

    /**
     * The switch takes precedence: (true, true) gives "folder", (true, false) gives "full", and
     * false gives "no" whatever the checkbox says.
     */
    private fun toAnalyticsState(checked: Boolean, showInFoldersListOnly: Boolean): String {
        return if (checked) {
            if (showInFoldersListOnly) "folder" else "full"
        } else {
            "no"
        }
    }

    private fun createBlockView(type: MetaThreadType, position: Int): MetaThreadBlockView {
        val blockMarginTop = getBlockMargin(position)

        return MetaThreadBlockViewFactory.create(type, requireActivity()).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, blockMarginTop, 0, 0)
            }
        }
    }

    /**
     * The first block gets its own top margin; every later one gets the spacing between blocks.
     */
    private fun getBlockMargin(position: Int) = if (position == 0) {
        resources.getDimensionPixelSize(R.dimen.metathread_settings_first_block_margin)
    } else {
        resources.getDimensionPixelSize(R.dimen.metathread_settings_space_between_blocks)
    }

    override fun showError(@StringRes textRes: Int) {
        // Nothing is reported once the fragment is no longer attached to an activity.
        val activity = activity ?: return
        AppReporter.obtain(activity)
            .builder()
            .withTextRes(textRes)
            .also {
                // The snackbar is used only when the host implements SnackbarUpdater, as
                // SmartSortActivity does.
                if (activity is SnackbarUpdater) {
                    it.withSnackbar(activity)
                }
            }
            .report()
    }

    override fun showMetaThreads(models: List<MetaThreadViewModel>) {
        // The index matters only when a block is created, for its top margin; a category first
        // appearing at index 2 of a later list gets the between-blocks spacing.
        for ((index, model) in models.withIndex()) {
            val blockExist = blockViews.containsKey(model.type)

            if (blockExist) {
                val blockView = blockViews.getValue(model.type)

                // Listeners are off while the model is applied, so these programmatic changes do
                // not reach the presenter or analytics as user input.
                blockView.detachListeners()

                // Checkbox visibility follows the switch and is updated only when the switch state
                // actually changes.
                if (model.isEnabled != blockView.isSwitchChecked()) {
                    blockView.setSwitchChecked(model.isEnabled)
                    blockView.setCheckboxVisible(model.isEnabled)
                }

                if (model.showInFoldersListOnly != blockView.isCheckboxChecked()) {
                    blockView.setCheckboxChecked(model.showInFoldersListOnly)
                }

                blockView.attachListeners()
            } else {
                createBlockView(model.type, index).apply {
                    setSwitchChecked(model.isEnabled)
                    setCheckboxVisible(model.isEnabled)
                    setCheckboxChecked(model.showInFoldersListOnly)

                    // Reads the checkbox's current state, so the analytics value reflects both
                    // controls after this toggle.
                    setSwitchOnCheckedChangeListener { isChecked ->
                        presenter.onEnabledChanged(model.type, isChecked)
                        // The checkbox is shown only while the category is enabled.
                        setCheckboxVisible(isChecked)

                        MailAppDependencies.analytics(requireContext())
                            .onMetaThreadSettingStatus(model.type.name, toAnalyticsState(isChecked, isCheckboxChecked()))
                    }

                    setCheckboxOnCheckedChangeListener { isChecked ->
                        presenter.onShowInFoldersChanged(model.type, isChecked)

                        MailAppDependencies.analytics(requireContext())
                            .onMetaThreadSettingStatus(model.type.name, toAnalyticsState(isSwitchChecked(), isChecked))
                    }

                    // Blocks are appended in the order their categories first arrive.
                    blocksContainer.addView(this)
                    blockViews[model.type] = this
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.settings_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        SettingsToolbar.setTitleFromResource(requireActivity(), view, R.string.prefs_smart_sort)
        blocksContainer = view.findViewById<View>(ru.pelraro.ui.R.id.container) as ViewGroup
        // Created after blocksContainer is set, so a call to showMetaThreads from the presenter
        // finds the container ready.
        presenter = presenterFactory.createSmartSortPresenter(this)
    }

    companion object {
        fun newInstance() = SmartSortFragment()
    }
}
