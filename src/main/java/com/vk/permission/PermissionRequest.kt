package com.vk.permission

import androidx.annotation.StringRes

/**
 * One permission request: [allPermissions] are asked for, [requiredPermissions] (a part of them)
 * must be granted for the action to run; [rationaleResId] explains why they are needed.
 */
class PermissionRequest @JvmOverloads constructor(
    val requestCode: Int,
    val requiredPermissions: Array<String>,
    val allPermissions: Array<String> = requiredPermissions,
    @StringRes val rationaleResId: Int,
    val retryActionOnReturnFromSettings: Boolean = false,
)
