/*
 * Maintains the app's dynamic launcher shortcuts on API 25 and later: compose, write-to-myself and
 * send-photo first, then per-contact shortcuts. Contact shortcuts are either rebuilt from the
 * extras of existing ones or made from a given contact list. replaceDynamicShortcuts drives both
 * update paths: it builds a fresh list capped at the system's per-activity maximum, removes every
 * old dynamic shortcut and adds the new ones. Shortcuts are added only while a mailbox profile is
 * present. Contact shortcuts are found by their id containing the WRITE_TO_CONTACT fragment, and
 * they round-trip email, name and display name through a PersistableBundle.
 */
package ru.pelraro.util

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon
import android.os.PersistableBundle
import com.my.mail.R
import java.util.LinkedList
import ru.pelraro.domain.Contact
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator

class ShortcutUpdater(private val context: Context) {

	/**
	 * Array order decides which defaults survive a small cap: compose first, then write-to-myself,
	 * then send-photo.
	 */
	private val shortcuts = arrayOf(
		WriteMessageShortcut(), WriteToMyselfShortcut(), SendPhotoShortcut()
	)

	/**
	 * Shares this instance's lock with updateContactShortcuts, so two read-rebuild-replace passes
	 * cannot interleave. Existing contact shortcuts are kept by recreating them from their extras.
	 */
	@Synchronized
	fun updateShortcuts() {
		replaceDynamicShortcuts { oldShortcutList, newShortcutList, maxShortcutCount ->
			addContactShortcutsFromOld(oldShortcutList, newShortcutList, maxShortcutCount)
		}
	}

	/**
	 * Replaces any previous contact shortcuts with ones for the given contacts, in list order,
	 * after the defaults. The old list is ignored.
	 */
	@Synchronized
	fun updateContactShortcuts(contacts: List<Contact>) {
		replaceDynamicShortcuts { _, newShortcutList, maxShortcutCount ->
			addContactShortcutsFromList(contacts, newShortcutList, maxShortcutCount)
		}
	}

	fun removeContactShortcuts() {
		// ShortcutManager exists only from API 25 (N_MR1), so earlier devices do nothing.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N_MR1) return

		val shortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return
		val shortcutList = shortcutManager.dynamicShortcuts
		// Only contact shortcuts are removed; the default shortcuts stay.
		val shortcutsToRemove = filterContactShortcuts(shortcutList).map { it.id }
		shortcutManager.removeDynamicShortcuts(shortcutsToRemove)
	}

	fun removeWriteToMyselfShortcut() {
		removeDynamicShortcut(ShortcutType.WRITE_TO_MYSELF.id)
	}

