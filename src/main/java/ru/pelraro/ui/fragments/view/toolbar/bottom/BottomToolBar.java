/*
 * Contract for the bottom bar component that a host activity drives. The host sets it up through
 * initialize and initializeDrawer, supplying the drawer resolver, coordinator layout resolver,
 * saved state and app host. It forwards lifecycle and navigation events through onResume,
 * onDestroy, saveState and onBackPressed. It keeps the bar in step with the active folder, the
 * collapsing listener and the middle-action animation listeners, and exposes the bar as a
 * PositionableView.
 */
package ru.pelraro.ui.fragments.view.toolbar.bottom;

import android.app.Activity;
import android.os.Bundle;

import ru.pelraro.portal.kit.apphost.InternalAppHost;
import ru.pelraro.ui.CoordinatorLayoutResolver;
import ru.pelraro.ui.NavDrawerResolver;
import ru.pelraro.ui.PositionableView;
import ru.pelraro.ui.bottombar.BottomBar;
import ru.pelraro.ui.fragments.view.toolbar.bottom.middleAction.MiddleActionAnimationListener;
import ru.pelraro.ui.accessibility.DrawerType;

public interface BottomToolBar {

    void setBottomBar(BottomBar bottomBar);

    void setDrawerType(DrawerType drawerType);

    void setCollapsingListener(BottomBar.CollapsingListener collapsingListener);

    void onResume();

    void onDestroy();

    void hide();

    boolean onBackPressed();

    void setActiveFolder(long folderId);

    void addMiddleActionListener(MiddleActionAnimationListener listener);

    void removeMiddleActionListener(MiddleActionAnimationListener middleActionAnimationListener);

    void saveState(Bundle outState);

    void initialize(Activity activity, NavDrawerResolver resolver, CoordinatorLayoutResolver coordinatorLayoutResolver, Bundle savedState, InternalAppHost internalAppHost);

    void initializeDrawer(Activity context, NavDrawerResolver drawerResolver, InternalAppHost internalAppHost);

    PositionableView getPositionableView();

    void hideMiddleAction();
}
