/*
 * Collects the saved state of fragments still active in an activity's support fragment manager, as
 * class-name and bundle pairs. Any failure yields an empty list.
 */
package androidx.fragment.app

import android.app.Activity
import android.os.Bundle
import ru.pelraro.util.log.Log

fun Bundle.getFragmentsStateList(context: Activity): List<FragmentBundle> {
    return try {
        // A context that is not a FragmentActivity makes this cast throw, which ends in the empty
        // list.
        val fragmentStore = (context as FragmentActivity).supportFragmentManager.fragmentStore
        // Saved states are matched to live fragments by their mWho identifier.
        val activeFragments = fragmentStore.activeFragments.map { fragment -> fragment.mWho }
        val fragmentSavedStateList = fragmentStore.getAllSavedState()
            .filter { fragmentState -> activeFragments.contains(fragmentState.mWho) }
            .filter { it.mSavedFragmentState != null }
            .map { FragmentBundle(it.mClassName, it.mSavedFragmentState) }
        return fragmentSavedStateList
    } catch (t: Throwable) {
        Log.getLog("Bundle").d("getFragmentsStateList error $t")
        emptyList()
    }
}
