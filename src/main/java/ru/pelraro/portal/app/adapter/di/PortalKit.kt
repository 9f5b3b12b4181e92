package ru.pelraro.portal.app.adapter.di

import javax.inject.Qualifier

/**
 * Dagger qualifier of the portal kit logger (a PortalLogger over the @PortalApp logger).
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class PortalKit
