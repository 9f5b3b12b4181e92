/*
 * Supplies the base URL, common query parameters, user agent and signature for requests to one
 * server. Scheme and host start from string resources or a HostProviderAnnotation. They are read
 * through the wrapper's getString under preference keys built from the preference key, and
 * clearPreferences removes those keys. The Configuration flags control whether platform params,
 * the user agent and the signature are added. The constructors chain down to the six-argument one,
 * and only the ones given resource ids or an annotation fill in and validate scheme and host.
 */
package ru.pelraro.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.deviceinfo.DeviceIdProvider;
import ru.pelraro.deviceinfo.DeviceInfo;
import ru.pelraro.deviceinfo.DeviceInfoFactory;
import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.streams.StringUtils;

public class PreferenceHostProvider implements HostProvider {

	private static final Log LOG = Log.getLog("PreferenceHostProvider");

	private final Context context;
	private final SharedPreferences preferences;
	private final String schemeKey;
	private final String hostKey;
	private final HostProvider.Configuration configuration;
	private final Bundle extras;
	private final HostProviderWrapper hostProviderWrapper;
	private final DeviceIdProvider deviceIdProvider;
	private final DeviceInfoFactory deviceInfoFactory;
	private String scheme;
	private String host;

	/**
	 * Only sets fields; scheme and host stay null here, so getScheme and getHost pass null to the
	 * wrapper unless a chained constructor initialises them. Both keys must use the same format as
	 * the ones built in clearPreferences.
	 */
	public PreferenceHostProvider(Context context, DeviceIdProvider idProvider, DeviceInfoFactory deviceInfoFactory, String preferenceKey, Bundle bundle, HostProvider.Configuration configuration) {
		this.hostProviderWrapper = new HostProviderWrapperImpl(context);
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.deviceIdProvider = idProvider;
		this.deviceInfoFactory = deviceInfoFactory;
		this.schemeKey = "ru.pelraro.preference_scheme_" + preferenceKey;
		this.hostKey = "ru.pelraro.preference_host_" + preferenceKey;
		this.extras = bundle;
		this.configuration = configuration;
	}


	private void appendParamFromExtras(Uri.Builder urlBuilder, String name, String key) {
		String param = extras.getString(key);
		if (param != null) {
			urlBuilder.appendQueryParameter(name, param);
		}
	}

	/**
	 * Rejects a null or empty scheme or host with IllegalArgumentException during construction, so
	 * no URL is ever built without them.
	 */
	private void validateSchemeAndHost() {
		if (StringUtils.isEmpty(scheme) || StringUtils.isEmpty(host)) {
			LOG.e("PreferenceHostProvider can't find scheme or host");
			throw new IllegalArgumentException("PreferenceHostProvider can't find scheme or host");
		}
	}

	private void initFromResources(int schemeResId, int hostResId) {
		scheme = hostProviderWrapper.getHostById(schemeResId);
		host = hostProviderWrapper.getHostById(hostResId);
		validateSchemeAndHost();
	}

	private void initFromAnnotation(HostProviderAnnotation annotation) {
		scheme = hostProviderWrapper.getScheme(annotation);
		host = hostProviderWrapper.getHost(annotation);
		validateSchemeAndHost();
	}

