/*
 * Read screen for the common-mails view, whose accessor fragment is built from the folder id and
 * account name carried by the HeaderInfo passed in.
 */
package ru.pelraro.ui;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.ReadCommonMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;

@AndroidEntryPoint
public class CommonReadActivity extends Hilt_CommonReadActivity {
    @Override
    protected ReadMailsAccessorFragment createAccessorFragment(HeaderInfo headerInfo) {
        return ReadCommonMailsAccessorFragment.newInstance(headerInfo.getFolderId(), headerInfo.getAccountName());
    }
}
