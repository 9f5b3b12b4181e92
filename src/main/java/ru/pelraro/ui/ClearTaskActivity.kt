package ru.pelraro.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import ru.pelraro.mailapp.SplashScreenActivity

/**
 * Started with FLAG_ACTIVITY_CLEAR_TASK when the app's task has to start over (the last account
 * left, or the account set changed): it opens the launcher screen in the fresh task and closes.
 */
class ClearTaskActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, SplashScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }
}
