package com.callaren.sdk.utils;

import java.util.regex.Pattern;

/**
 * Input rules of the account screens.
 */
public class RegExpUtil {

    // a letter, then 5 to 19 letters, digits or underscores
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z]\\w{5,19}$");
    // 6 to 20 visible ASCII characters
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,20}$");
    // mainland mobile number: 11 digits starting with 13 to 19
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    // 18-character resident ID: 17 digits and a check character
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CHARS = "10X98765432";

    public static boolean matchUsername(String username) {
        return username != null && USERNAME.matcher(username).matches();
    }

    public static boolean matchPwd(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }

    public static boolean matchPhonenumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * The last character must equal the check character of the first 17 digits (GB 11643).
     */
    public static boolean matchIdentityCardNum(String number) {
        if (number == null || !ID_CARD.matcher(number).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }
}
