/*
 * Holds one ad provider's configuration as a Room entity and derives values from its raw JSON and
 * string fields. The twelve constructor values define identity: the hand-written copy, equals and
 * hashCode all cover exactly those. displayType, sourceType and items are mutable extras that sit
 * outside equality. Any copy made through copy starts with displayType equal to its new type,
 * sourceType DEFAULT and empty items, so withBannerId and copyForCache reapply what they need.
 * Each entity builds its own Moshi instance, which both JSON parsers share.
 */
package ru.pelraro.ads.model.entity

import androidx.room.Entity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdChoicesExtras
import ru.pelraro.ads.model.dto.extractPricedEventType
import ru.pelraro.ads.model.entity.base.EntityId

@Entity
class AdProviderEntity(
	val extras: AdExtras?,
	val type: AdProviderType,
	val placementId: String,
	val delayTimeout: Long,
	val preload: Boolean,
	val heavy: Boolean,
	val autonomous: Boolean,
	val mytargetPayload: String?,
	val mytargetData: String?,
	val fbBid: String?,
	val prebidId: String?,
	val bannerId: Long?
) : EntityId() {

	private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

	/**
	 * Starts as the constructor's type and may be changed later; it is not part of equals or
	 * hashCode.
	 */
	var displayType: AdProviderType = type

	/**
	 * Carries displayType over explicitly, since copy would reset it to type; sourceType and items
	 * still revert to their defaults on the new instance.
	 */
	fun withBannerId(bannerId: Long) = copy(bannerId = bannerId).apply { displayType = this@AdProviderEntity.displayType }

	/**
	 * Returns null when extras or adChoices is absent, when the JSON holds a null value, or when
	 * parsing throws any exception. The inner return exits the whole function with the parsed
	 * result.
	 */
	fun getChoicesExtras(): AdChoicesExtras? {
		return extras?.adChoices?.let {
			try {
				return moshi.adapter(AdChoicesExtras::class.java).fromJson(it)
			} catch (ignored: Exception) {}

			null
		}
	}

	/**
	 * Parses mytargetPayload as a JSON object of string keys to string values, so a payload with
	 * key a and value 1 gives a map of a to 1. A null payload, a JSON null or a JsonDataException
	 * yields an empty map, while other exceptions thrown by fromJson are not caught here.
	 */
	fun parsePayloadMap(): Map<String, String> {
		mytargetPayload?.let {
			val resultType = Types.newParameterizedType(
				Map::class.java,
				String::class.java,
				String::class.java
			)
			val adapter: JsonAdapter<Map<String, String>> = moshi.adapter(resultType)

			return try {
				adapter.fromJson(it)
			} catch (e: JsonDataException) {
				null
			} ?: emptyMap()
		}

		return emptyMap()
	}

	// Computed on first access and cached
	private var resolvedTitleCache: String? = null

	val resolvedTitle: String
		get() {
			// A null result from extractPricedEventType leaves the cache empty, so the lookup runs
			// again on each access and the getter returns an empty string.
			if (resolvedTitleCache == null) {
				resolvedTitleCache = extractPricedEventType(extras?.rbExtras, mytargetData)
			}
			return resolvedTitleCache ?: ""
		}

	@Transient
	var items: List<AdStatisticEntity> = emptyList()

	/**
	 * Within this class only copyForCache changes this, setting it to CACHE_ONLY; it is left out
	 * of equality.
	 */
	var sourceType: SourceType = SourceType.DEFAULT

	/**
	 * Copy of the entity with the given type, no delay and a cache-only source.
	 */
	fun copyForCache(copyType: AdProviderType): AdProviderEntity {
		// copyType also becomes the copy's displayType, because copy reinitialises displayType
		// from type.
		return copy(type = copyType, delayTimeout = 0, autonomous = autonomous).apply {
			sourceType = SourceType.CACHE_ONLY
		}
	}

	override fun toString(): String =
		"AdProvider(provider:$type, displayType:$displayType, placementId:$placementId, timeout:$delayTimeout, preload:$preload, " +
			"heavy:$heavy, autonomous:$autonomous, extras:${extras != null}, mtData:${mytargetData?.isNotEmpty()}, sourceType:$sourceType)"

	companion object {
		/**
		 * Builds a provider with no extras or third-party fields, preload and heavy off,
		 * autonomous on and a delayTimeout of 100.
		 */
		fun create(type: AdProviderType): AdProviderEntity =
			AdProviderEntity(
				extras = null,
				type = type,
				placementId = "-1",
				delayTimeout = 100,
				preload = false,
				heavy = false,
				autonomous = true,
				mytargetPayload = null,
				mytargetData = null,
				fbBid = null,
				prebidId = null,
				bannerId = null
			)
	}

	enum class SourceType {
		DEFAULT, CACHE_ONLY, BANNER_QUEUE
	}

	fun copy(
		extras: AdExtras? = this.extras,
		type: AdProviderType = this.type,
		placementId: String = this.placementId,
		delayTimeout: Long = this.delayTimeout,
		preload: Boolean = this.preload,
		heavy: Boolean = this.heavy,
		autonomous: Boolean = this.autonomous,
		mytargetPayload: String? = this.mytargetPayload,
		mytargetData: String? = this.mytargetData,
		fbBid: String? = this.fbBid,
		prebidId: String? = this.prebidId,
		bannerId: Long? = this.bannerId
	): AdProviderEntity =
		AdProviderEntity(
			extras = extras,
			type = type,
			placementId = placementId,
			delayTimeout = delayTimeout,
			preload = preload,
			heavy = heavy,
			autonomous = autonomous,
			mytargetPayload = mytargetPayload,
			mytargetData = mytargetData,
			fbBid = fbBid,
			prebidId = prebidId,
			bannerId = bannerId
		)

	/**
	 * Compares exactly the twelve constructor values, so two entities that differ only in
	 * displayType, sourceType or items are equal.
	 */
	@Suppress("ComplexMethod")
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AdProviderEntity) return false

		if (extras != other.extras) return false
		if (type != other.type) return false
		if (placementId != other.placementId) return false
		if (delayTimeout != other.delayTimeout) return false
		if (preload != other.preload) return false
		if (heavy != other.heavy) return false
		if (autonomous != other.autonomous) return false
		if (mytargetPayload != other.mytargetPayload) return false
		if (mytargetData != other.mytargetData) return false
		if (fbBid != other.fbBid) return false
		if (prebidId != other.prebidId) return false
		if (bannerId != other.bannerId) return false

		return true
	}

	/**
	 * Mixes the same twelve values in the same order with the factor 31, each null adding 0, so
	 * entities that are equal also hash alike.
	 */
	override fun hashCode(): Int {
		var result = extras?.hashCode() ?: 0
		result = 31 * result + type.hashCode()
		result = 31 * result + placementId.hashCode()
		result = 31 * result + delayTimeout.hashCode()
		result = 31 * result + (if (preload) 1 else 0)
		result = 31 * result + (if (heavy) 1 else 0)
		result = 31 * result + (if (autonomous) 1 else 0)
		result = 31 * result + (mytargetPayload?.hashCode() ?: 0)
		result = 31 * result + (mytargetData?.hashCode() ?: 0)
		result = 31 * result + (fbBid?.hashCode() ?: 0)
		result = 31 * result + (prebidId?.hashCode() ?: 0)
		result = 31 * result + (bannerId?.hashCode() ?: 0)
		return result
	}
}
