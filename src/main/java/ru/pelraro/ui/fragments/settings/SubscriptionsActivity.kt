package ru.pelraro.ui.fragments.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import ru.pelraro.ui.BaseMailActivity

/**
 * The ad-free subscription screen: shows the current subscription, or the list of subscriptions on
 * sale when there is none (or the user asks for another one). After a purchase the list hands back
 * to the current subscription.
 */
class SubscriptionsActivity : BaseMailActivity(), SubscriptionFragment.Host, SubscriptionListFragment.Host {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            showCurrentSubscription()
        }
    }

    override fun showCurrentSubscription() {
        replaceFragment(android.R.id.content, SubscriptionFragment())
    }

    override fun showEmptyState() {
        replaceFragment(android.R.id.content, SubscriptionListFragment())
    }

    override fun onAnotherSubscriptionClick() {
        replaceFragment(android.R.id.content, SubscriptionListFragment())
    }

    /**
     * Store subscriptions are managed in the store's own account screen.
     */
    override fun onSubscriptionsSettingsClick() {
        val uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=$packageName")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No app can open the store page; the screen stays as it is.
        }
    }
}