	/**
	 * Removes the stored scheme and host for a preference key, using the constructor's key format;
	 * apply writes the change asynchronously.
	 */
	public static void clearPreferences(Context context, String prefKey) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String schemeKey = "ru.pelraro.preference_scheme_" + prefKey;
		String hostKey = "ru.pelraro.preference_host_" + prefKey;
		preferences.edit()
				.remove(schemeKey)
				.remove(hostKey)
				.apply();
	}

	/**
	 * Lists the query names this provider may add: this class's string constants whose names start
	 * with URL_PARAM_, as gathered by UrlParamUtils, followed by DeviceInfo's names.
	 */
	public static List getUrlParamNames() {
		List list = new ArrayList();
		list.addAll(UrlParamUtils.collectStringFields(PreferenceHostProvider.class, "URL_PARAM_"));
		list.addAll(DeviceInfo.urlParamsNames());
		return list;
	}

	protected void appendAdvertisingId(Uri.Builder urlBuilder) {
		String value = getAdvertisingId();
		if (value != null) {
			urlBuilder.appendQueryParameter("idfa", value);
		}
	}

	protected void appendParamIfNotEmpty(Uri.Builder urlBuilder, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			urlBuilder.appendQueryParameter(key, value);
		}
	}

	public Context getContext() {
		return context;
	}

	protected String getClientName() {
		return "mobile";
	}

	protected String getAdvertisingId() {
		return AdvertisingIdProvider.getAdvertisingId(context);
	}

	/**
	 * Appends, in order: the fixed platform markers, the device id if shouldAppendDeviceId allows,
	 * the client name, a non-empty udid and the device info params. Next come the Firebase
	 * instance id and the advertising id if shouldAppendInstanceId allows, and last three values
	 * copied from extras under new names. Subclasses change this set by overriding the
	 * should-methods, getClientName or getAdvertisingId.
	 */
	protected void getPlatformParams(Uri.Builder urlBuilder) {
		urlBuilder.appendQueryParameter("mp", "android");
		urlBuilder.appendQueryParameter("mmp", "mail");

		if (shouldAppendDeviceId()) {
			urlBuilder.appendQueryParameter("DeviceID", deviceIdProvider.getDeviceId());
		}

		urlBuilder.appendQueryParameter("client", getClientName());

		appendParamIfNotEmpty(urlBuilder, "udid", deviceIdProvider.getUdid());

		DeviceInfo deviceInfo = getDeviceInfo();
		deviceInfo.appendQueryParameters(urlBuilder);

		if (shouldAppendInstanceId()) {
			appendParamIfNotEmpty(urlBuilder, "instanceid", FirebaseInstanceId.getInstance().getId());
			appendAdvertisingId(urlBuilder);
		}

		// Extras are optional; appendParamFromExtras reads them without a null check, so it is
		// only called inside this guard, and a missing key adds nothing.
		if (extras != null) {
			appendParamFromExtras(urlBuilder, "appsflyerid", "extenid");
			appendParamFromExtras(urlBuilder, "current", "authCurrent");
			appendParamFromExtras(urlBuilder, "first", "authFirst");
		}
	}

	/**
	 * Final, so the needPlatformParams flag always decides; subclasses customise getPlatformParams
	 * instead.
	 */
	public final void getPlatformSpecificParams(Uri.Builder urlBuilder) {
		if (getConfiguration().needPlatformParams()) {
			getPlatformParams(urlBuilder);
		}
	}

	/**
	 * encodedAuthority inserts the host string as given, so a host with a port suffix keeps it
	 * without being re-encoded.
	 */
	public Uri.Builder getUrlBuilder() {
		return new Uri.Builder()
				.scheme(getScheme())
				.encodedAuthority(getHost());
	}

	public final String getUserAgent() {
		return getConfiguration().needUserAgent() ? getUserAgentString() : null;
	}

	protected Configuration getConfiguration() {
		return configuration;
	}

	/**
	 * A serialized DeviceInfo stored in extras under deviceInfo takes precedence over the factory.
	 */
	protected DeviceInfo getDeviceInfo() {
		if (extras != null && extras.containsKey("deviceInfo")) {
			return (DeviceInfo) extras.getSerializable("deviceInfo");
		} else {
			return deviceInfoFactory.getDeviceInfo();
		}
	}

	public String getHost() {
		return hostProviderWrapper.getString(hostKey, host);
	}

	public String getHostKey() {
		return hostKey;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public HostProviderWrapper getHostProviderWrapper() {
		return hostProviderWrapper;
	}

	public String getScheme() {
		return hostProviderWrapper.getString(schemeKey, scheme);
	}

	public String getSchemeKey() {
		return schemeKey;
	}

	/**
	 * Falls back to the bare prefix when the package lookup fails; otherwise it appends the
	 * version name and the package name, separated by spaces.
	 */
	protected String getUserAgentString() {
		String userAgent = "mobmail android ";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			userAgent = "mobmail android " + pi.versionName + " " + pi.packageName;
		} catch (Exception e) {
			LOG.e("error while retrieving app version info", e);
		}
		return userAgent;
	}

	/**
	 * Adds the signature only when needSign is set. appendSignature stores the creator's result
	 * under md5_signature. The creator signs the Uri it was given, so params appended after that
	 * Uri was built are not covered.
	 */
	public final void sign(Uri.Builder urlBuilder, SignCreator signCreator) {
		if (getConfiguration().needSign()) {
			appendSignature(urlBuilder, signCreator);
		}
	}

	protected boolean shouldAppendDeviceId() {
		return true;
	}

	protected boolean shouldAppendInstanceId() {
		return true;
	}

	protected void appendSignature(Uri.Builder urlBuilder, SignCreator signCreator) {
		urlBuilder.appendQueryParameter("md5_signature", signCreator.create());
	}

	public PreferenceHostProvider(Context context, String preferenceKey, Bundle bundle, Configuration configuration) {
		this(context, DeviceInfoEntryPoint.obtainDeviceIdProvider(context), DeviceInfoEntryPoint.deviceInfoFactory(context), preferenceKey, bundle, configuration);
	}

	/**
	 * Resource ids are resolved through the wrapper's getHostById and validated at once, so a bad
	 * resource fails construction.
	 */
	public PreferenceHostProvider(Context context, String preferenceKey, int schemeResId, int hostResId, Bundle bundle, Configuration configuration) {
		this(context, preferenceKey, bundle, configuration);
		initFromResources(schemeResId, hostResId);
	}

	public PreferenceHostProvider(Context context, DeviceIdProvider idProvider, DeviceInfoFactory deviceInfoFactory, String preferenceKey, int schemeResId, int hostResId, Bundle bundle, Configuration configuration) {
		this(context, idProvider, deviceInfoFactory, preferenceKey, bundle, configuration);
		initFromResources(schemeResId, hostResId);
	}

	public PreferenceHostProvider(Context context, HostProviderAnnotation annotation, Bundle bundle, Configuration configuration) {
		this(context, annotation.prefKey(), bundle, configuration);
		initFromAnnotation(annotation);
	}

	/**
	 * Without a Configuration, signing, user agent and platform params are all enabled; the three
	 * arguments follow the order needSign, needUserAgent, needPlatformParams, as in the
	 * annotation-based constructor.
	 */
	public PreferenceHostProvider(Context context, String preferenceKey, int schemeResId, int hostResId, Bundle bundle) {
		this(context, preferenceKey, schemeResId, hostResId, bundle, new HostProviderConfiguration(true, true, true));
	}

	public PreferenceHostProvider(Context context, DeviceIdProvider idProvider, DeviceInfoFactory deviceInfoFactory, String preferenceKey, int schemeResId, int hostResId, Bundle bundle) {
		this(context, idProvider, deviceInfoFactory, preferenceKey, schemeResId, hostResId, bundle, new HostProviderConfiguration(true, true, true));
	}

	public PreferenceHostProvider(Context context, String preferenceKey, @StringRes int schemeResId, @StringRes int hostResId) {
		this(context, preferenceKey, schemeResId, hostResId, null);
	}

	@VisibleForTesting
	public PreferenceHostProvider(Context context, DeviceIdProvider idProvider, DeviceInfoFactory deviceInfoFactory, String preferenceKey, @StringRes int schemeResId, @StringRes int hostResId) {
		this(context, idProvider, deviceInfoFactory, preferenceKey, schemeResId, hostResId, null);
	}

	public PreferenceHostProvider(Context context, HostProviderAnnotation annotation, Bundle bundle) {
		this(context, annotation, bundle, new HostProviderConfiguration(annotation.needSign(), annotation.needUserAgent(), annotation.needPlatformParams()));
	}

	public PreferenceHostProvider(Context context, HostProviderAnnotation annotation) {
		this(context, annotation, null);
	}
}