	/**
	 * The old list is captured before anything is removed so the block can still read contact
	 * extras from it. Example: with a cap of 4 while logged in, the three defaults fill three
	 * slots and the block can add just one contact shortcut.
	 */
	@TargetApi(android.os.Build.VERSION_CODES.N_MR1)
	private fun replaceDynamicShortcuts(block: (List<ShortcutInfo>, MutableList<ShortcutInfo>, Int) -> Unit) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N_MR1) return

		val shortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return
		val oldShortcutList = shortcutManager.dynamicShortcuts
		val newShortcutList: MutableList<ShortcutInfo> = LinkedList()

		val maxShortcutCount = shortcutManager.maxShortcutCountPerActivity

		addDefaultShortcuts(newShortcutList, maxShortcutCount)
		block(oldShortcutList, newShortcutList, maxShortcutCount)

		// Every old id is removed, defaults included, because the new list re-adds them. When
		// logged out the new list is empty, so all dynamic shortcuts disappear.
		val shortcutsToRemove = oldShortcutList.map { it.id }

		shortcutManager.removeDynamicShortcuts(shortcutsToRemove)

		shortcutManager.addDynamicShortcuts(newShortcutList)
	}

	private fun removeDynamicShortcut(shortcutId: String) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N_MR1) return

		val shortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return
		val oldShortcutList = shortcutManager.dynamicShortcuts
		// Nothing is removed when no shortcut has exactly this id.
		val shortcutToRemove = findShortcutById(oldShortcutList, shortcutId)
		if (shortcutToRemove != null) {
			shortcutManager.removeDynamicShortcuts(listOf(shortcutToRemove.id))
		}
	}

	/**
	 * isLoggedIn is checked again for each default, and adding stops once the cap is reached.
	 */
	@TargetApi(25)
	private fun addDefaultShortcuts(shortcutList: MutableList<ShortcutInfo>, maxShortcutCount: Int) {
		for (shortcut in shortcuts) {
			if (isLoggedIn() && shortcutList.size < maxShortcutCount) {
				shortcutList.add(shortcut.createShortcutInfo(context))
			}
		}
	}

	@TargetApi(25)
	private fun addContactShortcutsFromOld(
		oldShortcutList: List<ShortcutInfo>,
		newShortcutList: MutableList<ShortcutInfo>,
		maxShortcutCount: Int
	) {
		val contactShortcuts = filterContactShortcuts(oldShortcutList)
		for (shortcutInfo in contactShortcuts) {
			// Skips use continue, so the loop still walks every old shortcut after the cap is hit,
			// adding nothing more.
			if (!isLoggedIn() || newShortcutList.size >= maxShortcutCount) continue

			// Old shortcuts whose extras lack an email or display name give null and are dropped.
			val recreatedShortcutInfo = ContactShortcut.fromBundle(shortcutInfo.extras)
			if (recreatedShortcutInfo != null) {
				newShortcutList.add(recreatedShortcutInfo.createShortcutInfo(context))
			}
		}

	}

	@TargetApi(25)
	private fun addContactShortcutsFromList(
		contacts: List<Contact>,
		newShortcutList: MutableList<ShortcutInfo>,
		maxShortcutCount: Int
	) {
		// A contact whose email equals the active login gets no shortcut.
		val activeLogin = Locator.from(context).locate(CommonDataManager::class.java).activeLogin
		for (contact in contacts) {
			if (!isLoggedIn() || newShortcutList.size >= maxShortcutCount || contact.email == activeLogin) continue

			newShortcutList.add(
				ContactShortcut.fromContact(contact).createShortcutInfo(context)
			)
		}
	}

	private fun isLoggedIn(): Boolean {
		// Logged in means the current mailbox context has a non-null profile.
		return Locator.from(context).locate(CommonDataManager::class.java).mailboxContext.profile != null
	}

	private fun findShortcutById(shortcutList: List<ShortcutInfo>, shortcutId: String): ShortcutInfo? {
		for (shortcutInfo in shortcutList) {
			val id = shortcutInfo.id
			if (shortcutId == id) return shortcutInfo
		}
		return null
	}

	@TargetApi(25)
	private fun filterContactShortcuts(shortcutList: List<ShortcutInfo>): LinkedList<ShortcutInfo> {
		val result = LinkedList<ShortcutInfo>()
		for (shortcutInfo in shortcutList) {
			if (shortcutInfo.id.contains(ShortcutType.WRITE_TO_CONTACT.id)) {
				result.add(shortcutInfo)
			}
		}
		return result
	}

	/**
	 * Ids become shortcut ids (contact ids get the email appended), and ranks are passed to
	 * setRank to order shortcuts in the launcher.
	 */
	private enum class ShortcutType(val id: String, val rank: Int) {
		WRITE_MESSAGE(id = "write_message_id", rank = 1),
		WRITE_TO_MYSELF(id = "write_to_myself_id_", rank = 2),
		SEND_PHOTO(id = "send_photo_id", rank = 3),
		WRITE_TO_CONTACT(id = "write_to_contact_id_", rank = 4)
	}

	@TargetApi(android.os.Build.VERSION_CODES.N_MR1)
	private abstract class Shortcut(
		private val shortcutType: ShortcutType
	) {

		abstract fun createShortcutInfo(context: Context): ShortcutInfo

		/**
		 * Loads the avatar for the email, falls back to the bundled avatar resource when the email
		 * is null or nothing loads, and sets the result cropped to a circle as the icon.
		 */
		@TargetApi(android.os.Build.VERSION_CODES.O)
		protected fun addAvatarIcon(
			context: Context,
			builder: ShortcutInfo.Builder,
			email: String?,
			name: String?
		) {
			var avatarDrawable: BitmapDrawable? = null
			if (email != null) {
				avatarDrawable = Locator.from(context).locate(ImageLoaderRepository::class.java).getAvatarLoader(email)
					.loadDrawable(name, context.wrap(), null)
			}
			val icon: Bitmap = if (avatarDrawable == null) {
				BitmapFactory.decodeResource(context.resources, ru.pelraro.mailapp.R.drawable.avatar)
			} else {
				avatarDrawable.bitmap
			}
			val output = Bitmap.createBitmap(icon.width, icon.height, Bitmap.Config.ARGB_8888)
			val canvas = Canvas(output)

			val paint = Paint()
			val rect = Rect(0, 0, icon.width, icon.height)

			paint.isAntiAlias = true
			canvas.drawARGB(0, 0, 0, 0)
			// An antialiased circle is drawn on a transparent ARGB_8888 canvas; for a 96x96 image
			// it is centred at (48,48) with radius 48.
			canvas.drawCircle(
				icon.width / 2f,
				icon.height / 2f,
				icon.width / 2f,
				paint
			)
			// SRC_IN keeps the icon's pixels only where the circle was drawn, which cuts the
			// square corners away.
			paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
			canvas.drawBitmap(icon, rect, rect, paint)
			builder.setIcon(Icon.createWithBitmap(output))
		}

		/**
		 * Open so ContactShortcut can append its email, giving each contact a distinct id.
		 */
		open val shortcutId: String
			get() = shortcutType.id

		val rank: Int
			get() = shortcutType.rank
	}

	/**
	 * Its intent differs from the photo and to-myself ones only in the title resource passed to
	 * createIntentForTitleRes.
	 */
	@TargetApi(25)
	private class WriteMessageShortcut : Shortcut(ShortcutType.WRITE_MESSAGE) {

		override fun createShortcutInfo(context: Context): ShortcutInfo {
			val intent = WriteActivity.createIntentForTitleRes(
				context,
				R.string.action_new_mail
			).addCategory(Intent.CATEGORY_DEFAULT)
			return ShortcutInfo.Builder(context, shortcutId)
				.setShortLabel(context.getString(R.string.compose))
				.setLongLabel(context.getString(R.string.compose))
				.setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_compose))
				.setIntent(intent)
				.setRank(rank)
				.build()
		}
	}

	@TargetApi(25)
	private class SendPhotoShortcut : Shortcut(ShortcutType.SEND_PHOTO) {

		override fun createShortcutInfo(context: Context): ShortcutInfo {
			val intent = WriteActivity.createIntentForTitleRes(
				context,
				R.string.action_new_mail_photo
			).addCategory(Intent.CATEGORY_DEFAULT)
			return ShortcutInfo.Builder(context, shortcutId)
				.setShortLabel(context.getString(R.string.mapp_photo_and_send))
				.setLongLabel(context.getString(R.string.mapp_photo_and_send))
				.setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_photo))
				.setIntent(intent)
				.setRank(rank)
				.build()
		}

	}

	@TargetApi(25)
	private class WriteToMyselfShortcut : Shortcut(ShortcutType.WRITE_TO_MYSELF) {

		override fun createShortcutInfo(context: Context): ShortcutInfo {
			val intent = WriteActivity.createIntentForTitleRes(
				context,
				R.string.action_filled_from_shortcut
			).addCategory(Intent.CATEGORY_DEFAULT)
			val text = context.getString(R.string.mail_to_myself_from_shortcut)
			val builder = ShortcutInfo.Builder(context, shortcutId)
				.setShortLabel(text)
				.setLongLabel(text)
				.setIntent(intent)
				.setRank(rank)
				.setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_to_myself))

			return builder.build()
		}
	}

	/**
	 * Opens SharingActivity with an ACTION_SEND text/plain intent addressed to the email. It
	 * stores its own fields in the shortcut extras so addContactShortcutsFromOld can rebuild it
	 * later.
	 */
	@TargetApi(25)
	private class ContactShortcut(
		private val email: String,
		private val name: String?,
		private val displayName: String
	) : Shortcut(ShortcutType.WRITE_TO_CONTACT) {

		override val shortcutId: String
			get() = super.shortcutId + email

		override fun createShortcutInfo(context: Context): ShortcutInfo {
			val intent = WriteActivity.createIntentForNavigation(context, Intent.ACTION_SEND)
				.setClass(context, SharingActivity::class.java)
				.addCategory(Intent.CATEGORY_DEFAULT)
				.setType("text/plain")
				.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
			val builder = ShortcutInfo.Builder(context, shortcutId)
				.setShortLabel(displayName)
				.setLongLabel(displayName)
				.setIntent(intent)
				.setRank(rank)
			val extras = PersistableBundle()
			// Without these extras, fromBundle would return null and the shortcut would be dropped
			// on the next updateShortcuts.
			saveToBundle(this, extras)
			builder.setExtras(extras)

			addAvatarIcon(context, builder, email, name)
			return builder.build()
		}

		companion object {

			fun fromContact(contact: Contact): ContactShortcut {
				return ContactShortcut(contact.email, contact.name, contact.displayName)
			}

			fun saveToBundle(
				shortcut: ContactShortcut,
				bundle: PersistableBundle
			) {
				bundle.putString(CONTACT_SHORTCUT_EXTRA_EMAIL, shortcut.email)
				bundle.putString(CONTACT_SHORTCUT_EXTRA_NAME, shortcut.name)
				bundle.putString(CONTACT_SHORTCUT_EXTRA_DISPLAY_NAME, shortcut.displayName)
			}

			/**
			 * Returns null for a missing bundle, email or display name; only the name may be
			 * absent.
			 */
			fun fromBundle(bundle: PersistableBundle?): ContactShortcut? {
				if (bundle == null) {
					return null
				}

				val email = bundle.getString(CONTACT_SHORTCUT_EXTRA_EMAIL)
				val name = bundle.getString(CONTACT_SHORTCUT_EXTRA_NAME)
				val displayName = bundle.getString(CONTACT_SHORTCUT_EXTRA_DISPLAY_NAME)
				return if (email == null || displayName == null) {
					null
				} else {
					ContactShortcut(email, name, displayName)
				}
			}
		}
	}

	companion object {

		/**
		 * saveToBundle and fromBundle share these keys. Renaming one means existing shortcuts'
		 * extras are no longer read, so those shortcuts are not recreated.
		 */
		private const val CONTACT_SHORTCUT_EXTRA_EMAIL = "contact_shortcut_extra_email"
		private const val CONTACT_SHORTCUT_EXTRA_NAME = "contact_shortcut_extra_name"
		private const val CONTACT_SHORTCUT_EXTRA_DISPLAY_NAME = "contact_shortcut_extra_display_name"
	}
}
