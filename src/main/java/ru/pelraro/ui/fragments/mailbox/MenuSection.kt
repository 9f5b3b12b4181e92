/*
 * Keeps a mail view's toolbar menu in step with the menu view model and turns item clicks into
 * view-model events. The init block collects state for the fragment's lifecycle, caches it in
 * menuState and asks the activity to rebuild its options menu. updateMenu then applies the cached
 * state to each item. One shared map links every menu id to a selector on the state and the event
 * it sends. onMenuItemSelected and countVisibleItems read the same cache, and until a state has
 * arrived they return false and zero.
 */
package ru.pelraro.ui.fragments.mailbox

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.my.mail.R as MailR
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.fragments.mailbox.mailview.MenuItemState
import ru.pelraro.ui.fragments.mailbox.mailview.MenuState
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MenuViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MenuViewModel.Event

class MenuSection(
    private val fragment: Fragment,
    private val viewModel: MenuViewModel
) {

    private var menuState: MenuState? = null

    init {
        fragment.collectOnFragmentLifecycle(viewModel.state) { state ->
            // The view model has no state before its first load; nothing changes then.
            if (state == null) return@collectOnFragmentLifecycle
            // When the folder changes, keep the previous state with the delete action hidden
            menuState = menuState
                ?.takeIf { it.folderId != state.folderId }
                ?.copy(delete = MenuItemState(false, false), folderId = state.folderId)
                ?: state

            // Makes the activity rebuild its options menu so the new state gets applied; this is
            // skipped while the fragment has no activity.
            fragment.activity?.invalidateOptionsMenu()
        }
    }

    companion object {
        /**
         * mapOf keeps insertion order, so updateMenu visits items in this order. Both colored-tag
         * ids send the same event type, and only the changeStatus flag tells them apart.
         */
        private val itemConfigurations = mapOf(
            android.R.id.home to Item(MenuState::home, Event.Home),
            MailR.id.toolbar_mailview_action_move to Item(MenuState::move, Event.Move),
            MailR.id.toolbar_mailview_action_spam to Item(MenuState::spam, Event.Spam),
            MailR.id.toolbar_mailview_action_unspam to Item(MenuState::unspam, Event.Unspam),
            MailR.id.toolbar_mailview_action_archive to Item(MenuState::archive, Event.Archive),
            MailR.id.toolbar_mailview_action_delete to Item(MenuState::delete, Event.Delete),
            MailR.id.toolbar_mailview_action_print to Item(MenuState::print, Event.PrintMessageContent),
            MailR.id.toolbar_mailview_action_save_as_pdf to Item(MenuState::saveAsPdf, Event.SaveAsPdf),
            MailR.id.toolbar_mailview_action_save_to_cloud to Item(MenuState::saveToCloud, Event.SaveToCloudSelected),
            MailR.id.toolbar_mailview_action_save_all_attachments to Item(MenuState::saveAttachments, Event.SaveAttachments),
            MailR.id.toolbar_mailview_action_share_all_attachments to Item(MenuState::shareAttachments, Event.ShareAttachments),
            MailR.id.toolbar_mailview_action_redirect to Item(MenuState::redirect, Event.Redirect),
            MailR.id.toolbar_mailview_action_change_cat to Item(MenuState::category, Event.ChangeCategory),
            MailR.id.toolbar_mailview_action_add_colored_tag to Item(MenuState::addColoredTag, Event.ChangeColoredTag(changeStatus = false)),
            MailR.id.toolbar_mailview_action_change_colored_tag to Item(MenuState::changeColoredTag, Event.ChangeColoredTag(changeStatus = true)),
            MailR.id.toolbar_mailview_action_unsubscribe to Item(MenuState::unsubscribe, Event.Unsubscribe),
            MailR.id.toolbar_mailview_action_mute to Item(MenuState::mute, Event.MuteState(true)),
            MailR.id.toolbar_mailview_action_unmute to Item(MenuState::unmute, Event.MuteState(false)),
            MailR.id.toolbar_mailview_action_remind to Item(MenuState::remind, Event.Reminder),
            MailR.id.toolbar_mailview_action_toggle_dark_mode to Item(MenuState::darkMode, Event.ToggleDarkMode),
            MailR.id.toolbar_mailview_action_create_event to Item(MenuState::createEvent, Event.CreateEvent),
            MailR.id.toolbar_mailview_action_translate_letter to Item(MenuState::translate, Event.Translate),
        )
    }

    /**
     * Pairs a selector that picks one item's state out of MenuState with the event sent when that
     * item is chosen.
     */
    private class Item(
        val state: (MenuState) -> MenuItemState,
        val event: MenuViewModel.Event,
    )

    private fun applyItemState(menu: Menu, menuItem: MenuItem, state: MenuItemState) {
        /**
         * Hidden items are removed from the menu, not just made invisible. After removal findItem
         * returns null, so later updateMenu passes skip the item until the menu is inflated again.
         */
        if (!state.isVisible) {
            menu.removeItem(menuItem.itemId)
            return
        }

        menuItem.isVisible = true
        menuItem.isEnabled = state.isEnabled

        /**
         * A null title or show-as-action mode keeps whatever the menu resource already set.
         */
        state.title?.let(menuItem::setTitle)
        state.showAsActionMode?.let(menuItem::setShowAsAction)

        /**
         * An item that is not granted stays visible and keeps its enabled flag from the state, but
         * it is greyed out. This runs after the title is set, so the new title is the one that
         * gets dimmed, and the icon alpha becomes 123 of 255.
         */
        if (!state.isGranted) {
            menuItem.title = dimTitle(menuItem.title)
            menuItem.icon?.alpha = 123
        }
    }

    private fun dimTitle(source: CharSequence?): SpannableString {
        // The text is copied into a plain string, so any spans it had are dropped, and then the
        // whole length is coloured grey.
        return SpannableString(source.toString()).apply {
            setSpan(ForegroundColorSpan(Color.GRAY),0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }

    fun onMenuItemSelected(itemId: Int): Boolean {
        // Ids that are not in the map return false, so other handlers can take the click.
        val toolbarItem = itemConfigurations[itemId] ?: return false
        val state = menuState ?: return false

        // Any mapped item is consumed with true, even one that is not granted; such an item sends
        // NotGranted instead of its own event.
        if (!toolbarItem.state(state).isGranted) {
            viewModel.handler(Event.NotGranted)
        } else {
            viewModel.handler(toolbarItem.event)
        }

        return true
    }

    fun updateMenu(menu: Menu) {
        val state = menuState ?: return

        itemConfigurations.forEach { (id, config) ->
            menu.findItem(id)?.let {
                // Ids that are missing from this menu are skipped.
                applyItemState(menu, it, config.state(state))
            }
        }
    }

    fun countVisibleItems(): Int {
        val state = menuState ?: return 0

        // The count comes from the state alone, not from the menu, so it includes home. For
        // example, if only home and delete are visible, it returns 2 whatever updateMenu has
        // removed.
        return itemConfigurations.values.asSequence()
            .map { s -> s.state(state) }
            .count { s -> s.isVisible }
    }
}
