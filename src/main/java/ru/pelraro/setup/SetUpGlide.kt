/*
 * Initialises Glide at start-up, either off the calling path or inline, depending on a
 * configuration flag.
 */
package ru.pelraro.setup

import com.bumptech.glide.Glide

import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.log.Log

internal class SetUpGlide : SetUpAsync() {
    private companion object {
        private val log = Log.getLog("SetUpGlide")
    }

    override fun setUpInBackground(app: MailApplication) {
        log.d("Initialize Glide asynchronously")
        Glide.get(app)
    }

    override fun setUp(app: MailApplication) {
        // When the flag is on, the SetUpAsync base handles the call and setUpInBackground does the
        // Glide.get. When it is off, Glide.get runs on the calling thread.
        if (ConfigurationRepository.from(app).configuration.isGlideAsyncInitEnabled) {
            super.setUp(app)
        } else {
            log.d("Initialize Glide synchronously")
            Glide.get(app)
        }
    }
}
