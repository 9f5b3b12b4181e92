/*
 * Shows one portal app full screen: the app id comes from the "extra_service_name" extra and is
 * looked up in the map from PortalKit.appsRepository.getAllApps(). A missing extra or an unknown
 * id leaves the container empty.
 */
package ru.pelraro.portal.kit.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.SingleAppAdapter
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.R

class SingleAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.single_app_activity)
        if (savedInstanceState == null) {
            val appId = intent.getStringExtra("extra_service_name")
            if (appId != null) {
                val appAdapter: AppAdapter? = PortalKit.appsRepository.getAllApps()[appId]
                if (appAdapter != null) {
                    supportFragmentManager.beginTransaction().replace(R.id.container, createFragment(appAdapter)).commit()
                }
            }
        }
    }

    private fun createFragment(adapter: AppAdapter): Fragment {
        // Only SingleAppAdapter takes the Parcelable from the "extra_parameter" extra; other
        // adapters build their fragment with no argument, and the extra is ignored.
        return if (adapter is SingleAppAdapter) {
            adapter.createFragment(extractExtraParameter(intent))
        } else {
            adapter.createFragment()
        }
    }

    private fun extractExtraParameter(intent: Intent?): Parcelable? {
        // Null when the intent is null or lacks the extra.
        return intent?.getParcelableExtra(extraParameter)
    }

    companion object {
        private const val extraParameter = "extra_parameter"
    }
}
