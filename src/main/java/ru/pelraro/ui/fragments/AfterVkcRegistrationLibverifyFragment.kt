/*
 * Shows the sign-up form that follows a social sign-in. The standard name, birthday and gender
 * inputs are hidden, and a compact read-only block is filled from known field values instead.
 * newInstance packs a signup token, known fields, a standard-card flag and a bind type into the
 * arguments. onCreateView reads them back, saving the token on accountData and the fields in
 * knownFields, which applyKnownFieldValues then prefers over the values it is passed. With the
 * standard-card flag set, the standard inputs stay visible, validation falls back to the
 * superclass and only the title, login and domain are filled.
 */
package ru.pelraro.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.bumptech.glide.request.RequestOptions
import com.my.mail.R
import com.vk.auth.main.VkClientAuthLib

import java.text.SimpleDateFormat
import java.util.GregorianCalendar

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.imageloader.RoundedImageView
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.utils.Locator

class AfterVkcRegistrationLibverifyFragment : RegistrationLibverifyFragment() {

	/**
	 * Set only when the arguments hold a SocialAuthKnownFields under "known_fields"; reads are
	 * guarded by isInitialized, so an absent value is never touched.
	 */
	private lateinit var knownFields: SocialAuthKnownFields

	private fun bindBirthday(values: SocialAuthKnownFields.KnownFieldValues) {
		if (values.birthday.isFilled()) {
			// GregorianCalendar months are zero-based, so a stored 5 March 1990 (month 3) becomes
			// calendar month 2. The pattern then prints "05 Mar 1990", with the month name taken
			// from the default locale.
			val date = GregorianCalendar(values.birthday.year, values.birthday.month - 1, values.birthday.day).time
			val dateString = SimpleDateFormat("dd MMM yyyy").format(date)
			val dateView = view?.findViewById<TextView>(R.id.vkc_reg_birth)
			dateView?.text = dateString
		} else {
			// Without a full birthday the compact row is hidden and the editable birthday input is
			// shown in its place.
			val container = view?.findViewById<View>(R.id.vkc_birthday_container)
			container?.isVisible = false
			view?.findViewById<View>(R.id.birthday_container)?.isVisible = true
		}
	}

	private fun bindGender(values: SocialAuthKnownFields.KnownFieldValues) {
		val gender = values.gender
		if (!gender.isNullOrEmpty()) {
			// Both "f" and "w" map to the female label, and any other non-empty code sets empty
			// text. A null or empty gender leaves the view as it was.
			val genderStr = when (gender) {
				"m" -> resources.getString(R.string.vk_auth_sign_up_gender_male)
				"f" -> resources.getString(R.string.vk_auth_sign_up_gender_female)
				"w" -> resources.getString(R.string.vk_auth_sign_up_gender_female)
				else -> ""
			}
			val genderView = view?.findViewById<TextView>(R.id.vkc_reg_gender)
			genderView?.text = genderStr
		}
	}

	/**
	 * Read from the arguments again on each access; a missing key passes an empty string to
	 * fromString.
	 */
	private val socialBindType: SocialBindType
		get() {
			val token = arguments?.getString("social_bind_type_key") ?: ""
			return SocialBindType.fromString(token)
		}

	/**
	 * False when there are no arguments.
	 */
	private val isStdRegistrationCard: Boolean
		get() = arguments?.getBoolean("extra_std_registration_card", false) ?: false

	override fun usesStandardLayout(): Boolean {
		return false
	}

	/**
	 * In the compact form only the email is checked here. An already-existing email adds an error
	 * message but does not make the result false.
	 */
	override fun isAccountDataValid(): Boolean {
		if (this.isStdRegistrationCard) {
			return super.isAccountDataValid()
		}

		var valid = true
		if (mEmailCheck.checkValue()) {
			mEmailRegView.setError(false)
		} else {
			emailValidatorFailed()
			valid = false
		}

		if (mIsEmailExist) {
			errors.addError(getString(R.string.reg_err_email_already_exists))
		}

		return valid
	}

	/**
	 * The agreement checkbox counts as checked in every case.
	 */
	override fun isUserAgreementCheckBoxChecked(): Boolean? {
		return true
	}

