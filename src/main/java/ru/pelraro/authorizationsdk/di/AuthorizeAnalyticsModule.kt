/*
 * Dagger module included in the SDK component that declares no bindings.
 */
package ru.pelraro.authorizationsdk.di

import dagger.Module

@Module
internal interface AuthorizeAnalyticsModule {

}
