/*
 * Chooses between separate per-domain subject rows and the shared domains text. Subject rows are
 * used only outside the to-myself folder, with the subjects flag on, and with at most
 * getDomainsLimit() domains. All three subject views then receive one shared domain iterator, in a
 * fixed order. Otherwise the row falls back to bindDomains with the theme text color.
 */
package ru.pelraro.ui.fragments.adapter.metathreads

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.ContextualMailBoxFolder

class SnippetConstructorDelegate : DomainsViewConstructorDelegate() {

    private fun shouldShowSubjects(metaThread: MetaThread, configuration: Configuration) =
            !ContextualMailBoxFolder.isToMyself(metaThread.folderId)
                    && configuration.isMetaThreadDomainsSubjectEnabled
                    && metaThread.lastDomains.size <= DomainsViewConstructorDelegate.getDomainsLimit()


    override fun bindSnippetView(holder: CommonHolderComponent, context: Context, metaThread: MetaThread, configuration: Configuration) {
        val domains = metaThread.lastDomains.iterator()
        if (shouldShowSubjects(metaThread, configuration)) {
            // The first row gets the domain limit when exactly one domain exists, otherwise 1.
            // With two domains, for example, all three rows get 1.
            val subjectsLimit = if (metaThread.lastDomains.size == 1) {
                DomainsViewConstructorDelegate.getDomainsLimit()
            } else 1
            holder.domainsView.visibility = View.GONE
            holder.subjectsContainer.visibility = View.VISIBLE
            // All three calls share one iterator, so their order fixes which domain each row sees.
            holder.bindSubject(context, R.id.first_metathread_subject, domains, metaThread, subjectsLimit)
            holder.bindSubject(context, R.id.second_metathread_subject, domains, metaThread, 1)
            holder.bindSubject(context, R.id.third_metathread_subject, domains, metaThread, 1)
        } else {
            val colorText = ContextCompat.getColor(context, R.color.text)
            bindDomains(holder, configuration, metaThread, colorText);
        }
    }
}
