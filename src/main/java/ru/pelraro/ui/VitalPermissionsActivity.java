/*
 * Hosts the vital permissions fragment over a network-loaded background and reports the outcome to
 * the caller as an activity result. A grant gives RESULT_OK; a denial or the toolbar's home button
 * gives RESULT_CANCELED. Each outcome ends with finish.
 */
package ru.pelraro.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.tutorial.permissions.PermissionsFragment;
import ru.pelraro.ui.fragments.tutorial.permissions.VitalPermissionsFragment;

@AndroidEntryPoint
public class VitalPermissionsActivity extends Hilt_VitalPermissionsActivity implements PermissionsFragment.PermissionGrantListener {
  @Override
  public void onPermissionDenied() {
    setResult(RESULT_CANCELED);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.vital_permissions_activity);
    final ImageView pictureBackground = (ImageView) findViewById(R.id.picture_background);
    // The placeholder color is passed as a resource id and is shown until the image is ready.
    BackgroundFromNetworkSetter.create(this, pictureBackground, R.color.bg_placeholder).apply();
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // After recreation the fragment manager restores the existing fragment, so a new one is added
    // only on first creation.
    if (savedInstanceState == null) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.replace(R.id.fragment_container, new VitalPermissionsFragment());
      fragmentTransaction.commit();
    }
    // The permissions-and-welcome trace starts on every onCreate, including recreation.
    PerformanceMonitor.getInstance(getApplicationContext()).permissionsAndWelcomeTrace().start();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      setResult(RESULT_CANCELED);
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPermissionGranted() {
    setResult(RESULT_OK);
    finish();
  }
}
