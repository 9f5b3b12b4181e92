/*
 * Hosts AccountAvatarAndNameFragment in the layout's container on create, and lets callers request
 * permissions under the external-storage request code, so results for these requests come back
 * under that code.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.RequestCode;

public class AccountAvatarAndNameActivity extends BaseMailActivity {

    public void requestRequiredPermissions(List<Permission> requiredPermissions) {
        requestPermissionsFor(requiredPermissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_avatar_name);
        replaceFragment(R.id.fragment_container, new AccountAvatarAndNameFragment());
    }
}
