package com.vk.superapp.apps.redesignv2.view

import android.content.Context
import com.vk.lists.DefaultErrorView

/** Error view of the catalog lists (message and retry); it takes no attributes from the layout. */
class CatalogErrorView(context: Context?) : DefaultErrorView(context)
