/*
 * Orders evaluation periods from day to year as the integer codes 0 through 4, read through
 * toInt().
 */
package com.vn.veldeto.enums;

public enum EvaluateType {
    DAY(0),
    WEEK(1),
    MONTH(2),
    QUARTER(3),
    YEAR(4);

    private int evaluateType;

    EvaluateType(int value) {
        this.evaluateType = value;
    }

    public int toInt() {
        return evaluateType;
    }
}
