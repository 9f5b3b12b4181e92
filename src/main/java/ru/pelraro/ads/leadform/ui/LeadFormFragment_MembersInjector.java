/*
 * Writes LeadFormFragment's logger and moshi fields directly through two static setters, each
 * assigning one field. Because they write straight into the fields, those fields must be visible
 * from this package.
 */
package ru.pelraro.ads.leadform.ui;

import com.squareup.moshi.Moshi;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.util.log.Logger;

@DaggerGenerated
@QualifierMetadata
public final class LeadFormFragment_MembersInjector implements MembersInjector<LeadFormFragment> {
  @Override
  public void injectMembers(LeadFormFragment instance) {
    // Field values are supplied through the static inject methods.
  }

  public static void injectLogger(LeadFormFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectMoshi(LeadFormFragment instance, Moshi moshi) {
    instance.moshi = moshi;
  }
}
