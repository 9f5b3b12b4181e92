/*
 * Maps a last-seen client type to a status drawable: MOBILE and WEB get icons, while null or any
 * other value yields 0.
 */
package ru.pelraro.ui.addressbook.base

import com.my.mail.R
import ru.pelraro.ui.addressbook.model.LastSeenClient

class LastSeenViewHelper {
    fun getStatusIconRes(lastSeenClient: LastSeenClient?):Int =
        when(lastSeenClient){
            LastSeenClient.MOBILE-> R.drawable.mobile_last_seen_status
            LastSeenClient.WEB-> R.drawable.web_last_seen_status
            else-> 0
    }
}
