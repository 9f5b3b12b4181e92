/*
 * Builds the styled text for a meta-thread row's domains view. In the to-myself folder it shows a
 * comma-separated list of recent subjects, with consecutive repeats merged. In other folders it
 * shows a comma-separated list of recent domains. Unread entries are bold and tinted with the
 * given color. bindDomains is the shared entry point: it hides the subjects container, shows the
 * domains view, and picks both the text (buildSnippetText) and the line cap (getMaxLines) from the
 * same folder check. Subclasses implement bindSnippetView and decide when to fall back to
 * bindDomains.
 */
package ru.pelraro.ui.fragments.adapter.metathreads

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.ContextualMailBoxFolder

/**
 * Line cap for the domains view outside the to-myself folder; subclasses also read it through
 * getDomainsLimit as a domain-count threshold.
 */
private const val DEFAULT_MAX_LINES = 3

abstract class DomainsViewConstructorDelegate {

    companion object {
        @JvmStatic
        protected fun getDomainsLimit() = DEFAULT_MAX_LINES
    }

    /**
     * SPAN_INCLUSIVE_EXCLUSIVE stops the style at end, so a ", " appended afterwards stays plain.
     */
    private fun applyBoldColorSpan(builder: SpannableStringBuilder, start: Int, end: Int, textColor: Int) {
        builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(textColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    private fun buildDomainsText(configuration: Configuration, metaThread: MetaThread, textColor: Int): SpannableStringBuilder {
        val spanBuilder = SpannableStringBuilder()
        val domains = metaThread.lastDomains.iterator()
        // With the flag off the set is empty and no domain gets bold. The set holds sender names,
        // and appendDomain looks up domain strings in it, so a domain is styled only when it
        // equals an unread sender's name exactly.
        val unreadSenders: Set<String> = when {
            configuration.isMetaThreadBoldDomainsEnabled -> {
                val lastSenders = metaThread.lastSenders
                lastSenders.getUnreadSenderNames()
            }
            else -> emptySet()
        }
        // The first entry is written outside the loop so ", " falls only between entries; empty
        // lastDomains gives an empty builder.
        if (domains.hasNext()) {
            appendDomain(domains.next(), spanBuilder, unreadSenders, textColor)
            while (domains.hasNext()) {
                spanBuilder.append(", ")
                appendDomain(domains.next(), spanBuilder, unreadSenders, textColor)
            }
        }
        return spanBuilder
    }

    private fun buildSubjectsText(configuration: Configuration, metaThread: MetaThread, textColor: Int): SpannableStringBuilder {
        val lastSenders = metaThread.lastSenders
        val subjects = collectSubjects(lastSenders)
        val builder = SpannableStringBuilder()
        // Every subject except the last is cut to this many characters plus an ellipsis; the last
        // stays whole and is left to maxLines. Example: a limit of 5 with "Invoice March" and "Hi"
        // gives "Invoi…, Hi".
        val maxSubjectSymbols = configuration.toMyselfMetaThreadConfig.subjectLimitInSymbols
        subjects.forEachIndexed { index, snippetSubject ->
            val needsSeparator =
                    index < subjects.size - 1

            // The start offset is taken before appending so the span covers this subject only, not
            // the separator.
            val subjectLen = builder.length
            if (needsSeparator && maxSubjectSymbols < snippetSubject.subject.length) {
                builder.append(snippetSubject.subject.substring(0, maxSubjectSymbols))
                builder.append('\u2026') // '...'
            } else {
                builder.append(snippetSubject.subject)
            }

            if (snippetSubject.isUnread) {
                applyBoldColorSpan(builder, subjectLen, builder.length, textColor)
            }

            if (needsSeparator) {
                builder.append(", ")
            }
        }
        return builder
    }

    private fun List<MetaThread.LastSender>.getUnreadSenderNames(): HashSet<String> {
        val unreadSenders = HashSet<String>()
        for (sender in this) {
            if (sender.isUnread) {
                unreadSenders.add(sender.name)
            }
        }
        return unreadSenders
    }

    /**
     * The to-myself folder takes its line count from config; every other folder uses
     * DEFAULT_MAX_LINES.
     */
    private fun getMaxLines(configuration: Configuration, metaThread: MetaThread): Int =
            when {
                ContextualMailBoxFolder.isToMyself(metaThread.folderId) -> {
                    configuration.toMyselfMetaThreadConfig.subjectsMaxLines
                }
                else -> DEFAULT_MAX_LINES
            }

    private fun buildSnippetText(configuration: Configuration, metaThread: MetaThread, textColor: Int): SpannableStringBuilder =
            when {
                ContextualMailBoxFolder.isToMyself(metaThread.folderId) -> {
                    buildSubjectsText(configuration, metaThread, textColor)
                }
                else -> {
                    buildDomainsText(configuration, metaThread, textColor)
                }
            }

    open fun bindDomains(holder: CommonHolderComponent, configuration: Configuration, metaThread: MetaThread, textColor: Int) {
        holder.subjectsContainer.visibility = View.GONE
        holder.domainsView.visibility = View.VISIBLE
        holder.domainsView.text = buildSnippetText(configuration, metaThread, textColor)
        holder.domainsView.maxLines = getMaxLines(configuration, metaThread)
    }

    /**
     * Collapses runs of equal consecutive subjects into one entry that is unread if any member is.
     * Blank subjects are skipped without ending a run. Example: A(read), A(unread), blank, B(read)
     * gives (A, unread), (B, read). Non-adjacent repeats stay separate, so A, B, A gives three
     * entries.
     */
    private fun collectSubjects(source: List<MetaThread.LastSender>): ArrayList<SnippetSubject> {
        val subjects = ArrayList<SnippetSubject>()
        var latestSubject = ""
        var isUnread = false
        source.forEach {
            val subject = it.subject
            if (subject.isNullOrBlank()) {
                return@forEach
            }
            if (it.subject == latestSubject) {
                isUnread = isUnread or it.isUnread
                return@forEach
            }

            // A pending subject is emitted only when a different non-blank subject arrives; the
            // guard skips emitting before the first one.
            if (!latestSubject.isNullOrBlank()) {
                subjects.add(SnippetSubject(latestSubject, isUnread))
            }

            latestSubject = it.subject
            isUnread = it.isUnread
        }

        // Flushes the final pending run, which the loop never emits.
        if (!latestSubject.isNullOrBlank()) {
            subjects.add(SnippetSubject(latestSubject, isUnread))
        }
        return subjects
    }

    /**
     * The offset is recorded before appending so the span covers exactly the domain text.
     */
    private fun appendDomain(domain: String, builder: SpannableStringBuilder, unreadSenders: Set<String>, textColor: Int) {
        val domainLength = builder.length
        builder.append(domain)
        if (unreadSenders.contains(domain)) {
            applyBoldColorSpan(builder, domainLength, builder.length, textColor)
        }
    }

    /**
     * Each subclass decides whether to bind custom subject rows or call bindDomains.
     */
    abstract fun bindSnippetView(holder: CommonHolderComponent, context: Context, metaThread: MetaThread, configuration: Configuration)

    /**
     * One merged subject run and whether any entry in it was unread.
     */
    private data class SnippetSubject(val subject: String, val isUnread: Boolean)
}
