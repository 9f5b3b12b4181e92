/*
 * Supplies the module to install: its name, whether it is present, session creation reporting an
 * Int id, and three hooks the interactor calls on INSTALLED.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

interface DynamicFeatureProvider<out T: DynamicFeatureAccessor> {
    val moduleName: String?
    val isInstalled: Boolean
    fun createSession(failureListener: OnFailureListener, successListener: OnSuccessListener<in Int>)
    fun onInstallCompleted()
    fun notifyFeatureReady()
    fun clearSession()
}
