package ru.pelraro.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

import ru.pelraro.util.log.Log;

/**
 * Класс вспомогательных методов по работе с телефонами
 */
public class PhoneUtils {

    private final static Log LOG = Log.getLog("PhoneUtils");

    private static String formatInternational(String rawNumber) {
        String country = Locale.getDefault().getCountry();

        LOG.d("Country: " + country);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber number;
        try {
            number = phoneUtil.parse(rawNumber, country);
            return phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            LOG.e("Wrong phone number: " + rawNumber, e);
        }

        // Returns null when parsing throws. normalizePhone relies on this to return its input
        // unchanged.
        return null;
    }

    public static boolean isValidPhone(String rawNumber) {
        String country = Locale.getDefault().getCountry();

        LOG.d("Country: " + country);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber number = null;
        try {
            number = phoneUtil.parse(rawNumber, country);
        } catch (NumberParseException e) {
            LOG.e("Wrong phone number: " + rawNumber, e);
        }
        // Returns false when parsing threw. The failure is only logged.
        return number != null && phoneUtil.isValidNumber(number);
    }

    /**
     * Стандартный метод нормализации телефонного номера.
     * Все спецсимволы убираются, префикс + сохраняется, если он был
     * @param phone номер телефона
     * @return отформатированный телефон или переданный, если отфомратировать не удалось
     */
    public static String normalizePhone(String phone) {
        // phone must not be null. "+" is kept only when it is the first character, and every
        // non-digit is removed, so "+7 (912) 345-67-89" becomes "+79123456789".
        String cleanPhone = (phone.indexOf('+') == 0 ? "+" : "") + phone.replaceAll("[^0-9]", "");
        String intlFormattedPhone = PhoneUtils.formatInternational(cleanPhone);

        // для некорректных номеров нужно отдать то, что было передано, а не то, что удалось прочитать
        if (intlFormattedPhone == null) {
            return phone;
        } else {
            return intlFormattedPhone;
        }
    }

    /**
     * Очищает номер телефона от всех символов, кроме цифр.
     */
    public static String digitsOnly(String phone) {
        // Null in gives null out, and "+7 912" becomes "7912".
        return phone == null ? null : phone.replaceAll("[^0-9]", "");
    }

    /**
     * Добавляет префикс (+)
     */
    public static String addPlusPrefix(String phone) {
        if (phone == null) {
            return null;
        }
        // An existing "+" is not doubled, and "" becomes "+".
        return phone.startsWith("+") ? phone : "+" + phone;
    }

    /**
     * The form a phone number is kept in with the account: its digits only, so "+7 (912)
     * 345-67-89" is kept as "79123456789". Null stays null.
     */
    public static String toStorageFormat(String phone) {
        return digitsOnly(phone);
    }

    /**
     * A phone number kept by {@link #toStorageFormat} back in international form, with its "+"
     * prefix. Null and an empty value give null.
     */
    public static String fromStorageFormat(String storedPhone) {
        if (storedPhone == null || storedPhone.isEmpty()) {
            return null;
        }
        return addPlusPrefix(storedPhone);
    }
}
