package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcelable

/** A part of a universal widget (header, text, image, badge, footer ...), kept across recreation. */
interface BaseBlock : Parcelable
