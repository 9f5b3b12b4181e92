/*
 * Connects the personal-data settings view to the interactor. Observers registered at construction
 * push each new profile list to the view and turn state events into loading, error and list
 * display. Toggle callbacks are forwarded to the interactor with their arguments reordered, and
 * the privacy-policy click resolves a URL to open.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository
import ru.pelraro.utils.StringResolver

class PersonalDataProcessingPresenterImpl(
        private val view: PersonalDataProcessingPresenter.View,
        private val interactor: PersonalDataProcessingInteractor,
        private val licenseAgreementConfigRepository: LicenseAgreementConfigRepository,
        private val stringResolver: StringResolver
) : PersonalDataProcessingPresenter {
    init {
        interactor.getEventChannel().observe { items: List<PersonalDataProcessingInfo> ->
            view.showProfiles(items)
        }
        interactor.getStateChannel().observe { event: PersonalDataProcessingInteractor.Event ->
            when (event) {
                PersonalDataProcessingInteractor.Event.LOADING ->
                    view.showLoading()
                // On ERROR the current list, or an empty one if none was posted yet, is shown
                // again so rows are rebound to stored values after a failed change.
                PersonalDataProcessingInteractor.Event.ERROR -> {
                    view.hideLoading()
                    view.showError()
                    val items = interactor
                            .getEventChannel()
                            .getValue()
                            .orEmpty()
                    view.showProfiles(items)
                }
                // READY also re-shows the current list, which is empty when it arrives before the
                // first load.
                PersonalDataProcessingInteractor.Event.READY -> {
                    view.hideLoading()
                    val items = interactor
                            .getEventChannel()
                            .getValue()
                            .orEmpty()
                    view.showProfiles(items)
                }
            }
        }
    }

    override fun onAgreeChanged(agree: Boolean, profile: MailboxProfile) {
        interactor.setPersonalDataAgreement(profile, agree)
    }

    override fun onProcessingChanged(shouldProcess: Boolean, profile: MailboxProfile) {
        interactor.setProcessingEnabled(profile, shouldProcess)
    }

    override fun onPrivacyPolicyClick() {
        // A blank configured URL, whether empty or only whitespace, falls back to the
        // privacy_policy_link string resource.
        val url = licenseAgreementConfigRepository.licenseAgreementConfig.privacyPolicyUrl
                .ifBlank { stringResolver.getString(R.string.privacy_policy_link) }
        view.openUrl(url)
    }
}
