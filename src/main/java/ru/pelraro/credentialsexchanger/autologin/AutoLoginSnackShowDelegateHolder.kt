/*
 * Process-wide slot for one lazily built AutoLoginSnackShowDelegate. getDelegate returns null
 * until setDelegate is called, and the first read creates the delegate. A second setDelegate logs
 * an error but still replaces the stored delegate.
 */
package ru.pelraro.credentialsexchanger.autologin

import ru.pelraro.util.log.Log

internal object AutoLoginSnackShowDelegateHolder {
    private var delegate: Lazy<AutoLoginSnackShowDelegate>? = null

    internal fun getDelegate(): AutoLoginSnackShowDelegate? {
        return delegate?.value
    }

    internal fun setDelegate(autoLoginSnackShowDelegate: Lazy<AutoLoginSnackShowDelegate>) {
        if (delegate != null) {
            Log.getLog("AutoLoginSnackShowDelegateHolder").e("AutoLoginSnackShowDelegateHolder already initialized")
        }
        delegate = autoLoginSnackShowDelegate
    }
}
