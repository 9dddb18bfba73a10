/*
 * Filters an EditText after each change, working on the whole text each time.
 */
package com.pelterel.account.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Removes every character matching regex as it is typed or pasted.
 */
public class LimitInputTextWatcher implements TextWatcher {
    private final EditText et;
    private final String regex;

    public LimitInputTextWatcher(EditText et, String regex) {
        this.et = et;
        this.regex = regex;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String clean = text.replaceAll(regex, "");
        if (!clean.equals(text)) {
            // setText fires this watcher again, but the cleaned text has no match, so the second
            // pass stops; regex "[^0-9]" turns "12a3" into "123" with the cursor at the end.
            et.setText(clean);
            et.setSelection(clean.length());
        }
    }
}
