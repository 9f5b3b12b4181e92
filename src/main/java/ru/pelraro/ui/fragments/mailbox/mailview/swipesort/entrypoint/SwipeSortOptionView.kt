/*
 * Builds the options entry that opens the swipe-sort screen, with its icon, colour attributes and
 * label.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.entrypoint

import android.content.Context
import android.content.Intent
import com.my.mail.R
import ru.pelraro.ui.fragments.adapter.OptionsAdapter

private fun launchSwipeSort(context: Context) {
    context.startActivity(Intent(context, MailSwipeSortActivity::class.java))
}

/**
 * The Intent carries no FLAG_ACTIVITY_NEW_TASK, so activityContext should be an Activity; the
 * Runnable holds it as long as the item lives.
 */
fun createOptionItem(activityContext: Context): OptionsAdapter.OptionItemInfo {
    val action = Runnable { launchSwipeSort(activityContext) }
    return OptionsAdapter.OptionItemInfo(
        action,
        R.drawable.ic_cleanmaster,
        R.attr.mailAppColorSettingsSubscriptions,
        R.attr.mailAppColorSettingsSubscriptionsBackgroundAlpha,
        "Swipe sort"
    )
}
