/*
 * A phone-number EditText that regroups digits with separators chosen by the current country code
 * as the user types, and colours the text dark or red depending on whether PhoneNumUtil accepts
 * the bare digits. The text watcher strips separators with decodeNum, rebuilds the display with
 * formatNum and writes it back with setText. mSetText marks the callback that this write triggers,
 * so that pass only restores the caret. Listeners get the formatted text, while getInputContent
 * returns bare digits.
 */
package com.seldevo.fax.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.seldevo.common.listener.SimpleTextWatcher;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.utils.PhoneNumUtil;

/**
 * Function: 输入号码实时转换
 */
public class NumberFormatEditText extends AppCompatEditText {

    private final String TAG = "NumberFormatEditText";
    /**
     * Country code with its plus sign, matched literally in formatNum; it starts as "+1".
     */
    private String mFlagCode;
    private NumberChangeCallback mCallback;
    /**
     * Caret position worked out before setText and applied in the callback that setText triggers.
     */
    private int mSelection;
    /**
     * Length of the text last written by setText, used to spot a one-character deletion.
     */
    private int mLength;
    /**
     * True only between our own setText and the afterTextChanged it fires.
     */
    private boolean mSetText;

    public NumberFormatEditText(Context context) {
        this(context, null);
    }

    public NumberFormatEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberFormatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCallback(NumberChangeCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Empty input falls back to "+1"; the current text is not reformatted until the next edit.
     */
    public void setFlagCode(String flagCode) {
        this.mFlagCode = flagCode;
        if (StringUtil.isEmpty(flagCode)) {
            mFlagCode = "+1";
        }
    }

    private void init() {
        mFlagCode = "+1";
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String num = s.toString();
                // Validity is checked on the stripped digits, so separators never affect the
                // colour.
                if (PhoneNumUtil.isPhoneNumberValid(decodeNum(num), mFlagCode)) {
                    setTextColor(getResources().getColor(R.color.color_333333));
                } else {
                    setTextColor(getResources().getColor(R.color.color_E41919));
                }
                // This is the re-entrant pass from our own setText: clearing the flag and only
                // moving the caret stops formatting from looping; an out-of-range mSelection sends
                // the caret to the end.
                if (mSetText) {
                    mSetText = false;
                    try {
                        setSelection(mSelection);
                    } catch (Exception e) {
                        setSelection(num.length());
                    }
                } else {
                    L.d(TAG, "afterTextChanged number ->>> " + num);
                    // Text exactly one shorter than the last formatted text is left unformatted so
                    // a backspace can remove a separator; for example "(212)555-1234" (13) down to
                    // 12 characters passes through and mLength becomes 12.
                    if (num.length() == (mLength - 1)) {
                        mLength -= 1;
                        if (mCallback != null)
                            mCallback.onNumberChange(num);
                    } else {
                        int textLength = num.length();
                        mSelection = getSelectionStart();
                        String newText = formatNum(num);
                        // The caret shifts by the number of separators gained or lost; for "+1",
                        // "2125" with the caret at 4 becomes "212-5" and the caret moves to 5.
                        mSelection += (newText.length() - textLength);
                        L.d(TAG, "afterTextChanged formatNum ->>> " + newText);
                        // The flag must be set before setText, because setText calls this watcher
                        // again before returning.
                        mSetText = true;
                        setText(newText);
                        mLength = newText.length();
                        if (mCallback != null)
                            mCallback.onNumberChange(newText);
                    }
                }

            }
        });
    }

    /**
     * The plus sign is removed before the code is passed to PhoneNumUtil.
     */
    private boolean isAddFlagCode(String flagCode, String num) {
        if (flagCode.startsWith("+"))
            flagCode = flagCode.replace("+", "");
        return PhoneNumUtil.isAddFlagCode(flagCode, num);
    }

    /**
     * After stripping, separators are inserted at fixed indices for each country code; later
     * indices count characters already inserted into the same builder. Codes not listed come back
     * as bare digits.
     */
    private String formatNum(String num) {
        num = decodeNum(num);
        // Digits that already carry the country code (PhoneNumUtil.isAddFlagCode) are returned
        // bare, with no separators.
        if (isAddFlagCode(mFlagCode, num)) {
            return num;
        }
        StringBuilder builder = new StringBuilder(num);
        if (mFlagCode.equals("+1") || mFlagCode.equals("+1787")) {
            if (num.length() > 3 && num.length() <= 7) {
                builder.insert(3, "-");
            }
            // Ten digits "2125551234" become "(2125551234", then "(212)5551234", then
            // "(212)555-1234".
            if (num.length() > 7) {
                builder.insert(0, "(");
                builder.insert(4, ")");
                builder.insert(8, "-");
            }
            num = builder.toString();
        } else if (mFlagCode.equals("+86")) {
            if (num.length() > 3 && num.length() <= 7) {
                builder.insert(3, " ");
            }
            if (num.length() > 7) {
                builder.insert(3, " ");
                builder.insert(8, " ");
            }
            num = builder.toString();
        } else if (mFlagCode.equals("+54")) {
            if (num.length() > 2 && num.length() <= 6) {
                builder.insert(2, " ");
            }
            if (num.length() > 6) {
                builder.insert(2, " ");
                builder.insert(7, "-");
            }
            num = builder.toString();
        } else if (mFlagCode.equals("+91")) {
            if (num.length() > 4 && num.length() <= 7) {
                builder.insert(4, " ");
            }
            if (num.length() > 7) {
                builder.insert(4, " ");
                builder.insert(8, " ");
            }
            num = builder.toString();
        } else if (mFlagCode.equals("+351")) {
            if (num.length() > 3 && num.length() <= 6) {
                builder.insert(3, " ");
            }
            if (num.length() > 6) {
                builder.insert(3, " ");
                builder.insert(7, " ");
            }
            num = builder.toString();
        } else if (mFlagCode.equals("+39")) {
            if (num.length() > 3 && num.length() <= 6) {
                builder.insert(3, " ");
            }

            // Eleven digits "31234567890" get spaces at 3 and 8 and become "312 3456 7890"; ten
            // get spaces at 3 and 7, as in "312 345 6789".
            if (num.length() > 6 && num.length() <= 10) {
                builder.insert(3, " ");
                builder.insert(7, " ");
            } else if (num.length() > 10) {
                builder.insert(3, " ");
                builder.insert(8, " ");
            }
            num = builder.toString();
        } else if (mFlagCode.equals("+852")) {
            if (num.length() > 4) {
                builder.insert(4, " ");
            }
            num = builder.toString();
        } else if (mFlagCode.equals("+45") || mFlagCode.equals("+352") || mFlagCode.equals("+47")) {
            if (num.length() > 2 && num.length() <= 4) {
                builder.insert(2, " ");
            } else if (num.length() > 4 && num.length() <= 6) {
                builder.insert(2, " ");
                builder.insert(5, " ");
            } else if (num.length() > 6) {
                builder.insert(2, " ");
                builder.insert(5, " ");
                builder.insert(8, " ");
            }
            num = builder.toString();
        } else if (mFlagCode.equals("+30")) {
            if (num.length() > 3 && num.length() <= 6) {
                builder.insert(3, " ");
            } else if (num.length() > 6) {
                builder.insert(3, " ");
                builder.insert(7, " ");
            }
            num = builder.toString();
        } else if (mFlagCode.equals("+34")) {
            if (num.length() > 3 && num.length() <= 5) {
                builder.insert(3, " ");
            } else if (num.length() > 5 && num.length() <= 7) {
                builder.insert(3, " ");
                builder.insert(6, " ");
            } else if (num.length() > 7) {
                builder.insert(3, " ");
                builder.insert(6, " ");
                builder.insert(9, " ");
            }
            num = builder.toString();
        }
        return num;
    }

    /**
     * Only spaces, dashes, plus signs and parentheses are removed; any other character stays.
     */
    private String decodeNum(String num) {
        num = num.trim()
                .replace("-", "")
                .replace(" ", "")
                .replace("+", "")
                .replace("(", "")
                .replace(")", "");
        return num;
    }

    /**
     * Returns the digits without separators, or an empty string when there is no text.
     */
    public String getInputContent() {
        if (getText() == null)
            return "";
        return decodeNum(getText().toString());
    }

    /**
     * Receives the text as displayed, separators included.
     */
    public interface NumberChangeCallback {
        void onNumberChange(String s);
    }
}
