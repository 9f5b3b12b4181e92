/*
 * Places the payments item into a SectionHolder and carries out the presenter's requests on it.
 * The presenter is created during construction, but showDescription and hide do nothing until
 * attachToSectionHolder has stored both the holder and the section. A click on the item notifies
 * the presenter and records a Payments screen opening in the session tracker.
 */
package ru.pelraro.ui.paymentsection

import android.app.Activity
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.utils.Locator
import ru.pelraro.utils.analytics.SessionTracker

class PaymentsSectionView(private val activity: Activity,
                          presenterFactory: PresenterFactory) : PaymentsSectionPresenter.View {
    companion object

    private val presenter = presenterFactory.createPaymentsSectionPresenter(this)

    private var descriptionOption: PaymentsOptionSection? = null
    private var sectionHolder: SectionHolder? = null

    override fun showDescription(descriptionContent: PaymentsSectionPresenter.DescriptionContent) {
        descriptionOption?.run {
            // The content is stored before showSection, so it is already in place when the holder
            // shows the section.
            setDescriptionContent(descriptionContent)
            sectionHolder?.showSection(this)
        }
    }

    fun attachToSectionHolder(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        val optionItemInfo = OptionItemInfoFactoryCreator
            .create(activity)
            .createPaymentsItem {
                presenter.onPaymentCenterClick()
                SessionTracker.getInstance(activity.applicationContext).onScreenOpened("Payments")
            }
        // The section is kept in descriptionOption so that later state updates can show or hide
        // this same instance.
        PaymentsOptionSection(activity, optionItemInfo)
            .also { descriptionOption = it }
            .run { sectionHolder.addSection(this) }
    }

    fun refresh() {
        presenter.refresh()
    }

    override fun hide() {
        descriptionOption?.run {
            sectionHolder?.hideSection(this)
        }
    }

    override fun openUrl(url: String) {
        Locator.from(activity)
            .locate<Navigator>(Navigator::class.java)
            .findPathFor(url)
            .observe(Schedulers.mainThread(), PendingActionObserver(ActivityContextExecutor(activity)))
    }
}
