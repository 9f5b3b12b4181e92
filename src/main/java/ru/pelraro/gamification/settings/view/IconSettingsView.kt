/*
 * Connects the icon settings views to the view model. bind installs a fresh adapter,
 * onSectionFound fills it with the view model's icon list and listens for taps, and taps go back
 * through the view model to showIcon, which opens the matching dialog. bind must come before
 * onSectionFound, or the list stays empty.
 */
package ru.pelraro.gamification.settings.view

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.gamification.R
import ru.pelraro.gamification.settings.view.dialog.ClickOnDisabledIconDialog
import ru.pelraro.gamification.settings.view.dialog.LaunchIconDialog
import ru.pelraro.ui.DistanceItemDecoration

internal class IconSettingsView(
    private val iconContainer: LinearLayout,
    private val recyclerView: RecyclerView,
    private val activity: FragmentActivity,
) :
    IconSettingsViewModel.View,
    IconSectionAdapter.BindOnClickIconListener {
    private var viewModel: IconSettingsViewModel? = null
    private var adapter: IconSectionAdapter? = null

    override fun onNoSection() {
        iconContainer.visibility = View.GONE
    }

    override fun onSectionFound() {
        iconContainer.visibility = View.VISIBLE
        viewModel?.buildIconList()?.let {
            adapter?.setItems(it)
            adapter?.setBindOnClickIconListener(this)
        }
    }

    /**
     * Taps on the current icon do nothing; unlocked ones open LaunchIconDialog with the current
     * and chosen ids, and locked ones open a notice dialog.
     */
    override fun showIcon(icon: IconItem) {
        if (icon.isSelected)
            return

        if (icon.isAvailable) {
            // Without a bound view model the current icon is taken to be CLASSIC.
            val id = viewModel?.getSelectedIconId() ?: IconLauncher.CLASSIC.id
            LaunchIconDialog.show(activity, id, icon.icon.id)
        } else {
            ClickOnDisabledIconDialog.show(activity)
        }
    }

    fun bind(viewModel: IconSettingsViewModel) {
        this.viewModel = viewModel
        adapter = IconSectionAdapter()
        recyclerView.adapter = adapter
        addDecoration()
    }

    private fun addDecoration() {
        with(recyclerView) {
            invalidateItemDecorations()
            val index = activity.applicationContext.resources.getDimensionPixelSize(R.dimen.common_margin)
            val itemDecoration = DistanceItemDecoration(index, 0)
            this.addItemDecoration(itemDecoration)
        }
    }

    override fun onIconClick(item: IconItem) {
        viewModel?.selectIcon(item)
    }
}
