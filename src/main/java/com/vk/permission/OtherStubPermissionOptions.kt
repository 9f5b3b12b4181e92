package com.vk.permission

import androidx.annotation.StringRes

/** A second button of the permission stub, for an action outside the request. */
class OtherStubPermissionOptions(
    val isVisible: Boolean,
    @StringRes val titleResId: Int,
    val action: () -> Unit,
)
