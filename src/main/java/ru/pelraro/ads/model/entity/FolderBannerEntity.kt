/*
 * Describes a folder banner by its position, settings, folder filters and an optional closed time,
 * with value equality written by hand.
 */
package ru.pelraro.ads.model.entity

/**
 * Класс-сущность папочного баннера.
 */
class FolderBannerEntity(
	val position: Int,
	val settings: FolderBannerSettingsEntity,
	val excludeFolders: String?,
	val filterFolders: String?,
	val closedTime: Long?
) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is FolderBannerEntity) return false

		if (position != other.position) return false
		// Relies on FolderBannerSettingsEntity's own equals, which must agree with its hashCode
		// for this class's hash to stay consistent.
		if (settings != other.settings) return false
		// The folder strings compare as whole text, so the same folders written in another order
		// or format count as different.
		if (excludeFolders != other.excludeFolders) return false
		if (filterFolders != other.filterFolders) return false
		if (closedTime != other.closedTime) return false

		return true
	}

	override fun hashCode(): Int {
		var result = position.hashCode()
		result = 31 * result + settings.hashCode()
		result = 31 * result + (excludeFolders?.hashCode() ?: 0)
		result = 31 * result + (filterFolders?.hashCode() ?: 0)
		result = 31 * result + (closedTime?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "FolderBannerEntity(position=$position, settings=$settings, excludeFolders=$excludeFolders, filterFolders=$filterFolders, closedTime=$closedTime)"
	}
}
