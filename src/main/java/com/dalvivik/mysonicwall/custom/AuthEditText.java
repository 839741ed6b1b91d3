/*
 * Provides an input field for an authentication code. It accepts only letters, digits and dashes,
 * caps the text at nine characters and adds a dash after the fourth character while the user types
 * forward. It also exposes the entered code with dashes removed, plus a minimum-length check.
 * Every constructor ends in init, which installs the text watcher and both input filters.
 */
package com.dalvivik.mysonicwall.custom;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.regex.Pattern;

public class AuthEditText extends TextInputEditText {
    public AuthEditText(Context context) {
        super(context);
        init();
    }

    public AuthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AuthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //Automatically add the dash
        this.addTextChangedListener(new TextWatcher() {
            private boolean deleting;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A deletion replaces more characters than it inserts, so a backspace reports
                // count 1 and after 0. The flag stops the dash from being added again when the
                // text shrinks back to four characters.
                deleting = after < count;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the fourth character is typed a dash is appended, so "ABCD" becomes
                // "ABCD-". Deleting back to four characters leaves the dash off.
                if (!deleting && s.length() == 4 && !s.toString().endsWith("-")) {
                    // The append fires this watcher again, but the length is then 5, so the dash
                    // is not appended a second time.
                    append("-");
                }
            }
        });

        //Only allow certain patterns
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    //These are the only characters that are accepted
                    Pattern entries = Pattern.compile("[a-zA-Z0-9\\-]*");
                    // The whole source is matched, not just character i. A pasted chunk that
                    // contains any other character is rejected entirely by returning an empty
                    // replacement. Returning null keeps the input as typed.
                    if (!entries.matcher(String.valueOf(source)).matches()) {
                        return "";
                    }
                }

                return null;
            }
        };

        //8 characters plus the dash allowed
        InputFilter lengthFilter = new InputFilter.LengthFilter(9);
        this.setFilters(new InputFilter[]{filter, lengthFilter});
    }

    public String getAuthCode() {
        return this.getText().toString().replace("-", "").trim();
    }

    /**
     * Dashes are dropped before counting, so "ABCD-EFGH" leaves 8 characters and passes, while
     * "ABCD-EFG" leaves 7 and fails.
     */
    public boolean isValid() {
        String code = this.getText().toString().replace("-", "").trim();

        if (TextUtils.isEmpty(code) || code.length() < 8) {
            return false;
        }

        return true;
    }
}
