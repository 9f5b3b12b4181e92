package ru.pelraro.kit.auth.helpers

/**
 * Marks a helper class that the portal kit's dependency container creates and hands out.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Provided
