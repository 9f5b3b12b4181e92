package ru.pelraro.ads.model.dto

/**
 * Marks a JSON type that the server may send as an empty string when it has no value; it is then
 * read as null.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class EmptyStringAsNull
