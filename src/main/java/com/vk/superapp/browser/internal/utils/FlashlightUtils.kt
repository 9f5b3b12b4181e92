/*
 * Switches the camera flash on and off as a torch through Rx calls, keeping the open Camera and
 * its preview texture as state shared across calls. Each switch first asks for camera permission
 * on the main thread, then changes the flash on one background thread, so camera calls never
 * overlap. A refusal or a finishing activity yields NO_PERMISSIONS rather than an error, while a
 * camera that cannot be opened yields an error. Turning off releases the camera, so the next
 * turn-on opens it again.
 */
package com.vk.superapp.browser.internal.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.Camera
import com.vk.permission.PermissionHelper
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.browser.R
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.schedulers.Schedulers

internal object FlashlightUtils {

    enum class EnableFlashlightResult {
        SUCCESS, NO_PERMISSIONS
    }

    /**
     * Both stay null while the torch is off; openCamera sets them and turning off resets them.
     */
    private var surfaceTexture: SurfaceTexture? = null
    private var camera: Camera? = null
    private val singleScheduler  = Schedulers.single()

    private val isTorchOn: Boolean
        get() = camera?.parameters?.flashMode == Camera.Parameters.FLASH_MODE_TORCH

    val isAvailable: Boolean
        get() = SuperappBrowserCore.applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    fun isFlashlightEnabled(): Single<Boolean> {
        return Single.fromCallable { isTorchOn }
            .subscribeOn(singleScheduler)
    }

    fun disable(activity: Activity, force: Boolean): Single<EnableFlashlightResult> {
        // With force false, a torch already off returns SUCCESS without a permission prompt; force
        // true always runs the full turn-off.
        return isFlashlightEnabled()
            .flatMap {
                // Flashlight already turned off
                if (!it && !force) {
                    Single.just(EnableFlashlightResult.SUCCESS)
                } else {
                    enableImpl(activity, false)
                }
            }
    }

    fun enable(activity: Activity): Single<EnableFlashlightResult> {
        return enableImpl(activity, true)
    }

    private fun enableImpl(activity: Activity, isEnabled: Boolean): Single<EnableFlashlightResult> {
        // Only a granted permission leads to camera work, and SUCCESS is emitted once that work
        // completes.
        return requestCameraPermission(activity)
            .flatMap {
                if (it) {
                    doEnable(isEnabled)
                        .andThen(Single.just(EnableFlashlightResult.SUCCESS))
                } else {
                    Single.just(EnableFlashlightResult.NO_PERMISSIONS)
                }
            }
    }

    private fun doEnable(value: Boolean): Completable {
        return Completable.fromAction { applyTorch(value) }
            .subscribeOn(singleScheduler)
    }

    private fun requestCameraPermission(activity: Activity): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            requestPermission(activity, emitter)
        }
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Turn flash on/off
     */
    private fun applyTorch(newTorchState: Boolean) {
        // Turn on
        if (newTorchState) {
            // Skipped when the torch is already on. If opening fails, camera stays null, and the
            // thrown exception reaches the subscriber as an error.
            if (camera == null || camera?.parameters?.flashMode != Camera.Parameters.FLASH_MODE_TORCH) {
                openCamera()
                camera?.let {
                    val params = it.parameters
                    params.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    it.parameters = params
                } ?: throw Exception()
            }
        } else { // Turn off
            // When no camera is held, one is opened just to set the mode off, then released with
            // its texture.
            if (camera == null) openCamera()
            camera?.let {
                val params = it.parameters
                params.flashMode = Camera.Parameters.FLASH_MODE_OFF
                it.parameters = params
                camera?.stopPreview()
                camera?.release()
                camera = null

                surfaceTexture?.release()
                surfaceTexture = null
            } ?: throw Exception()
        }
    }

    private fun requestPermission(activity: Activity, emitter: SingleEmitter<Boolean>) {
        if (emitter.isDisposed) return
        // Activity is already finishing or destroyed
        if (activity.isFinishing || activity.isDestroyed) {
            emitter.onSuccess(false)
            return
        }

        PermissionHelper.checkAndRequestPermissionsWithCallback(
            activity,
            PermissionHelper.cameraReadPermissions,
            R.string.vk_permissions_camera_flashlight,
            R.string.vk_permissions_camera_flashlight,
            {
                emitter.onSuccess(true)
            },
            {
                emitter.onSuccess(false)
            }
        )
    }

    private fun openCamera() {
        try {
            camera = Camera.open()
            surfaceTexture = SurfaceTexture(0)
            camera?.setPreviewTexture(surfaceTexture)
            camera?.startPreview()
        } catch (e: Throwable) {
            // Only logged; callers notice the failure by camera still being null.
            WebLogger.w("error: $e")
        }
    }
}
