/*
 * InputFilter that drops the ten characters in BLOCKED_CHARACTERS from typed or pasted text; each
 * InputChecker builds its own filter for EditText.setFilters.
 */
package com.dralatix.fixkoro.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of the customer detail fields: drops special characters that none of them needs
 */

public class InputChecker {

    private static final String BLOCKED_CHARACTERS = "~^|$%*!\"'`";

    public InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (BLOCKED_CHARACTERS.indexOf(c) < 0) {
                    kept.append(c);
                }
            }
            // Returning null keeps the input unchanged; otherwise the kept characters replace it,
            // so "Ra$him!" becomes "Rahim".
            return kept.length() == end - start ? null : kept;
        }
    };
}
