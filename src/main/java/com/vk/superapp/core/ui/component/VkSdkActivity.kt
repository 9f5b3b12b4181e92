package com.vk.superapp.core.ui.component

import androidx.appcompat.app.AppCompatActivity

/** Base of the kit's own activities: an AppCompat activity that subclasses theme themselves. */
abstract class VkSdkActivity : AppCompatActivity()
