/*
 * Collects the criteria of a MailboxSearch into one javax.mail SearchTerm and an optional target
 * folder. MailboxSearch.acceptVisitor calls the on* callbacks, each supported criterion is ANDed
 * onto the accumulated term, and the caller reads getSearchTerm and getFolder afterwards.
 * Category, transaction category, pinned and attachment criteria add nothing, so a search made
 * only of them leaves the term null.
 */
package ru.pelraro.data.cmd.imap;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.search.AndTerm;
import javax.mail.search.BodyTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.ReceivedDateTerm;
import javax.mail.search.RecipientStringTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailItemTransactionCategory;

class ImapSearchTermBuilder implements MailboxSearch.Visitor {

    private SearchTerm searchTerm;
    private MailBoxFolder folder;

    /**
     * The first term is stored as is; each later one wraps the previous term in an AndTerm, so
     * criteria A, B and C give And(And(A, B), C).
     */
    private void addTerm(SearchTerm term) {
        if (searchTerm == null) {
            searchTerm = term;
        } else {
            searchTerm = new AndTerm(searchTerm, term);
        }
    }

    public MailBoxFolder getFolder() {
        return folder;
    }

    public SearchTerm getSearchTerm() {
        return searchTerm;
    }

    public boolean hasFolder() {
        return folder != null;
    }

    @Override
    public void onSearchBetweenDates(MailboxSearch.SearchBeginDate beginDate, MailboxSearch.SearchEndDate endDate) {
        // GE on the begin date and LT on the end date form a half-open range, so a message
        // received on the end date itself is excluded.
        addTerm(new ReceivedDateTerm(ReceivedDateTerm.GE, beginDate.getDate()));
        addTerm(new ReceivedDateTerm(ReceivedDateTerm.LT, endDate.getDate()));
    }

    @Override
    public void onSearchCategory(MailItemTransactionCategory value) {
        //noop
    }

    @Override
    public void onSearchFlagged() {
        addTerm(new FlagTerm(new Flags(Flags.Flag.FLAGGED), true));
    }

    @Override
    public void onSearchFolder(MailBoxFolder folder) {
        // The folder only narrows where the search runs and is not part of the SearchTerm; a later
        // call replaces an earlier one.
        this.folder = folder;
    }

    @Override
    public void onSearchFrom(String value) {
        addTerm(new FromStringTerm(value));
    }

    @Override
    public void onSearchPinned() {
        // No op
    }

    @Override
    public void onSearchSubject(String value) {
        addTerm(new SubjectTerm(value));
    }

    @Override
    public void onSearchText(String value) {
        // Free text matches if it appears in either the body or the subject.
        addTerm(new OrTerm(new SearchTerm[]{new BodyTerm(value), new SubjectTerm(value)}));
    }

    @Override
    public void onSearchTo(String value) {
        // Matches the value in any of the TO, CC or BCC recipient lists.
        addTerm(new OrTerm(new SearchTerm[]{
            new RecipientStringTerm(Message.RecipientType.TO, value),
            new RecipientStringTerm(Message.RecipientType.CC, value),
            new RecipientStringTerm(Message.RecipientType.BCC, value)}));
    }

    @Override
    public void onSearchTransactionCategory(MailItemTransactionCategory value) {
        //noop
    }

    @Override
    public void onSearchUnread() {
        // Unread means the SEEN flag is not set.
        addTerm(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
    }

    @Override
    public void onSearchWithAttachments() {
        //noop
    }

    @Override
    public void onVisitComplete() {
        // noop
    }
}
