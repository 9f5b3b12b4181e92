/*
 * Wraps an output stream to count the bytes written and report each write to an optional listener,
 * starting with a zero-of-total report at construction. Both write methods check the connection
 * first. Once it is cancelled, they disconnect and drop the data without writing or throwing.
 * FilterOutputStream's write(byte[]) goes through the three-argument write, so that path is
 * counted as well.
 */
package ru.pelraro.network;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {

	private final ProgressUpdatable listener;
	private final ClosableConnection connection;
	private final long total;
	private long written = 0;

	public ProgressOutputStream(ClosableConnection connection, ProgressUpdatable listener, OutputStream stream, long total) {
		super(stream);
		this.total = total;
		this.connection = connection;
		this.listener = listener;
		if (listener != null) {
			listener.onProgress(0, 0, total);
		}
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		if (connection.isCancelled()) {
			connection.disconnect();
		} else {
			out.write(buffer, offset, length);
			// written grows by length: for example, two 512-byte writes with a total of 2048
			// report 512 and then 1024, while total is passed through unchanged.
			written += length;
			if (listener != null) {
				listener.onProgress(length, written, total);
			}
		}
	}

	@Override
	public void write(int oneByte) throws IOException {
		if (connection.isCancelled()) {
			connection.disconnect();
		} else {
			out.write(oneByte);
			written++;
			if (listener != null) {
				listener.onProgress(1, written, total);
			}
		}
	}

	public interface ClosableConnection {
		boolean isCancelled();

		void disconnect();
	}
}
