package com.vk.auth.base

import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate

/** A view whose presenter shows API errors through the delegate the view builds. */
interface CommonApiErrorView {
    fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate
}
