/*
 * Reports whether the device locale saved on the current account is missing or differs from the
 * default locale's string form.
 */
package com.zenvelia.free.service;

import java.util.Locale;

import javax.inject.Inject;

public class LanguageService {
    @Inject AccountService accountService;

    public boolean languageChanged() {
        return accountService.getCurrentAccount().getDevice().getLocale() == null
                || !accountService.getCurrentAccount().getDevice().getLocale().equals(Locale.getDefault().toString());
    }
}
