/*
 * Exposes common PackageManager queries and updates as requests whose failures go to an error
 * handler the caller chooses. An initiator holds one PackageManager, and each method returns a new
 * BaseRequestImpl that captures its arguments; nothing touches the PackageManager until perform
 * runs. Callers must set a handler with setErrorHandler or onErrorReturn before perform, or
 * perform throws IllegalStateException. Runtime exceptions from a call reach the handler through
 * perform, while checked lookup failures are caught inside execute and either mapped to a value or
 * passed to handleError.
 */
package ru.pelraro.utils.safeutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class PackageManagerUtil {

    public static RequestInitiator fromManager(PackageManager packageManager) {
        return new RequestInitiatorImpl(packageManager);
    }

    /**
     * getPackageManager is called here, at creation time, so a null context fails at once rather
     * than inside a request.
     */
    public static RequestInitiator from(Context packageManager) {
        return new RequestInitiatorImpl(packageManager.getPackageManager());
    }

    @SuppressWarnings({"MethodParameterNamingConvention"})
    private static class RequestInitiatorImpl implements RequestInitiator {

        // Captured by every request this initiator builds; the requests hold it directly, not
        // weakly.
        private final PackageManager packageManager;

        private RequestInitiatorImpl(PackageManager packageManager) {
            this.packageManager = packageManager;
        }

        @Override
        public Request<List<ResolveInfo>> queryActivities(final Intent intent, final int flags) {
            return new BaseRequestImpl<List<ResolveInfo>, PackageManager>(packageManager) {
                @Override
                protected List<ResolveInfo> execute(PackageManager packageManager) {
                    // A resolution failure surfaces as a RuntimeException and goes to the error
                    // handler; an intent that matches nothing yields an empty list rather than an
                    // error.
                    return packageManager.queryIntentActivities(intent, flags);
                }
            };
        }

        @Override
        public Request<ResolveInfo> resolveActivity(final Intent intent, final int flags) {
            return new BaseRequestImpl<ResolveInfo, PackageManager>(packageManager) {
                @Override
                protected ResolveInfo execute(PackageManager packageManager) {
                    // Returns null when nothing matches, and the caller cannot tell that apart
                    // from a handler result of null.
                    return packageManager.resolveActivity(intent, flags);
                }
            };
        }

        @Override
        public Request<ComponentName> resolveComponent(final Intent intent) {
            return new BaseRequestImpl<ComponentName, PackageManager>(packageManager) {
                @Override
                protected ComponentName execute(PackageManager packageManager) {
                    // Intent.resolveActivity returns the component, or null when nothing matches.
                    return intent.resolveActivity(packageManager);
                }
            };
        }

        @Override
        public Request<Boolean> isPackageInstalled(final String packageName, final int flags) {
            return new BaseRequestImpl<Boolean, PackageManager>(packageManager) {
                @Override
                protected Boolean execute(PackageManager packageManager) {
                    // A missing package becomes false without consulting the error handler, so the
                    // handler only sees other runtime failures; for example, an unknown name
                    // returns false even when onErrorReturn(true) was set.
                    try {
                        return packageManager.getPackageInfo(packageName, flags) != null;
                    } catch (PackageManager.NameNotFoundException ignore) {
                        return false;
                    }
                }
            };
        }

        @Override
        public Request<PackageInfo> getPackageInfo(final String packageName, final int flags) {
            return new BaseRequestImpl<PackageInfo, PackageManager>(packageManager) {
                @Override
                protected PackageInfo execute(PackageManager packageManager) {
                    try {
                        return packageManager.getPackageInfo(packageName, flags);
                    } catch (PackageManager.NameNotFoundException | SecurityException e) {
                        return (PackageInfo) handleError(e);
                    }
                }
            };
        }

        @Override
        public Request<Intent> getLaunchIntent(final String packageName) {
            return new BaseRequestImpl<Intent, PackageManager>(packageManager) {
                @Override
                protected Intent execute(PackageManager packageManager) {
                    return packageManager.getLaunchIntentForPackage(packageName);
                }
            };
        }

        @Override
        public <T> Request<T> runWithHandler(final Handler<PackageManager, T> handler) {
            // The handler receives the PackageManager, not an exception, and its result is
            // returned as the request's result.
            return new BaseRequestImpl<T, PackageManager>(packageManager) {
                @Override
                protected T execute(PackageManager packageManager) {
                    // Runtime exceptions thrown by the supplied handler go to the error handler
                    // like any other failure.
                    return handler.call(packageManager);
                }
            };
        }

        @Override
        public Request<Integer> getComponentEnabledSettings(final ComponentName d) {
            return new BaseRequestImpl<Integer, PackageManager>(packageManager) {
                @Override
                protected Integer execute(PackageManager packageManager) {
                    // Autoboxed to Integer; the value is one of PackageManager's
                    // COMPONENT_ENABLED_STATE constants.
                    return packageManager.getComponentEnabledSetting(d);
                }
            };
        }

        @Override
        public Request<ApplicationInfo> getApplicationInfo(final String packageName, final int flags) {
            return new BaseRequestImpl<ApplicationInfo, PackageManager>(packageManager) {
                @Override
                protected ApplicationInfo execute(PackageManager packageManager) {
                    try {
                        return packageManager.getApplicationInfo(packageName, flags);
                    } catch (PackageManager.NameNotFoundException e) {
                        return (ApplicationInfo) handleError(e);
                    }
                }
            };
        }

        @Override
        public Request<Boolean> hasSystemFeature(final String feature) {
            return new BaseRequestImpl<Boolean, PackageManager>(packageManager) {
                @Override
                protected Boolean execute(PackageManager packageManager) {
                    return packageManager.hasSystemFeature(feature);
                }
            };
        }

        @Override
        public Request<Void> setComponentEnabledSetting(final ComponentName d, final int e, final int f) {
            return new BaseRequestImpl<Void, PackageManager>(packageManager) {
                @Override
                protected Void execute(PackageManager packageManager) {
                    // d is the component, e the new state and f the flags, passed through in
                    // PackageManager's order.
                    packageManager.setComponentEnabledSetting(d, e, f);
                    // Void requests always yield null, so a null from perform does not distinguish
                    // success from a handler that returned null.
                    return null;
                }
            };
        }
    }

    public interface RequestInitiator {
        Request<List<ResolveInfo>> queryActivities(Intent intent, int flags);

        Request<ResolveInfo> resolveActivity(Intent intent, int flags);

        Request<ComponentName> resolveComponent(Intent intent);

        Request<Boolean> isPackageInstalled(String sendExitBroadcastIntent, int geofencingFlags);

        Request<PackageInfo> getPackageInfo(String host, int flags);

        Request<Intent> getLaunchIntent(String packageName);

        <T> Request<T> runWithHandler(Handler<PackageManager, T> stuff);

        Request<Integer> getComponentEnabledSettings(ComponentName d);

        Request<ApplicationInfo> getApplicationInfo(final String packageName, final int flags);

        Request<Boolean> hasSystemFeature(String feature);

        Request<Void> setComponentEnabledSetting(final ComponentName d, final int e, final int f);
    }
}
