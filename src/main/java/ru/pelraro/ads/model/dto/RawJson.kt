package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonQualifier

/**
 * Marks a String field that holds a JSON value kept as its raw text.
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class RawJson
