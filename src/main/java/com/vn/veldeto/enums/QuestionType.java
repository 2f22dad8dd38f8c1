/*
 * Codes ONE, MULTI and FILLTEXT as 1 to 3, read through toInt(); numbering starts at one.
 */
package com.vn.veldeto.enums;

public enum QuestionType {
    ONE(1),
    MULTI(2),
    FILLTEXT(3);

    private int questionType;

    QuestionType(int value) {
        this.questionType = value;
    }

    public int toInt() {
        return questionType;
    }
}
