package ru.pelraro.kit.auth.helpers

/**
 * Marks a field of a [Provided] helper that the container fills with the dependency of its type.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class Reference
