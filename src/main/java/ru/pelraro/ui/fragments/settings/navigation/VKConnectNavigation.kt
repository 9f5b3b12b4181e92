package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.content.Intent
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity

/**
 * Opens the security settings of the active account, where the VK account binding is shown and
 * started.
 */
class VKConnectNavigation(private val activity: Activity) : Navigation {

    override fun navigate() {
        val intent = Intent(activity, SecuritySettingsActivity::class.java)
        CommonDataManager.from(activity).activeLogin?.let { intent.putExtra("account_login", it) }
        activity.startActivity(intent)
    }
}
