/*
 * Builds an intent for the given activity class, copies in the optional extras bundle and the
 * active account login, starts it, then runs the caller's callback. Extras can only be supplied
 * through the secondary constructor.
 */
package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.navigation.Navigation

class StartActivityNavigator(
    private val context: Context,
    private val activityClass: Class<out Activity>,
    private val action: () -> Unit = {}
) : Navigation {

    // Stays null unless the four-argument constructor is used, in which case no extras are copied
    // in navigate.
    private var extras: Bundle? = null

    constructor(context: Context, activityClass: Class<out Activity>, extras: Bundle, action: () -> Unit) : this(context, activityClass, action) {
        this.extras = extras
    }

    override fun navigate() {
        val intent = createIntent(context, activityClass)
        // Extras go in before the login, so an "account_login" key in the bundle is overwritten by
        // the active login.
        extras?.run {
            intent.putExtras(this)
        }

        // The !! throws if there is no active login, and then neither the activity starts nor the
        // callback runs.
        intent.putExtra("account_login", CommonDataManager.from(context).activeLogin!!)
        context.startActivity(intent)
        action()
    }
}
