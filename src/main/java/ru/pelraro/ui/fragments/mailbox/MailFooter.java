/*
 * A footer view that shows a name, an avatar, a description and one button. The constructor
 * inflates the layout and finds its views. bind then fills the name and avatar from a MailInfo and
 * attaches the click handler, while the setters change the button and description text
 * independently.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.ui.view.FontButton;
import ru.pelraro.utils.Locator;

public class MailFooter extends RelativeLayout {
    private final FontButton button;
    private final ImageView avatarView;
    private boolean bound;
    private final TextView descriptionView;
    private final TextView fromNameView;
    private MailInfo mailInfo;

    public MailFooter(Context context) {
        super(context);
        inflate(context, R.layout.mailview_footer, this);
        this.descriptionView = (TextView) findViewById(R.id.footer_description);
        this.fromNameView = (TextView) findViewById(R.id.from_name);
        this.button = (FontButton) findViewById(R.id.footer_button);
        this.avatarView = (ImageView) findViewById(R.id.avatar);
    }

    private void loadAvatar(String login, String name) {
        // The dimension resource is cast to int, which drops any fraction, and passed to the URL
        // creator as the requested size.
        int size = (int) getResources().getDimension(R.dimen.account_avatar_size);
        String avatarUrl = Locator.from(getContext()).locate(AvatarUrlCreator.class).getAvatarUrl(login, name, size);
        // The avatar loader is chosen per login. loadAvatarWithFallback also receives the display
        // name, and the view is wrapped in the image loader's own ContextWrapper type, not
        // Android's.
        Locator.from(getContext()).locate(ImageLoaderRepository.class).getAvatarLoader(login).loadAvatarWithFallback(this.avatarView, name, ContextWrapper.wrap(this), avatarUrl, null);
    }

    public void bind(MailInfo mailInfo, View.OnClickListener buttonClickListener) {
        this.mailInfo = mailInfo;
        this.button.setOnClickListener(buttonClickListener);
        TextView textView = this.fromNameView;
        MailInfo info = this.mailInfo;
        textView.setText(info.getDisplayName());
        // The address serves as the login key for choosing the avatar loader.
        loadAvatar(mailInfo.getAddress(), mailInfo.getDisplayName());
        this.bound = true;
    }

    public MailInfo getMailInfo() {
        return this.mailInfo;
    }

    public void setButtonText(String buttonText) {
        this.button.setText(buttonText);
    }

    public void setDescriptionText(String description) {
        this.descriptionView.setText(description);
    }
}
