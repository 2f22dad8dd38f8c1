/*
 * Stores the app's login state, access token, account, user settings flags and push tokens in one
 * private SharedPreferences file. A single Editor is created in the constructor and reused: each
 * put method writes through it and calls commit, which saves synchronously before returning.
 * Getters supply defaults when a key is absent: empty strings, false for most flags, true for
 * saving the password, and the teacher account type. The account is kept as Gson JSON. getAccount
 * never returns null and builds an empty Account when nothing is stored.
 */
package com.vn.veldeto.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.enums.AccountType;

public class AppPreferences {
    private static final String PREF_NAME = "POKI";
    private static final String CHECK_LOGIN_KEY = "check_login_key";
    private static final String ALLOW_SAVE_PASSWORD_KEY = "allow_save_password_key";
    private static final String ACCOUNT_TYPE_KEY = "account_type_key";
    private static final String ACCESS_TOKEN_KEY = "access_token_key";
    private static final String ACCOUNT_KEY = "account_key";
    private static final String OFF_WEEKEND_KEY = "off_weekend_key";
    private static final String OFF_ALARM_KEY = "off_alarm_key";
    private static final String HAS_SYNC_CONTACT_KEY = "has_sync_contact_key";
    private static final String DEVICE_TOKEN_KEY = "device_token_key";
    private static final String TEMP_DEVICE_TOKEN_KEY = "temp_device_token_key";
    private static final String OFF_NOTIFICATION_KEY = "off_notification_key";

    private SharedPreferences pref;
    // Editor for Shared preferences
    private SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        // Shared pref mode
        int PRIVATE_MODE = 0;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Every put method shares this one editor, so each commit also saves any changes that were
        // staged on it but not yet committed.
        editor = pref.edit();
    }

    public void clear() {
        // This clears every key in the file, including the login flag, the account and both device
        // tokens.
        editor.clear().commit();
    }

    public void putAccessToken(String accessToken) {
        editor.putString(ACCESS_TOKEN_KEY, accessToken).commit();
    }

    public String getAccessToken() {
        return pref.getString(ACCESS_TOKEN_KEY, "");
    }

    public void putAccountType(int accountType) {
        editor.putInt(ACCOUNT_TYPE_KEY, accountType).commit();
    }

    public int getAccountType() {
        // With no stored value, the account type reads as TEACHER.
        return pref.getInt(ACCOUNT_TYPE_KEY, AccountType.TEACHER.toInt());
    }

    public void putHasLogin(boolean isLogin) {
        editor.putBoolean(CHECK_LOGIN_KEY, isLogin).commit();
    }

    public boolean checkLogin() {
        return pref.getBoolean(CHECK_LOGIN_KEY, false);
    }

    public void putAllowSavePassword(boolean flag) {
        editor.putBoolean(ALLOW_SAVE_PASSWORD_KEY, flag).commit();
    }

    public boolean checkAllowSavePassword() {
        // Saving the password is allowed until it is explicitly turned off.
        return pref.getBoolean(ALLOW_SAVE_PASSWORD_KEY, true);
    }

    public void putAccount(Account account) {
        Gson gson = new Gson();
        String accountJson = gson.toJson(account);
        // Gson writes every serializable field of the account. A null account is stored as the
        // text "null", which reads back as a fresh Account.
        editor.putString(ACCOUNT_KEY, accountJson);
        editor.commit();
    }

    public Account getAccount() {
        Gson gson = new Gson();
        String accountJson = pref.getString(ACCOUNT_KEY, "");
        // Gson returns null both for the empty default string and for "null", and either case
        // falls through to the new Account below.
        Account account = gson.fromJson(accountJson, Account.class);
        if (account == null) {
            return new Account();
        }
        return account;
    }

    public void putOffWeekend(boolean flag) {
        editor.putBoolean(OFF_WEEKEND_KEY, flag).commit();
    }

    public boolean isOffWeekend() {
        return pref.getBoolean(OFF_WEEKEND_KEY, false);
    }

    public void putOffAlarm(boolean flag) {
        editor.putBoolean(OFF_ALARM_KEY, flag).commit();
    }

    public boolean isOffAlarm() {
        return pref.getBoolean(OFF_ALARM_KEY, false);
    }

    public void putHasSyncContact(boolean flag) {
        editor.putBoolean(HAS_SYNC_CONTACT_KEY, flag).commit();
    }

    public boolean checkHasSyncContact() {
        return pref.getBoolean(HAS_SYNC_CONTACT_KEY, false);
    }

    public String getDeviceToken() {
        // In this document, this value is written only after the server accepts a token. It is ""
        // until the first successful send.
        return pref.getString(DEVICE_TOKEN_KEY, "");
    }

    public void putDeviceToken(String token) {
        editor.putString(DEVICE_TOKEN_KEY, token).commit();
    }

    public String getTempDeviceToken() {
        // This holds the most recently fetched token, whether or not it has been sent.
        return pref.getString(TEMP_DEVICE_TOKEN_KEY, "");
    }

    public void putTempDeviceToken(String token) {
        editor.putString(TEMP_DEVICE_TOKEN_KEY, token).commit();
    }

    public void putOffNotification(boolean flag) {
        editor.putBoolean(OFF_NOTIFICATION_KEY, flag).commit();
    }

    public boolean isOffNotification() {
        // The default false means notifications are on unless the user turns them off.
        return pref.getBoolean(OFF_NOTIFICATION_KEY, false);
    }
}
