/*
 * Runs configureFun on the configuration object that diContextConfigureImpl returns for this
 * context.
 */
package com.vk.di.context.configuraton

import com.vk.di.context.DiContext
import com.vk.di.internal.diContextConfigureImpl

fun DiContext.configure(configureFun: DiContextConfiguration.() -> Unit) {
    diContextConfigureImpl(this).configureFun()
}
