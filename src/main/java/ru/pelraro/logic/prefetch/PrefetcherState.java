/*
 * Base for the states on the Prefetcher stack. Each state keeps the mailbox context it was created
 * for and the StateContainer that owns it, and changes the stack only through that container.
 * Replace methods swap the top entry, push methods put a new state above this one so it resumes
 * later, and advanceState pops. Subclasses supply the command to run and react to completion,
 * refresh, folder change and becoming active. Helper checks cover connection quality, the
 * attachment prefetch setting and battery.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.network.connectionclass.ConnectionQuality;
import com.my.mail.R;

import java.util.List;

import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.AvatarUrlCreatorImpl;
import ru.pelraro.imageloader.utils.DefaultMailMessageImagesExtractor;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.util.push.NewMailPush;

public abstract class PrefetcherState {
    private static final Log log = Log.getLog("PrefetcherState");

    private final MailboxContext mailboxContext;
    private final StateContainer container;

    protected final GlideParamsProvider paramsProvider;
    private final CommonDataManager dataManager;

    public PrefetcherState(StateContainer container, CommonDataManager dataManager, MailboxContext mailboxContext) {
        this.container = container;
        this.dataManager = dataManager;
        this.mailboxContext = mailboxContext;
        // Each state builds its own avatar URL creator and GlideParamsProvider. The provider uses
        // the data manager's current mailbox context, not this state's mailboxContext field.
        PreferenceHostProvider hostProvider = new PreferenceHostProvider(dataManager.getApplicationContext(), "avatar", R.string.avatar_default_scheme, R.string.avatar_default_host);

        AvatarUrlCreatorImpl.Builder builder = new AvatarUrlCreatorImpl.Builder(hostProvider);
        AvatarUrlCreator avatarUrlCreator = builder.build();

        paramsProvider = new GlideParamsProvider(avatarUrlCreator, dataManager.getApplicationContext().getResources(),
                dataManager.getMailboxContext(), new DefaultMailMessageImagesExtractor());

    }

    @Nullable
    abstract OrdinaryPrefetch createCommand();

    abstract void onPrefetchComplete(MailboxContext mailboxContext);

    abstract void onPullToRefresh(MailboxContext mailboxContext, StateContainer.Mode mode);

    abstract void onFolderChanged(MailboxContext mailboxContext, long folderId, StateContainer.Mode mode);

    abstract void onBecameActive(MailboxContext mailboxContext, StateContainer.Mode mode);

    /**
     * This pops the state through the container; an emptied stack falls back to an idle state.
     */
    void advanceState(MailboxContext mailboxContext) {
        container.nextState(mailboxContext);
    }

    void replaceState(PrefetcherState state) {
        container.nextState(state);
    }

    private void pushNextState(PrefetcherState state) {
        container.pushState(state);
    }

    /**
     * The top is replaced with a fresh idle state; states below stay on the stack.
     */
    void resetToIdle(MailboxContext mailboxContext) {
        replaceState(new IdlePrefectherState(getContainer(), getDataManager()));
    }

    void replaceWithNearbyBodies(MailboxContext mailboxContext, String openedMessageId) {
        replaceState(new NearbyBodiesState(getContainer(), getDataManager(), mailboxContext, openedMessageId));
    }

    void replaceWithManualPrefetch(Context context, MailboxContext mailboxContext) {
        replaceState(new ManualPrefetchState(getContainer(), getDataManager(), context, mailboxContext));
    }

    /**
     * The push state receives this state's paramsProvider and sits above this state until it pops.
     */
    void pushMailBody(MailboxContext mailboxContext, NewMailPush mailPush) {
        pushNextState(new PushMailBodyState(getContainer(), getDataManager(), paramsProvider, mailboxContext, mailPush));
    }

    /**
     * The snippets state is pushed, not swapped in, so this state is suspended rather than
     * discarded.
     */
    void pushSnippets(Context context, MailboxContext mailboxContext, List messageIdList) {
        pushNextState(new SnippetsPrefetchState(getContainer(), getDataManager(), mailboxContext, context, messageIdList));
    }

    void replaceWithThreadList(MailboxContext mailboxContext, String openedMessageId) {
        replaceState(new MailListInThreadState(getContainer(), getDataManager(), mailboxContext, openedMessageId));
    }

    CommonDataManager getDataManager() {
        return dataManager;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    StateContainer getContainer() {
        return container;
    }

    /**
     * Only GOOD or EXCELLENT pass; any other value, including null, returns false.
     */
    boolean isGoodQuality(ConnectionQuality connectionQuality) {
        log.v("isGoodConnectionQuality ConnectionQuality: " + connectionQuality);
        if (connectionQuality != ConnectionQuality.GOOD && connectionQuality != ConnectionQuality.EXCELLENT) {
            return false;
        }

        return true;
    }

    /**
     * WIFI allows prefetch only when the container reports a WIFI network state. An enum value
     * without a case throws IllegalStateException, and a null setting makes the switch throw
     * NullPointerException.
     */
    boolean isPrefetchAllowed() {
        BaseSettingsActivity.PrefetchAttach prefetchAttachState = getContainer().getAttachPrefetchState();
        switch (prefetchAttachState) {
            case ALWAYS:
                return true;
            case NEVER:
                return false;
            case WIFI:
                return getContainer().getNetworkState() == NetworkStateReceiver.NetworkState.WIFI;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * The environment comes in as a parameter instead of the owning container. Only HIGH passes,
     * which blocks startPrefetch on LOW.
     */
    boolean isBatteryReady(PrefetcherEnvironment stateContainer) {
        log.v("isReady BatteryState: " + stateContainer.getBatteryState());
        return stateContainer.getBatteryState() == BatteryStateReceiver.BatteryState.HIGH;
    }

    /**
     * The simple class name keeps the stack and log output readable.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
