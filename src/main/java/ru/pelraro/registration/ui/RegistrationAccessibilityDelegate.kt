/*
 * Sets accessibility labels, hints, roles, click actions and announcements on the views of the
 * registration form. It keeps no state of its own, so each call acts only on the views passed in.
 * The setup methods prepare the fields, and onDomainSelected, onPasswordVisibilityChanged and
 * onShowErrors refresh descriptions or speak after user actions. Setup and the update callbacks
 * share private helpers, so both write the same text. The name, surname, email and password hints
 * are replaced only when AccessibilityUtils reports accessibility enabled; the other labels and
 * actions are applied either way.
 */
package ru.pelraro.registration.ui

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import ru.pelraro.Authenticator.R
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.widget.DateEditor
import ru.pelraro.widget.RegCheckAutoCompleteTextView
import ru.pelraro.widget.RegCheckRadioGroup
import ru.pelraro.widget.RegErrorsView

class RegistrationAccessibilityDelegate {

    /**
     * The description embeds the spinner's current selection, so it goes stale until this is run
     * again after a change, which onDomainSelected does.
     */
    private fun setDomainContentDescription(domains: Spinner) {
        domains.contentDescription = domains.context.getString(
            R.string.accessibility_domain_hint,
            domains.selectedItem.toString()
        )
    }

    private fun setPasswordVisibilityCheckBoxContentDescription(passwordCheck: CompoundButton) {
        val context = passwordCheck.context
        // Checked means the password is shown, so the toggle then offers to hide it.
        passwordCheck.contentDescription = context.getString(
            if (passwordCheck.isChecked) R.string.accessibility_password_visibility_hide
            else R.string.accessibility_password_visibility_show
        )
    }

    /**
     * Announces only the first message that is neither null nor blank. If every message is empty,
     * nothing is spoken.
     */
    fun onShowErrors(errors: RegErrorsView) {
        errors.errorMessages.firstOrNull { !it.isNullOrBlank() }
            ?.let { firstError ->
                errors.announceForAccessibility(firstError)
            }
    }

    fun onDomainSelected(domains: Spinner) {
        setDomainContentDescription(domains)
    }

    fun onPasswordVisibilityChanged(passwordCheck: CompoundButton) {
        setPasswordVisibilityCheckBoxContentDescription(passwordCheck)
    }

    fun setEditTextHints(
        firstNameEditText: EditText,
        secondNameEditText: EditText,
        emailTextView: RegCheckAutoCompleteTextView
    ) {
        // One check, made on the first name field's context, decides the hints for all three
        // fields.
        if (AccessibilityUtils.isAccessibilityEnabled(firstNameEditText.context)) {
            with(firstNameEditText) {
                setHint(R.string.accessibility_hint_name)
            }
            with(secondNameEditText) {
                setHint(R.string.accessibility_hint_lastname)
            }
            with(emailTextView) {
                setHint(R.string.accessibility_create_mail)
            }
        }
    }

    fun setupBindButton(bindButton: View, withName: Boolean = false) {
        // Every time the node info is built, it is marked as a button.
        AccessibilityUtils.setAccessibilityDelegateCompatWithDefaults(
            bindButton,
            onInitializeAccessibilityNodeInfo = { host, info ->
                info?.also { accessibilityNodeInfo ->
                    with(AccessibilityUtils) { accessibilityNodeInfo.setButtonRole() }
                }
                if (!withName) {
                    // When withName is false, the node's description is replaced by a fixed string
                    // resource. When it is true, the view's own description is left in place.
                    info?.contentDescription = host?.context?.getString(R.string.accessibility_enter_with_vk_id)
                }
            }
        )
    }

    fun setupBirthday(birthDay: DateEditor) {
        with(birthDay) {
            // Swaps the announced label of the click action so screen readers say that tapping
            // opens the calendar.
            with(AccessibilityUtils) { birthDay.replaceClickAction(context.getString(R.string.accessibility_open_calendar)
            ) }
            // Long click is turned off, which leaves the relabelled click as the way to act on the
            // date field.
            isLongClickable = false
        }
    }

    fun setupDomains(domains: Spinner) {
        setDomainContentDescription(domains)
    }

    fun setupGenderRadioGroup(gender: RegCheckRadioGroup) {
        // Each radio button is given a button role and its own click label. If a button id is not
        // found in the group, the null-safe call skips it.
        gender.findViewById<RadioButton>(R.id.gender_male)
            ?.also { male ->
                with(AccessibilityUtils) { male.setAccessibilityRole(Button::class.java) }
                with(AccessibilityUtils) { male.replaceClickAction(gender.context.getString(R.string.accessibility_choose_male)
                ) }
            }

        gender.findViewById<RadioButton>(R.id.gender_female)
            ?.also { female ->
                with(AccessibilityUtils) { female.setAccessibilityRole(Button::class.java) }
                with(AccessibilityUtils) { female.replaceClickAction(gender.context.getString(R.string.accessibility_choose_female)
                ) }
            }
    }

    fun setupPasswordField(
        password: EditText,
        passwordCheck: CompoundButton
    ) {
        if (AccessibilityUtils.isAccessibilityEnabled(password.context)) {
            with(password) {
                setHint(R.string.accessibility_create_password)
            }
        }
        val context = password.context
        // The description reflects the checked state at setup time. onPasswordVisibilityChanged
        // has to be called on each toggle to keep it in step.
        setPasswordVisibilityCheckBoxContentDescription(passwordCheck)
        // The click action is labelled as changing visibility, separately from the show or hide
        // description.
        with(AccessibilityUtils) { passwordCheck.replaceClickAction(context.getString(R.string.accessibility_change_password_visibility)
        ) }
    }
}
