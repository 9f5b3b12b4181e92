/*
 * Dagger qualifier annotation, stored in class files but not visible through reflection at
 * runtime.
 */
package ru.pelraro.portal.app.adapter.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class PortalApp
