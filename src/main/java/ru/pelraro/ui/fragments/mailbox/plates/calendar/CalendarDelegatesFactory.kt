/*
 * Declares how the two calendar plate delegates are created. The ML event delegate needs only a
 * Context, while the invite delegate needs a FragmentActivity. Both take the same snackbar host,
 * view-model obtainer and plate owners, so callers pass only screen-bound objects.
 */
package ru.pelraro.ui.fragments.mailbox.plates.calendar

import android.content.Context
import androidx.fragment.app.FragmentActivity
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.portal.features.SnackbarHost
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.calendar.invite.MailCalendarInviteDelegate
import ru.pelraro.ui.fragments.mailbox.plates.calendar.mlEvent.MailCalendarMLEventDelegate

interface CalendarDelegatesFactory {
    fun createMLEventDelegate(
        activity: Context,
        snackBarHost: SnackbarHost,
        viewModelObtainer: ViewModelObtainer,
        plateOwner: AbstractPlateDelegate.PlateOwner,
        plateViewOwner: AbstractPlateDelegate.PlateViewOwner
    ): MailCalendarMLEventDelegate

    fun createInviteDelegate(
        activity: FragmentActivity,
        snackBarHost: SnackbarHost,
        viewModelObtainer: ViewModelObtainer,
        plateOwner: AbstractPlateDelegate.PlateOwner,
        plateViewOwner: AbstractPlateDelegate.PlateViewOwner
    ): MailCalendarInviteDelegate
}
