/*
 * Builds a settings tile with a title and three share icons, for app, email and SMS, from an
 * inflated layout. Construction fills in the title and images, attaches a click listener to each
 * icon and gets a presenter from the factory for the given navigation. A click passes the tapped
 * icon's view id through onShareItemClick to the presenter, which hands it to navigation, so the
 * icon ids serve as navigation targets.
 */
package ru.pelraro.settings.sharetofriends

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import ru.pelraro.settings.MailAppItemsPresenterFactory
import ru.pelraro.settings.R
import ru.pelraro.ui.utils.AccessibilityUtils

internal class ShareToFriendsTile(
    layoutInflater: LayoutInflater,
    navigation: NavigationWithId,
    presenterFactory: MailAppItemsPresenterFactory,
    title: Int,
    shareAppImg: Drawable,
    shareEmailImg: Drawable,
    shareSmsImg: Drawable
) {
    /**
     * Inflated with no parent, so the caller must add this view to a container itself.
     */
    val view: View = layoutInflater.inflate(R.layout.share_preference_item, null)
    private val presenter: ShareToFriendsPresenter

    init {
        view.findViewById<TextView>(R.id.title).setText(title)
        val shareApp: ImageView = view.findViewById(R.id.share_app)
        val shareEmail: ImageView = view.findViewById(R.id.share_email)
        val shareSms: ImageView = view.findViewById(R.id.share_sms)
        shareApp.setImageDrawable(shareAppImg)
        shareEmail.setImageDrawable(shareEmailImg)
        shareSms.setImageDrawable(shareSmsImg)
        // Here this is the tile, because a lambda has no receiver of its own; the presenter is
        // assigned later in this block, which works because clicks only arrive after construction.
        shareApp.setOnClickListener({ onAppShareClick(this, it) })
        shareEmail.setOnClickListener({ onEmailShareClick(this, it) })
        shareSms.setOnClickListener({ onSmsShareClick(this, it) })
        presenter = presenterFactory.createShareToFriendsPresenter(navigation)
        with(AccessibilityUtils) { view.setAccessibilityRole(Button::class.java) }
    }

    fun onShareItemClick(id: Int) {
        presenter.onClick(id)
    }


    companion object {
        private fun onAppShareClick(tile: ShareToFriendsTile, view: View) {
            tile.onShareItemClick(view.id)
        }

        private fun onEmailShareClick(tile: ShareToFriendsTile, view: View) {
            tile.onShareItemClick(view.id)
        }

        private fun onSmsShareClick(tile: ShareToFriendsTile, view: View) {
            tile.onShareItemClick(view.id)
        }
    }
}
