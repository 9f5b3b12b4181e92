package com.vk.permission

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/** Colours of the stub shown in place of content while permissions are missing. */
class PermissionStubAppearance(
    @ColorRes val colorBackgroundResId: Int,
    @ColorRes val colorMessageResId: Int,
    @ColorRes val colorButtonTextColorResId: Int,
    @DrawableRes val drawableButtonBgColorResId: Int,
)
