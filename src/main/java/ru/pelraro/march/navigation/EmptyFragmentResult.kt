/*
 * Gives Unit results an empty bundle when sent and reads nothing back on receipt.
 */
package ru.pelraro.march.navigation

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Fragment result without arguments.
 */
interface EmptyFragmentResult : FragmentResult<Unit> {
    override fun toBundle(params: Unit): Bundle = bundleOf()
    override fun parseResult(bundle: Bundle) {
    }
}
