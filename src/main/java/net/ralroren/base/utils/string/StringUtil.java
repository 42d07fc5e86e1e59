package net.ralroren.base.utils.string;

import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final String[] CHINESE_NUMBERS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private StringUtil() {
    }

    /**
     * null as "".
     */
    public static String empty(String str) {
        return str == null ? "" : str;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null, "" or only spaces.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmail(String str) {
        return !isBlank(str) && EMAIL.matcher(str.trim()).matches();
    }

    /**
     * An amount with at most two decimals and no trailing zeros: 12.50 -> "12.5", 3.0 -> "3".
     */
    public static String formatZero(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * Hides the middle four digits of a phone number: 13812345678 -> 138****5678.
     */
    public static String replacePhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return empty(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 1 -> "一" ... 10 -> "十"; other numbers as digits.
     */
    public static String returnInt2Str(int num) {
        if (num >= 0 && num < CHINESE_NUMBERS.length) {
            return CHINESE_NUMBERS[num];
        }
        return String.valueOf(num);
    }

    /**
     * The session id the H5 pages get for a restaurant: MD5 (lower-case hex) of its id.
     */
    public static String sessionid(String restaurantId) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(empty(restaurantId).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return empty(restaurantId);
        }
    }

    /**
     * Shows text in the view, null as ""; a missing view is skipped.
     */
    public static void setTextView(TextView textView, String text) {
        if (textView != null) {
            textView.setText(empty(text));
        }
    }
}
