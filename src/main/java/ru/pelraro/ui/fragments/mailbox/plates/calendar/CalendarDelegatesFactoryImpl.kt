/*
 * Implements the calendar delegate factory by joining per-call screen objects with dependencies
 * held since construction: an image loader, a configuration repository, a logger and analytics.
 * Configuration is read from the repository on each create call, so every delegate gets the value
 * the repository returns at that moment. The ML event delegate receives only configuration and
 * logger from these. The invite delegate also receives the image loader and analytics.
 */
package ru.pelraro.ui.fragments.mailbox.plates.calendar

import android.content.Context
import androidx.fragment.app.FragmentActivity
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.portal.features.SnackbarHost
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.calendar.invite.MailCalendarInviteDelegate
import ru.pelraro.ui.fragments.mailbox.plates.calendar.mlEvent.MailCalendarMLEventDelegate
import ru.pelraro.util.log.Logger

internal class CalendarDelegatesFactoryImpl(
    private val imageLoaderRepository: ImageLoaderRepository,
    private val configurationRepository: ConfigurationRepository,
    private val logger: Logger,
    private val mailAppAnalytics: MailAppAnalytics
): CalendarDelegatesFactory {
    /**
     * Arguments are passed by position, so their order must match the MailCalendarMLEventDelegate
     * constructor.
     */
    override fun createMLEventDelegate(
        activity: Context,
        snackBarHost: SnackbarHost,
        viewModelObtainer: ViewModelObtainer,
        plateOwner: AbstractPlateDelegate.PlateOwner,
        plateViewOwner: AbstractPlateDelegate.PlateViewOwner
    ) = MailCalendarMLEventDelegate(
        activity,
        snackBarHost,
        viewModelObtainer,
        plateOwner,
        plateViewOwner,
        configurationRepository.configuration,
        logger
    )

    /**
     * The image loader goes second, after the activity. Analytics goes last, and only this
     * delegate uses either of them.
     */
    override fun createInviteDelegate(
        activity: FragmentActivity,
        snackBarHost: SnackbarHost,
        viewModelObtainer: ViewModelObtainer,
        plateOwner: AbstractPlateDelegate.PlateOwner,
        plateViewOwner: AbstractPlateDelegate.PlateViewOwner
    ) = MailCalendarInviteDelegate(
        activity,
        imageLoaderRepository,
        snackBarHost,
        viewModelObtainer,
        plateOwner,
        plateViewOwner,
        configurationRepository.configuration,
        logger,
        mailAppAnalytics
    )
}
