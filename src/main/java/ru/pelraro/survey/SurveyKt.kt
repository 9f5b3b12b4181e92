package ru.pelraro.survey

// Параметры для диалога с анкетой
const val SURVEY_ID_KEY = "survey_id_key"
