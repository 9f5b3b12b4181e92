package com.vk.auth.base

import android.content.Intent
import android.os.Bundle

/** Presenter of one sign-in screen, driven by the screen's lifecycle. */
interface AuthPresenter<V : AuthView> {
    fun attachView(view: V)
    fun detachView()
    fun onResume() {}
    fun onStart() {}
    fun onPause() {}
    fun onStop() {}
    fun onSaveState(outState: Bundle) {}
    fun onDestroy() {}
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
}
