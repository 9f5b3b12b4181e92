/*
 * Qualifier selecting the Huawei-backed AdvertisingInfoProvider binding among same-typed ones.
 */
package ru.pelraro.dependencies.ad

import javax.inject.Qualifier

@Retention(AnnotationRetention.BINARY)
@Qualifier
annotation class HuaweiAdvertisingInfo
