/*
 * Maps the OAuth button config DTO to an immutable Configuration.OAuthButtonAppearance holding two
 * flags: whether to show the email and whether to show user info with multiple accounts. The
 * private implementation compares by value.
 */
package ru.pelraro.config.dto;

import java.util.Objects;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOAuthButtonMapper implements DTOMapper<DTOConfiguration.Config.OAuthButtonConfig, Configuration.OAuthButtonAppearance> {

	@Override
	public Configuration.OAuthButtonAppearance mapEntity(DTOConfiguration.Config.OAuthButtonConfig config) {
		return new OAuthButtonAppearanceImpl(config.isShowEmail(), config.isShowUserInfoMultipleAccounts());
	}

	/**
	 * Value holder whose two flags are fixed at construction and never change afterwards.
	 */
	private static class OAuthButtonAppearanceImpl implements Configuration.OAuthButtonAppearance {

		private final boolean mIsShowMail;
		private final boolean mIsShowUserInfoMultipleAccs;

		OAuthButtonAppearanceImpl(boolean isShowMail, boolean isShowUserInfoMultipleAccs) {
			mIsShowMail = isShowMail;
			mIsShowUserInfoMultipleAccs = isShowUserInfoMultipleAccs;
		}

		@Override
		public boolean isShowEmail() {
			return mIsShowMail;
		}

		@Override
		public boolean isShowUserInfoMultipleAccs() {
			return mIsShowUserInfoMultipleAccs;
		}

		/**
		 * Equal when both flags match, so two mappings of identical config compare equal; the
		 * getClass check keeps other OAuthButtonAppearance implementations unequal.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			OAuthButtonAppearanceImpl that = (OAuthButtonAppearanceImpl) o;
			return mIsShowMail == that.mIsShowMail && mIsShowUserInfoMultipleAccs == that.mIsShowUserInfoMultipleAccs;
		}

		@Override
		public int hashCode() {
			// Hashes the same two flags that equals compares, which keeps the equals/hashCode
			// contract intact.
			return Objects.hash(mIsShowMail, mIsShowUserInfoMultipleAccs);
		}
	}
}
