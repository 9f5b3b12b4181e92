/*
 * Qualifier marking the lead form client id String in the graph.
 */
package ru.pelraro.ads.leadform.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class LeadFormClientId
