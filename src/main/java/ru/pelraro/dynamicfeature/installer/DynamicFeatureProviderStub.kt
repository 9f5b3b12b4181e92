/*
 * A provider that always reports the feature as installed and has a null module name, while every
 * other member does nothing. With that null name, the interactor's listener filters out every
 * state update.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

class DynamicFeatureProviderStub: DynamicFeatureProvider<DynamicFeatureAccessor> {
    override val moduleName: String? = null

    override fun onInstallCompleted() {

    }

    override fun clearSession() {

    }

    override fun notifyFeatureReady() {

    }

    override val isInstalled: Boolean = true

    override fun createSession(failureListener: OnFailureListener, successListener: OnSuccessListener<in Int>) {

    }
}
