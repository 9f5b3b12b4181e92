/*
 * Reuses the cloud section interactor behaviour, overriding only getFeature so it reports
 * MailFeature.CLOUD_QUOTA as its feature.
 */
package ru.pelraro.ui.cloud.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.ui.fragments.InteractorAccessor

class QuotaSectionInteractorImpl(dataManager: DataManager,
    accessor: InteractorAccessor) : CloudSectionInteractorImpl(dataManager, accessor) {
    override fun getFeature(): MailFeature<*> {
        return MailFeature.CLOUD_QUOTA
    }
}
