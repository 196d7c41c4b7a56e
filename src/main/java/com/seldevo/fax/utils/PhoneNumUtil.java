/*
 * Checks and formats fax numbers that the user types without their country code, using
 * libphonenumber. isAddFlagCode spots a number that starts with the code digits but is not valid
 * when read after the code. isPhoneNumberValid rejects such numbers and otherwise validates code
 * plus number. formatNum strips separators, then inserts spaces, dashes or brackets at fixed
 * positions for a set of codes, and leaves other codes as bare digits.
 */
package com.seldevo.fax.utils;

import com.seldevo.common.utils.L;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneNumUtil {
    public static boolean isPhoneNumberValid(String phone, String flagCode) {
        // A number that already carries the code digits (see isAddFlagCode) is treated as invalid
        // here rather than parsed.
        if (isAddFlagCode(flagCode, phone)) {
            return false;
        }
        // With the code "+1" and the phone "2025550123", this gives "+12025550123". The leading
        // '+' lets the parser read the country from the string itself.
        String numberToValidate = flagCode + phone;
        L.i("XXX", "isPhoneNumberValid: " + numberToValidate + "/" + flagCode);
        PhoneNumberUtil mPhoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoNumProto = mPhoneUtil.parse(numberToValidate, flagCode);
            //这个方法是判断该地区下的号是否可用的
            if (mPhoneUtil.isValidNumber(phoNumProto)) {
                return true;
            }
        } catch (NumberParseException e) {
            L.i("XXX", "isPhoneNumberValid NumberParseException was thrown: " + e.toString());
        }
        return false;
    }

    /**
     * 判断输入的号码是否已经添加了国码
     */
    public static boolean isAddFlagCode(String countryDialingCode, String phoneNum) {
        // True when the number starts with the code digits and is not valid read after the code.
        // Example: code "+1" and phone "1234567" returns true; code "+39" and the mobile
        // "3921234567" returns false.
        if (countryDialingCode.startsWith("+")) {
            // Every '+' is removed, not only the leading one.
            countryDialingCode = countryDialingCode.replace("+", "");
        }
        // An empty code after stripping matches every number.
        if (!phoneNum.startsWith(countryDialingCode)) {
            return false;
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // A null region works only because the string is built with a leading '+'.
            return !phoneUtil.isValidNumber(phoneUtil.parse("+" + countryDialingCode + phoneNum, null));
        } catch (NumberParseException e) {
            // An unparseable number counts as already carrying the code, so isPhoneNumberValid
            // returns false and formatNum returns the digits unformatted.
            return true;
        }
    }


    /**
     * 去掉号码中的-()等
     * <p>
     * 这个是处理app传过来的数字，防止没清除掉
     */
    public static String decodeNum(String num) {
        // Only these five characters and the outer whitespace are removed; others such as '.'
        // stay. For example, "+1 (202) 555-0123" becomes "12025550123".
        return num.trim()
                .replace("-", "")
                .replace(" ", "")
                .replace("+", "")
                .replace("(", "")
                .replace(")", "");
    }

    /**
     * 根据国码格式化手机号
     */
    public static String formatNum(String countryDialingCode, String num) {
        num = decodeNum(num);
        //如果已经添加过国码了，就直接返回了
        if (isAddFlagCode(countryDialingCode, num)) {
            return num;
        }

        StringBuilder sb = new StringBuilder(num);
        //判断国码
        //有的地方就用短横线分隔
        if (countryDialingCode.equals("+1") || countryDialingCode.equals("+1787")) {
            if (num.length() > 3 && num.length() <= 7) {
                sb.insert(3, '-');
            }
            if (num.length() > 7) {
                sb.insert(0, "(");
                sb.insert(4, ")");
                sb.insert(8, '-');
            }
            num = sb.toString();
            //中国有空格分隔
        } else if (countryDialingCode.equals("+86")) {
            if (num.length() > 3 && num.length() <= 7) {
                sb.insert(3, ' ');
            }
            if (num.length() > 7) {
                // The second insert at 8 lands after the first space, so "13812345678" becomes
                // "138 1234 5678".
                sb.insert(3, ' ');
                sb.insert(8, ' ');
            }

            num = sb.toString();
        } else if (countryDialingCode.equals("+54")) {
            if (num.length() > 2 && num.length() <= 6) {
                sb.insert(2, ' ');
            }
            if (num.length() > 6) {
                sb.insert(2, ' ');
                // "1123456789" becomes "11 2345-6789".
                sb.insert(7, '-');
            }
            num = sb.toString();
        } else if (countryDialingCode.equals("+91")) {
            if (num.length() > 4 && num.length() <= 7) {
                sb.insert(4, ' ');
            }
            if (num.length() > 7) {
                sb.insert(4, ' ');
                // "9876543210" becomes "9876 543 210".
                sb.insert(8, ' ');
            }

            num = sb.toString();
        } else if (countryDialingCode.equals("+351")) {
            if (num.length() > 3 && num.length() <= 6) {
                sb.insert(3, ' ');
            }
            if (num.length() > 6) {
                sb.insert(3, ' ');
                sb.insert(7, ' ');
            }
            num = sb.toString();
        } else if (countryDialingCode.equals("+39")) {
            if (num.length() > 3 && num.length() <= 6) {
                sb.insert(3, ' ');
            }
            if (num.length() > 6 && num.length() <= 10) {
                // Ten digits split 3-3-4, for example "312 345 6789", while eleven or more split
                // 3-4-rest.
                sb.insert(3, ' ');
                sb.insert(7, ' ');
            } else if (num.length() > 10) {
                sb.insert(3, ' ');
                sb.insert(8, ' ');
            }
            num = sb.toString();
        } else if (countryDialingCode.equals("+852")) {
            if (num.length() > 4) {
                // Only one space is placed, after the fourth digit, so "23456789" becomes "2345
                // 6789".
                sb.insert(4, ' ');
            }
            num = sb.toString();
        } else if (countryDialingCode.equals("+45") || countryDialingCode.equals("+352") || countryDialingCode.equals("+47")) {
            if (num.length() > 2 && num.length() <= 4) {
                sb.insert(2, ' ');
            } else if (num.length() > 4 && num.length() <= 6) {
                sb.insert(2, ' ');
                sb.insert(5, ' ');
            } else if (num.length() > 6) {
                sb.insert(2, ' ');
                sb.insert(5, ' ');
                // Digits are grouped in pairs from the front, so "12345678" becomes "12 34 56 78".
                sb.insert(8, ' ');
            }
            num = sb.toString();
        } else if (countryDialingCode.equals("+30")) {
            if (num.length() > 3 && num.length() <= 6) {
                sb.insert(3, ' ');
            } else if (num.length() > 6) {
                sb.insert(3, ' ');
                sb.insert(7, ' ');
            }
            num = sb.toString();
        } else if (countryDialingCode.equals("+34")) {
            if (num.length() > 3 && num.length() <= 5) {
                sb.insert(3, ' ');
            } else if (num.length() > 5 && num.length() <= 7) {
                sb.insert(3, ' ');
                sb.insert(6, ' ');
            } else if (num.length() > 7) {
                sb.insert(3, ' ');
                sb.insert(6, ' ');
                // "912345678" becomes "912 34 56 78".
                sb.insert(9, ' ');
            }
            num = sb.toString();
        }
        // Codes not listed above come back as bare digits.
        return num;
    }
}
