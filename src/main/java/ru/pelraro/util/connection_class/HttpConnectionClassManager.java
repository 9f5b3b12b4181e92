/*
 * Estimates connection quality by timing raw socket exchanges with a host taken from a string
 * resource, then maps the speed in kilobits per second to a ConnectionQuality. measure builds an
 * HttpSamplingCommand whose Params carry the host, the configured bandwidth thresholds and the
 * manager's one ExponentialMovingAverage. It runs the command through the RequestArbiter, and on
 * completion on the main thread stores the result via setCurrentQuality. Measurements are started
 * by startConnectionListening, by the app returning to the foreground (reset), and by connectivity
 * broadcasts that change the network type or mobile subtype. The moving average persists across
 * measurements, so each run blends into earlier ones unless a run contains a failed sample.
 */
package ru.pelraro.util.connection_class;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.network.connectionclass.ConnectionQuality;
import com.my.mail.R;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;
import ru.pelraro.utils.safeutils.ContextUtil;

public class HttpConnectionClassManager extends MailRuConnectionClassManager implements OnCommandCompleted, StackedActivityLifecycleHandler.AppVisibilityListener {

	/**
	 * Last known network type: -1 when disconnected, otherwise TYPE_WIFI or TYPE_MOBILE;
	 * NetworkStateListener compares against it to skip redundant measurements.
	 */
	private int networkType = -1;
	/**
	 * Last seen mobile subtype; reset to -1 on Wi-Fi or disconnect so that a following mobile
	 * broadcast counts as a change and triggers a measurement.
	 */
	private int networkSubtype = -1;

	/**
	 * A single instance for the manager's lifetime, handed to every command, so averages carry
	 * over between measurements; only evaluateSamples resets it.
	 */
	private final ExponentialMovingAverage movingAverage = new ExponentialMovingAverage();

	private final BroadcastReceiver networkReceiver;

	/**
	 * Records the current network type before any broadcast arrives; no measurement or
	 * subscription happens until startConnectionListening.
	 */
	public HttpConnectionClassManager(Context context, NetworkInfoProvider networkInfoProvider) {
		super(context, networkInfoProvider);
		networkType = detectNetworkType();
		networkReceiver = new NetworkStateChangeReceiver(new NetworkStateListener());
	}

	private void startInitialMeasurement() {
		measure();
	}

	/**
	 * Going to the background triggers nothing; only the foreground transition starts a new
	 * measurement.
	 */
	@Override
	public void onBackground(Activity activity) {

	}

	@Override
	public void onForeground(Activity activity) {
		reset();
	}

	/**
	 * Sets the quality to UNKNOWN without notifying listeners, then starts a fresh measurement, so
	 * listeners hear the outcome only if it differs from UNKNOWN. The moving average is kept.
	 */
	@Override
	public void reset() {
		super.reset();
		measure();
	}

	/**
	 * Thresholds are looked up from the current configuration on every call, so configuration
	 * changes apply to the next measurement. The command's completion is observed on the main
	 * thread.
	 */
	private void measure() {
		Context context = getContext();
		BandwidthConstants bandwidthConstants = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().getBandwidthConstants();
		HttpSamplingCommand.Params params = new HttpSamplingCommand.Params(context.getString(R.string.speed_test_url), movingAverage, bandwidthConstants);
		final HttpSamplingCommand command = new HttpSamplingCommand(params);
		RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
		command.execute(arbiter).observe(Schedulers.mainThread(), new CompleteObserver<ConnectionQuality>() {
			@Override
			public void onComplete() {
				onCommandComplete(command);
			}
		});
	}

	/**
	 * A cancelled command leaves the quality unchanged; otherwise its result replaces it and
	 * listeners are notified if it changed.
	 */
	@Override
	public void onCommandComplete(Command command) {
		if (! command.isCancelled()) {
			setCurrentQuality((ConnectionQuality) command.getResult());
		}
	}

