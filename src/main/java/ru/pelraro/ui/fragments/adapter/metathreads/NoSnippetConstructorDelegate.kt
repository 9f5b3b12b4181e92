/*
 * Always binds the shared domains or subjects text through bindDomains, tinting unread entries
 * with the theme's text color.
 */
package ru.pelraro.ui.fragments.adapter.metathreads

import android.content.Context
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MetaThread

class NoSnippetConstructorDelegate : DomainsViewConstructorDelegate() {

    override fun bindSnippetView(holder: CommonHolderComponent, context: Context, metaThread: MetaThread, configuration: Configuration) {
        val colorText = ContextCompat.getColor(context, R.color.text)
        bindDomains(holder, configuration, metaThread, colorText);
    }

}
