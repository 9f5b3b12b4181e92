package ru.pelraro.portal.kit.activity

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the portal shell activity that hosts the tab apps.
 */
abstract class PortalKitActivity : AppCompatActivity() {

    /** Opens the screen where the user picks the apps of the bottom bar. */
    open fun openAppsChooser() {
        startActivity(Intent(this, AppsChooserActivity::class.java))
    }

    open fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
