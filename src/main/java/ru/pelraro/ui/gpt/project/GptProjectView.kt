/*
 * Builds two settings sections for the GPT project entry, one holding a plain item and one holding
 * a toggle item. It adds both to a section holder and lets the presenter decide which one is
 * visible. Both sections send their clicks to the presenter, which opens the URL. setupSections
 * must run before the presenter calls back, because updateSections and hideSections do nothing
 * until the holder and both sections are set.
 */
package ru.pelraro.ui.gpt.project

import androidx.fragment.app.FragmentActivity
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.fragments.settings.navigation.StartAuthorizedWevViewActivityNavigator

class GptProjectView(
    private val activity: FragmentActivity,
    presenterFactory: PresenterFactory,
): GptProjectPresenter.View {

    private var sectionHolder: SectionHolder? = null
    private var firstSection: AccountSettingsSection? = null
    private var secondSection: AccountSettingsSection? = null
    /**
     * The presenter is created during construction with this passed in, so it holds the view
     * before setupSections has run.
     */
    private val presenter = presenterFactory.createGptProjectPresenter(this)
    private var promoted = false

    override fun openUrl(url: String) {
        StartAuthorizedWevViewActivityNavigator(activity, url).navigate()
    }

    override fun hideSections() {
        firstSection?.let { first ->
            secondSection?.let { second ->
                sectionHolder?.hideSection(first)
                sectionHolder?.hideSection(second)
            }
        }
    }

    override fun updateSections(promote: Boolean) {
        firstSection?.let { first ->
            secondSection?.let { second ->
                if (promote) {
                    sectionHolder?.hideSection(second)
                    sectionHolder?.showSection(first)
                } else {
                    sectionHolder?.hideSection(first)
                    sectionHolder?.showSection(second)
                }
            }
        }
    }

    fun setupSections(activity: FragmentActivity, sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder

        val first = AccountSettingsSection(
            activity,
            listOf(
                OptionItemInfoFactoryCreator.create(activity)
                    .createGptProjectItem { presenter.onItemClick(promoted) }
            )
        )
        firstSection = first
        val second = AccountSettingsSection(
            activity,
            listOf(
                OptionItemInfoFactoryCreator.create(activity)
                    .createGptProjectToggleItem { presenter.onItemClick(promoted) }
            )
        )
        secondSection = second
        // Both sections are added to the holder first, and their visibility is set only afterwards
        // by the presenter's callback.
        sectionHolder.addSection(first)
        sectionHolder.addSection(second)

        presenter.onViewCreated()
    }
}
