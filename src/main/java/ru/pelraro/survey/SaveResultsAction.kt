/*
 * Queues a batch of survey answers for upload using the repository's JSON builder and work
 * scheduler, as a request that needs the network and carries the email, survey id and answer JSON.
 */
package ru.pelraro.survey

import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.survey.network.SendSurveyResultsWorker

private class SaveResultsAction(private val repository: MailSurveyRepository,
                                private val results: Results,
                                private val email: String?) {

    fun run() {
        // If the builder returns null JSON, nothing is scheduled.
        val answersJson = repository.answerJsonBuilder.toJson(results.answers) ?: return

        val saveResultsParams = SendSurveyResultsWorker.Params()
        // A null email is sent as an empty string.
        saveResultsParams.email = email ?: ""
        saveResultsParams.surveyId = results.survey.id
        saveResultsParams.answersJson = answersJson
        repository.workScheduler.schedule(
                WorkRequest.Builder(SendSurveyResultsWorker::class.java, answersJson)
                        .constraints(WorkRequest.Constraints.NETWORK)
                        .data(saveResultsParams.toData())
                        .build()
        )
    }

}
