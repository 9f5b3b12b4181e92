package ru.pelraro.survey.network

/**
 * Container of the survey question parsers, registered in the app's locator.
 */
interface ParserProvider
