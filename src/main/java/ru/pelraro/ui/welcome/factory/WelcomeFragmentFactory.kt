package ru.pelraro.ui.welcome.factory

import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.WelcomeFragment

/**
 * The closing welcome step: always shown once reached; the fragment has its own add-account button.
 */
class WelcomeFragmentFactory : FragmentFactory() {

    override fun createFragment(): Fragment = WelcomeFragment()

    override fun getTitleRes(): Int = R.string.app_name

    override fun isBackEnabled(): Boolean = false

    override fun isNextEnabled(): Boolean = true

    override fun isLastPage(): Boolean = true
}
