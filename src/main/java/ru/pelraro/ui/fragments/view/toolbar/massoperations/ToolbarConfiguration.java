/*
 * Per-screen toolbar options for mass operations. Chained setters store the primary and
 * with-unread flags, and applyContentSelector asks the subclass for a ContentSelector that writes
 * massOperationConfig from the app Configuration.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import ru.pelraro.config.Configuration;

public abstract class ToolbarConfiguration {

    private boolean primary;

    private boolean withUnread;

    /**
     * Package-private so the selectors in subclasses can assign it. It stays null until a selector
     * sets it.
     */
    Configuration.MassOperationToolBarConfiguration massOperationConfig;

    /**
     * unreadData only controls which configuration is selected; isWithUnread is a separate flag
     * set through setWithUnread. The method returns this so calls can be chained.
     */
    public ToolbarConfiguration applyContentSelector(Configuration configuration, boolean unreadData) {
        ContentSelector selector = createContentSelector(configuration);
        selector.selectContent(configuration, unreadData);
        return this;
    }

    protected abstract ContentSelector createContentSelector(Configuration configuration);

    public ToolbarConfiguration setPrimary(boolean primary) {
        this.primary = primary;
        return this;
    }

    public ToolbarConfiguration setWithUnread(boolean withUnread) {
        this.withUnread = withUnread;
        return this;
    }

    public Configuration.MassOperationToolBarConfiguration getMassOperationConfig() {
        return massOperationConfig;
    }

    public boolean isWithUnread() {
        return withUnread;
    }

    public boolean isPrimary() {
        return primary;
    }

    protected interface ContentSelector {

        void selectContent(Configuration configuration, boolean unreadCountMode);
    }
}
