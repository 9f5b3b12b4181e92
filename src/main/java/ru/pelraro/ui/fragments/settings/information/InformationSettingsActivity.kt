/*
 * Hosts the information settings screen: it sets the settings layout, adds an
 * InformationSettingsFragment to fragment_container on first creation, and keeps a list of destroy
 * listeners that it calls when the activity is destroyed.
 */
package ru.pelraro.ui.fragments.settings.information

import android.os.Bundle
import android.preference.PreferenceManager
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.fragments.settings.ActivityDestroyObservable

class InformationSettingsActivity : BaseMailActivity(), ActivityDestroyObservable {
    private val destroyListeners = arrayListOf<PreferenceManager.OnActivityDestroyListener>()

    override fun shouldRegisterDeeplink(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // Skipped on recreation because the fragment manager restores the fragment it already
        // holds, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, InformationSettingsFragment())
        }
    }

    override fun onDestroy() {
        // Loops over a copy, so a listener that removes itself in onActivityDestroy does not
        // change the list being iterated.
        for (listener in destroyListeners.toList()) {
            listener.onActivityDestroy()
        }
        // Emptied before super.onDestroy so the activity holds no listener references after it is
        // destroyed.
        destroyListeners.clear()
        super.onDestroy()
    }

    public override fun addOnActivityDestroyListener(listener: PreferenceManager.OnActivityDestroyListener?) {
        if (listener != null) {
            destroyListeners.add(listener)
        }
    }

    public override fun removeOnActivityDestroyListener(listener: PreferenceManager.OnActivityDestroyListener?) {
        destroyListeners.remove(listener)
    }
}
