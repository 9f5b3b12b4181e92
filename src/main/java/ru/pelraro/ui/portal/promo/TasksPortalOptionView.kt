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

class TasksPortalOptionView(
        private val activity: FragmentActivity,
        private val presenterFactory: PresenterFactory
) : TasksPortalOptionPresenter.View {
    private lateinit var sectionHolder: SectionHolder
    private lateinit var section: OptionSection<*>
    private lateinit var presenter: TasksPortalOptionPresenter
    private val promoData = PortalPromoData(
            listOf(DualModeService.TODO),
            listOf(MailFeature.TASKS),
            DualModeService.TODO.portalServiceId
    )

    private fun onInfoClick() {
        presenter.onClick()
    }

    override fun showPromoSheet() {
        activity.supportFragmentManager.beginTransaction()
                .addToBackStack(null)
                .add(R.id.bottom_sheet_container, PortalPromoSheet(promoData.activateAppId), null)
                .commit()
    }

    override fun hideSection() {
        sectionHolder.hideSection(section)
    }

    override fun showSection() {
        sectionHolder.showSection(section)
    }

    /**
     * Call this before any View callback or click, because sectionHolder, section and presenter
     * are lateinit and are first set here.
     */
    fun attachSectionHolder(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        val infoItem = OptionItemInfoFactoryCreator.create(activity).createTaskCenterItem(::onInfoClick)
        section = AccountSettingsSection(activity, listOf(infoItem))
        sectionHolder.addSection(section)

        // promoData is passed so the presenter's interactor checks the same dependencies and id.
        // The presenter is created after the section is added.
        presenter = presenterFactory.createTasksPortalOptionPresenter(this, promoData)
    }
}
