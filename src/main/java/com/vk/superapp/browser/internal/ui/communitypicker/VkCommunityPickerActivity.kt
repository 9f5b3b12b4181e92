/*
 * Lists community names from the intent extras. Tapping a row returns that row's id under
 * KEY_GROUP_ID with RESULT_OK and finishes. createIntent writes the ids and names as two arrays in
 * the same order, so list position i maps to ids[i].
 */
package com.vk.superapp.browser.internal.ui.communitypicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.vk.superapp.api.dto.app.AppsGroupsContainer

/**
 * Lets the user pick one of the communities a mini app offers; the picked community's id comes back as the
 * result ([KEY_GROUP_ID]), back gives RESULT_CANCELED.
 */
class VkCommunityPickerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras give empty arrays, so the screen shows an empty list.
        val ids = intent.getLongArrayExtra(KEY_IDS) ?: LongArray(0)
        val names = intent.getStringArrayExtra(KEY_NAMES) ?: emptyArray()
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        // position indexes the ids array directly, which relies on both arrays having equal
        // length.
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra(KEY_GROUP_ID, ids[position]))
            finish()
        }
        setContentView(list)
    }

    companion object {
        const val KEY_GROUP_ID = "group_id"
        private const val KEY_IDS = "group_ids"
        private const val KEY_NAMES = "group_names"

        /**
         * Both arrays come from the same groups list in one pass order, which keeps them parallel.
         */
        fun createIntent(context: Context, groups: List<AppsGroupsContainer>): Intent =
            Intent(context, VkCommunityPickerActivity::class.java)
                .putExtra(KEY_IDS, groups.map { it.group.id }.toLongArray())
                .putExtra(KEY_NAMES, groups.map { it.group.name }.toTypedArray())
    }
}
