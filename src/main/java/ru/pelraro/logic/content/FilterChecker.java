/*
 * Decides whether notifications are off for a folder by checking its id against a set of folder
 * ids. The set is filled once at construction from the account's folder push filters, selected
 * with PushFilterByParams(account, false), plus a fixed list of default folder ids that includes
 * the trash folder. Filter changes made after construction are not seen.
 */
package ru.pelraro.logic.content;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;

public class FilterChecker {
    /**
     * A raw set of ids; lookups box the long argument to Long before checking membership.
     */
    private final Set folderIds = new HashSet();

    public FilterChecker(FilterAccessor filterAccessor, String account) {
        FilterAccessor.PushFilterByParams filterByParams =
                new FilterAccessor.PushFilterByParams(account, false);
        List selected = ListUtils.select(filterAccessor.get(PushFilter.Type.FOLDER), filterByParams);
        folderIds.addAll(CollectionUtils.collect(selected, FilterAccessor.CONVERTER_FILTERS_TO_ITEM_ID));
        addDefaultFolderIds();
    }

    private void addDefaultFolderIds() {
        folderIds.add(500001L);
        folderIds.add(500000L);
        folderIds.add(950L);
        folderIds.add(MailBoxFolder.trashFolderId());
        folderIds.add(500006L);
    }

    public boolean isFolderWithoutNotification(long folderId) {
        return folderIds.contains(folderId);
    }
}
