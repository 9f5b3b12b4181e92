/*
 * Decides whether the CSAT survey sheet may be shown and then builds it. createSheet reads the
 * survey id from the config that isPromoAvailable loaded, so it expects that call to have run
 * first.
 */
package ru.pelraro.ui.promosheet

import androidx.core.os.bundleOf
import ru.pelraro.survey.CsatInteractor
import ru.pelraro.survey.SurveyPromoPlate

class CsatFeedbackSheetProvider(
    private val csatInteractor: CsatInteractor,
    private val surveyDisabled: Boolean
) : PromoSheetProvider {
    override fun createSheet(): PromoSheet =
        SurveyPromoPlate().apply {
            arguments = bundleOf(
                "survey_id_key" to csatInteractor.surveyConfig?.surveyId
            )
        }

    override suspend fun isPromoAvailable(): Boolean {
        if (surveyDisabled) {
            return false
        }

        val loadResult = csatInteractor.loadConfig()
        val surveyConfig = csatInteractor.surveyConfig
        // A successful load is not enough on its own: the interactor must also hold a non-null
        // survey config.
        return loadResult && surveyConfig != null
    }

    override fun onPromoShown() = csatInteractor.onPromoShown()
}
