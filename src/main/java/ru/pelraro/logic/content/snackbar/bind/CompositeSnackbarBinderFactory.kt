/*
 * Builds the snackbar binder chain for an activity, with an ad binder first and a push-promo
 * binder second. Because of that order, the push-promo binder is asked for a view only when the ad
 * binder returns null. The push-promo binder is wired from the push-promo configuration, a
 * repository over the shared preferences, a named logger, notification availability from
 * NotificationManagerCompat and analytics built from the application context.
 */
package ru.pelraro.logic.content.snackbar.bind

import android.app.Activity
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import ru.pelraro.ads.ui.snackbar.AdSnackbarBinder
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dependencies.BaseModuleEntryPoint
import ru.pelraro.permissions.PermissionInteractor
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.NotificationAvailabilityProviderImpl
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoSnackbarBinder
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.SnackbarPushPromoAnalytics
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1.PushPromoRepositoryImpl

class CompositeSnackbarBinderFactory {

    private fun createAdBinder(context: Context): SnackbarBinder {
        return AdSnackbarBinderAdapter(AdSnackbarBinder(context))
    }

    private fun createPushPromoBinder(activity: Activity, permissionInteractor: PermissionInteractor): SnackbarBinder {
        // The pushPromoV2Config value is read once here and handed to the binder at construction.
        val configuration = ConfigurationRepository.from(activity).configuration.pushPromoV2Config

        val logger = BaseModuleEntryPoint.getLogger(activity)
        val sharedPreferences = BaseModuleEntryPoint.getSharedPreferences(activity)
        val repository = PushPromoRepositoryImpl(sharedPreferences, "push_promo_snackbar")

        // Analytics are built from the application context, while the activity itself is passed to
        // the binder.
        val mailAnalytics = MailAppDependencies.analyticsKt(activity.applicationContext)
        return PushPromoSnackbarBinder(
            config = configuration,
            repository = repository,
            permissionInteractor = permissionInteractor,
            logger = logger.createLogger("PushPromoSnackbarBinder"),
            activity = activity,
            notificationManager = NotificationAvailabilityProviderImpl(NotificationManagerCompat.from(activity)),
            analytics = SnackbarPushPromoAnalytics(mailAnalytics)
        )
    }

    fun createBinder(activity: Activity, permissionInteractor: PermissionInteractor): CompositeSnackbarBinder {
        // Both binders are built on every call, even when the ad binder will later supply the
        // view.
        val adBinder = createAdBinder(activity)
        val pushPromoBinder = createPushPromoBinder(activity, permissionInteractor)

        // List order sets priority: the ad binder is consulted first, and the push-promo binder
        // only when the ad binder yields no view.
        return CompositeSnackbarBinder(listOf(adBinder, pushPromoBinder))
    }
}
