package com.vk.superapp.ui.uniwidgets.blocks

import kotlinx.parcelize.Parcelize

/** A block that shows nothing (a missing title, subtitle ...). */
@Parcelize
object EmptyBlock : BaseBlock
