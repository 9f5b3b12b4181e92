package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.BaseCatalogTypedViewHolder

/** A holder of a catalog section's row. */
abstract class VKAppsCatalogSectionViewHolder<T : CatalogItem.Section>(
    @LayoutRes layoutRes: Int,
    container: ViewGroup,
) : BaseCatalogTypedViewHolder<T>(layoutRes, container)
