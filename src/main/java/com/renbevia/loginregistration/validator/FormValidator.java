/*
 * Checks a password against a regular expression that the caller supplies.
 */
package com.renbevia.loginregistration.validator;

import java.util.regex.Pattern;

public class FormValidator {

    private FormValidator() {
    }

    /**
     * True when the whole password matches the given regular expression.
     */
    public static boolean isValidPassword(String password, String pattern) {
        // Compiled on every call; "[a-z]+" rejects "abc1" because matches() needs the whole text
        // to fit.
        return Pattern.compile(pattern).matcher(password).matches();
    }
}
