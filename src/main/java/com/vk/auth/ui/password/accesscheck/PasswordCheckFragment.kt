/*
 * Password-check screen showing the user's avatar, name and masked phone. onCreate builds a
 * PasswordCheckPresenter from this fragment and a router. onViewCreated binds the views and
 * toolbar, then hands off to the base class. showUser fills in those views, and getInstance packs
 * the init structure into the arguments.
 */
package com.vk.auth.ui.password.accesscheck

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.vk.auth.client.R
import com.vk.auth.delegates.checkaccess.VkCheckAccessFragmentRouter
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.ui.VkAuthToolbar
import com.vk.auth.ui.checkaccess.BasePasswordCheckFragment
import com.vk.auth.ui.checkaccess.PasswordCheckInitStructure
import com.vk.auth.ui.checkaccess.PasswordCheckPresenter
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.VkAuthViewUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.superapp.bridges.getSuperappImage

class PasswordCheckFragment : BasePasswordCheckFragment() {

    private lateinit var toolbar: VkAuthToolbar
    private lateinit var nameTextView: TextView
    private lateinit var phoneTextView: TextView
    private lateinit var avatarController: VKImageController<out View>
    private lateinit var avatarPlaceHolder: VKPlaceholderView

    /**
     * Must contain the name, phone, profile_avatar_placeholder and toolbar ids looked up in
     * onViewCreated.
     */
    override var layoutId = R.layout.vk_check_password_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        val router = VkCheckAccessFragmentRouter(requireContext())
        // onCreate runs before onViewCreated, so the presenter is set before the view is built.
        presenter = PasswordCheckPresenter(context, this, router)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        nameTextView = view.findViewById(R.id.name)
        phoneTextView = view.findViewById(R.id.phone)
        avatarPlaceHolder = view.findViewById(R.id.profile_avatar_placeholder)
        // The avatar view comes from the superapp image factory, not the layout, and only reaches
        // the screen in showUser.
        avatarController = getSuperappImage().factory.create(requireContext())
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationIconVisible(true)
        toolbar.setNavigationOnClickListener {
            AuthUtils.hideKeyboard(it.context)
            // dialog is null when the fragment is not shown as a dialog, and then the click only
            // hides the keyboard.
            dialog?.dismiss()
        }
        toolbar.setPicture(AuthLibBridge.uiManager.getToolbarPicture(requireContext()))
        // Called last, once every lateinit view field has been assigned.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showUser(userName: String, maskedPhone: String, userAvatarLink: String?) {
        avatarController.load(userAvatarLink, VkAuthViewUtils.createAvatarImageParams(requireContext()))
        avatarPlaceHolder.replaceWith(avatarController.view)
        nameTextView.text = userName
        phoneTextView.text = VkPhoneFormatUtils.replacePhoneAsterisks(maskedPhone)
    }

    companion object {
        fun getInstance(structure: PasswordCheckInitStructure): PasswordCheckFragment {
            return PasswordCheckFragment().apply {
                // Bundle(1) is sized for the single entry, and any reader must use the key
                // "structure".
                arguments = Bundle(1).apply {
                    putParcelable("structure", structure)
                }
            }
        }
    }
}