	/**
	 * Collapses every connected non-Wi-Fi type into TYPE_MOBILE; -1 means either no connectivity
	 * service or no active connected network.
	 */
	private int detectNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return -1;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
			return -1;
		}
		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return ConnectivityManager.TYPE_WIFI;
		}
		return ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * Measures first, then subscribes to connectivity broadcasts and app visibility. The cast
	 * requires the application context to be a MailApplication.
	 */
	@Override
	public void startConnectionListening() {
		startInitialMeasurement();
		ContextUtil.from(getContext()).registerSystemActionReceiver(
				networkReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
		).perform();
		((MailApplication) getContext().getApplicationContext()).getLifecycleHandler().addListener(this);
	}

	/**
	 * Removes both subscriptions; a measurement already running is not cancelled here, and its
	 * completion can still update the quality.
	 */
	@Override
	public void stopConnectionListening() {
		ContextUtil.from(getContext()).unregisterReceiver(
				networkReceiver
		).perform();
		((MailApplication) getContext().getApplicationContext()).getLifecycleHandler().removeListener(this);
	}

	/**
	 * Takes getSampleCount() socket samples with a pause after each one, folds them into the
	 * shared moving average and classifies the blended value.
	 */
	private static class HttpSamplingCommand extends Command<HttpSamplingCommand.Params, ConnectionQuality> {

		private static final Log LOG = Log.getLog("HttpSamplingCommand");

		private static Random random = new Random();

		/**
		 * sampleCount and delayMillis are fixed at 5 and 1000 ms. equals and hashCode compare only
		 * url, sampleCount and delayMillis, not the average or the thresholds.
		 */
		public static class Params {

			private int sampleCount = 5;
			private int delayMillis = 1000;
			private final String url;
			private final ExponentialMovingAverage movingAverage;
			private final BandwidthConstants bandwidthConstants;

			public Params(String url, ExponentialMovingAverage movingAverage, BandwidthConstants bandwidthConstants) {
				this.url = url;
				this.movingAverage = movingAverage;
				this.bandwidthConstants = bandwidthConstants;
			}

			public BandwidthConstants getBandwidthConstants() {
				return bandwidthConstants;
			}

			public int getSampleCount() {
				return sampleCount;
			}

			public int getDelayMillis() {
				return delayMillis;
			}

			public String getUrl() {
				return url;
			}

			public ExponentialMovingAverage getMovingAverage() {
				return movingAverage;
			}

			@Override
			public boolean equals(Object o) {
				if (this == o) return true;
				if (o == null || getClass() != o.getClass()) return false;

				Params params = (Params) o;

				if (sampleCount != params.sampleCount) return false;
				if (delayMillis != params.delayMillis) return false;
				return !(url != null ? !url.equals(params.url) : params.url != null);
			}

			@Override
			public int hashCode() {
				int result = url != null ? url.hashCode() : 0;
				result = 31 * result + sampleCount;
				result = 31 * result + delayMillis;
				return result;
			}
		}

		public HttpSamplingCommand(Params params) {
			super(params);
		}

		/**
		 * With the defaults a run sleeps at least five seconds, because the pause also follows the
		 * last sample. Socket time per sample comes on top of that.
		 */
		@Override
		protected ConnectionQuality onExecute(ExecutorSelector executorSelector) {
			List<HttpStatResponse> samples = new ArrayList<>();
			for (int i = 0; i < getParams().getSampleCount(); ++i) {
				samples.add(sampleSpeed());
				pauseBetweenSamples(getParams().getDelayMillis());
			}
			return evaluateSamples(samples);
		}

		@Override
		protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
			return executorSelector.getSingleCommandExecutor("NETWORK");
		}

		/**
		 * If any sample failed, the moving average is reset to -1 and classification yields
		 * UNKNOWN. Otherwise each sample's own speed is added, and classification uses the blended
		 * average, not this run's aggregate.
		 */
		private ConnectionQuality evaluateSamples(List<HttpStatResponse> samples) {
			if (samples == null || samples.isEmpty()) {
				return ConnectionQuality.UNKNOWN;
			}

			int averageResponse = summarizeResponses(samples);
			if (averageResponse <= 0) {
				getParams().getMovingAverage().reset();
			} else {
				for (HttpStatResponse sample : samples) {
					getParams().getMovingAverage().addSample(sample.getSpeedKbps());
				}
			}

			return classifySpeed(getParams().getMovingAverage().getAverage());
		}

		/**
		 * The aggregate serves only as a pass/fail check: any negative time, which is the failure
		 * marker from sampleSpeed, returns -1 at once.
		 */
		private int summarizeResponses(List<HttpStatResponse> samples) {
			long time = -1;
			long size = -1;
			for (HttpStatResponse sample : samples) {
				if (sample.getTime() < 0) {
					return -1;
				}
				size += sample.getSize();
				time += sample.getTime();
			}
			return new HttpStatResponse(time, size).getSpeedKbps();
		}

		/**
		 * Thresholds are inclusive upper bounds from BandwidthConstants. Anything below 10 kbps
		 * gives UNKNOWN, including the -1 of a reset average and the 0 before any sample.
		 */
		private ConnectionQuality classifySpeed(int speed) {
			if (speed < 10) {
				return ConnectionQuality.UNKNOWN;
			} else if (speed <= getParams().getBandwidthConstants().getPoor()) {
				return ConnectionQuality.POOR;
			} else if (speed <= getParams().getBandwidthConstants().getModerate()) {
				return ConnectionQuality.MODERATE;
			} else if (speed <= getParams().getBandwidthConstants().getGood()) {
				return ConnectionQuality.GOOD;
			} else {
				return ConnectionQuality.EXCELLENT;
			}
		}

		/**
		 * An interrupt is logged and swallowed, and sampling continues with the next iteration.
		 */
		private void pauseBetweenSamples(int delayMillis) {
			try {
				TimeUnit.MILLISECONDS.sleep(delayMillis);
			} catch (InterruptedException e) {
				LOG.d("Delay interrupted", e);
			}
		}

		/**
		 * Sends a random payload to the speed test host and measures the time until the reply arrives.
		 */
		private HttpStatResponse sampleSpeed() {
			Socket socket = null;
			BufferedOutputStream out = null;
			InputStream in = null;
			try {
				// The 1400 random bytes are sent as the request body and then reused as the
				// receive buffer.
				byte[] outBuf = new byte[1400];
				random.nextBytes(outBuf);

				// The configured string is resolved as a host name and contacted directly on port
				// 443; reads time out after one second.
				socket = new Socket(InetAddress.getByName(getParams().getUrl()), 443);
				socket.setSoTimeout(1000);

				out = new BufferedOutputStream(socket.getOutputStream());
				out.write("POST /static.promo/speed-test.bin HTTP/1.1\r\n".getBytes("UTF-8"));
				out.write(("Host: " + getParams().getUrl() + "\r\n").getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
				out.write(outBuf);
				out.flush();

				// Timing starts after the flush, so it covers waiting for and reading the first
				// chunk of the reply, not connecting or sending.
				long startTime = System.nanoTime();
				in = socket.getInputStream();
				int received = in.read(outBuf);
				long time = System.nanoTime() - startTime;
				// Keeps the later division by time in getSpeedKbps away from zero.
				if (time <= 0) {
					time = 1;
				}
				// Size counts the 1400 bytes sent plus whatever the single read returned. Example:
				// 1000 bytes back in 0.1 s gives (2400*8/1024)/0.1 = 187 kbps.
				return new HttpStatResponse(time, received + outBuf.length);

			} catch (IOException e) {
				LOG.d("Exception while sampling", e);
			} finally {
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException ignored) {

					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {

					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException ignored) {

					}
				}
			}
			// Failure marker: the negative time makes summarizeResponses treat the whole run as
			// failed.
			return new HttpStatResponse(Long.MIN_VALUE, -1);
		}
	}

	/**
	 * One timing result: time in nanoseconds and size in bytes.
	 */
	private static class HttpStatResponse {
		private final long time;
		private final long size;

		private HttpStatResponse(long time, long size) {
			this.time = time;
			this.size = size;
		}

		/**
		 * Truncated kilobits per second: bits / 1024 / seconds. Example: 2800 bytes in 100,000,000
		 * ns gives 21.875 / 0.1 = 218.
		 */
		public int getSpeedKbps() {
			return (int) (((size * 8d) / 1024) / ((time / 1e9)));
		}

		public long getSize() {
			return size;
		}

		public long getTime() {
			return time;
		}

		@Override
		public String toString() {
			return "HttpStatResponse{" +
					"time=" + time +
					", size=" + size +
					'}';
		}
	}

	/**
	 * Computes a moving average of the speed samples. The first samples are averaged evenly,
	 * later samples are blended in with a fixed weight, so older values lose influence exponentially.
	 */
	private static class ExponentialMovingAverage {
		private int average;
		private int sampleCount;

		/**
		 * Integer math truncates. Example: samples 100 then 200 give 100, then (100*1+200)/2 =
		 * 150. From the sixth sample on, an average of 150 and a sample of 350 give 17.5 + 142.5 =
		 * 160.
		 */
		public void addSample(int sample) {
			synchronized (this) {
				if (sampleCount == 0) {
					average = sample;
				} else if (sampleCount < 5) {
					average = (average * sampleCount + sample) / (sampleCount + 1);
				} else {
					average = (int) ((sample * 0.05) + (0.95 * average));
				}

				sampleCount++;
			}
		}

		public int getAverage() {
			synchronized (this) {
				return average;
			}
		}

		/**
		 * -1 keeps classifySpeed at UNKNOWN until new samples arrive, and the next sample replaces
		 * it outright because the count is zero.
		 */
		public void reset() {
			synchronized (this) {
				average = -1;
				sampleCount = 0;
			}
		}
	}

	/**
	 * On mobile, remeasures only when the subtype changes; on Wi-Fi, only when arriving from a
	 * non-Wi-Fi state. Other types are ignored. Missing network info clears both fields and
	 * publishes UNKNOWN.
	 */
	private class NetworkStateListener implements NetworkStateChangeListener {
		@Override
		public void onNetworkStateChanged(NetworkInfo networkInfo) {
			if (networkInfo != null) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					networkType = ConnectivityManager.TYPE_MOBILE;
					if (networkInfo.getSubtype() != networkSubtype) {
						networkSubtype = networkInfo.getSubtype();
						measure();
					}
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					if (networkType != networkInfo.getType()) {
						networkSubtype = -1;
						networkType = networkInfo.getType();
						measure();
					}
				}
			} else {
				networkType = -1;
				networkSubtype = -1;
				setCurrentQuality(ConnectionQuality.UNKNOWN);
			}
		}
	}
}
