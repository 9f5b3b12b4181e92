/*
 * Puts a single portal info item into an account settings section and lets a presenter show or
 * hide that section and open the promo sheet. attachSectionHolder must run first, because it fills
 * the lateinit holder, section and presenter, and the View callbacks read them. A click on the
 * item goes to the presenter, which calls back into these methods.
 */
package ru.pelraro.ui.portal.promo

import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.promosheet.PortalPromoSheet

class PortalOptionView(
        private val activity: FragmentActivity,
        private val presenterFactory: PresenterFactory
) : PortalOptionPresenter.View {
    private lateinit var sectionHolder: SectionHolder
    private lateinit var section: OptionSection<*>
    private lateinit var presenter: PortalOptionPresenter

    private fun onInfoClick() {
        presenter.onClick()
    }

    override fun showPromoSheet() {
        activity.supportFragmentManager.beginTransaction()
            .addToBackStack(null)
            .add(R.id.bottom_sheet_container, PortalPromoSheet(), null)
            .commit()
    }

    override fun hideSection() {
        sectionHolder.hideSection(section)
    }

    override fun showSection() {
        sectionHolder.showSection(section)
    }

    fun attachSectionHolder(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        val infoItem = OptionItemInfoFactoryCreator.create(activity).createPortalItem(::onInfoClick)
        section = AccountSettingsSection(activity, listOf(infoItem))
        sectionHolder.addSection(section)
        // Created last, so the holder and section are already set if the presenter calls back into
        // this view.
        presenter = presenterFactory.createPortalOptionPresenter(this)
    }
}
