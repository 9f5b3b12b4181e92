/*
 * Scans QR codes from the back camera and passes each decoded value to onQrScanned. It runs once
 * the camera-provider future completes. At that point run binds a preview and an image-analysis
 * use case to the lifecycle owner. The analysis stream then sends each frame to analyze on a
 * private single-thread executor. analyze gives the frame to a lazily built Firebase Vision
 * barcode detector and releases the frame when detection finishes, and the executor is shut down
 * when the owner is destroyed.
 */
package ru.pelraro.qr_auth.ui.qr_read

import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata
import java.util.concurrent.Executors
import ru.pelraro.util.log.Log

@OptIn(ExperimentalGetImage::class)
internal class CameraQrReader(
    private val lifecycleOwner: LifecycleOwner,
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    private val cameraPreview: PreviewView,
    private val onQrScanned: (String) -> Unit
) : ImageAnalysis.Analyzer, Runnable {

    /**
     * Built on the first analyzed frame, on the analysis thread, and limited to QR codes so other
     * barcode formats are never reported.
     */
    private val detector by lazy {
        val options = FirebaseVisionBarcodeDetectorOptions.Builder()
            .setBarcodeFormats(FirebaseVisionBarcode.FORMAT_QR_CODE)
            .build()
        FirebaseVision.getInstance().getVisionBarcodeDetector(options)
    }

    private val cameraExecutor = Executors.newSingleThreadExecutor()

    /**
     * Maps CameraX rotation degrees to Firebase constants; any other value, such as 45 or -90,
     * falls back to ROTATION_0.
     */
    private fun degreesToFirebaseRotation(degrees: Int): Int = when (degrees) {
        0 -> FirebaseVisionImageMetadata.ROTATION_0
        90 -> FirebaseVisionImageMetadata.ROTATION_90
        180 -> FirebaseVisionImageMetadata.ROTATION_180
        270 -> FirebaseVisionImageMetadata.ROTATION_270
        else -> FirebaseVisionImageMetadata.ROTATION_0
    }

    @ExperimentalGetImage
    override fun analyze(imageProxy: ImageProxy) {
        // A frame with no backing image is closed at once; otherwise closing waits for the
        // complete listener, because the analyzer gets no new frames until the current one is
        // closed.
        imageProxy.image?.let { imageStamp ->
            val image = FirebaseVisionImage.fromMediaImage(
                imageStamp,
                degreesToFirebaseRotation(imageProxy.imageInfo.rotationDegrees)
            )
            detector.detectInImage(image).addOnSuccessListener { barcodes ->
                val rawValues = barcodes.mapNotNull { it.rawValue }
                // Only a frame with exactly one readable QR code is reported; frames with zero or
                // two codes are dropped, so the same code may be reported on many frames in a row.
                if (rawValues.size == 1) {
                    onQrScanned(rawValues.first())
                }
            }.addOnFailureListener {
                LOG.e("Scan failure $it")
            }.addOnCompleteListener {
                imageProxy.close()
            }
        } ?: imageProxy.close()
    }

    override fun run() {
        // This runs after the future has completed, so get returns without blocking.
        val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(cameraPreview.surfaceProvider)

        val imageAnalysis = ImageAnalysis.Builder().build().also {
            it.setAnalyzer(cameraExecutor, this)
        }
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                cameraExecutor.shutdown()
            }
        })

        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
        try {
            // Use cases already bound to this provider are released before the new ones are bound;
            // a binding failure is only logged and leaves the camera unbound.
            cameraProvider.unbindAll()

            cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageAnalysis)
        } catch(exc: Exception) {
            LOG.e("Use case binding failed", exc)
        }
    }

    companion object {
        private val LOG = Log.getLog("CameraQrReader")
    }
}
