/*
 * Throttles the byte stream a MimeMessage is written to. Both writeTo overloads wrap the target in
 * a counting stream, one per call, and that stream's delayer starts as soon as the wrapper is
 * built.
 */
package ru.pelraro.data.cmd.imap;

import java.io.IOException;
import java.io.OutputStream;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import ru.pelraro.data.cmd.CommandDelayer;
import ru.pelraro.data.cmd.CommandDelayerImpl;

/**
 * Slows down email sending.
 */
class SlowdownMimeMessageSendObserver extends MimeMessageSendObserver {
	private final long delay;

	SlowdownMimeMessageSendObserver(MimeMessage message, long delay) {
		super(message);
		this.delay = delay;
	}

	@Override
	public void writeTo(OutputStream os, String[] ignoreList) throws IOException, MessagingException {
		super.writeTo(new SlowdownOutputStream(os), ignoreList);
	}

	@Override
	public void writeTo(OutputStream os) throws IOException, MessagingException {
		super.writeTo(new SlowdownOutputStream(os));
	}

	private class SlowdownOutputStream extends OutputStream {

		private final OutputStream out;
		private final int limit;
		private final CommandDelayer delayer = new CommandDelayerImpl(SlowdownMimeMessageSendObserver.this.delay);

		private long written;

		private SlowdownOutputStream(OutputStream out) throws MessagingException {
			this.out = out;
			this.written = 0;
			this.limit = getSize();
			delayer.start();
		}

		/**
		 * Adds the new bytes before comparing, and the limit is the message size from getSize.
		 * Example: with a limit of 1000, 990 bytes already counted and a 20-byte write, the count
		 * becomes 1010, which is not below 1000. The write then goes ahead only if
		 * waitUntilTimeout returns true, and is skipped otherwise. MimeMessage.getSize returns -1
		 * when the size is unknown, and in that case every write goes through the delayer.
		 */
		private boolean allowWrite(int newBytesToWrite) {
			this.written += newBytesToWrite;
			return this.written < this.limit || this.delayer.waitUntilTimeout();
		}

		public void write(int b) throws IOException {
			if (allowWrite(1)) {
				out.write(b);
			}
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			if (allowWrite(len)) {
				out.write(b, off, len);
			}
		}

		@Override
		public void write(byte[] b) throws IOException {
			if (allowWrite(b.length)) {
				out.write(b);
			}
		}
	}
}
