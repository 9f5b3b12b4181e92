/*
 * Maps each button a custom plate can carry to the work it triggers, with one enum constant per
 * action overriding the abstract execute, which receives the plate and the host FragmentActivity.
 * Most constants hand the request to a single collaborator and return: a manager, a settings
 * helper or a service found through Locator. A few constants drive UI themselves by adding a
 * fragment, starting an activity or requesting a permission. The activity passed in must still be
 * alive, since those branches use its fragment manager or start activities from it.
 */
package ru.pelraro.logic.plates

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.karma.KarmaManager
import ru.pelraro.logic.usecase.OnPremiseAppUpdater
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.portal.PortalManager
import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.MarkAllAsReadDialog
import ru.pelraro.ui.fragments.adapter.PlateStatePreference
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.ui.promosheet.PortalPromoSheet
import ru.pelraro.ui.webview.SetPassForChildboxActivity
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

enum class CustomPlateButtonAction {

    MARK_ALL_AS_READ {
        // Reads the unread count of the currently selected folder, then marks the plate closed
        // before the confirmation dialog is added. Because of that order, the closed state is
        // stored even if the user cancels the dialog. commitAllowingStateLoss lets the add go
        // through after the activity state was saved, at the cost of the dialog possibly being
        // lost on restore.
        override fun execute(plate: Plate, activity: FragmentActivity) {
            val fragmentManager = activity.supportFragmentManager

            val dataManager = CommonDataManager.from(activity)
            val currentFolderId = dataManager.getFoldersManager().currentFolderId
            val unreadCount = countUnreadInFolder(dataManager, currentFolderId)

            PlateStatePreference(activity.applicationContext, plate.getId()).markClosed()
            val dialog = MarkAllAsReadDialog.newInstance(currentFolderId, plate, unreadCount)
            dialog.requestCode = RequestCode.MARK_ALL_AS_READ
            fragmentManager.beginTransaction().add(dialog, TAG_MARK_ALL_AS_READ).commitAllowingStateLoss()
        }

        // Returns 0 when the folders cache has no entry for this folder in the current account, so
        // the dialog still opens, with a count of zero.
        private fun countUnreadInFolder(dataManager: CommonDataManager, folderId: Long): Int =
                dataManager.getCache().foldersCache.getForCurrentAccount(folderId)?.unreadMessagesCount ?: 0

        // Fragment tag under which the confirmation dialog is added to the fragment manager.
        private val TAG_MARK_ALL_AS_READ = "mark_all_as_read_confirm"
    },
    /**
     * Does nothing in execute; any dismissal of the plate happens outside this method.
     */
    POSTPONE() {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            //Do nothing
        }
    },
    ENABLE_META_THREADS {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            ThreadPreferenceActivity.enableMetaThreads(activity.applicationContext)
        }
    },
    /**
     * Acts on the sender KarmaManager currently holds, not on anything read from the plate.
     */
    UNSUBSCRIBE_WORST {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            KarmaManager.getInstance(activity.applicationContext).unsubscribeCurrentSender()
        }
    },
    KEEP_NEWS_LETTER_SENDER {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            KarmaManager.getInstance(activity.applicationContext).whitelistCurrentSender()
        }
    },
    ENABLE_DARK_THEME {
        // The splash relaunch is requested before the theme is switched. startActivity and finish
        // only queue work, so enableDarkTheme still runs within this call while the visible UI is
        // replaced.
        override fun execute(plate: Plate, activity: FragmentActivity) {
            val darkThemeUtil = DarkThemeUtils(activity)
            relaunchSplashScreen(activity)
            darkThemeUtil.enableDarkTheme()
        }

        private fun relaunchSplashScreen(activity: FragmentActivity) {
            val intent = Intent(activity, SplashScreenActivity::class.java)
            // CLEAR_TASK together with NEW_TASK empties the current task, leaving the splash
            // screen as its only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out)
            activity.startActivity(intent, options.toBundle())
            activity.finish()
        }
    },
    ENABLE_TO_MYSELF_METATHREAD {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            ThreadPreferenceActivity.enableToMyself(activity)
        }

    },
    PIN_APP_WIDGET {
        // TargetApi only tells lint that the method targets API 26; it performs no runtime version
        // check.
        @TargetApi(Build.VERSION_CODES.O)
        override fun execute(plate: Plate, activity: FragmentActivity) {
            PortalWidget.openWidgetIntent(activity)
        }
    },
    ENABLE_UPLOAD_CONTACTS {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            // If READ_CONTACTS is already granted, export is switched on at once. Otherwise a
            // permission request is made, and export is enabled only from its granted callback, so
            // a denial leaves export off.
            if (Permission.READ_CONTACTS.isGranted(activity)) {
                enableContactsExport(activity)
            } else {
                val application = activity.application
                val interactorObtainer = InteractorObtainers.forActivity(activity)
                PermissionInteractorFactory(application, interactorObtainer)
                        .createPermissionInteractor()
                        .requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS)) {
                            setOnGranted { enableContactsExport(activity) }
                        }
            }
        }

        // Takes a Context so the permission callback can reuse it; the located factory builds a
        // backup command whose turnOnExport enables contact export.
        fun enableContactsExport(context: Context) {
            val factory = Locator.locate(context, SystemContactsBackuperFactory::class.java)
            val command = factory.create()
            command.turnOnExport()
        }

    },
    UPDATE_ONPREMISE {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            OnPremiseAppUpdater(activity).downloadApk()
        }
    },
    CHOOSE_THEME {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            SettingsNavigator.openThemePicker(activity).navigate()
        }
    },
    ADD_SSL_CERTIFICATES {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            val sslManager = Locator.locate(activity, SSLCertificatesManager::class.java)
            sslManager.requestInstallCertificates(activity)
        }
    },
    ACTIVATE_PORTAL {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            // Returns early when portal mode is already on. Otherwise it either shows the promo
            // sheet, which does not activate the mode here, or activates portal mode directly.
            val manager = Locator.from(activity).locate(PortalManager::class.java)
            if (manager.isPortalModeActive()) {
                return
            }
            if (manager.shouldUsePromoDialog()) {
                // addToBackStack lets Back pop the sheet. The activity's layout must contain
                // bottom_sheet_container for the add to succeed.
                activity.supportFragmentManager.beginTransaction()
                    .addToBackStack(null)
                    .add(
                        R.id.bottom_sheet_container,
                        PortalPromoSheet(),
                        null
                    )
                    .commit()
            } else {
                manager.activatePortalMode()
            }
        }
    },
    SET_CHILDBOX_PASSWORD {

        // One logger per constant, shared by every call.
        val log = Log.getLog("SET_CHILDBOX_PASSWORD")

        override fun execute(plate: Plate, activity: FragmentActivity) {
            // Only the two disable-child-mode plate ids send an analytics event, with reason
            // "parent" or "age". Any other id goes straight to opening the screen.
            if (plate.id == "DISABLE_CHILDMODE_PARENT") {
                MailAppDependencies.analytics(activity).onClickDisableChildModePlate("parent")
                log.d("DisableChildMode Plate clicked. Reason = parent")
            } else if (plate.id == "DISABLE_CHILDMODE_AGE") {
                MailAppDependencies.analytics(activity).onClickDisableChildModePlate("age")
                log.d("DisableChildMode Plate clicked. Reason = age")
            }

            // The extra_url value comes from the primary button's payload link. If any step in
            // that chain is null, the set_childbox_password_url string resource is used instead.
            val intent = Intent(activity, SetPassForChildboxActivity::class.java)
            val customPlateInfo = plate.customPlateInfo
            intent.putExtra(
                "extra_url",
                customPlateInfo?.primaryButton
                    ?.mPayload
                    ?.link
                    ?.url ?: activity.getString(R.string.set_childbox_password_url)
            )
            intent.putExtra(
                "account_login", CommonDataManager.from(activity).activeLogin
            )
            // Started for a result, so the outcome reaches this activity's onActivityResult under
            // SET_CHILDBOX_PASS_SUCCESS.
            activity.startActivityForResult(intent, RequestCode.SET_CHILDBOX_PASS_SUCCESS.id())
        }
    };


    /**
     * Each constant implements this. plate is the plate whose button was pressed, and activity
     * hosts any UI the action shows.
     */
    abstract fun execute(plate: Plate, activity: FragmentActivity)
}
