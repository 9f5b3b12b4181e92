/*
 * Defines command status types for network commands, each a CommandStatus carrying an optional
 * payload. The constructors of NetworkCommandStatus are private, so only its nested classes can
 * extend it. NO_AUTH and BAD_SESSION share BASE_NO_AUTH, which stores a NoAuthInfo beside a null
 * payload. Several statuses extend CommandStatus or CommandStatus.ERROR directly. As a result, an
 * instanceof NetworkCommandStatus check matches only NO_AUTH_MULTIPLE, NO_AUTH and BAD_SESSION.
 */
package ru.pelraro.network;

import java.util.List;

import ru.pelraro.mailbox.cmd.CommandStatus;

public class NetworkCommandStatus <V> extends CommandStatus<V> {

	private NetworkCommandStatus() {
		super();
	}

	private NetworkCommandStatus(Object o) {
		super(o);
	}

	public static class NO_AUTH_MULTIPLE extends NetworkCommandStatus<List<NoAuthInfo>> {

		public NO_AUTH_MULTIPLE(List<NoAuthInfo> infos) {
			super(infos);
		}
	}

	public static class BAD_SESSION <T> extends BASE_NO_AUTH<T> {
		public BAD_SESSION(NoAuthInfo info) {
			super(info);
		}
	}

	public static class NO_AUTH<V> extends BASE_NO_AUTH<V> {

		public NO_AUTH(NoAuthInfo noAuthInfo) {
			super(noAuthInfo);
		}
	}

	/**
	 * Private base for the two no-auth statuses: the payload is always null, and the auth details
	 * are kept in the info field and read through getNoAuthInfo.
	 */
	private static class BASE_NO_AUTH<V> extends NetworkCommandStatus<V> {

		private final NoAuthInfo info;

		public BASE_NO_AUTH(NoAuthInfo noAuthInfo) {
			super(null);
			info = noAuthInfo;
		}

		public NoAuthInfo getNoAuthInfo() {
			return info;
		}
	}

	public static class AUTH_CANCELLED<V> extends CommandStatus<V> {}

	public static class BAD_REQUEST<V> extends CommandStatus.ERROR<V> {

		public BAD_REQUEST(Object o) {
			super(o);
		}

		public BAD_REQUEST() {
		}
	}

	/**
	 * A BAD_REQUEST whose payload is always the string not_exist.
	 */
	public static class NOT_EXIST extends BAD_REQUEST<String> {
		public NOT_EXIST() {
			super("not_exist");
		}
	}

	public static class ERROR_RETRY_LIMIT_EXCEEDED<V> extends CommandStatus<V> {

		public ERROR_RETRY_LIMIT_EXCEEDED() {
			super();
		}

		public ERROR_RETRY_LIMIT_EXCEEDED(V error) {
			super(error);
		}
	}

	public static class REDIRECT<V> extends CommandStatus<V> {

		public REDIRECT() {
			super();
		}

		public REDIRECT(V arg) {
			super(arg);
		}
	}

	public static class ERROR_INVALID_LOGIN extends CommandStatus<String> {

		public ERROR_INVALID_LOGIN(String arg) {
			super(arg);
		}

		public ERROR_INVALID_LOGIN() {
			super(null);
		}
	}

	public static class FOLDER_ACCESS_DENIED extends CommandStatus<Long> {

		public FOLDER_ACCESS_DENIED(Long id) {
			super(id);
		}
	}
}
