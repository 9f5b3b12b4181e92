/*
 * Picks the mass operation configuration for one mailbox folder. createContentSelector checks
 * whether meta-thread mass operations are enabled for the folder's id. If they are, the selector
 * reads that folder's meta-thread configuration; otherwise it reads the configuration shared by
 * any folder. Instances are created only through ofFolder.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.MailBoxFolder;

public class ToolbarConfigurationFolder extends ToolbarConfiguration {

    private final MailBoxFolder folder;

    private ToolbarConfigurationFolder(MailBoxFolder folder) {
        this.folder = folder;
    }

    public static ToolbarConfigurationFolder ofFolder(MailBoxFolder mailBoxFolder) {
        return new ToolbarConfigurationFolder(mailBoxFolder);
    }

    /**
     * An inner class rather than a static one, so it can assign the outer instance's
     * massOperationConfig.
     */
    private class MetaThreadContentSelector implements ContentSelector {

        private final long folderId;

        MetaThreadContentSelector(long folderId) {
            this.folderId = folderId;
        }

        @Override
        public void selectContent(Configuration configuration, boolean unreadCountMode) {
            Configuration.MetaThreadMassOperation metaThreadConfig = configuration.getMetaThreadMassOperationsConfig().getConfigForFolder(folderId);
            // If no meta-thread configuration exists for the folder, massOperationConfig is left
            // unchanged, which is still null if it was never set.
            if (metaThreadConfig != null) {
                massOperationConfig = unreadCountMode ?
                        metaThreadConfig.getConfigurationWithUnread() :
                        metaThreadConfig.getConfigurationWithoutUnread();
            }
        }
    }

    private class AnyFolderContentSelector implements ContentSelector {

        @Override
        public void selectContent(Configuration configuration, boolean unreadCountMode) {
            massOperationConfig = unreadCountMode ?
                    configuration.getAnyFolderMassOpConfigWithUnread() :
                    configuration.getAnyFolderMassOpConfigWithoutUnread();
        }
    }

    @Override
    protected ContentSelector createContentSelector(Configuration configuration) {

        // The branch is decided each time from the Configuration passed in, so a config change can
        // switch the same folder between selectors.
        if (configuration
                .getMetaThreadMassOperationsConfig()
                .isEnabledForFolder(folder.getId())) {

            return new MetaThreadContentSelector(folder.getId());
        } else {

            return new AnyFolderContentSelector();
        }
    }
}
