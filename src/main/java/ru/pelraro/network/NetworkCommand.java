/*
 * Base for commands that send one HTTP request and turn the reply into a CommandStatus. onExecute
 * calls executeRequestWithCheck up to getMaxAttemptCount times. Each attempt builds the URL from
 * the host provider, the UrlPath annotation and the parsed params, sets headers, timeouts and an
 * optional signed POST body, then reads the reply into a Response and passes it to a
 * ResponseProcessor that uses a NetworkCommandBaseDelegate. The shared NetworkService, the first
 * recorded status code and the cached filtered-params provider carry state between these steps, so
 * a URL is built only after the host provider is resolved.
 */
package ru.pelraro.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CancelableCommand;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CommandWithExecutionInfo;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.request.FilteredParamsProvider;
import ru.pelraro.network.request.NecessaryParamsProvider;
import ru.pelraro.network.request.RequestTag;
import ru.pelraro.network.requestbody.ParamsRequestBody;
import ru.pelraro.network.requestbody.RequestBody;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogFilter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.streams.GzipStatisticalInputStream;
import ru.pelraro.utils.streams.StatisticalInputStream;
import ru.pelraro.utils.streams.StatisticalInputStreamImpl;
import ru.pelraro.utils.streams.StatisticalOutputStream;
import ru.pelraro.utils.streams.StringUtils;

/**
 * Общий класс для сетевых комманд
 *
 * @param <P>
 *            входные параметры
 * @param <T>
 *            обрабатываемые данные с ответа сервера
 */
