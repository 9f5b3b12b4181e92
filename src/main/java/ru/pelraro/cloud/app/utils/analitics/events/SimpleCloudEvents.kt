package ru.pelraro.cloud.app.utils.analitics.events

class SimpleCloudEvents {

    companion object {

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