	/**
	 * Points the name, birthday, gender and phone fields at the compact containers, and the
	 * password at the shared password container.
	 */
	override fun getFieldContainerIds(): Map<String, Int> {
		return mapOf(
			"first_name" to R.id.vkc_full_name_container,
			"birthday" to R.id.vkc_birthday_container,
			"gender" to R.id.vkc_gender_container,
			"password" to R.id.password_container,
			"phone" to R.id.vkc_phone_container
		)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val v = super.onCreateView(inflater, container, savedInstanceState)

		val isStdRegCard = isStdRegistrationCard

		// The standard inputs are swapped for the compact box only when the view exists and the
		// standard-card flag is off.
		if (!isStdRegCard && v != null) {
			v.findViewById<View>(R.id.first_name_container).isVisible = false
			v.findViewById<View>(R.id.second_name_container).isVisible = false
			v.findViewById<View>(R.id.birthday_container).isVisible = false
			v.findViewById<View>(R.id.gender_container).isVisible = false

			v.findViewById<View>(R.id.vkc_reg_form_box).isVisible = true
		}

		// In both modes the bottom form box is hidden and the next button is enabled from the
		// start.
		v?.findViewById<View>(R.id.bottom_main_reg_form_box)?.isVisible = false
		v?.findViewById<Button>(R.id.next)?.isEnabled = true

		arguments?.let {
			val token = it.getString("signup_token", "")
			(it.getSerializable("known_fields") as? SocialAuthKnownFields)?.let { fields -> knownFields = fields }
			// A blank or missing token leaves the prepare token on accountData unchanged.
			if (token?.isNotBlank() == true) {
				accountData.setSignupPrepareToken(token)
			}
		}

		// Runs on every view creation, so the analytics event is sent again each time the view is
		// rebuilt.
		setAfterSocialRegistration(true)

		MailAppDependencies.analytics(context).onAfterVkRegOpened()

		return v
	}

	override fun applyKnownFieldValues(fieldValues: SocialAuthKnownFields.KnownFieldValues) {
		// Values from the fragment arguments take precedence over the passed ones
		val knownFieldValues = if (::knownFields.isInitialized) knownFields.fieldValues ?: fieldValues else fieldValues
		super.applyKnownFieldValues(knownFieldValues)

		val textVkcTitle = view?.findViewById<TextView>(R.id.tvRegCreateVkIdTitle)
		textVkcTitle?.isVisible = true

		// ESIA replaces the default title text; every other bind type keeps the layout's title.
		if (socialBindType == SocialBindType.ESIA) {
			textVkcTitle?.text = requireContext().getString(R.string.esia_signup_title)
		}

		if (knownFieldValues.login?.isNotBlank() == true) {
			loginView.text = knownFieldValues.login
		}
		if (knownFieldValues.domain?.isNotBlank() == true) {
			setDomain("@${knownFieldValues.domain}")
		}

		// The standard card stops here, after the title, login and domain.
		if (this.isStdRegistrationCard) {
			return
		}

		if (!knownFieldValues.firstName.isNullOrEmpty()) {
			val userNameView = view?.findViewById<TextView>(R.id.vkc_reg_username)
			// First and last name are joined with a single space.
			userNameView?.text = "${knownFieldValues.firstName} ${knownFieldValues.lastName}"
		}

		bindGender(knownFieldValues)
		bindBirthday(knownFieldValues)

		when (socialBindType) {
			SocialBindType.VK -> {
				// VK fills the avatar with the profile's photo200 through the default image
				// loader, showing the placeholder until it loads. It then sets the phone from the
				// same profile when the profile has one.
				view?.findViewById<RoundedImageView>(R.id.vkc_avatar_view)?.let {
					val loader = Locator.from(context).locate(ImageLoaderRepository::class.java).getDefaultImageLoader()
					loader.loadWithOptionsCached(VkClientAuthLib.profileInfo?.photo200, BaseBitmapDownloadedCallback(it),
							RequestOptions().placeholder(R.drawable.ic_avatar_placeholder),
							ContextWrapper.wrap(this), null)
				}

				VkClientAuthLib.profileInfo?.phone?.let {
					val phoneView = view?.findViewById<TextView>(R.id.vkc_reg_phone)
					phoneView?.text = it
				}
			}
			// ESIA shows only the placeholder avatar and hides the phone row. Other bind types
			// leave both views as laid out.
			SocialBindType.ESIA -> {
				view?.findViewById<RoundedImageView>(R.id.vkc_avatar_view)?.let {
					it.setImageResource(R.drawable.ic_avatar_placeholder)
				}
				view?.findViewById<ViewGroup>(R.id.vkc_phone_container)?.isVisible = false
			}
			else -> {
			}
		}
	}

	companion object {

		@JvmStatic
		fun newInstance(signupToken: String?, knownFields: SocialAuthKnownFields?, stdRegCard: Boolean, type: SocialBindType): Fragment {
			val args = Bundle()
			args.putString("signup_token", signupToken)
			args.putSerializable("known_fields", knownFields)
			args.putBoolean("extra_std_registration_card", stdRegCard)
			args.putString("social_bind_type_key", type.stringToken)
			val fragment = AfterVkcRegistrationLibverifyFragment()
			fragment.arguments = args
			return fragment
		}
	}
}
