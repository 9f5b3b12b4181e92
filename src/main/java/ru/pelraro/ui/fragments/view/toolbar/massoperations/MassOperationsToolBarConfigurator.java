/*
 * Fills a MassOperationsToolBar from a ToolbarConfiguration. configureToolbar opens a builder,
 * adds each overflow operation as a menu item, adds the main operation, and then applies the theme
 * colours. Operations are looked up in a static table of ContentEntryHolder objects, and
 * with-unread mode takes each holder's second entry instead of its first.
 * MUTE_UNMUTE_NOTIFICATIONS is resolved to mute or unmute from the push filter state given by
 * ExtraDataSupplier, and JUST_TEXT shows a title string instead of an entry.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import android.content.Context;

import com.my.mail.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.ui.MassOperationsToolBar;
import ru.pelraro.ui.fragments.mailbox.UiRole;

public class MassOperationsToolBarConfigurator {

    private final Context context;

    private final ExtraDataSupplier dataSupplier;

    /**
     * Shared by all instances. Holders are copied before reading so their cursors never move. EDIT
     * is the only operation with two entries, enter-edit and cancel; each other operation has one.
     */
    private static final Map<Configuration.MassOperation, ContentEntryHolder> operationEntries;

    static {
        operationEntries = new HashMap<>();
        operationEntries.put(
                Configuration.MassOperation.EDIT,
                ContentEntryHolder.of(
                        new ContentEntry(UiRole.ENTER_EDIT_MODE, R.string.massive_operation_edit),
                        new ContentEntry(UiRole.EXIT_EDIT_MODE, com.vk.qr.R.string.cancel)));
        operationEntries.put(
                Configuration.MassOperation.DELETE_ALL,
                ContentEntryHolder.of(
                        new ContentEntry(UiRole.DELETE_ALL, R.string.massive_operation_delete_all)));
        operationEntries.put(
                Configuration.MassOperation.SELECT_ALL,
                ContentEntryHolder.of(
                        new ContentEntry(UiRole.SELECT_ALL, R.string.select_all)));
        operationEntries.put(
                Configuration.MassOperation.MARK_ALL_READ,
                ContentEntryHolder.of(
                        new ContentEntry(UiRole.MARK_ALL_READ, R.string.massive_operation_mark_all_read)));
        operationEntries.put(
                Configuration.MassOperation.MUTE_NOTIFICATIONS,
                ContentEntryHolder.of(
                        new ContentEntry(UiRole.MUTE_NOTIFICATIONS, R.string.massive_operation_mute)));
        operationEntries.put(
                Configuration.MassOperation.UNMUTE_NOTIFICATIONS,
                ContentEntryHolder.of(
                        new ContentEntry(UiRole.UNMUTE_NOTIFICATIONS, R.string.massive_operation_unmute)));
    }

    public MassOperationsToolBarConfigurator(Context context, ExtraDataSupplier dataSupplier) {
        this.context = context;
        this.dataSupplier = dataSupplier;
    }

    private void addMainOperation(MassOperationsToolBar.InterfaceBuilder builder,
                                  Configuration.MassOperation operation,
                                  ToolbarConfiguration configuration) {

        // JUST_TEXT has no table entry. Any other main operation must be a key of
        // operationEntries, because Map.get returns null for an absent key and the copy call would
        // then throw.
        if (operation == Configuration.MassOperation.JUST_TEXT) {
            builder.showTitleText(getString(R.string.massive_operation_no_unread));
        } else {
            ContentEntryHolder holder = operationEntries.get(operation).copy();
            // With unread, the entry after the first is used; without unread, the first entry is
            // used. For example, EDIT with unread shows the EXIT_EDIT_MODE entry with the cancel
            // text.
            ContentEntry content = (configuration.isWithUnread()) ? (ContentEntry) holder.next() :
                    (ContentEntry) holder.current();
            // In a primary configuration the main entry is shown disabled; otherwise it is
            // enabled.
            if (configuration.isPrimary()) {
                builder.showDisabledEntry(content);
            } else {
                builder.showEnabledEntry(content);
            }
        }
    }

    private void addOperationEntry(Configuration.MassOperation operation,
                                   boolean useUnread,
                                   boolean isPrimary,
                                   MassOperationsToolBar.InterfaceBuilder builder) {
        // Uses the same selection rule as the main operation. The isPrimary flag is passed through
        // to the menu item rather than switching between enabled and disabled.
        ContentEntryHolder entryHolder = operationEntries.get(operation).copy();
        ContentEntry entry = (useUnread) ? (ContentEntry) entryHolder.next() :
                (ContentEntry) entryHolder.current();

        builder.addMenuItem(entry, isPrimary);
    }

    private void addMuteOperationEntry(Configuration.MassOperation operation,
                                       boolean useUnread,
                                       boolean isPrimary,
                                       MassOperationsToolBar.InterfaceBuilder builder) {

        // Does nothing unless the operation is MUTE_UNMUTE_NOTIFICATIONS and a supplier was given;
        // with a null supplier no entry is added.
        if (Configuration.MassOperation.MUTE_UNMUTE_NOTIFICATIONS == operation && dataSupplier != null) {
            PushFilter pushFilter = dataSupplier.getPushFilter();
            if (pushFilter != null) {
                // A true filter state produces the MUTE_NOTIFICATIONS entry and a false state
                // produces UNMUTE_NOTIFICATIONS. The resolved operation is then looked up in the
                // table like any other.
                Configuration.MassOperation muteOperation = (pushFilter.getState()) ?
                        Configuration.MassOperation.MUTE_NOTIFICATIONS :
                        Configuration.MassOperation.UNMUTE_NOTIFICATIONS;
                addOperationEntry(muteOperation, useUnread, isPrimary, builder);
            } else {
                // Without a push filter no mute entry is added, and the supplier is told the
                // filter is missing.
                dataSupplier.onFilterMissing();
            }
        }
    }

    private boolean isMuteUnmuteOperation(Configuration.MassOperation operation) {
        return Configuration.MassOperation.MUTE_UNMUTE_NOTIFICATIONS == operation;
    }

    private void addOverflowOperations(MassOperationsToolBar.InterfaceBuilder builder,
                                       List overflowOperations,
                                       boolean withUnread,
                                       boolean withPrimary) {
        // Menu items are added in list order. Each element is cast to MassOperation, so the list
        // must hold only those.
        for (int i = 0; i < overflowOperations.size(); i++) {
            Configuration.MassOperation operaton = (Configuration.MassOperation) overflowOperations.get(i);
            if (isMuteUnmuteOperation(operaton)) {
                addMuteOperationEntry(operaton, withUnread, withPrimary, builder);
            } else {
                addOperationEntry(operaton, withUnread, withPrimary, builder);
            }
        }
    }

    /**
     * getMassOperationConfig must already be non-null, which means applyContentSelector must have
     * run and selected a configuration. Overflow items are added before the main operation, and
     * the colours are applied once building is done.
     */
    public void configureToolbar(MassOperationsToolBar toolBar, ToolbarConfiguration configuration) {
        Configuration.MassOperationToolBarConfiguration massOpConfig = configuration.getMassOperationConfig();
        MassOperationsToolBar.InterfaceBuilder builder = toolBar.beginBuild();
        addOverflowOperations(builder, massOpConfig.getOverflowOperations(), configuration.isWithUnread(), configuration.isPrimary());
        addMainOperation(builder, massOpConfig.getMainOperation(), configuration);
        toolBar.applyThemeColors(configuration);
    }

    private String getString(int resId) {
        // Strings are read through the application context's resources rather than the given
        // context directly.
        return context.getApplicationContext().getResources().getString(resId);
    }

    /**
     * Supplies the push filter needed to choose between the mute and unmute operations.
     */
    public interface ExtraDataSupplier {

        /**
         * May return null. In that case the mute entry is skipped and onFilterMissing is called.
         */
        PushFilter getPushFilter();

        /**
         * Called only while resolving MUTE_UNMUTE_NOTIFICATIONS, when getPushFilter returned null.
         */
        void onFilterMissing();
    }
}
