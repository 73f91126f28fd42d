/*
 * Measures transfer rates against an endpoint built from the host, with port 5080 and a fixed
 * path. A download or upload check resets its own pair of lists and launches four AsyncTasks on
 * the shared thread pool, each paired with a d record at the same index. It then starts a fresh
 * scheduled pool that polls every 50 ms with the start time and timeout. checkSpeeds halves the
 * timeout, keeps the caller's listener in p and puts a listener built from the host in its place
 * before starting the download check. Each check throws when no listener is set.
 */
package com.veldano.streaming;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class R5BandwidthDetection {
	/**
	 * Pool polling the current download check; n does the same for uploads, and each is replaced
	 * when its check restarts.
	 */
	ScheduledExecutorService m;
	ScheduledExecutorService n;

	private static final String a = "R5BandwidthDetection";

	private static final int b = 5000,
			c_2 = 4,
			d = 4,
			e = 40960;

	/**
	 * Listener the checks report to, set by the constructor; checkSpeeds replaces it and holds the
	 * caller's in p.
	 */
	private CallbackListener o;
	/**
	 * Download tasks of the current check in launch order; k holds their records at the same
	 * indexes.
	 */
	ArrayList i;
	ArrayList k;

	/**
	 * Upload tasks of the current check; l holds their records at the same indexes.
	 */
	ArrayList j;
	ArrayList l;
	/**
	 * f and g are reset to -1 when checkSpeeds starts; h is reset to 0 by each check.
	 */
	int f = -1;
	int g = -1;
	int h = 0;

	com.veldano.streaming.R5BandwidthDetection.CallbackListener p;


	/**
	 * Flags gating the three pairs of logging helpers: q for c and d, r for e and f, s for g and
	 * h; all start off.
	 */
	private boolean q = false;
	private boolean r = false;
	private boolean s = false;

	CallbackListener t = new com.veldano.streaming.e(this);

	/** Builds random alphanumeric strings used as upload payloads */
	private class b
	{
		/**
		 * Alphabet of 62 characters: ten digits, then 26 lowercase and 26 uppercase letters.
		 */
		private final char[] c;
		private final Random b = new Random();

		private b()
		{
			StringBuilder sb = new StringBuilder();
			for (char i = '0'; i <= '9'; i++){
				sb.append(i);
			}
			for (char i = 'a'; i <= 'z'; i++){
				sb.append(i);
			}
			for (char i = 'A'; i <= 'Z'; i++){
				sb.append(i);
			}
			this.c = sb.toString().toCharArray();
		}

		/**
		 * Each character is drawn independently and uniformly from the alphabet; a length of 0
		 * gives an empty string.
		 */
		String a(int length)
		{
			char[] buffer = new char[length];
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = c[b.nextInt(c.length)];
			}
			return new String(buffer);
		}
	}

	/**
	 * Tracking record for one task: a is its index in its record list, e its status and c_2 its
	 * start time. c_2 is set at creation and overwritten when the transfer actually begins.
	 */
	class d
	{
		int a;
		int b;
		c e;
		Date c_2, d;

		d(int index)
		{
			this.a = index;
			c_2 = new Date();
			e = c.PENDING;
		}

	}

	/**
	 * Lifecycle states of a record; within this class, records are only set to PENDING and
	 * PROCESSING.
	 */
	enum c
	{
		PENDING,
		PROCESSING,
		COMPLETED,
		FAILED
	}



	/**
	 * Counts the non-null entries in the download task list i; b() does the same for the upload
	 * list j.
	 */
	final int a()
	{
		int total = 0;

		for (Object task : this.i) {
			if (task != null) total++;
		}

		return total;
	}



	final int b()
	{
		int total = 0;

		for (Object task : this.j) {
			if (task != null) total++;
		}

		return total;
	}



	/**
	 * Represents handlers for the various stages of checking bandwidth
	 */
	public interface CallbackListener
	{
		/** Indicates the success of checking bandwidth, providing a single result */
		void onSuccess(int bestBandwidth);

		/** Indicates the success of checking bandwidth, providing the download and upload results */
		void onSuccess(int downloadBandwidthKBPS, int uploadBandwidthKBPS);

		/** Called if there was a failure while checking bandwidth */
		void onFailure(Error error);
	}



	/** Initializes a new instance of R5BandwidthDetection, providing a callback to be fired on success or failure */
	public R5BandwidthDetection(CallbackListener callback)
	{
		super();
		// Stores the callback in o, where every check method looks for it before starting.
		this.a(callback);
	}



	/**
	 * Builds the per-task download listener, handing it the record index and the task index.
	 */
	private com.veldano.streaming.R5BandwidthDetection.CallbackListener a(final int recordIndex, final int taskIndex)
	{
		return new com.veldano.streaming.a(this, recordIndex, taskIndex);
	}



	private com.veldano.streaming.R5BandwidthDetection.CallbackListener a(final String host, final double interval)
	{
		return new f(this, host, interval);
	}



	private void a(CallbackListener listener)
	{
		this.o = listener;
	}



	/**
	 * Both indexes come from the list sizes before adding. checkDownloadSpeed resets both lists
	 * together, so the indexes stay equal, running 0 to 3 over the four launches.
	 */
	private void a(String url)
	{
		int recordIndex = this.k.size();
		d trackingRecord = new d(recordIndex);
		this.k.add(trackingRecord);

		CallbackListener listener = a(recordIndex, this.i.size());
		a downloadTask = new a(listener, trackingRecord);
		this.i.add(downloadTask);
		// executeOnExecutor returns at once, so the record is marked PROCESSING after dispatch,
		// possibly while the request is already running.
		downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});

		// Mark the record as processing.
		((d) this.k.get(recordIndex)).e = c.PROCESSING;
	}



	private com.veldano.streaming.R5BandwidthDetection.CallbackListener b(final int recordIndex, final int taskIndex)
	{
		return new com.veldano.streaming.c(this, recordIndex, taskIndex);
	}



	/**
	 * Upload counterpart of a(String): same index bookkeeping, over j and l.
	 */
	final void b(String url)
	{
		int recordIndex = this.l.size();
		d trackingRecord = new d(recordIndex);
		this.l.add(trackingRecord);

		CallbackListener listener = b(recordIndex, j.size());
		e uploadTask = new e(listener, trackingRecord);
		j.add(uploadTask);
		uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});

		// Mark the record as processing.
		((d) l.get(recordIndex)).e = c.PROCESSING;
	}



	/**
	 * Returns the current listener, which is the replacement listener while checkSpeeds is
	 * running.
	 */
	final CallbackListener c()
	{
		return this.o;
	}

	final void c(String message) {
		if (this.q) Log.d(a, message);
	}

	final void d(String message) {
		if (this.q) Log.e(a, message);
	}

	final void e(String message) {
		if (this.r) Log.d(a, message);
	}

	final void f(String message) {
		if (this.r) Log.e(a, message);
	}

	final void g(String message) {
		if (this.s) Log.d(a, message);
	}

	final void h(String message) {
		if (this.s) Log.e(a, message);
	}

	/**
	 * Detects the download speed from the server running the bandwidth detection webapp.
	 *
	 * @param serverUrl The server host
	 * @param timeoutSeconds  The amount of time before the operation times out.
	 * @throws Exception if no CallbackListener is set
	 */
	public void checkDownloadSpeed(String serverUrl, final double timeoutSeconds) throws Exception
	{
		CallbackListener callback = c();

		if (callback == null) {
			throw new Exception("R5BandwidthDetection requires a CallbackListener in order to return results");
		}


		// Only the host comes from the caller; the scheme, port 5080 and path are fixed, so
		// serverUrl must be a bare host.
		String host = "http://" + serverUrl + ":5080/bandwidthdetection/detect";
		Date startDate = new Date();
		// Seconds to milliseconds with truncation, e.g. 2.5 becomes 2500.
		final long timeoutMillis = (long)(1000 * timeoutSeconds);
		h = 0;
		// Fresh lists drop the tasks and records of any earlier download check.
		this.i = new ArrayList();
		k = new ArrayList();

		for(int i = 0; i < 4; i++) {
			a(host);
		}

		// An earlier poller is stopped before the new pool replaces it, so only one poller watches
		// the download lists.
		if (m != null) {
			m.shutdownNow();
			m = null;
		}


		m = Executors.newScheduledThreadPool(4);

		// Polls every 50 ms starting at once, given the start time, timeout and URL.
		m.scheduleAtFixedRate(new com.veldano.streaming.b(this, startDate, timeoutMillis, host), 0, 50, TimeUnit.MILLISECONDS);
	}



	/**
	 * Detects the download and upload speeds from the server running the bandwidth detection webapp.
	 *
	 * @param serverUrl The server host
	 * @param timeoutSeconds  The amount of time to run the download and upload, in seconds.
	 * @throws Exception if no CallbackListener is set
	 */
	public void checkSpeeds(String serverUrl, final double timeoutSeconds) throws Exception
	{
		CallbackListener callback = this.c();

		if (callback == null) {
			throw new Exception("R5BandwidthDetection requires a CallbackListener in order to return results");
		}

		// Each phase gets half the budget, e.g. 10 seconds gives 5 seconds for the download phase.
		double halfTimeout = 0.5 * timeoutSeconds;

		// The caller's listener must be saved in p before a(listener) overwrites o.
		p = this.c();

		g = -1;
		f = -1;
		CallbackListener listener = this.a(serverUrl, halfTimeout);
		this.a(listener);
		g("checkSpeeds starting checkDownloadSpeed");
		checkDownloadSpeed(serverUrl, halfTimeout);
	}



	/**
	 * Same flow as checkDownloadSpeed but for uploads, using j, l, the pool n and a different
	 * polling task.
	 */
	public void checkUploadSpeed(String serverUrl, final double timeoutSeconds) throws Exception
	{
		CallbackListener callback = this.c();

		if (callback == null) {
			throw new Exception("R5BandwidthDetection requires a CallbackListener in order to return results");
		}

		String host = "http://" + serverUrl + ":5080/bandwidthdetection/detect";
		Date startDate = new Date();
		final long timeoutMillis = (long)(1000 * timeoutSeconds);
		h = 0;
		this.j = new ArrayList();
		this.l = new ArrayList();

		for(int i = 0; i < 4; i++) {
			b(host);
		}

		if (this.n != null) {
			this.n.shutdownNow();
			this.n = null;
		}


		this.n = Executors.newScheduledThreadPool(4);

		this.n.scheduleAtFixedRate(new com.veldano.streaming.d(this, startDate, timeoutMillis, host), 0, 50, TimeUnit.MILLISECONDS);
	}



	/**
	 * Upload task: posts one random payload and reports the payload size in bits.
	 */
	private class e extends AsyncTask
	{
		private com.veldano.streaming.R5BandwidthDetection.CallbackListener b;
		private R5BandwidthDetection.d c;

		e(com.veldano.streaming.R5BandwidthDetection.CallbackListener listener, R5BandwidthDetection.d trackingRecord)
		{
			this.b = listener;
			this.c = trackingRecord;
		}

		/**
		 * Calls onFailure and returns false on an IO error or on a status outside 200 to 399;
		 * otherwise calls the single-argument onSuccess and returns true.
		 */
		protected Boolean a(String... args)
		{
			HttpURLConnection connection = null;
			try {
				URL url = new URL(args[0]);
				connection = (HttpURLConnection)url.openConnection();
				connection.setRequestMethod("POST");
				connection.setConnectTimeout(5000);
				connection.setDoInput(true);
				connection.setDoOutput(true);

				OutputStream stream = connection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF-8"));
				String payload = new b().a(40960);

				// The start is stamped after the payload is built, so generating the payload is
				// not counted in the measured time.
				this.c.c_2 = new Date();
				writer.write(payload);
				writer.flush();

				writer.close();
				stream.close();

				int responseCode = connection.getResponseCode();
				// Accepts 200 through 399, e.g. 302 passes and 404 fails.
				if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
					this.b.onFailure(new Error("Status code returned from server was outside of acceptable range"));
					return false;
				}
			} catch (IOException ioExc) {
				ioExc.printStackTrace();
				this.b.onFailure(new Error("There was an unexpected error when attempting to connect to your server or the bandwidthdetection web app"));
				return false;
			} finally {
				if (connection != null) connection.disconnect();
			}

			// 40960 alphanumeric characters encode to 40960 UTF-8 bytes, reported as 327680 bits.
			this.b.onSuccess(40960 * 8); // Since we don't actually download anything, we're just reporting the size of the payload we used for uploading
			return true;
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			// The single parameter is the URL passed by b(String).
			return a((String[]) params);
		}

		@Override
		protected void onPreExecute()
		{
			// Every outcome of the background step calls the listener, so a task without one is
			// cancelled instead of run.
			if (this.b == null) {
				cancel(true);
				return;
			}

			super.onPreExecute();
		}
	}



	/**
	 * Download task: reads the whole response and reports its size in bits.
	 */
	private class a extends AsyncTask
	{
		private com.veldano.streaming.R5BandwidthDetection.CallbackListener b;
		private R5BandwidthDetection.d c;

		a(com.veldano.streaming.R5BandwidthDetection.CallbackListener listener, R5BandwidthDetection.d trackingRecord)
		{
			super();
			this.b = listener;
			this.c = trackingRecord;
		}

		protected Boolean a(String... args)
		{
			HttpURLConnection connection = null;
			int totalBits;

			try {
				URL url = new URL(args[0]);
				connection = (HttpURLConnection)url.openConnection();
				connection.setRequestMethod("GET");
				connection.setConnectTimeout(5000);

				// Starts the query
				int responseCode = connection.getResponseCode();
				if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
					this.b.onFailure(new Error("Status code returned from server was outside of acceptable range"));
					return false;
				}

				BufferedInputStream stream = new BufferedInputStream(connection.getInputStream());
				InputStreamReader reader = new InputStreamReader(stream);
				StringBuilder builder = new StringBuilder();

				// Read the response into the builder, recording the time of the first character

				Boolean successRecorded = false;
				int i;
				do {
					i = reader.read();
					if (i == -1) break;

					// The start is stamped at the first character read, so connecting and waiting
					// for the first byte are excluded from the timing.
					if (!successRecorded) {
						successRecorded = true;
						this.c.c_2 = new Date();
					}

					builder.append((char)i);
				} while (true);

				String downloadedString = builder.toString();
				// Size counts the characters read times 8, e.g. a 1000-character body gives 8000
				// bits.
				totalBits = downloadedString.length() * 8;
			} catch (IOException ioExc) {
				ioExc.printStackTrace();
				this.b.onFailure(new Error("There was an unexpected error when attempting to connect to your server or the bandwidthdetection web app"));
				return false;
			} finally {
				if (connection != null) connection.disconnect();
			}

			this.b.onSuccess(totalBits);
			return true;
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			return a((String[]) params);
		}

		@Override
		protected void onPreExecute()
		{
			// As in the upload task, a task without a listener is cancelled before it runs.
			if (b == null) {
				cancel(true);
				return;
			}

			super.onPreExecute();
		}
	}
}
