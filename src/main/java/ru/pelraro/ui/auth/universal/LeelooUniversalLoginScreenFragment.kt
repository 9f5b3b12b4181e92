package ru.pelraro.ui.auth.universal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.utils.KeyboardVisibilityHelper

/**
 * The universal login screen in the Leeloo design: the app logo above the fields and a back button;
 * both fade out while the keyboard is shown.
 */
@AndroidEntryPoint
class LeelooUniversalLoginScreenFragment : Hilt_LeelooUniversalLoginScreenFragment() {

    private var backButton: ImageView? = null
    private var icon: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = super.onCreateView(inflater, container, savedInstanceState)
        icon = view.findViewById(com.vk.qr.R.id.icon)
        backButton = view.findViewById(com.my.mail.R.id.back_button)
        icon?.setImageResource(ru.pelraro.mailapp.R.drawable.auth_logo)
        backButton?.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        // The listener made in onCreate had no views yet; the login step installs this one.
        keyboardVisibilityListener = createKeyboardListener()
        return view
    }

    override fun createKeyboardListener(): KeyboardVisibilityHelper.KeyboardVisibilityListener {
        return LogoAlphaKeyboardListener(backButton, icon)
    }
}
