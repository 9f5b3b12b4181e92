/*
 * Outcome of a transfer: Ok marks success, and Failed carries the exception that stopped it and
 * returns that exception's text from toString. isOk and isFailed test which kind a result is.
 */
package ru.pelraro.logic.shrink;

public abstract class TransferResult {
	public static boolean isFailed(TransferResult result) {
		return result instanceof Failed;
	}

	public static boolean isOk(TransferResult result) {
		return result instanceof Ok;
	}

	public static class Ok extends TransferResult {
	}

	public static class Failed extends TransferResult {
		private final Exception error;

		public Failed(Exception error) {
			this.error = error;
		}

		public Exception getError() {
			return error;
		}

		@Override
		public String toString() {
			return error.toString();
		}
	}
}
