/*
 * Builds the sheet's views anew each time onCreateView runs: one button per distinct link, then an
 * OK button. The avatar URL handed to newInstance goes into the fragment's arguments under a
 * private key.
 */
package com.vk.auth.ui.consent

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.auth.main.VkClientAuthLib

/**
 * The consent sheet of the sign-in: which documents the user accepts (the ID service's terms and
 * privacy policy, and the host's), each opening in the browser; the views are built in code.
 */
class VkConsentScreenBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
        }
        val legal = VkClientAuthLib.legalInfo
        // The library's two URLs come first, then the host's agreement and policy, then its custom
        // links, and the buttons keep this order.
        val links = listOf(
            VkClientAuthLib.getVkConnectTermsUrl(true).toString(),
            VkClientAuthLib.getVkConnectPrivacyUrl(true).toString(),
            legal.clientUserAgreementLink,
            legal.clientPrivacyPolicyLink,
        ) + legal.customLinks().map { it.url }
        // distinct() keeps the first occurrence of each link, so a URL given both by the library
        // and by the host gets one button, at its first place.
        links.distinct().forEach { link ->
            root.addView(Button(context).apply {
                text = link
                setOnClickListener {
                    // Each button captures its own link and opens it with an ACTION_VIEW intent.
                    startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)))
                }
            })
        }
        root.addView(Button(context).apply {
            setText(android.R.string.ok)
            setOnClickListener { dismiss() }
        })
        return root
    }

    companion object {
        const val TAG = "VkConsentScreenBottomSheetFragment"
        private const val KEY_AVATAR_URL = "avatarUrl"

        fun newInstance(avatarUrl: String?): VkConsentScreenBottomSheetFragment =
            VkConsentScreenBottomSheetFragment().apply {
                // Kept in the arguments so the value survives the fragment being recreated.
                arguments = Bundle().apply { putString(KEY_AVATAR_URL, avatarUrl) }
            }
    }
}
