/*
 * Supplies a constant package name as the String qualified by BuildTypeAccountType.
 */
package ru.pelraro.authorizationsdk.di

import dagger.Module
import dagger.Provides

@Module
class SecondFactorModule {

    @Provides
    @BuildTypeAccountType
    fun provideAppPackageName(): String {
        return "ru.pelraro"
    }
}
