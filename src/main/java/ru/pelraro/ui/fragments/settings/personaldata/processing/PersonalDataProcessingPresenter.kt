/*
 * Contract between the personal-data settings screen and its presenter: the view shows loading,
 * profiles, errors and links, and the presenter receives toggle and privacy-policy clicks.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import ru.pelraro.data.entities.MailboxProfile

interface PersonalDataProcessingPresenter {
    fun onAgreeChanged(agree: Boolean, profile: MailboxProfile)

    interface View {
        fun showLoading()
        fun showProfiles(profiles: List<PersonalDataProcessingInfo>)
        fun hideLoading()
        fun openUrl(url: String)
        fun showError()
    }

    fun onProcessingChanged(shouldProcess: Boolean, profile: MailboxProfile)

    fun onPrivacyPolicyClick()
}
