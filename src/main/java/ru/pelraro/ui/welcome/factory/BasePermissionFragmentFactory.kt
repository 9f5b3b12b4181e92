package ru.pelraro.ui.welcome.factory

import com.my.mail.R

/**
 * A welcome step that asks for a permission: it is shown only while the permission is needed
 * (TutorialConfigurator takes the first factory whose isLastPage() is true), runs with the
 * action bar hidden and without the create-account button.
 */
abstract class BasePermissionFragmentFactory : FragmentFactory() {

    abstract fun isPermissionNeeded(): Boolean

    abstract fun isSkippable(): Boolean

    override fun getTitleRes(): Int = R.string.app_name

    override fun isBackEnabled(): Boolean = false

    override fun isNextEnabled(): Boolean = true

    override fun isLastPage(): Boolean = isPermissionNeeded()
}
