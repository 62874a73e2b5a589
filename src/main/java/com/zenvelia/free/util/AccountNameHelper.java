/*
 * Cuts an account string at its first colon and checks that a string is a non-empty email address.
 */
package com.zenvelia.free.util;

import android.util.Patterns;

public class AccountNameHelper {

    public static String cleanAccountName(String account) {
        if (account.contains(":")) {
            // For "name:extra" this returns "name"; a leading colon gives an empty string.
            return account.substring(0, account.indexOf(":"));
        } else {
            return account;
        }
    }

    public static boolean isValidEmail(String target) {
        return target != null && !target.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

}
