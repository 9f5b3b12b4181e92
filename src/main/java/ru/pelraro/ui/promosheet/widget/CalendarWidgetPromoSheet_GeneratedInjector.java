package ru.pelraro.ui.promosheet.widget;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CalendarWidgetPromoSheet.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CalendarWidgetPromoSheet_GeneratedInjector {
  void injectCalendarWidgetPromoSheet(CalendarWidgetPromoSheet calendarWidgetPromoSheet);
}
