/*
 * Stores one statistic URL tied to an action type, and optionally to a banner and an extras
 * provider, as a Room entity. The with methods create fresh instances rather than changing this
 * one, so the sent flag starts false again on each result. ActionType turns incoming strings into
 * constants and routes click-like actions through a visitor.
 */
package ru.pelraro.ads.model.entity

import androidx.room.Entity
import java.util.Locale
import ru.pelraro.ads.model.entity.base.EntityId

@Entity
class AdStatisticEntity(
	val statisticUrl: String,
	val actionType: ActionType,
	val bannerId: Long?,
	val extrasProviderId: Long?
) : EntityId() {

	/**
	 * Mutable delivery flag that is left out of equals and hashCode and is not carried into the
	 * instances the with methods return.
	 */
	var sent: Boolean = false

	/**
	 * Sets extrasProviderId to null on the result; withBannerAndExtras keeps a provider id
	 * instead.
	 */
	fun withBannerId(bannerId: Long): AdStatisticEntity =
		AdStatisticEntity(
			statisticUrl = statisticUrl,
			actionType = actionType,
			bannerId = bannerId,
			extrasProviderId = null
		)

	fun withBannerAndExtras(bannerId: Long, extrasProviderId: Long): AdStatisticEntity =
		AdStatisticEntity(
			statisticUrl = statisticUrl,
			actionType = actionType,
			bannerId = bannerId,
			extrasProviderId = extrasProviderId
		)

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AdStatisticEntity) return false

		if (statisticUrl != other.statisticUrl) return false
		if (actionType != other.actionType) return false
		if (bannerId != other.bannerId) return false
		if (extrasProviderId != other.extrasProviderId) return false

		return true
	}

	override fun hashCode(): Int {
		var result = statisticUrl.hashCode()
		result = 31 * result + actionType.hashCode()
		result = 31 * result + (bannerId?.hashCode() ?: 0)
		result = 31 * result + (extrasProviderId?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "AdStatisticEntity(statisticUrl=$statisticUrl, actionType=$actionType, bannerId=$bannerId, extrasProviderId=$extrasProviderId)"
	}

	enum class ActionType {
		EXTERNAL_PROVIDER_ERROR,
		REQUEST_TIMEOUT_ERROR,
		SHOWNONSCROLL,
		CLOSEDBYUSER,
		UNKNOWN,
		INJECT_MIN_LETTER_ERROR,

		/**
		 * ONDEEPLINKCLICK and CLICK both answer visitClick; every other constant falls back to
		 * visitDefault.
		 */
		ONDEEPLINKCLICK {
			override fun <T> accept(visitor: Visitor<T>): T {
				return visitor.visitClick()
			}
		},

		CLICK {
			override fun <T> accept(visitor: Visitor<T>): T {
				return visitor.visitClick()
			}
		};

		open fun <T> accept(visitor: Visitor<T>): T {
			return visitor.visitDefault()
		}

		companion object {
			/**
			 * Matches regardless of case by uppercasing with Locale.ROOT, so "click" gives CLICK,
			 * while a name with no matching constant, such as "tap", gives UNKNOWN instead of
			 * throwing.
			 */
			fun fromString(value: String): ActionType = try {
				valueOf(value.uppercase(Locale.ROOT))
			} catch (ex: IllegalArgumentException) {
				UNKNOWN
			}
		}

		interface Visitor<out T> {
			fun visitDefault(): T
			fun visitClick(): T
		}
	}
}
