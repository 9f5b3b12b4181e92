/*
 * Downloads an image from the URL in its Params through the legacy server request path and reports
 * how long the result may be cached. getResponseData copies the response body into an output
 * stream instead of returning it. onPostExecuteRequest then derives the expiry date, max-age, ETag
 * and avatar flag from the response headers and the request parameters. A 304 response skips the
 * body and yields NOT_MODIFIED carrying the same header-derived Result. The host provider is
 * wrapped so that no platform-specific URL parameters are added, and requests run on the single
 * "PREVIEW" executor.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.LegacyResponseProcessor;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.serverapi.WithSampling;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.MemoryUtils;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;
import ru.pelraro.utils.streams.ByteArrayOutputStreamWrapper;

@WithSampling
public class LoadPreviewCommand extends ServerCommandBase<LoadPreviewCommand.Params, LoadPreviewCommand.Result> {

    private static final Log LOG = Log.getLog("LoadPreviewCommand");
    /**
     * Receives the body; when the command builds its own Default byte-array wrapper, that wrapper
     * is also handed back inside the Result.
     */
    private final OutputStream outputStream;
    /**
     * In seconds; a positive value overrides every header when the expiry date is computed.
     */
    private final int defaultMaxAge;

    public LoadPreviewCommand(Context context, Params params, int defaultMaxAge, boolean withCookies) {
        this(new AbstractByteArrayOutputStreamWrapper.Default(new ByteArrayOutputStream()), context, params, defaultMaxAge, withCookies);
    }

    public LoadPreviewCommand(OutputStream outputStream, Context ctx, Params params, int defaultMaxAge, boolean withCookies) {
        this(outputStream, ctx, params, null, defaultMaxAge, withCookies);
    }

    public LoadPreviewCommand(OutputStream outputStream, Context ctx, Params params, HostProvider hostProvider, int defaultMaxAge, boolean withCookies) {
        super(ctx, params, hostProvider, withCookies);
        this.outputStream = outputStream;
        this.defaultMaxAge = defaultMaxAge;
    }

    /**
     * Fallback expiry two calendar days from now, used when the Expires header is already past or
     * falls on today.
     */
    private Date createDefaultExpiredDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 2);
        return calendar.getTime();
    }

    private String getEtagHeader() {
        return getNetworkService().getHeaderField("ETag");
    }

    /**
     * maxAge is in seconds, so it is scaled to milliseconds; e.g. 600 gives now plus 600000 ms.
     */
    private Date createExpiredDate(long maxAge) {
        long currentTime = new Date().getTime();
        return new Date(currentTime + maxAge * 1000);
    }


    /**
     * Returns null when defaultMaxAge is zero or negative, which lets onPostExecuteRequest fall
     * back to the headers; e.g. 3600 gives one hour from now.
     */
    private Date getExpiredDateFromDefaultMaxAge() {
        if (defaultMaxAge <= 0) {
            return null;
        }
        Calendar cd = Calendar.getInstance();
        cd.add(Calendar.SECOND, defaultMaxAge);
        return cd.getTime();
    }

    /**
     * @return дату из заголовка Expires или null, если заголовка нет или он не разобран.
     * Если дата в прошлом или сегодняшняя, возвращаем дату на 2 дня вперед
     */
    private Date getExpiresHeaderDate() {
        // Parsed in the HTTP date layout with the US locale, so English day and month names parse
        // whatever the device locale; the same-day check compares the dates in the default time
        // zone.
        final String dateStr = getNetworkService().getHeaderField("Expires");
        Date expiresDate;
        if (dateStr != null) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                expiresDate = dateFormat.parse(dateStr);
            } catch (ParseException e) {
                return null;
            }
        } else {
            return null;
        }
        Date currentDate = new Date();
        if (expiresDate.before(currentDate) || isSameDate(expiresDate, currentDate)) {
            expiresDate = createDefaultExpiredDate();
        }
        return expiresDate;
    }

    /**
     * Only the exact value "avatar" marks the image as an avatar; a missing header gives false.
     */
    private boolean isAvatarHeader() {
        final String type = getNetworkService().getHeaderField("X-Icon_Type");
        return "avatar".equals(type);
    }

    /**
     * Reads max-age in seconds from Cache-Control, defaulting to 172800 (two days) when the header
     * is missing, has no max-age entry or holds a non-numeric value. Spaces are removed before
     * splitting on commas, so "public, max-age=600" becomes "public,max-age=600" and yields 600;
     * the first max-age entry found wins.
     */
    private Long getMaxAgeHeader() {
        int i;
        String cacheControl = getNetworkService().getHeaderField("Cache-Control");
        if (cacheControl == null) {
            return 172800L;
        }
        cacheControl = cacheControl.replace(" ", "");
        String[] subStrings = cacheControl.split(",");
        for (i = 0; i < subStrings.length; i++) {
            if (subStrings[i].startsWith("max-age=")) {
                String maxAge = subStrings[i].replace("max-age=", "");
                try {
                    return Long.valueOf(maxAge);
                } catch (NumberFormatException e) {
                    return 172800L;
                }
            }
        }
        return 172800L;
    }

    /**
     * The same day means equal era, year and day of year; a null argument throws
     * IllegalArgumentException.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Both dates are placed on calendars in the default time zone before the comparison, so the
     * result depends on that zone.
     */
    public static boolean isSameDate(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }


    @Override
    protected NetworkCommand.NetworkCommandBaseDelegate getCustomDelegate() {
        return new ServerCommandBase.LegacyDelegate();
    }

    @Override
    protected boolean isLegacyRequest() {
        return true;
    }

    /**
     * Wraps whatever provider the base class supplies, so platform-specific parameters are left
     * out while the URL builder, user agent and signing still come from the wrapped provider.
     */
    @Override
    protected HostProvider getHostProvider() {
        HostProvider hostProvider = super.getHostProvider();
        return new NoPlatformParamsProvider(hostProvider);
    }

    /**
     * Copies the body into outputStream in 1024-byte chunks and always returns an empty array,
     * because the bytes live in the stream. Both streams are closed in finally, and close failures
     * are only printed.
     */
    @Override
    protected byte[] getResponseData(InputStream stream) throws IOException {
        try {

            // If the used-memory figure is below stream.available(), nothing is copied and an
            // empty array is returned; both streams are still closed.
            long usedMemorySize = MemoryUtils.getUsedMemory();
            if (usedMemorySize < stream.available()
                    ) {
                LOG.e("Not enough memory");
                return new byte[0];
            }

            int bytesRead;
            byte[] buffer = new byte[1024];
            while ((bytesRead = stream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            return new byte[0];
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi api, NetworkCommand.NetworkCommandBaseDelegate delegate) {
        return new LegacyResponseProcessor(response, delegate);
    }

    @Override
    protected boolean isStringResponse() {
        return false;
    }

    /**
     * The expiry comes from the first available of defaultMaxAge, the Expires header, or now plus
     * maxAge. maxAge comes from Cache-Control, is raised to at least the max-age in Params, and is
     * returned even when the expiry came from elsewhere; e.g. a header value of 600 and a Params
     * value of 3600 give 3600, and with no defaultMaxAge and no Expires header the expiry is now
     * plus 3600000 ms.
     */
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) {
        Date expiredDate = getExpiredDateFromDefaultMaxAge();
        if (expiredDate == null) {
            expiredDate = getExpiresHeaderDate();
        }
        long maxAge = getMaxAgeHeader();
        if (maxAge < Params.getMaxAge(getParams())) {
            maxAge = Params.getMaxAge(getParams());
        }
        if (expiredDate == null) {
            expiredDate = createExpiredDate(maxAge);
        }
        String etag = getEtagHeader();
        // Without an ETag header, the ETag sent in Params is kept.
        if (etag == null) {
            etag = Params.getEtag(getParams());
        }
        final boolean isAvatar = isAvatarHeader();
        LOG.d(String.format("Image for params [%d] etag=%s, expiredDate=%s, maxAge=%s is loaded", getParams().hashCode(), etag, expiredDate, maxAge));
        // Only the command's own Default wrapper is returned in the Result; a stream supplied by
        // the caller stays with the caller.
        return outputStream instanceof AbstractByteArrayOutputStreamWrapper.Default
                ? new Result(expiredDate, isAvatar, etag, maxAge, (AbstractByteArrayOutputStreamWrapper.Default) outputStream)
                : new Result(expiredDate, isAvatar, etag, maxAge);
    }


    /**
     * The builder is ignored; the full URL from Params is used as given.
     */
    @Override
    protected Uri onPrepareUrl(Uri.Builder builder) {
        return Uri.parse(getParams().getUrl());
    }

    @Override
    protected CommandStatus processResponse(NetworkCommand.Response response) {
        // A 304 means the server copy matches the sent ETag. No body is read, but the expiry,
        // max-age and ETag are still computed from the headers.
        if (response.getStatusCode() == 304) {
            LOG.d("etag. not modified");
            Result result = onPostExecuteRequest(response);
            return new CommandStatus.NOT_MODIFIED<Result>(result);
        }
        LOG.d("etag. download image");
        return super.processResponse(response);
    }

    @Override
    protected boolean prepareUrlMigrateToPost() {
        return true;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("PREVIEW");
    }

    /**
     * Appends the params and result text only when each is present.
     */
    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder(super.toString());
        if (getParams() != null) {
            result.append(getParams().toString());
        }
        if (getResult() != null) {
            result.append(getResult().toString());
        }
        return result.toString();
    }

    /**
     * The ETag field is sent as the If-None-Match request header through its Param annotation, and
     * mMaxAge is a floor in seconds applied to the header max-age. The three-argument constructor
     * sends no ETag and sets a floor of 0.
     */
    public static class Params extends ServerCommandBaseParams {
        @Nullable
        private final String mUrl;

        @Nullable
        @Param(method = HttpMethod.HEADER_SET, name = "If-None-Match")
        private final String mEtag;

        private final long mMaxAge;

        public Params(String url, AccountInfo accountInfo, FolderState folderState) {
            this(url, null, 0, accountInfo, folderState);
        }

        public Params(@Nullable String url, @Nullable String etag, long maxAge, @NotNull AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            mUrl = url;
            mEtag = etag;
            mMaxAge = maxAge;
            LOG.d(String.format("Params created (%d): maxAge=%s etag=%s url=%s",
                    hashCode(), maxAge, etag, mUrl));
        }

        public String getUrl() {
            return mUrl;
        }

        static String getEtag(Params params) {
            return params.mEtag;
        }

        static long getMaxAge(Params params) {
            return params.mMaxAge;
        }

        /**
         * Equal only when the base parameters, max-age, ETag and URL all match; a null ETag or URL
         * equals only null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            if (mMaxAge != params.mMaxAge) return false;
            if (mEtag != null ? !mEtag.equals(params.mEtag) : params.mEtag != null) return false;
            return !(mUrl != null ? !mUrl.equals(params.mUrl) : params.mUrl != null);
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (mEtag != null ? mEtag.hashCode() : 0);
            result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
            // Folds the high and low 32 bits of the long into one int.
            result = 31 * result + (int) (mMaxAge ^ (mMaxAge >>> 32));
            return result;
        }

        @Override
        public String toString() {
                return "Params{" +
                    "mEtag='" + mEtag + '\'' +
                    ", mUrl='" + mUrl + '\'' +
                    ", mMaxAge=" + mMaxAge +
                    '}';
        }
    }

    /**
     * Holds the expiry, the avatar flag, the ETag, the max-age in seconds and, when the command
     * made its own buffer, the downloaded bytes. The expiry date is copied in and out, and
     * onPostExecuteRequest always passes a non-null one.
     */
    public static class Result {
        private final Date expiredDate;

        private final boolean avatar;

        private final String etag;

        private final long maxAge;

        @Nullable
        private final ByteArrayOutputStreamWrapper downloadedStream;

        public Result(Date expiredDate, boolean isAvatar, String etag, long maxAge) {
            this(expiredDate, isAvatar, etag, maxAge, null);
        }

        public Result(Date expiredDate, boolean isAvatar, String etag, long maxAge, @Nullable ByteArrayOutputStreamWrapper downloadedStream) {
            this.expiredDate = new Date(expiredDate.getTime());
            this.avatar = isAvatar;
            this.etag = etag;
            this.maxAge = maxAge;
            this.downloadedStream = downloadedStream;
        }

        @Nullable
        public ByteArrayOutputStreamWrapper getDownloadedStream() {
            return downloadedStream;
        }

        public String getEtag() {
            return etag;
        }

        public Date getExpiredDate() {
            return new Date(expiredDate.getTime());
        }

        public long getMaxAge() {
            return maxAge;
        }

        public boolean isAvatar() {
            return avatar;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "mExpiredDate=" + expiredDate +
                    ", mIsAvatar=" + avatar +
                    ", etag=" + etag +
                    ", maxAge=" + maxAge +
                    '}';
        }


    }

    /**
     * Delegates every call to the wrapped provider except getPlatformSpecificParams, which adds
     * nothing to the URL builder.
     */
    private static class NoPlatformParamsProvider implements HostProvider {
        private HostProvider hostProvider;

        public NoPlatformParamsProvider(HostProvider hostProvider) {
            this.hostProvider = hostProvider;
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            return hostProvider.getUrlBuilder();
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder urlBuilder) {
        }

        @Override
        public String getUserAgent() {
            return hostProvider.getUserAgent();
        }

        @Override
        public void sign(Uri.Builder url, HostProvider.SignCreator creator) {
            hostProvider.sign(url, creator);
        }
    }
}
