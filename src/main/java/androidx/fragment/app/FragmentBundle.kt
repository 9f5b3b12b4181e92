/*
 * Pairs a fragment's class name with its saved state bundle.
 */
package androidx.fragment.app

import android.os.Bundle

public data class FragmentBundle(val readableName: String, val bundle: Bundle)
