/*
 * Holder for the adapter's footer item; it adds nothing to BaseHolder, so the base class handles
 * its binding.
 */
package ru.pelraro.ui.fragments.adapter.folders.holders

import android.view.View
import ru.pelraro.ui.fragments.adapter.folders.base.BaseHolder
import ru.pelraro.ui.fragments.adapter.folders.base.BaseMultiHoldersAdapter

class FooterViewHolder(view: View) : BaseHolder<BaseMultiHoldersAdapter.FooterItem>(view)
