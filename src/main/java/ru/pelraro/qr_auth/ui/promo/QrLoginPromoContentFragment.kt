/*
 * Shows the QR-login promo content inside a parent fragment and turns its two buttons into
 * callbacks on that parent. onCreate builds the permission manager and host that the continue
 * button relies on, so they exist before any view is created. Continue first asks for the camera
 * permission and reports the click only once it is granted. The other button reports straight
 * away.
 */
package ru.pelraro.qr_auth.ui.promo

import android.Manifest.permission.CAMERA
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.permissions.PermissionHost
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.qr_auth.R
import ru.pelraro.qr_auth.UIEventsListener
import ru.pelraro.utils.setDefaultDebouncedClickListener

@AndroidEntryPoint
class QrLoginPromoContentFragment : Hilt_QrLoginPromoContentFragment() {

    private lateinit var permissionHost: PermissionHost
    private lateinit var permissionManager: PermissionManager
    /**
     * Set by a rationale callback and cleared by the next never-ask-again callback, where it
     * suppresses the settings message for that one result.
     */
    private var permissionPending = false

    @Inject
    lateinit var uiEventsListener: UIEventsListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissionFactory = PermissionInteractorFactory(
            requireActivity().application,
            InteractorObtainers.forFragment(this),
        )
        permissionManager = permissionFactory.createPermissionInteractor()
        permissionHost = PermissionHost(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        // Reports the screen only on a fresh creation, so restoring after a configuration change
        // or process death does not log a second opening.
        if (savedInstanceState == null) {
            uiEventsListener.onScreenOpened(UIEventsListener.Screen.PROMO)
        }
        return inflater.inflate(R.layout.qr_login_promo_content, container, false)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the legacy platform result on to permissionHost as well, which was built around
        // this fragment in onCreate.
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.continue_btn).setDefaultDebouncedClickListener {
            permissionManager.requestPermissions(arrayOf(CAMERA)) {
                // The safe cast means nothing happens if the parent does not implement
                // QrPromoClickListener.
                setOnGranted {
                    (parentFragment as? QrPromoClickListener)?.onContinueClick()
                }
                // A plain denial gives no feedback; the user can press continue again.
                setOnDenied {
                }
                setOnShowRationale {
                    permissionPending = true
                }
                // Example: rationale fires, so permissionPending becomes true; the following
                // never-ask-again result skips the message and resets the flag, and any later
                // never-ask-again result shows it.
                setOnNeverAskAgain { permissionView, _ ->
                    if (!permissionPending) {
                        permissionView.showMessage(R.string.grant_camera_permission)
                    }
                    permissionPending = false
                }
            }
        }
        view.findViewById<View>(R.id.other_way_btn).setDefaultDebouncedClickListener {
            (parentFragment as? QrPromoClickListener)?.onOtherWayClick()
        }
    }

    companion object {

        fun newInstance() = QrLoginPromoContentFragment()
    }

    /**
     * Implemented by the parent fragment, such as QrLoginPromoDialog, to receive this content's
     * button presses.
     */
    interface QrPromoClickListener {
        fun onOtherWayClick()
        fun onContinueClick()
    }
}
