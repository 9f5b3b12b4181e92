/*
 * Bound service that hands stored user profile data to other apps that pass a certificate check.
 * The binder's getProfiles names the caller by its UID and checks it with a CertificateChecker
 * built in onCreate from the friendly_apps.json config. It then loads profiles through a blocking
 * database command, fills in avatar URLs and returns the list. Each outcome is logged and sent to
 * analytics through one of the onResult helpers. The handled failures return an empty list, while
 * an ExecutionException from the command is rethrown.
 */
package ru.pelraro.mailapp.service.profilesharing;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.util.CertificateChecker;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetUserProfileDataCommand;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NameUtils;

public class ProfileSharingService extends Service {
    private static final Log LOG = Log.getLog(ProfileSharingService.class.getSimpleName());
    private static final String FRIENDLY_APPS_ASSET = "friendly_apps.json";
    /**
     * Size passed to AvatarUrlCreator for the avatar of every shared profile.
     */
    private static final int MAX_AVATAR_SIZE = 180;

    /**
     * Set in onCreate, which the system calls before onBind, so it is ready before any caller can
     * reach getProfiles.
     */
    private CertificateChecker mCertificateChecker;

    private final IProfileSharingService.Stub mBinder = new IProfileSharingService.Stub() {
        @Override
        public List<UserProfileData> getProfiles() throws RemoteException {
            PackageManager pm = getApplicationContext().getPackageManager();
            // Binder.getCallingUid must be read here, during the incoming binder call, to identify
            // the calling app.
            final String packageName = pm.getNameForUid(Binder.getCallingUid());
            try {
                mCertificateChecker.check(packageName);
                Command<Void, AsyncDbHandler.CommonResponse<UserProfileData, String>> command =
                        new GetUserProfileDataCommand(getApplicationContext());

                RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
                AsyncDbHandler.CommonResponse<UserProfileData, String> response = null;
                try {
                    // getOrThrow blocks until the command finishes. An interrupt is swallowed and
                    // leaves response null, which the next check reports as an internal error.
                    response = command.execute(arbiter).getOrThrow();
                } catch (InterruptedException ignored) {
                } catch (ExecutionException e) {
                    throw new RuntimeException(e);
                }
                // Each of these three checks reports its reason to analytics and returns a fresh
                // empty list.
                if (response == null) {
                    onResultInternalError(packageName, "Database command result is null");
                    return new ArrayList<>();
                }
                if (!DatabaseCommandBase.statusOK(response)) {
                    onResultInternalError(packageName, "Database command is failed");
                    return new ArrayList<>();
                }
                final List<UserProfileData> profileData = response.getList();
                if (profileData == null) {
                    onResultInternalError(packageName, "List of profiles is null");
                    return new ArrayList<>();
                }
                final AvatarUrlCreator creator = Locator.locate(getApplicationContext(), AvatarUrlCreator.class);
                // An empty list is still returned as it is, but it is reported as no profiles
                // rather than as a success.
                if (profileData.size() > 0) {
                    for (UserProfileData data : profileData) {
                        final int size = MAX_AVATAR_SIZE;
                        // Each avatar URL is built from the email, the full name made from surname
                        // and name, and MAX_AVATAR_SIZE. mAvatar has no database column, so the
                        // URL exists only in the returned objects.
                        final String avatar = NameUtils.getFullName(data.getSurname(), data.getName());
                        data.setAvatar(creator.getAvatarUrl(data.getEmail(), avatar, size));
                    }
                    onResultSuccess(packageName, profileData);
                } else {
                    onResultNoProfiles(packageName);
                }
                return profileData;
            } catch (CertificateChecker.InvalidCertificate | CertificateChecker.NotInternalClient e) {
                onResultInvalidCertificate(packageName);
            } catch (CertificateChecker.UnknownPackage e) {
                onResultUnknownPackage(packageName);
            }
            return new ArrayList<>();

        }
    };

    private void onResultNoProfiles(String packageName) {
        LOG.i("No profiles to share");
        MailAppDependencies.analytics(getApplicationContext()).profileShareNoProfiles(packageName);
    }

    private void onResultSuccess(String packageName, List<UserProfileData> profiles) {
        LOG.i("Share " + profiles.size() + " profile data with '" + packageName + "'");
        MailAppDependencies.analytics(getApplicationContext()).profileShareOk(packageName, profiles.size());
    }

    private void onResultInternalError(String packageName, String error) {
        LOG.e("Unable to get user profiles: " + error);
        MailAppDependencies.analytics(getApplicationContext()).profileShareErrorInternal(packageName, error);
    }

    private void onResultInvalidCertificate(String packageName) {
        LOG.w("Certificate of '" + packageName + "' is not allowed");
        MailAppDependencies.analytics(getApplicationContext()).profileShareErrorInvalidCertificate(packageName);
    }

    private void onResultUnknownPackage(String packageName) {
        LOG.w("Package name '" + packageName + "' is not allowed");
        MailAppDependencies.analytics(getApplicationContext()).profileShareErrorUnknownPackage(packageName);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CertificateChecker.CheckLocalAllowedAppsConfig config = new CertificateChecker.CheckLocalAllowedAppsConfig(getApplicationContext(), FRIENDLY_APPS_ASSET);
        mCertificateChecker = new CertificateChecker(config);
    }
}
