/*
 * Writes cloud settings events to a shared logger tagged "SimpleCloudEvents". The settings and
 * change functions write info lines, and change events use the form "old -> new". For example,
 * autoUploadChanged(false, true) logs "auto upload changed: false -> true".
 */
package ru.pelraro.cloud.app.utils.analitics.events

import ru.pelraro.util.log.Log

class SimpleCloudEvents {

    companion object {

        /**
         * Created once along with the companion and shared by every function here.
         */
        private val LOG = Log.getLog("SimpleCloudEvents")

        /** The cloud settings screen was shown. */
        fun settingsShown() {
            LOG.i("cloud settings shown")
        }

        fun autoUploadChanged(old: Boolean, new: Boolean) {
            LOG.i("auto upload changed: $old -> $new")
        }

        fun wifiOnlyChanged(old: Boolean, new: Boolean) {
            LOG.i("auto upload over wifi only changed: $old -> $new")
        }

        /**
         * oldUser may be null, and the string template then prints it as the text null.
         */
        fun uploadUserChanged(oldUser: String?, newUser: String) {
            LOG.i("auto upload account changed: $oldUser -> $newUser")
        }

        fun logPairedTexts(it: String, it2: String) {
        }

        fun logEmpty() {

        }

        fun logPairedFlags(isFtue: Boolean, isUnverified: Boolean) {

        }

        fun logOtherFlags(isNeedToAttachTelemetry: Boolean, autoUploadPhoto: Boolean) {

        }

    }

}
