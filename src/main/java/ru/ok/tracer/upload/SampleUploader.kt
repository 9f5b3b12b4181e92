/*
 * Queues a one-time background upload of a sample file through WorkManager, passing the feature,
 * file, options and the app's version code to SampleUploadWorker as input data. Outside debug
 * upload, the work waits for an idle device, an unmetered network and a battery that is not low.
 */
package ru.ok.tracer.upload

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ru.ok.tracer.CoreTracerConfiguration
import ru.ok.tracer.TracerFeature
import ru.ok.tracer.utils.getPackageInfoCompat
import ru.ok.tracer.utils.longVersionCodeCompat
import java.io.File

object SampleUploader {
    fun upload(
        context: Context,
        feature: TracerFeature,
        sampleFile: File,
        useGzip: Boolean = true,
        tag: String? = null,
        tagLimit: Int = -1,
        attr1: Long? = null,
        customProperties: Map<String, String> = mapOf(),
    ) {
        // The version code is read from the package manager when the upload is queued, so the
        // worker gets the version current at that time.
        val data: Data = SampleUploadWorker.createInputData(feature, sampleFile, useGzip, tag, tagLimit, attr1,
            context.packageManager.getPackageInfoCompat(context.packageName, 0).longVersionCodeCompat, customProperties)
        val constraintsBuilder = Constraints.Builder()
        // With debugUpload set, no constraints are added, so the work can run on any network as
        // soon as WorkManager allows.
        if (!CoreTracerConfiguration.getInstance().debugUpload) {
            constraintsBuilder.setRequiresDeviceIdle(true)
            constraintsBuilder.setRequiredNetworkType(NetworkType.UNMETERED)
            constraintsBuilder.setRequiresBatteryNotLow(true)
        }
        val constraints = constraintsBuilder.build()
        val sendRequest = OneTimeWorkRequest.Builder(SampleUploadWorker::class.java)
            .setConstraints(constraints)
            .setInputData(data)
            .build()
        // Each call enqueues a new request, and repeated calls for the same file are not merged.
        WorkManager.getInstance(context).enqueue(sendRequest)
    }
}
