/*
 * Full-screen dialog that shows a screenshot file with rounded corners and lets the user confirm
 * or close it. newInstance stores the file path in the arguments. onCreateView inflates the
 * layout, keeps the image view and wires both buttons. onStart then loads the file into that view
 * and sends an analytics event, so it relies on onCreateView having run first. The primary button
 * tells the hosting activity through ResultListener before dismissing, while the toolbar
 * navigation only dismisses.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.MaterialToolbar
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailAnalytics
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.bundleOf
import ru.pelraro.utils.dpToPx

@AndroidEntryPoint
class ScreenshotPromoFragment : Hilt_ScreenshotPromoFragment() {

    private lateinit var screenshotImage: ImageView
    /**
     * Reads the arguments on every access and throws if the arguments or the path are missing, so
     * the fragment must be created through newInstance.
     */
    private val screenshotUri: String
        get() = requireNotNull(requireArguments().getString(ARG_SCREENSHOT_URI))

    @Inject
    lateinit var imageLoaderRepository: ImageLoaderRepository

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var analytics: ShareMailAnalytics

    override fun getTheme(): Int = R.style.FullscreenPromoDialogStyle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater.inflate(R.layout.read_mail_screenshot_share_promo, container, false)
            .apply {
                screenshotImage = findViewById(R.id.screenshot_image)
                // Clips the loaded bitmap to the view's outline, so the view shape cuts the image
                // as well as the Glide corner transform.
                screenshotImage.clipToOutline = true

                findViewById<View>(R.id.primary_action_button)
                    .setOnClickListener(::onPrimaryButtonClick)

                findViewById<MaterialToolbar>(R.id.toolbar)
                    .setNavigationOnClickListener(::onNavigationClick)
            }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the image is reloaded each time the dialog becomes visible.
        // The argument is treated as a plain file path, and the 24 dp radius is converted to
        // pixels by screen density (for example 72 px at density 3).
        imageLoaderRepository.getDefaultImageLoader().displayFile(
            File(screenshotUri),
            screenshotImage,
            RequestOptions().transform(
                RoundedCorners(cornerRadius.dpToPx(requireActivity()))
            )
        )

        // Fires on every onStart and passes a fixed constant rather than the screenshot path.
        analytics.onScreenshotPromoShown(ARG_SCREENSHOT_URI_REPLACEMENT)
    }

    private fun onPrimaryButtonClick(v: View) {
        (requireActivity() as? ResultListener)?.onResultConfirmed()
        dismiss()
    }

    private fun onNavigationClick(v: View) {
        dismiss()
    }

    /**
     * The hosting activity implements this to learn that the user pressed the primary action.
     */
    interface ResultListener {
        fun onResultConfirmed()
    }

    companion object {
        /**
         * Corner radius in dp, converted to pixels in onStart.
         */
        private const val cornerRadius = 24
        private const val ARG_SCREENSHOT_URI = "screenshot_uri"

        /**
         * Value sent to analytics in place of the path.
         */
        private const val ARG_SCREENSHOT_URI_REPLACEMENT = "no"

        fun newInstance(
            screenshotUri: String,
        ): ScreenshotPromoFragment =
            ScreenshotPromoFragment().apply {
                // Stores the path under the key that screenshotUri reads back.
                arguments = bundleOf(
                    ARG_SCREENSHOT_URI to screenshotUri,
                )
            }
    }
}
