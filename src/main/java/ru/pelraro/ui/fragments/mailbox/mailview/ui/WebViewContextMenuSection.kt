/*
 * Connects the web viewer's context menu to ContextMenuViewModel. When the viewer requests a
 * context menu and its hit result carries extra data, that request is sent to the view model. Each
 * event the view model emits, collected with the fragment's lifecycle, builds and shows a
 * WebViewMenu dialog targeted at the fragment. onMenuItemSelected sends the chosen item back as
 * ItemSelected.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.bridelio.android.view.web.MailMessageViewer
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.WebViewMenu
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ContextMenuViewModel

class WebViewContextMenuSection(
    private val fragment: Fragment,
    private val mailMessageViewer: MailMessageViewer,
    private val viewModel: ContextMenuViewModel,
) {
    init {
        fragment.collectOnFragmentLifecycle(viewModel.eventFlow) { event ->
            WebViewMenu.Creator()
                .also {
                    it.setTitle(event.title)
                    for (item in event.options) {
                        it.addItem(item.id, item.resId, item.extra, item.type)
                    }
                }
                .showDialog()
        }
    }

    private fun WebViewMenu.Creator.showDialog() {
        val dialog = this.create()
        dialog.setTargetFragmentWithCode(fragment, RequestCode.CONTEXT_MENU)
        // commitAllowingStateLoss adds the dialog even after state has been saved, but that
        // transaction can be lost on restore.
        fragment.parentFragmentManager.beginTransaction()
            .add(dialog, "CONTEXT_MENU_FRAGMENT")
            .commitAllowingStateLoss()
    }

    fun onMenuItemSelected(item: WebViewMenu.Item) {
        viewModel.handler(ContextMenuViewModel.Event.ItemSelected(item.id, item.extra, item.type))
    }

    fun onViewContextMenu(view: View) {
        // Context menus for other views are ignored, and hit results without extra send nothing.
        if (view.id == mailMessageViewer.getId()) {
            val hitResult = mailMessageViewer.getHitResult()
            hitResult.extra?.also {
                viewModel.handler(ContextMenuViewModel.Event.ContextMenuRequested(it, hitResult.type))
            }
        }
    }
}
