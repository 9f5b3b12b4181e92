package ru.pelraro.ui.auth.universal.authDesign

/**
 * One registration screen design: the theme applied before the activity is created, the layouts of
 * the registration steps and the screen background set up once the layout is in place.
 */
interface RegistrationDesign {
    fun prepareTheme()

    val switcherLayout: Int
    val confirmPhoneLayout: Int
    val confirmQuestionLayout: Int
    val libverifyLayout: Int
    val createAccountLayout: Int

    fun setupBackground()
}
