/*
 * Carries thirteen optional text fields describing an ad's content, such as title, images, rating,
 * links and age restrictions, with value equality written by hand. Every field is nullable and
 * compared with Kotlin's null-aware equality, so two instances with the same fields null and the
 * rest matching are equal.
 */
package ru.pelraro.ads.model.entity

class AdRbExtras(
	val mediation: String?,
	val title: String?,
	val description: String?,
	val iconUrl: String?,
	val imageUrl: String?,
	val imageExtraUrl: String?,
	val rating: String?,
	val deepLink: String?,
	val callToAction: String?,
	val externId: String?,
	val disclaimer: String?,
	val ageRestrictions: String?,
	val pricedEventType: String?
) {

	/**
	 * Two instances are equal only when all thirteen fields match, two nulls counting as a match;
	 * an empty string and null count as different.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AdRbExtras) return false

		if (mediation != other.mediation) return false
		if (title != other.title) return false
		if (description != other.description) return false
		if (iconUrl != other.iconUrl) return false
		if (imageUrl != other.imageUrl) return false
		if (imageExtraUrl != other.imageExtraUrl) return false
		if (rating != other.rating) return false
		if (deepLink != other.deepLink) return false
		if (callToAction != other.callToAction) return false
		if (externId != other.externId) return false
		if (disclaimer != other.disclaimer) return false
		if (ageRestrictions != other.ageRestrictions) return false
		if (pricedEventType != other.pricedEventType) return false

		return true
	}

	/**
	 * Combines all thirteen fields in declaration order with the factor 31, each null field adding
	 * 0, which keeps the hash consistent with equals.
	 */
	override fun hashCode(): Int {
		var result = mediation?.hashCode() ?: 0
		result = 31 * result + (title?.hashCode() ?: 0)
		result = 31 * result + (description?.hashCode() ?: 0)
		result = 31 * result + (iconUrl?.hashCode() ?: 0)
		result = 31 * result + (imageUrl?.hashCode() ?: 0)
		result = 31 * result + (imageExtraUrl?.hashCode() ?: 0)
		result = 31 * result + (rating?.hashCode() ?: 0)
		result = 31 * result + (deepLink?.hashCode() ?: 0)
		result = 31 * result + (callToAction?.hashCode() ?: 0)
		result = 31 * result + (externId?.hashCode() ?: 0)
		result = 31 * result + (disclaimer?.hashCode() ?: 0)
		result = 31 * result + (ageRestrictions?.hashCode() ?: 0)
		result = 31 * result + (pricedEventType?.hashCode() ?: 0)
		return result
	}

	/**
	 * Prints every field in full, including the URLs and the deep link.
	 */
	override fun toString(): String {
		return "AdRbExtras(mediation=$mediation, title=$title, description=$description, iconUrl=$iconUrl, imageUrl=$imageUrl, " +
			"imageExtraUrl=$imageExtraUrl, rating=$rating, deepLink=$deepLink, callToAction=$callToAction, externId=$externId, " +
			"disclaimer=$disclaimer, ageRestrictions=$ageRestrictions, pricedEventType=$pricedEventType)"
	}
}
