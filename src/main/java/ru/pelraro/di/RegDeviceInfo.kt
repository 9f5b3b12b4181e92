package ru.pelraro.di

import javax.inject.Qualifier

/**
 * Annotation for qualifying [DeviceInfoFactory] that is used for registration
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class RegDeviceInfo
