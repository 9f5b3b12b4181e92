/*
 * Creates a SurveyService whose methods are all the interface's default bodies.
 */
package com.vk.superapp.api.generated.survey

public fun SurveyService(): SurveyService = object : SurveyService {

}
