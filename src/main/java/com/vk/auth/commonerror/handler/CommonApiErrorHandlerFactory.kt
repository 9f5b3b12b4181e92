/*
 * Public entry for making a CommonApiErrorHandler, whose constructor is internal to the module.
 */
package com.vk.auth.commonerror.handler

import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate

object CommonApiErrorHandlerFactory {
    fun fromDelegate(delegate: CommonApiErrorViewDelegate): CommonApiErrorHandler = CommonApiErrorHandler(delegate)
}
