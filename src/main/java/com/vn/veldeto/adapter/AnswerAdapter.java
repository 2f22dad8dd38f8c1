/*
 * Empty placeholder class with no members or behaviour.
 */
package com.vn.veldeto.adapter;

public class AnswerAdapter {
}
