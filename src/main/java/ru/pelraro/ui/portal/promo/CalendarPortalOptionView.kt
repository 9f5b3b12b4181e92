/*
 * Builds the calendar option inside a settings section list and carries out the presenter's
 * requests on it. The promo sheet is added to the activity's bottom sheet container and placed on
 * the back stack, so Back removes it. Nothing works before attach, since the holder, section and
 * presenter are all lateinit fields set there.
 */
package ru.pelraro.ui.portal.promo

import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.promosheet.PortalPromoSheet

class CalendarPortalOptionView(
    private val activity: FragmentActivity,
    private val presenterFactory: PresenterFactory
) : CalendarPortalOptionPresenter.View {

    private lateinit var presenter: CalendarPortalOptionPresenter
    private lateinit var sectionHolder: SectionHolder
    private lateinit var section: OptionSection<*>
    /**
     * The promo depends on the calendar dual-mode service and the CALENDAR mail feature, and that
     * service's portalServiceId is the app the promo sheet activates.
     */
    private val portalPromoData = DualModeService.CALENDAR.run { PortalPromoData(dependentServices = listOf(this), dependentMailFeatures = listOf(MailFeature.CALENDAR), activateAppId = portalServiceId) }

    override fun showPromoSheet() {
        activity.supportFragmentManager.beginTransaction()
            .addToBackStack(null)
            .add(R.id.bottom_sheet_container, PortalPromoSheet(portalPromoData.activateAppId), null)
            .commit()
    }

    override fun showSection() {
        sectionHolder.showSection(section)
    }

    override fun hideSection() {
        sectionHolder.hideSection(section)
    }

    fun attach(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        val options = listOf(OptionItemInfoFactoryCreator.create(activity)
            .createCalendarItem {
                // The click reads presenter lazily, so it is fine that presenter is assigned only
                // at the end of attach.
                presenter.onClick()
            })
        section = AccountSettingsSection(activity, options)
        sectionHolder.addSection(section)
        // Created last because its init subscribes to channels whose events call showSection or
        // hideSection, which need sectionHolder and section to be set already.
        presenter = presenterFactory.createCalendarPortalOptionPresenter(this, portalPromoData)
    }
}
