package com.vk.auth.base

import android.content.Intent
import android.os.Bundle
import com.vk.auth.main.AuthStatSender

/** Presenter of one sign-in screen, driven by the screen's lifecycle. */
interface AuthPresenter<V : AuthView> {
    /** The screen this presenter drives, named in the auth statistics. */
    val authScreen: AuthStatSender.Screen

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
