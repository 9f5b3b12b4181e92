package ru.pelraro.logic.cmd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.data.cache.CacheIndexField;
import ru.pelraro.data.cache.IndexQuery;
import ru.pelraro.data.cmd.database.DelimiterReplacer;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * Turns a mailbox search into an index query. onVisitComplete must run last, since it adds the
 * account and folder conditions.
 */
public class IndexMailboxSearchVisitor implements MailboxSearch.Visitor {

    private static Pattern whitespacePattern = Pattern.compile("[\\s]");
    private static Pattern emailPattern = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+");

    private final IndexQuery.Builder queryBuilder = new IndexQuery.Builder();
    private final String account;
    private MailBoxFolder folder;

    public IndexMailboxSearchVisitor(String account) {
        this.account = account;
    }

    private List<String> splitTerms(String term) {
        List<String> parsedTerms = new ArrayList<>();
        String[] terms = whitespacePattern.split(term.toLowerCase());

        for (int i = 0; i < terms.length; i++) {
            Matcher emailMatcher = emailPattern.matcher(terms[i]);
            if (emailMatcher.find()) {
                parsedTerms.add(emailMatcher.group());
            } else {
                String replaced = DelimiterReplacer.INSTANCE.normalize(terms[i]);
                String[] parsed = whitespacePattern.split(replaced);
                for (int j = 0; j < parsed.length; j++) {
                    parsedTerms.add(parsed[j]);
                }
            }
        }

        return parsedTerms;
    }

    public IndexQuery.Builder getBuilder() {
        return queryBuilder;
    }

    @Override
    public void onSearchSubject(String subject) {
        // Each subject term is ANDed, so every word must match.
        List<String> stringList = splitTerms(subject);
        for (String term : stringList) {
            queryBuilder.and(CacheIndexField.SUBJECT, term);
        }
    }

    @Override
    public void onSearchText(String text) {
        List<String> stringList = splitTerms(text);
        for (String term : stringList) {
            // Each free-text term may match any of the five fields.
            queryBuilder.or(CacheIndexField.FROM, term)
                    .or(CacheIndexField.TO, term)
                    .or(CacheIndexField.SUBJECT, term)
                    .or(CacheIndexField.SNIPPET, term)
                    .or(CacheIndexField.BODY, term);
        }
    }

    @Override
    public void onSearchFrom(String from) {
        List<String> stringList = splitTerms(from);
        for (String term : stringList) {
            queryBuilder.and(CacheIndexField.FROM, term);
        }
    }

    @Override
    public void onSearchTo(String to) {
        List<String> stringList = splitTerms(to);
        for (String term : stringList) {
            queryBuilder.and(CacheIndexField.TO, term);
        }
    }

    @Override
    public void onSearchFlagged() {
        queryBuilder.and(CacheIndexField.IS_MARKED, true);
    }

    @Override
    public void onSearchPinned() {
        queryBuilder.and(CacheIndexField.IS_PINNED, true);
    }

    @Override
    public void onSearchWithAttachments() {
        queryBuilder.and(CacheIndexField.HAS_ATTACH, true);
    }

    @Override
    public void onSearchUnread() {
        queryBuilder.and(CacheIndexField.IS_NEW, true);
    }

    @Override
    public void onSearchBetweenDates(MailboxSearch.SearchBeginDate dateFrom, MailboxSearch.SearchEndDate dateTo) {
        // The end bound is moved one calendar day later, e.g. an end date of the 10th becomes the
        // 11th, so mail from later on the end day stays in range.
        Date date = dateTo.getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        queryBuilder.between(CacheIndexField.DATE, dateFrom.getDate(), calendar.getTime());
    }

    @Override
    public void onSearchFolder(MailBoxFolder folder) {
        this.folder = folder;
        queryBuilder.and(CacheIndexField.FOLDER, folder.getId());
    }

    @Override
    public void onSearchCategory(MailItemTransactionCategory category) {
        // OFFICIAL is searched as FEES; every other category passes through unchanged.
        if (category == MailItemTransactionCategory.OFFICIAL) {
            queryBuilder.and(CacheIndexField.TRANSACTION_CATEGORY, MailItemTransactionCategory.FEES);
        } else {
            queryBuilder.and(CacheIndexField.TRANSACTION_CATEGORY, category);
        }
    }

    @Override
    public void onSearchTransactionCategory(MailItemTransactionCategory category) {
        queryBuilder.and(CacheIndexField.TRANSACTION_CATEGORY, category);
    }

    @Override
    public void onVisitComplete() {
        queryBuilder.and(CacheIndexField.ACCOUNT, account);

        // Without an explicit folder, exact FOLDER conditions for 950 and the trash folder are
        // added.
        if (folder == null) {
            queryBuilder.exact(CacheIndexField.FOLDER, 950L)
                    .exact(CacheIndexField.FOLDER, MailBoxFolder.trashFolderId());
        }
    }
}
