package com.vk.api.generated.survey.dto

/**
 * The answer of survey.getSurveyData. No code reads its fields, so none are declared.
 */
public class SurveyGetSurveyDataResponseDto