public abstract class NetworkCommand<P, T> extends CommandWithExecutionInfo<P, CommandStatus<?>>
		implements CancelableCommand, OutputStreamWrapper {

	/**
	 * Brackets that mark a UrlPath segment as a placeholder; for example "{id}" is replaced with
	 * the value of the param named id by resolvePathSegment.
	 */
	public static final String URL_PATH_PARAM_PREFIX = "{";
	public static final String URL_PATH_PARAM_SUFFIX = "}";
    public static final String PARAM_HEADER_USER_AGENT = "User-Agent";

    private static final String CONTENT_TYPE_URLENCODED = "application/x-www-form-urlencoded";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    /**
     * Only replies with these codes (200, 401 and 403) have their body read; any other code yields
     * a Response with an empty body.
     */
    private static final Set<Integer> STATUS_CODES_WITH_DATA_PROCESS = createStatusCodesWithDataProcess();

    /**
     * Receives each attempt's duration in milliseconds together with getLoggerParamName.
     */
    protected final RequestDurationAnalytics mRequestDurationAnalytics;

    /**
     * Collects the outcome across retry attempts: a non-null status ends the retry loop, while the
     * exception is kept only as the cause of the final retry-limit error.
     */
    protected static class ExecutionResult {
        private IOException exception = null;
        private CommandStatus status = null;

        public IOException getException() {
            return exception;
        }

        public CommandStatus getStatus() {
            return status;
        }

        /**
         * Keeps the first IOException. If three attempts fail with different exceptions, the final
         * error reports the one from attempt 1.
         */
        public void setExceptionIfAbsent(IOException e) {
            if (exception == null) {
                exception = e;
            }
        }

        public void setStatus(CommandStatus status) {
            this.status = status;
        }
    }

    /**
     * Status code that getErrorResponse maps to ERROR_RETRY_LIMIT_EXCEEDED instead of a plain
     * ERROR.
     */
    private static final int STATUS_CODE_TIMEOUT = -1;

	/**
	 * Timeouts in milliseconds (20 s to connect, 30 s to read), applied in onPrepareConnection. A
	 * read timeout surfaces as SocketTimeoutException and counts as a retryable failure.
	 */
	private final static int PARAM_CONNECT_TIMEOUT = 20 * 1000;
	private final static int PARAM_READ_TIMEOUT = 30 * 1000;
	/**
	 * Declares a User-Agent header whose value comes from getUserAgent. The field itself may stay
	 * null until getHostProvider resolves it lazily.
	 */
	@Param(getterName = "getUserAgent", method = HttpMethod.HEADER_ADD, name = PARAM_HEADER_USER_AGENT, useGetter = true)
	private HostProvider mHostProvider;

	private final NetworkService mNetworkService;
	private final Context mContext;

    private final Log mLog = Log.getLog(getClass().getSimpleName());

    // -100 means that no status code has been received yet
    private final AtomicInteger mStatusCode = new AtomicInteger(-100);

    /**
     * Limit in characters, not bytes, on how much response text logResponseDetails writes to the
     * log.
     */
    private static final int MAX_RESPONSE_SIZE_FOR_LOG = 512 * 1024;

	private final LogFilter mLogFilter;

    /**
     * When true, GET params are moved into a POST body (see needMigrateToPost), which changes URL
     * building, header setup and the request method.
     */
    private final boolean mUsePostParams;

    /**
     * URL of the current attempt. It is kept so that a read failure can be logged together with
     * the request it belongs to.
     */
    private String mUrl;
    /**
     * Set by wrapOutputStream when the network service writes the request body, so
     * reportSentTraffic can add the body size to the header bytes.
     */
    private StatisticalOutputStream mStatisticalOutputStream;
    /**
     * Lazily built and cached across attempts, so resetFilteredParamsProvider must be called if
     * params change between requests.
     */
    private FilteredParamsProvider mFilteredParamsProvider;

    public NetworkCommand(Context context, P initParams) {
        this(context, initParams, null, false);
    }

    /**
     * Конструктор
     *
     * @param context
     *            context
     * @param initParams
     *            Параметры для инициализации запроса
     * @param usePostParams use true to move get params to the post body
     */
    public NetworkCommand(Context context, Object initParams, boolean usePostParams) {
        // Passes a null host provider, so the provider is resolved on first use by
        // getHostProvider.
        this(context, initParams, null, usePostParams);
    }

    @SuppressWarnings({"unchecked", "WeakerAccess"})
	public NetworkCommand(Context context, Object logParamName, HostProvider hostProvider, boolean usePostParams) {
		// The object is cast unchecked to P, so a value of the wrong type fails only where P is
		// used.
		super((P) logParamName);
		// Each command gets its own NetworkService from the factory, and that service is reused
		// for every retry attempt.
		mNetworkService = Locator.from(context).locate(NetworkServiceFactory.class).createNetworkService();
		mRequestDurationAnalytics = Locator.from(context).locate(RequestDurationAnalytics.class);
		mHostProvider = hostProvider;
		mContext = context;
		// Built once, through the overridable prepareTokenFilter, before any request is logged.
		mLogFilter = prepareTokenFilter();
        mUsePostParams = usePostParams;
	}

    private static Set<Integer> createStatusCodesWithDataProcess() {
        Set<Integer> statusCodes = new HashSet<>();
        statusCodes.add(HttpURLConnection.HTTP_OK);
        statusCodes.add(HttpURLConnection.HTTP_FORBIDDEN);
        statusCodes.add(HttpURLConnection.HTTP_UNAUTHORIZED);
        return statusCodes;
    }

    @SuppressWarnings("WeakerAccess")
	@CallSuper
	protected void encodeRequestBody(@NonNull NetworkService networkService, @NonNull RequestBody requestBody) throws IOException {
		// Passes this command as the OutputStreamWrapper, so the service can route the body
		// through wrapOutputStream and the body bytes get counted.
		networkService.sendBody(requestBody, this);
	}

	/**
	 * Resolves the provider once, in this order: the one given to the constructor, then one built
	 * from a HostProviderAnnotation on the concrete class, then the one the ServerApi creates. The
	 * result is cached in mHostProvider.
	 */
	@NonNull
	protected HostProvider getHostProvider() {
        if (mHostProvider == null) {
            mHostProvider = createAnnotatedHostProvider();
            if (mHostProvider == null) {
                mHostProvider = getServerApi().createHostProvider(mContext);
            }
        }
        return mHostProvider;
	}

    private HostProvider createAnnotatedHostProvider() {
        HostProviderAnnotation annotation = getClass().getAnnotation(HostProviderAnnotation.class);
        if (annotation != null) {
            return createHostProvider(annotation);
        }
        return null;
    }

    /**
     * Builds a preference-backed provider from the annotation. A null annotation is rejected with
     * an IllegalArgumentException that names the command class.
     */
    protected HostProvider createHostProvider(HostProviderAnnotation annotation) {
        if (annotation == null) {
            throw new IllegalArgumentException("Cmd " + getClass().getCanonicalName()
                    + ", HostProviderAnnotation undefined, please, add HostProviderAnnotation for your cmd");
        }
        return new PreferenceHostProvider(getContext(), annotation);
    }

    protected String filterTokenString(String token) {
        return mLogFilter.filter(token);
    }

	protected String getLogin() {
		return null;
	}

	protected abstract ServerApi getServerApi();

	/**
	 * Перегруженный метод.
	 *
	 * @param statusCode
	 *            Код статуса операции, возвращаемый методом getStatusCode()
	 * @return содержит конкретную ошибку в результате выполнения комманды сетевой запрос
	 */
	protected CommandStatus<?> getErrorResponse(int statusCode) {
		// Maps the timeout code to the retry-limit error; every other code becomes ERROR carrying
		// that code.
		if (statusCode == STATUS_CODE_TIMEOUT) {
			return new NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<T>();
		}
		return new CommandStatus.ERROR<>(statusCode);
	}

	/**
	 * Runs attempts until a status is set, the command is cancelled or the attempt limit is
	 * reached. Example with the default limit of 3: three socket timeouts run attempts 1 to 3,
	 * then return ERROR_RETRY_LIMIT_EXCEEDED with the first timeout and log attemptCount=3.
	 */
	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
        ExecutionResult executionResult = new ExecutionResult();
        int attempt = 0;
        do {
            attempt++;
            executeRequestWithCheck(executionResult, attempt);
        } while (shouldRetry(attempt, executionResult.getStatus()));
        // A status, even CANCELLED, means some attempt finished, so it is returned without the
        // error logging below.
        if (executionResult.getStatus() != null) {
            return executionResult.getStatus();
        }
        mLog.e("Error while sending request to the server", executionResult.getException());
        logAttemptCount(attempt);
        logException(executionResult.getException());
        return new NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<>(executionResult.getException());
	}

	/**
	 * Runs on the executor the selector returns for the key "NETWORK".
	 */
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getSingleCommandExecutor("NETWORK");
	}


    /**
     * Переопределите если хотите сами обрабатывать
     * момент сохранения токена
     *
     * @return custom delegate or null
     */
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return null;
    }

    public Context getContext() {
		return mContext;
	}

	/**
	 * A delegate from getCustomDelegate takes precedence over the one the ServerApi creates.
	 * Details are logged before processing, while the response still holds its raw bytes.
	 */
	protected CommandStatus<?> processResponse(Response response) {
        final ServerApi serverApi = getServerApi();
        final NetworkCommandBaseDelegate customDelegate = getCustomDelegate();
        final NetworkCommandBaseDelegate delegate = customDelegate == null ? serverApi.createDelegate(this) : customDelegate;
        logResponseDetails(response);
		return getResponseProcessor(response, serverApi, delegate).process();
	}

    protected ResponseProcessor getResponseProcessor(Response response, ServerApi serverApi, NetworkCommandBaseDelegate delegate) {
        return serverApi.createProcessor(response, delegate);
    }

    protected int getMaxAttemptCount() {
       return 3;
    }

    /**
     * Retries only when no status was produced, so a reply with an error code still ends the loop.
     */
    protected boolean shouldRetry(int attempt, CommandStatus<?> status) {
		boolean isExecutionFailed = status == null;
        return isExecutionFailed && !isCancelled() && attempt < getMaxAttemptCount();
    }

    /**
     * Always returns the same ExecutionResult it was given, with its status or first exception
     * updated for this attempt.
     */
    protected ExecutionResult executeRequestWithCheck(ExecutionResult executionResult, int attemptNumber) {
        try {
            long start = System.nanoTime();
            final Response response = executeRequest();
            // Converts nanoseconds to milliseconds; for example 1,500,000,000 ns gives 1500 ms.
            final long time = (System.nanoTime() - start) / 1000 / 1000;
            onRequestTimeReceived(time);
            mRequestDurationAnalytics.sendRequestDurationAnalyticsIfEnabled(time, getLoggerParamName());
            // A cancel that arrives during the request discards the reply and reports CANCELLED
            // instead of processing it.
            if (!isCancelled()) {
                final CommandStatus status = processResponse(response);
                if (status == null) {
                    throw new IllegalStateException("processResponse() must return CommandStatus<?> NOT NULL!");
                }
                executionResult.setStatus(status);
            } else {
                mLog.w("Command is cancelled. Response will not be processed.");
                executionResult.setStatus(new CommandStatus.CANCELLED());
            }
        } catch (SocketTimeoutException e) {
            mLog.w("SocketTimeoutException while requesting server: " + attemptNumber + " attempt", e);
            executionResult.setExceptionIfAbsent(e);
        } catch (InterruptedIOException e) {
            mLog.w("Network command was interrupted while requesting server", e);
            // Interruption ends the retry loop with CANCELLED, and the thread's interrupt flag is
            // restored for callers further up.
            executionResult.setStatus(new CommandStatus.CANCELLED());
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            mLog.w("IOException while requesting server: " + attemptNumber + " attempt", e);
            executionResult.setExceptionIfAbsent(e);
        }
        return executionResult;
    }

    protected void onRequestTimeReceived(long time) {
    }

    /**
	 * Пытает найти и вернуть данные, если команда была успешно выполнена
	 *
	 * @return данные о результате выполнения команды
	 */
	@NonNull
	protected abstract T onPostExecuteRequest(Response response) throws PostExecuteException;

	/**
	 * Возвращает код операции
	 *
	 * @return код
	 */
	protected int getStatusCode() {
		return mStatusCode.get();
	}

	/**
	 * Возвращает значение тэга
	 *
	 * @return значение тэга
	 */
	@Nullable
	protected String getTag() {
		return null;
	}

	@Nullable
	protected NetworkTrafficListener getTrafficListener() {
		return null;
	}

	/**
	 * Создает url для запроса POST/GET
	 *
	 * @return сформированный url. Никогда не <code>null</code>.
	 */
    public final String onCreateUrl() {
        final Uri.Builder builder = onPrepareUrl(appendGetParams(appendUrlPathSegments(mHostProvider.getUrlBuilder()))).buildUpon();
        if (needMigrateToPost()) {
            boolean isPrepareUrlMigrateToPost = prepareUrlMigrateToPost();
            if (isPrepareUrlMigrateToPost) {
                getFilteredParamsProvider().filterQueryParams(builder, getLogin());
            }
        } else {
            if (needPlatformParams()) {
                onPreparePlatformParams(builder);
            }
            mHostProvider.sign(builder, new UriSignCreator(builder.build()));
        }
		return builder.build().toString();
	}

	@NonNull
	protected Uri onPrepareUrl(Uri.Builder builder) {
		return builder.build();
	}

    protected void onPreparePlatformParams(Uri.Builder builder) {
        mHostProvider.getPlatformSpecificParams(builder);
    }

    /**
     * In migrate mode the provider gets the parsed GET params, the URL without query (passed
     * through onPrepareUrl only when prepareUrlMigrateToPost is true, plus platform params when
     * needed) and the allowed GET names. Otherwise it gets an empty list.
     */
    private FilteredParamsProvider getFilteredParamsProvider() {
        if (mFilteredParamsProvider == null) {
            if (needMigrateToPost()) {
                List<NameValuePair> getParams = HttpMethod.parseGetParams(getParams());
                Uri.Builder pathBuilder = appendUrlPathSegments(mHostProvider.getUrlBuilder());
                Uri.Builder urlBuilder = (prepareUrlMigrateToPost() ? onPrepareUrl(pathBuilder) : pathBuilder.build()).buildUpon();
                if (needPlatformParams()) {
                    onPreparePlatformParams(urlBuilder);
                }
                mFilteredParamsProvider = new NecessaryParamsProvider(getParams, urlBuilder.build(), getAllowedGetParams());
            } else {
                mFilteredParamsProvider = new NecessaryParamsProvider(Collections.emptyList());
            }
        }
        return mFilteredParamsProvider;
    }

    /**
     * In migrate mode the URL gets only the params the filtered provider keeps for getLogin();
     * otherwise it gets every GET param parsed from getParams().
     */
    @NonNull
    protected final List<NameValuePair> provideGetParams() {
        if (needMigrateToPost()) {
            return getFilteredParamsProvider().provideGetParams(getLogin());
        }
        return HttpMethod.parseGetParams(getParams());
    }

    protected boolean needMigrateToPost() {
        return mUsePostParams;
    }

    protected List<String> getAllowedGetParams() {
        return Collections.emptyList();
    }

    /**
     * Annotated POST params, followed in migrate mode by the params the filtered provider moves
     * into the body.
     */
    @NonNull
    protected final List<NameValuePair> providePostParams() {
        final List<NameValuePair> postParams = HttpMethod.parsePostParams(getParams());
        if (needMigrateToPost()) {
            postParams.addAll(getFilteredParamsProvider().providePostParams());
        }
        return postParams;
    }

    protected boolean needPlatformParams() {
        return true;
    }

    protected boolean prepareUrlMigrateToPost() {
        return false;
    }

    protected final void resetFilteredParamsProvider() {
        mFilteredParamsProvider = null;
    }

    /**
     * Without migration no request method or body is set here. Subclasses that post their own body
     * call the two-argument overload.
     */
    protected void prepareConnectionForPostRequest(NetworkService connection) throws IOException {
        if (needMigrateToPost()) {
            prepareConnectionForPostRequest(connection, NetworkService.RequestMethod.POST);
        }
    }

    protected final void prepareConnectionForPostRequest(@NonNull NetworkService connection,
            @NonNull NetworkService.RequestMethod method) throws IOException {
        try {
            connection.setRequestMethod(method);
            // The method is set before the body is encoded; an IOException from either step is
            // logged and rethrown, so the attempt fails.
            encodeRequestBody(connection, onPrepareRequestBody());
        } catch (IOException e) {
            mLog.e("Unable to prepare connection", e);
            throw e;
        }
    }

    @NonNull
    protected RequestBody onPrepareRequestBody() throws IOException {
        List<NameValuePair> postParams = providePostParams();
        // The signature is computed over the params gathered so far and then appended as
        // md5_post_signature, so it never covers itself. The body is encoded as UTF-8.
        String md5 = new PostSignCreator(Uri.EMPTY, postParams).create();
        postParams.add(new ParamNameValuePair("md5_post_signature", md5));
        return new ParamsRequestBody(postParams, "UTF-8");
    }

    private Uri.Builder appendGetParams(Uri.Builder urlBuilder) {
        for (NameValuePair param : provideGetParams()) {
            urlBuilder.appendQueryParameter(param.getName(), param.getValue());
        }
        return urlBuilder;
    }

    /**
     * Options to prepareConnectionForPostRequest connection before establish connection and sending post params.
     */
    @CallSuper
    protected void onPrepareConnection(NetworkService connection) throws IOException {
		// Headers are set first and then added, the timeouts follow, and the POST body comes last.
		applySetHeaders(connection);
		applyAddedHeaders(connection);
		connection.setConnectTimeout(PARAM_CONNECT_TIMEOUT);
		connection.setReadTimeout(PARAM_READ_TIMEOUT);
        prepareConnectionForPostRequest(connection);
    }

    /**
     * Проверяет, что статус NOT_MODIFIED
     */
    public static boolean statusNotModified(Object status) {
        return status instanceof CommandStatus.NOT_MODIFIED;
    }

    /**
     * Проверяет, что статус REDIRECT
     */
    public static boolean statusRedirect(Object status) {
        return status instanceof NetworkCommandStatus.REDIRECT;
    }

	/**
	 * True once any real status code is recorded. It stays false if nothing was received or the
	 * URL could not be built.
	 */
	@Override
	public boolean isAlreadyDone() {
		final int statusCode = mStatusCode.get();
        // -100: no status code yet, -2: url format error
        return statusCode != -100 && statusCode != -2;
    }

	/**
	 * Возвращает значение, завершена ли операция с ошибкой или нет. Переопределите если нужно более
	 * сложное условие для проверки
	 *
	 * @return завершена ли операция с ошибкой или нет
	 */
	public boolean statusOK() {
		return statusOK(getResult());
	}

	/**
	 * Возвращает значение, завершена ли операция с ошибкой или нет. Переопределите если нужно более
	 * сложное условие для проверки
	 *
	 * @return завершена ли операция с ошибкой или нет
	 */
	public static boolean statusOK(Object status) {
		return status instanceof CommandStatus.OK;
	}
    /**
     * Controls whether logResponseDetails decodes and logs the body as text, and is also what the
     * delegate reports through isStringResponse.
     */
    protected boolean isStringResponse() {
        return true;
    }

	/**
	 * Проверяет, содержит ли результат данные
	 *
	 * @return есть ли данные в результате
	 */
	public boolean hasData() {
		final CommandStatus<?> status = getResult();
		return status.hasData();
	}

	/**
	 * Возвращает найденный обработанный результат.
	 *
	 * @return обработанный результат
	 */
	public T getOkData(CommandStatus<?> status) {
		if (statusOK(status)) {
			return ((CommandStatus.OK<T>) status).getData();
		}
		throw new IllegalStateException("you try to get result not for OK status !");
	}

	/**
	 * Возвращает next result. Если статус обработки неизвестен, как это определить узнаем тут Если не обработано, то
	 * желательно вызвать метод processResponse() для создания результата
	 *
	 * @return обработанный результат
	 */
	public T getOkData() {
		if (statusOK()) {
			return ((CommandStatus.OK<T>) getResult()).getData();
		}
		throw new IllegalStateException("you try to get result not for OK status !");
	}

	public String getUserAgent() {
		return mHostProvider.getUserAgent();
	}

	/**
	 * Must run in this order: the host provider is resolved before the URL is built, and an
	 * interrupt is checked before any work. The logged URL has tokens filtered and Password values
	 * masked.
	 */
	private void initializeRequest() throws IOException {
		mHostProvider = getHostProvider();
		checkInterrupted();
		mUrl = onCreateUrl();
		mLog.i("Requesting url: " + maskPassword(filterTokenString(mUrl)));
		mNetworkService.setUrl(mUrl);
		mNetworkService.prepare();
        onPrepareConnection(mNetworkService);
	}

    /**
     * Выполнить запрос и вернуть ответ
     *
     * @return объект, содержащий код результата, данные и ошибку
     */
    protected Response executeRequest() throws IOException {
        try {
            initializeRequest();
            return performConnection();
        } catch (MalformedURLException e) {
            mLog.e("Url encoding error", e);
            // -2 marks an url format error
            mStatusCode.compareAndSet(-100, -2);
            return new Response(mStatusCode.get(), new byte[0], e);
        } finally {
            mLog.d("Disconnected");
            mNetworkService.disconnect();
        }
    }

    private Response performConnection() throws IOException {
        // Request headers are captured now so that reportSentTraffic can count them together with
        // the body bytes.
        final Map map = getNetworkService().getRequestProperties();
        RequestTag tag = new RequestTag(getTag(), getHostTag(), getPathTag());
        // With no path tag, warnIfDynamicPathTag warns when the host tag contains a "{"
        // placeholder.
        if (StringUtils.isEmpty(tag.getPath())) {
            warnIfDynamicPathTag(tag.getHost());
        }
        mNetworkService.setTag(tag);
        mLog.v("Connected");
        reportSentTraffic(map);
        return readResponse();
    }

    private Response readResponse() throws IOException {
		final Response response;
		final int statusCode = mNetworkService.getResponseCode();
		// Only the first code received by this command is kept. A later retry's code is logged
		// under httpStatusCode but does not change getStatusCode.
		mStatusCode.compareAndSet(-100, statusCode);
		addLoggerParam("httpStatusCode", String.valueOf(statusCode));
		if (STATUS_CODES_WITH_DATA_PROCESS.contains(statusCode)) {
			StatisticalInputStream inputStream = null;
			try {
				inputStream = openInputStream();
				byte[] responseData = getResponseData(inputStream);
                // Bytes are counted by the statistical stream as it reads; for gzip this is
                // whatever GzipStatisticalInputStream counts.
                reportReceivedTraffic(inputStream.getBytesCount());
				response = new Response(statusCode, responseData, null);
                response.setHeaders(mNetworkService.getHeaderFields());
            } finally {
				if (inputStream != null) {
					try {
						// A failure to close is logged and not rethrown, so the data already read
						// still becomes the response.
						inputStream.close();
					} catch (IOException e) {
						mLog.e("Exception while closing input stream", e);
					}
				}
			}
		} else {
			// No body is read, but the reply's headers are still reported as received traffic.
			reportReceivedTraffic(0);
			response = new Response(statusCode, new byte[0], null);
		}
		return response;
	}

    private StatisticalInputStream openInputStream() {
        // Gzip decoding is chosen when Content-Encoding equals "gzip", ignoring case.
        if ("gzip".equalsIgnoreCase(mNetworkService.getContentEncoding())) {
            return new GzipStatisticalInputStream(mNetworkService.getInputStream());
        } else {
            return new StatisticalInputStreamImpl(mNetworkService.getInputStream());
        }
    }

    protected byte[] getResponseData(InputStream inputStream) throws IOException {
        try {
            return readStreamBytes(inputStream);
        } catch (EOFException e) {
            mLog.e("EOFException occurs while reading response on request '" + mUrl + "'", e);
            throw e;
        }
    }

    /**
     * Adds the reply header size to the body bytes; nothing is computed when there is no listener.
     */
    private void reportReceivedTraffic(final long bytesReceived) {
        NetworkTrafficListener networkTrafficListener = getTrafficListener();
        if (networkTrafficListener != null) {
            long headersTraffic = countHeaderBytes(mNetworkService.getHeaderFields());
			networkTrafficListener.onBytesReceived(bytesReceived + headersTraffic);
		}
	}

	private void reportSentTraffic(Map requestHeaders) {
		NetworkTrafficListener networkTrafficListener = getTrafficListener();
        if (networkTrafficListener != null) {
			long headersTraffic = countHeaderBytes(requestHeaders);
			StatisticalOutputStream outputStream = mStatisticalOutputStream;
			if (outputStream != null) {
				headersTraffic += outputStream.getBytesCount();
			}
			networkTrafficListener.onBytesSent(headersTraffic);
		}
	}

    /**
     * Header size in UTF-8 bytes. Example: "Accept" with values "a" and "bc" gives 6+1 for the
     * name and colon, 1+2 for the values and 1 separator, 11 in all. A null name, such as the
     * status line, counts only its values.
     */
    private long countHeaderBytes(Map headers) {
        long headersCount = 0;
        for (Object o : headers.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            String name = (String) e.getKey();
            List<String> values = (List<String>) e.getValue();
            if (name != null) {
                headersCount += name.getBytes(Charset.forName("UTF-8")).length + 1; // name + ":"
            }
            for (String value : values) {
                headersCount += value.getBytes(Charset.forName("UTF-8")).length;
            }
            if (values.size() > 0) {
                headersCount += values.size() - 1; // ",", ",", ..., ","
            }
        }
        return headersCount;
    }

    protected LogFilter prepareTokenFilter() {
        return new LogFilter();
    }

    private void checkInterrupted() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException();
        }
    }

    /**
     * Whitespace runs become "_", matches of the placeholder pattern become "[identifier]", and
     * the result is cut to 30 characters. For example "Connection  reset by peer" becomes
     * "Connection_reset_by_peer".
     */
    private void logException(Exception exception) {
        addLoggerParam("exceptionType", exception.getClass().getName());
        String exceptionMessage = exception.getMessage();
        if (exceptionMessage != null) {
            exceptionMessage = exceptionMessage.trim().replaceAll("\\s+", "_");
            exceptionMessage = NetworkConstants.placeholderPattern.matcher(exceptionMessage).replaceAll("[identifier]");
            if (exceptionMessage.length() > 30) {
                exceptionMessage = exceptionMessage.substring(0, 30);
            }
            addLoggerParam("exceptionMessage", exceptionMessage);
        }
    }

    private void logAttemptCount(int attempt) {
		addLoggerParam("attemptCount", String.valueOf(attempt));
	}

    /**
     * Override to add additional log params
     */
    protected void addLoggerParam(String key, String value) {
        getParamsForLogger().put(key, value);
    }

    /**
     * Match is case-sensitive, so only lower-case "content-security..." headers are left out of
     * the log.
     */
    private boolean isContentSecurityHeader(String headerName) {
        return headerName != null && headerName.startsWith("content-security");
    }

    private void logResponseDetails(Response response) {
        StringBuilder sb = new StringBuilder();
        sb.append("Processing ");
        if (isStringResponse()) {
            sb.append("text response of ");
            // Read before getText, because decoding the text empties the byte array and the length
            // would then be 0.
            sb.append(response.getDataLength());
            sb.append(" bytes");
        } else {
            sb.append("binary/stream response");
        }
        sb.append("\n\n");
        if (mNetworkService != null) {
            @SuppressWarnings("unchecked") Map<String, List<String>> headerFields = (Map<String, List<String>>) mNetworkService.getHeaderFields();
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                if (isContentSecurityHeader(entry.getKey())) {
                    continue;
                }
                if (entry.getKey() != null) {
                    sb.append(entry.getKey());
                    sb.append(": ");
                }
                List<String> headerValues = entry.getValue();
                if (headerValues != null) {
                    for (String value : headerValues) {
                        sb.append(value);
                        sb.append(", ");
                    }
                    // Removes the trailing ", " after the last value; an empty value list prints
                    // only the name.
                    if (headerValues.size() > 0) {
                        sb.setLength(sb.length() - 2);
                    }
                } else {
                    sb.append("null");
                }
                sb.append("\n");
            }
        }
        if (isStringResponse()) {
            // getText decodes the body as UTF-8 and frees the raw bytes, so later getData calls
            // return an empty array.
            final String text = response.getText();
            if (text.length() > MAX_RESPONSE_SIZE_FOR_LOG) {
                sb.append("\n[Response was cut]\n");
                sb.append(text.substring(0, MAX_RESPONSE_SIZE_FOR_LOG));
            } else {
                sb.append("\n");
                sb.append(text);
            }
        }
        sb.append("\n");

        mLog.v(filterTokenString(sb.toString()));
    }

	/**
	 * Reads in 4048-byte chunks until end of stream. A cancel stops reading early and returns only
	 * the bytes read so far.
	 */
	private byte[] readStreamBytes(InputStream inputStream) throws IOException {
        byte[] result;
        int len = 0;
        final int BUFF_SIZE = 4048;
        byte[] buffer = new byte[BUFF_SIZE];

        final ByteArrayOutputStream buffStream = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(buffStream);
        while (!isCancelled()) {
            len = inputStream.read(buffer, 0, BUFF_SIZE);
            if (len == -1) {
                break;
            }
			// A zero-length read is not the end of the stream, so the loop keeps reading.
			if (len > 0) {
				dos.write(buffer, 0, len);
			}
        }
        result = buffStream.toByteArray();
        return result;
    }

    /**
     * Header-add entries from this command come before those from getParams().
     */
    private List<NameValuePair> getHeadersToAdd() {
		List<NameValuePair> res = HttpMethod.parseHeadersAdd(this);
		res.addAll(HttpMethod.parseHeadersAdd(getParams()));
		return res;
	}

	private List<NameValuePair> getHeadersToSet() {
		List<NameValuePair> res = HttpMethod.parseHeadersSet(this);
		res.addAll(HttpMethod.parseHeadersSet(getParams()));
		
		// Only migrated requests get a default Content-Type, because only they always carry a
		// urlencoded body.
		if (needMigrateToPost()) {
			ensureContentTypeHeader(res);
		}
		return res;
	}

    /**
     * Adds the urlencoded content-type header if no content-type header is present
     *
     * @param nameValuePairs headers to check
     */
	private void ensureContentTypeHeader(List<NameValuePair> nameValuePairs) {
		boolean headerAdded = false;
		for (NameValuePair pair : nameValuePairs) {
			// Exact, case-sensitive match on "Content-Type"; a header named "content-type" would
			// not stop the default from being added.
			if (pair.getName().equals(HEADER_CONTENT_TYPE)) {
				mLog.w("Request with " + this.getClass() + " already have content type: " + pair.getValue());
				headerAdded = true;
				break;
			}
		}
		
		if (!headerAdded) {
			nameValuePairs.add(new BasicNameValuePair(HEADER_CONTENT_TYPE, CONTENT_TYPE_URLENCODED));
		}
	}

	private void applyAddedHeaders(NetworkService connection) {
		List<NameValuePair> headers = getHeadersToAdd();
		for (NameValuePair param : headers) {
			// Header values are logged through the token filter.
			mLog.i(filterTokenString("Header added to request: " + param.getName() + ": " + param.getValue()));
			connection.addRequestProperty(param.getName(), param.getValue());
		}
		if (headers.isEmpty()) {
			mLog.i("No headers added to connection");
		}
	}

	private void applySetHeaders(NetworkService connection) {
		List<NameValuePair> headers = getHeadersToSet();
		for (NameValuePair param : headers) {
			mLog.i(filterTokenString("Header set to request: " + param.getName() + ": " + param.getValue()));
			connection.setHeader(param.getName(), param.getValue());
		}
		if (headers.isEmpty()) {
			mLog.i("No headers set to connection");
		}
	}

	protected NetworkService getNetworkService() {
		return mNetworkService;
	}

    @Override
    public final String getLoggerEventName() {
        final String event = getLoggerEventNameInternal();
        return "Http_Request_" + event;
    }

    /**
     * Event name derived from the first recorded status code; for example it becomes
     * "Http_Request_" followed by the message StatusCodeToMessage gives for that code.
     */
    protected String getLoggerEventNameInternal() {
        final int statusCode = getStatusCode();
        final StatusCodeToMessage message = StatusCodeToMessage.from(statusCode);
        return message.getValue();
    }

    /**
     * Uses the unresolved segments joined with "_". For example {"api","v1","{id}"} gives
     * "api_v1_{id}", so the name stays the same whatever the id value is. With no segments the
     * class simple name is used.
     */
    @Override
    public String getLoggerParamName() {
        String joinSegments = joinUrlPathSegments();
        return TextUtils.isEmpty(joinSegments) ? getClass().getSimpleName() : joinSegments;
    }

	public NoAuthInfo getNoAuthInfo() {
		throw new UnsupportedOperationException("Cmd hasn't auth api implementation");
	}

    public boolean isRedirect(int statusCode) {
        return statusCode == 307
                    | statusCode == HttpURLConnection.HTTP_MOVED_PERM
                    | statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                    | statusCode == HttpURLConnection.HTTP_MULT_CHOICE
                    | statusCode == HttpURLConnection.HTTP_NOT_MODIFIED
                    | statusCode == HttpURLConnection.HTTP_SEE_OTHER
                    | statusCode == HttpURLConnection.HTTP_NOT_MODIFIED
                    | statusCode == HttpURLConnection.HTTP_USE_PROXY;
    }

    /**
     * Called by the network service when it writes the body. The returned stream is kept so its
     * byte count can be reported after sending.
     */
    @Override
    public OutputStream wrapOutputStream(OutputStream os) {
        return mStatisticalOutputStream = new StatisticalOutputStream(os);
    }

    private void warnIfDynamicPathTag(String host) {
        if (!StringUtils.isEmpty(host) && host.contains(URL_PATH_PARAM_PREFIX)) {
            mLog.w("You should override getPathTag() or getTag() for " + this.getClass().getSimpleName() + " with dynamic url path");
		}
	}

    @Nullable
    protected String getHostTag() {
        return getHostProvider().getUrlBuilder().build().getAuthority();
    }

    @NonNull
    protected String getPathTag() {
        return joinUrlPathSegments();
    }

    /**
     * Joins the raw annotation segments with "_" without resolving placeholders, unlike
     * appendUrlPathSegments.
     */
    private String joinUrlPathSegments() {
        StringBuilder pathSegmentsBuilder = new StringBuilder();
        UrlPath annotation = this.getClass().getAnnotation(UrlPath.class);
        if (annotation != null) {
            String[] pathSegments = annotation.pathSegments();
            if (pathSegments != null) {
                for (String pathSegment : pathSegments) {
                    if (pathSegmentsBuilder.length() != 0) {
                        pathSegmentsBuilder.append("_");
                    }
                    pathSegmentsBuilder.append(pathSegment);
                }
            }
        }
        return pathSegmentsBuilder.toString();
    }

    /**
     * Placeholder segments are resolved through params; a segment that resolves to an empty value
     * is skipped instead of adding an empty path part.
     */
    private Uri.Builder appendUrlPathSegments(Uri.Builder builder) {
        UrlPath annotation = this.getClass().getAnnotation(UrlPath.class);
        if (annotation != null) {
            String[] pathSegments = annotation.pathSegments();
            if (pathSegments != null) {
                for (String pathSegment : pathSegments) {
                    pathSegment = resolvePathSegment(pathSegment);
                    if (!TextUtils.isEmpty(pathSegment)) {
                        builder.appendPath(pathSegment);
                    }
                }
            }
        }
        return builder;
    }

    /**
     * Only a segment that both starts with "{" and ends with "}" is resolved; "{id}" looks up the
     * param named "id", and any other segment is used as written.
     */
    private String resolvePathSegment(String pathSegment) {
        if (pathSegment.startsWith(URL_PATH_PARAM_PREFIX) && pathSegment.endsWith(URL_PATH_PARAM_SUFFIX)) {
            int startInex = pathSegment.indexOf(URL_PATH_PARAM_PREFIX);
            int endIndex = pathSegment.lastIndexOf(URL_PATH_PARAM_SUFFIX);
            String paramName = pathSegment.substring(startInex + 1, endIndex);
            return findParamValue(paramName);
        }
        return pathSegment;
    }

    /**
     * Params from getParams() are searched before this command's own annotated fields, and the
     * first name match wins. A missing name throws IllegalArgumentException, which is not an
     * IOException and so is not handled by the retry loop.
     */
    private String findParamValue(String paramName) {
        List<NameValuePair> params = new ArrayList<>();
        params.addAll(HttpMethod.parseUrlPathParams(getParams()));
        params.addAll(HttpMethod.parseUrlPathParams(this));
        for (NameValuePair param : params) {
            if (param.getName().equals(paramName)) {
                return param.getValue();
            }
        }
        throw new IllegalArgumentException("Can't find param with name " + paramName);
    }

    /**
     * Records the result's class simple name as the "result" logger param whenever a non-null
     * result is set.
     */
    @Override
    public synchronized void setResult(CommandStatus<?> result) {
        super.setResult(result);
        if (result != null) {
            addLoggerParam("result",  result.getClass().getSimpleName());
        }
    }

    /**
     * Case-insensitive match up to the next "&". For example "a=1&password=x2&b=2" becomes
     * "a=1&Password=***&b=2", normalizing the key's case.
     */
    private String maskPassword(String text) {
        return text.replaceAll("(?i)Password=[^&]+", "Password=***");
    }

    /**
     * Holds one reply. Bytes are copied on the way in and out, and decoding to text replaces them
     * with an empty array.
     */
    public static final class Response {
        private byte[] data;

        private String text;

        private int statusCode;

        private Exception exception;

        private Map headers;

        public Response(int statusCode, byte[] data, Exception exception) {
            this.statusCode = statusCode;
            this.data = Arrays.copyOf(data, data.length);
            this.exception = exception;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public byte[] getData() {
            return Arrays.copyOf(data, data.length);
        }

        @Nullable
        public Exception getException() {
            return exception;
        }

        @Nullable
        public Map getHeaders() {
            return headers;
        }

        public int getDataLength() {
            return data.length;
        }

        /**
         * Decodes once as UTF-8 and caches the text; afterwards getDataLength returns 0.
         */
        public String getText() {
            if (text == null) {
                decodeText();
            }
            return text;
        }

        /**
         * Forces decoding, which frees the raw bytes early; it does nothing once text exists.
         */
        public void ensureTextDecoded() {
            decodeText();
        }

        private void decodeText() {
            if (data == null) {
                text = "";
            } else if (text == null) {
                text = new String(data, StandardCharsets.UTF_8);
                data = new byte[0];
            }
        }

        public void setHeaders(Map headers) {
            this.headers = headers;
        }
    }

    public static class PostExecuteException extends Exception {

        private static final long serialVersionUID = -534233124L;

        public PostExecuteException() {
            super();
        }

        public PostExecuteException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public PostExecuteException(String detailMessage) {
            super(detailMessage);
        }

        public PostExecuteException(Throwable throwable) {
            super(throwable);
        }

    }


    /**
     * Delegate for probably sync actions that call after command execution, like call token interceptor.
     * sockets etc..
     */
    public abstract class NetworkCommandBaseDelegate {
        protected abstract String getResponseStatusImpl(String responseText);

        public void processSignsAndTokens(Response response) {

        }

        /**
         * Default error handling defers to the command's getErrorResponse with the reply's status
         * code.
         */
        public CommandStatus<?> onError(Response response) {
            return getErrorResponse(response.getStatusCode());
        }

        public CommandStatus<?> onUnauthorized(String responseText) {
            return new NetworkCommandStatus.NO_AUTH(getNoAuthInfo());
        }

        public CommandStatus<?> onBadRequest(JSONObject jsonStatus) {
            // Error by default
            return new CommandStatus.ERROR_WITH_STATUS_CODE(HttpURLConnection.HTTP_BAD_REQUEST);
        }

        public boolean isStringResponse() {
            return NetworkCommand.this.isStringResponse();
        }

        /**
         * A PostExecuteException becomes ERROR, while a null result from onPostExecuteRequest
         * throws IllegalStateException instead of producing a status.
         */
        public CommandStatus<?> onResponseOk(Response response) {
            try {
                T data = onPostExecuteRequest(response);
                if (data == null) {
                    throw new IllegalStateException("result must not be null!");
                }
                return new CommandStatus.OK<>(data);
            } catch (PostExecuteException e) {
                return new CommandStatus.ERROR(e);
            }
        }

        public CommandStatus<?> onNotModified() {
            return new CommandStatus.NOT_MODIFIED<>();
        }

        /**
         * Also records the parsed status as the "status" logger param.
         */
        public final String getResponseStatus(String responseStatus) {
            final String status = getResponseStatusImpl(responseStatus);
            addLoggerParam("status", status);
            return status;
        }

        public abstract CommandStatus<?> onFolderAccessDenied();

    }

}
