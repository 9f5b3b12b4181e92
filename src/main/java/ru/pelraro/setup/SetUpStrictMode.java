/*
 * Holds a StrictMode thread-policy listener that turns thread violations into crashes unless the
 * violation's stack trace matches a tolerated source. The listener renders each Violation to its
 * stack trace text and picks an allow-list by the violation's concrete type. It returns quietly on
 * the first substring match. Anything not matched is logged through the shared log and rethrown as
 * a RuntimeException that wraps the violation.
 */
package ru.pelraro.setup;

import android.os.Build;
import android.os.StrictMode;
import android.os.strictmode.CustomViolation;
import android.os.strictmode.DiskReadViolation;
import android.os.strictmode.DiskWriteViolation;
import android.os.strictmode.ResourceMismatchViolation;
import android.os.strictmode.UnbufferedIoViolation;
import android.os.strictmode.Violation;

import androidx.annotation.RequiresApi;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Log;

class SetUpStrictMode implements SetUp {

    /**
     * Shared log with the tag SetUpStrictMode; the listener writes rejected violations here.
     */
    private static final Log log = Log.getLog("SetUpStrictMode");

    @Override
    public void setUp(MailApplication application) {
    }

    /**
     * Package-level accessor for the shared log, which the listener calls to record a violation's
     * trace before throwing.
     */
    static Log getLog() {
        return log;
    }

    /**
     * OnThreadViolationListener exists only from API 28 (Android P), hence the RequiresApi
     * annotation, and any use of this class must be guarded by SDK level.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    private static class PenaltyDeathListener implements StrictMode.OnThreadViolationListener {
        @Override
        public void onThreadViolation(Violation v) {
            // The full stack trace text, including the frames of the offending call, is the only
            // input to the allow-list checks. Matching is a case-sensitive String.contains on it.
            String message = android.util.Log.getStackTraceString(v);
            // Violations coming from these known sources are tolerated; any other one is fatal
            if ((v instanceof DiskReadViolation) || (v instanceof DiskWriteViolation)) {
                // Each entry is a plain substring check. Broad entries such as "java.io.File" and
                // "ru.pelraro.filemanager" already cover the narrower ones beside them. Removing a
                // narrow entry changes nothing, but removing a broad one does.
                if (message.contains("SharedPreference") ||
                        message.contains("accounts.AccountsDb") ||
                        message.contains("getExternalCacheDir") ||
                        message.contains("android.accounts.AccountManager.getPassword") ||
                        message.contains("com.google.android.gms") ||
                        message.contains("loaders.AsyncExecutor.<init>") ||
                        message.contains("ru.pelraro.widget.PhoneEditor.<init>") ||
                        message.contains("com.android.webview.chromium.WebViewDatabaseAdapter.clearHttpAuthUsernamePassword") ||
                        message.contains("ru.pelraro.ui.fragments.mailbox.newmail.HtmlBodyFactory.getNewBodyHtml") ||
                        message.contains("ru.pelraro.ui.writemail.SharingActivity") ||
                        message.contains("ru.pelraro.ui.fragments.settings.GetPhotoFromCamera.getPhoto") ||
                        message.contains("ru.pelraro.filemanager.GalleryActivity.onOptionsItemSelected") ||
                        message.contains("ru.pelraro.filemanager.GalleryActivity.onCreate") ||
                        message.contains("ru.pelraro.filemanager.GalleryMediaFragment.onItemClick") ||
                        message.contains("ru.pelraro.ui.MailFileBrowserActivity") ||
                        message.contains("ru.pelraro.filemanager") ||
                        message.contains("ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment") ||
                        message.contains("com.android.server.clipboard.ClipboardService") ||
                        message.contains("io.fabric.sdk.android") ||
                        message.contains("com.facebook.appevents") ||
                        message.contains("com.android.server.pm.PackageManagerService.setComponentEnabledSetting") ||
                        message.contains("android.app.ApplicationPackageManager.setComponentEnabledSetting") ||
                        message.contains("ru.pelraro.TestingConfigurationRepository") ||
                        message.contains("ru.pelraro.logic.cmd.prefetch") ||
                        message.contains("java.io.File.length") ||
                        message.contains("java.io.File.canRead") ||
                        message.contains("ru.pelraro.ui.fragments.settings.PushSettingsActivity.onActivityResult") ||
                        message.contains("java.io.File") ||
                        message.contains("com.facebook.internal") ||
                        message.contains("ru.pelraro.ui.fragments.mailbox.MailViewFragment") ||
                        message.contains("com.android.providers.downloads.DownloadProvider.insert") ||
                        message.contains("android.content.ContentProviderNative.onTransact") ||
                        message.contains("ru.pelraro.dynamicfeature.marusia.DynamicFeatureMarusiaProvider") ||
                        message.contains("ru.pelraro.search.marusia.AssistantCoreCreator") ||
                        message.contains("ru.pelraro.ui.fragments.mailbox.ShareAllAttachesEvent") ||
                        message.contains("ru.pelraro.logic.share.CloudFilePickerStub") ||
                        message.contains("android.icu.impl.ICUBinary") ||
                        message.contains("ru.pelraro.ui.fragments.mailbox.newmail.filepicker") ||
                        message.contains("com.mailru.automation") ||
                        message.contains("ru.pelraro.search.electroscope.kws.") ||
                        message.contains("cn.onlinecache.breakpad.NativeBreakpad") ||
                        message.contains("ru.pelraro.search.assistant.") ||
                        message.contains("ru.pelraro.MailApplicationUiTest.setUpApplication") ||
                        message.contains("ru.pelraro.logic.content.impl.MockDataManager.withMockMailApplication") ||
                        message.contains("ru.pelraro.ui.addressbook.AddressBookPermissionTest") ||
                        message.contains("ru.ok.android.externcalls.sdk.ConversationFactory") ||
                        message.contains("com.facebook.testing") ||
                        message.contains("com.vk.toggle.internal.ToggleManager") ||
                        message.contains("android.accounts.AccountManager.setPassword") ||
                        message.contains("android.preference.PreferenceManager")) {
                    // An early return drops the violation entirely: it is neither logged nor
                    // thrown.
                    return;
                }
            } else if (v instanceof CustomViolation) {
                // Custom violations are tolerated only for these two sources. For example, a
                // com.google.android.gms trace passes here and in the disk branch, but
                // com.facebook.appevents passes only as a disk violation.
                if (message.contains("com.google.android.gms") ||
                        message.contains("com.facebook.testing")) {
                    return;
                }
            } else if (v instanceof ResourceMismatchViolation) {
                // A resource mismatch is tolerated only when raised from
                // AnchorBottomSheetBehavior; any other resource mismatch falls through to the
                // crash.
                if (message.contains("ru.pelraro.calls.ui.animation.AnchorBottomSheetBehavior")) {
                    return;
                }
            } else if (v instanceof UnbufferedIoViolation) {
                // Unbuffered I/O is tolerated only from the clipboard host monitor.
                if (message.contains("com.android.server.clipboard.HostClipboardMonitor")) {
                    return;
                }
            }
            // Every violation that matched nothing above reaches here, including any type outside
            // the four checked, such as a network violation. For example, a DiskReadViolation
            // whose trace has java.io.File.exists returns early through "java.io.File". The same
            // trace raised as an UnbufferedIoViolation lands here.
            getLog().i(message);
            // The violation is kept as the cause, so the resulting stack trace shows both this
            // message and the original StrictMode trace.
            throw new RuntimeException("StrictMode ThreadPolicy violation. You must perform task in the background thread.", v);
        }
    }
}
