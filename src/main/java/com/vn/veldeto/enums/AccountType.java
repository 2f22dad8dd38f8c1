/*
 * Gives teacher and parent accounts the integer codes 0 and 1, read through toInt().
 */
package com.vn.veldeto.enums;

public enum AccountType {
    TEACHER(0),
    PARENT(1);

    private int accountType;

    AccountType(int value) {
        this.accountType = value;
    }

    public int toInt() {
        return accountType;
    }
}
