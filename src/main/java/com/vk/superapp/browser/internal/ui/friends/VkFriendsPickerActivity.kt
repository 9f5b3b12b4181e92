/*
 * Shows the friends list loaded from the server for the mini app and returns the chosen ids to the
 * caller. onCreate builds the list and starts the load. In single mode a tapped row ends the
 * screen. In multi mode rows are checkable and the checked ones are returned on back. Both paths
 * end in finishWith, which sets a RESULT_OK intent with the ids and the echoed request key. A
 * failed load finishes with no result set, so the caller gets RESULT_CANCELED.
 */
package com.vk.superapp.browser.internal.ui.friends

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Lets the user pick friends (one, or several when multi) from the friends list the server gives for the
 * mini app ([KEY_APP_ID], 0 for none). The picked ids come back as the long array "result_ids" (with the
 * request key, if any, under [KEY_REQUEST_KEY]); back gives RESULT_CANCELED.
 */
class VkFriendsPickerActivity : AppCompatActivity() {

    /**
     * Held so the load is disposed in onDestroy if the activity closes before the server answers.
     */
    private var disposable: Disposable? = null
    /**
     * Empty until the load succeeds; list positions index into it because the adapter is built
     * from it in the same order.
     */
    private var friends: List<WebUserShortInfo> = emptyList()
    private var list: ListView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isMulti = intent.getBooleanExtra(KEY_MULTI, false)
        val list = ListView(this).also { this.list = it }
        list.choiceMode = if (isMulti) AbsListView.CHOICE_MODE_MULTIPLE else AbsListView.CHOICE_MODE_NONE
        // Safe to set before the load because the list has no rows until the adapter is set, so no
        // tap can reach an empty list.
        if (!isMulti) list.setOnItemClickListener { _, _, position, _ -> finishWith(longArrayOf(friends[position].id.value)) }
        setContentView(list)
        disposable = superappApi.app.sendGetFriendsList(intent.getLongExtra(KEY_APP_ID, 0), 0, FRIENDS_COUNT, "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loaded ->
                friends = loaded
                val layout = if (isMulti) android.R.layout.simple_list_item_multiple_choice else android.R.layout.simple_list_item_1
                list.adapter = ArrayAdapter(this, layout, loaded.map { "${it.firstName} ${it.lastName}" })
            }, { finish() })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val checked = list?.checkedItemPositions
        // Ids are returned only in multi mode with at least one row checked; otherwise back falls
        // through to the default, which closes with RESULT_CANCELED.
        if (intent.getBooleanExtra(KEY_MULTI, false) && checked != null && checked.size() > 0) {
            // checkedItemPositions is keyed by position; for example, rows 0 and 2 checked give
            // the ids of friends[0] and friends[2], in list order.
            finishWith(friends.indices.filter { checked[it] }.map { friends[it].id.value }.toLongArray())
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    private fun finishWith(ids: LongArray) {
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra("result_ids", ids).putExtra(KEY_REQUEST_KEY, intent.getStringExtra(KEY_REQUEST_KEY))
        )
        finish()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    companion object {
        const val KEY_REQUEST_KEY = "request_key"
        private const val KEY_MULTI = "is_multi"
        private const val KEY_APP_ID = "app_id"
        private const val FRIENDS_COUNT = 1000

        fun createDefaultIntent(context: Context, isMulti: Boolean): Intent =
            Intent(context, VkFriendsPickerActivity::class.java).putExtra(KEY_MULTI, isMulti)

        /** Invite of friends to the game [appId]: several can be picked. */
        fun createGameInviteIntent(context: Context, appId: Long, requestKey: String?): Intent =
            Intent(context, VkFriendsPickerActivity::class.java)
                .putExtra(KEY_MULTI, true)
                .putExtra(KEY_APP_ID, appId)
                .putExtra(KEY_REQUEST_KEY, requestKey)
    }
}
