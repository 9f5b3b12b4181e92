/*
 * Supplies layout and icon resources to the sections adapter, which starts with an empty list; all
 * other behaviour is inherited.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import com.my.mail.R

class LeelooMyTargetSectionsAdapter(context: Context) : MyTargetSectionsAdapter(context, ArrayList()) {

    override fun getBannerLayoutResId(): Int {
        return R.layout.leeloo_folder_list_banner_item
    }

    override fun getSectionLayoutResId(): Int {
        return R.layout.leeloo_folder_list_section_item
    }

    override fun getAllApplicationsIconResId(): Int {
        return R.drawable.leeloo_ic_all_apps
    }

}
