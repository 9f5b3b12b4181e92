package ru.pelraro.auth;

/**
 * Called when the user picks an email service; position is the chosen item's index.
 */
public interface EmailServiceChooserCallback {
    /**
     * @param resources Выбранный почтовый сервис.
     * @param position Позиция выбранного пункта.
     */
    void onEmailServiceChosen(EmailServiceResources.MailServiceResources resources, int position);
}
