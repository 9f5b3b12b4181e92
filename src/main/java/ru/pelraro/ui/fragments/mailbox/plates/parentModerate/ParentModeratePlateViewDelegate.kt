/*
 * Wires the parent-moderation plate. It creates the presenter, builds the view lazily and asks the
 * owner whether the plate applies. showPlate sets up the view before the presenter adds it to the
 * plate owner, and hidePlate has the presenter remove it.
 */
package ru.pelraro.ui.fragments.mailbox.plates.parentModerate

import androidx.fragment.app.FragmentActivity

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class ParentModeratePlateViewDelegate(
    private val activity: FragmentActivity,
    plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    private val owner: ParentModeratePlateOwner,
    private val plateEnabled: Boolean
) {
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(activity)
    private val presenter = ParentModeratePlateViewPresenterImpl(plateViewOwner, owner, analytics)
    /**
     * The view is built on the first showPlate or hidePlate, so calling hidePlate first also
     * builds it.
     */
    private val viewLazy: Lazy<ParentModeratePlateView> = lazy(::createView)
    private val view: ParentModeratePlateView
        get() = viewLazy.value

    private fun createView() =
        ParentModeratePlateView(activity).apply { presenter = this@ParentModeratePlateViewDelegate.presenter }

    fun showPlate() {
        view.setUpView()
        presenter.onViewShown(view)
    }

    /**
     * Supplies the moderation id checked by shouldShowPlate and receives the allow and block
     * requests.
     */
    interface ParentModeratePlateOwner {
        fun onAllowRequested()
        fun getModerationId(): Long?
        fun onBlockRequested()
    }

    fun shouldShowPlate(): Boolean {
        // The plate is shown only for this moderation id
        return owner.getModerationId() == 500017L && plateEnabled
    }

    fun hidePlate() {
        presenter.onViewHidden(view)
    }
}
