/*
 * Shows a camera preview that scans QR codes and hands each result to the host activity if it
 * implements QrScanListener. Every onResume asks for the camera permission. Once the permission is
 * granted, it creates a CameraQrReader that runs on the main thread when the camera provider is
 * ready. The preview view is looked up in onViewCreated, which must happen before the permission
 * result starts the camera. A one-shot layout listener gives the text container a bottom margin
 * taken from the scan border.
 */
package ru.pelraro.qr_auth.ui.qr_read

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import android.view.ViewTreeObserver
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.permissions.PermissionHost
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.qr_auth.R
import ru.pelraro.ui.toolbar.CustomToolbar
import ru.pelraro.ui.utils.Insets
import ru.pelraro.ui.utils.applyInsets
import ru.pelraro.ui.utils.getColorFromAttr
import ru.pelraro.ui.utils.setMargins

class QrReadFragment : Fragment() {

    interface QrScanListener {
        fun onQrUrlScanned(url: String)
    }

    /**
     * Set when the system asks to show a rationale, then read and cleared by the never-ask-again
     * branch.
     */
    private var cameraPermissionDenied = false

    /**
     * Results are dropped when the activity does not implement QrScanListener.
     */
    private fun notifyQrListener(url: String) {
        (activity as? QrScanListener)?.onQrUrlScanned(url)
    }

    private lateinit var cameraPreview: PreviewView
    private lateinit var permissionHost: PermissionHost

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        val cameraQrReader = CameraQrReader(
            this,
            cameraProviderFuture,
            cameraPreview,
            ::notifyQrListener
        )

        // The reader runs as the future's listener on the main executor, so binding happens on the
        // main thread.
        cameraProviderFuture.addListener(
            cameraQrReader,
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    private fun startCameraWithPermissionCheck() {
        PermissionInteractorFactory(
            requireActivity().application,
            InteractorObtainers.forFragment(this)
        )
            .createPermissionInteractor()
            .requestPermissions(arrayOf(Manifest.permission.CAMERA))
            {
                setOnGranted { startCamera() }
                // A plain denial does nothing, so the next onResume asks again.
                setOnDenied { }
                setOnShowRationale { cameraPermissionDenied = true }
                // If no rationale came before this, the user is asked by message to grant the
                // permission; after a rationale the activity is closed. In both cases the flag is
                // reset for the next request.
                setOnNeverAskAgain { view, _ ->
                    if (!cameraPermissionDenied) {
                        view.showMessage(R.string.grant_camera_permission)
                    } else {
                        activity?.finish()
                    }
                    cameraPermissionDenied = false
                }
            }
    }

    private fun updateTextMargin(root: View) {
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // Removed first so the margin is computed only on the first layout pass; if the
                // border has no rect yet, the text keeps its layout and is not tried again.
                root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val borderView = root.findViewById<ScanBorderView>(R.id.scan_border_view)
                val rect = borderView.getBorderRect() ?: return

                val textContainer = root.findViewById<View>(R.id.text_container)
                // With root.bottom 1920 and rect.top 1200, the bottom margin is 720 pixels.
                val margin = root.bottom - rect.top
                textContainer.setMargins(bottom = margin.toInt())
                textContainer.isVisible = true
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionHost = PermissionHost(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.qr_read_fragment, container, false)

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on to the PermissionHost created in onCreate.
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        startCameraWithPermissionCheck()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTextMargin(view)

        view.findViewById<CustomToolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
            applyInsets(type = Insets.TOP)
            setNavigationIconTint(
                requireContext().getColorFromAttr(ru.pelraro.design_system_attributes.R.attr.vkuiColorTextContrast),
            )
        }

        // startCamera reads this field, and it is set in time because onResume always follows
        // onViewCreated.
        cameraPreview = view.findViewById(R.id.camera_preview)
    }

    companion object {

        fun create() = QrReadFragment()

    }
}
