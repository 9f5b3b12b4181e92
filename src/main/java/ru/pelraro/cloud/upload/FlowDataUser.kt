/*
 * Holds the upload user string carried by UploadSdk.observeUser's flow.
 */
package ru.pelraro.cloud.upload

data class FlowDataUser(
    val uploadUser: String
)
