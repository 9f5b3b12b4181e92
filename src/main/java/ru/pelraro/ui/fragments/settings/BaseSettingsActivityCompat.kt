/*
 * Gives a settings activity AppCompat behaviour by routing its content, menu, title and lifecycle
 * calls to an AppCompatDelegate. In onCreate, the view factory is installed and the delegate is
 * created before super.onCreate, so views inflated during creation already go through AppCompat.
 * Configuration, post-create, post-resume, stop and destroy calls run after the superclass step.
 * Every setContentView and addContentView variant goes only to the delegate, so content is placed
 * in the delegate's layout.
 */
package ru.pelraro.ui.fragments.settings

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatCallback
import androidx.appcompat.app.AppCompatDelegate

import kotlin.LazyThreadSafetyMode

@Suppress("LeakingThis")
abstract class BaseSettingsActivityCompat : BaseSettingsActivity() {

    /**
     * Built on first use without locking, so it must only be touched from one thread. No
     * AppCompatCallback is supplied.
     */
    private val delegate: AppCompatDelegate by lazy(LazyThreadSafetyMode.NONE) {
        val res = AppCompatDelegate.create(this, null as AppCompatCallback?)
        res
    }

    override fun addContentView(view: View?, params: ViewGroup.LayoutParams?) {
        delegate.addContentView(view, params)
    }

    override fun getMenuInflater(): MenuInflater {
        return delegate.menuInflater
    }

    override fun invalidateOptionsMenu() {
        delegate.invalidateOptionsMenu()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view factory has to be installed before any layout is inflated, which is why this
        // comes before both delegate.onCreate and super.onCreate.
        delegate.installViewFactory()
        delegate.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        delegate.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        super.onPostResume()
        delegate.onPostResume()
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // Forwards the new title so the delegate's action bar shows it too.
        delegate.setTitle(title)
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        delegate.setContentView(layoutResID)
    }

    override fun setContentView(view: View?) {
        delegate.setContentView(view)
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        delegate.setContentView(view, params)
    }
}
