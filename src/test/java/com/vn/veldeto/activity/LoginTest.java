/*
 * Checks that logging in as a parent and then as a teacher makes the login screen start each
 * role's own home activity, judged by the started intent's component class.
 */
package com.vn.veldeto.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.vn.veldeto.AppTest;

import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void eachRoleLandsOnItsHome() {
        Intent parent = login("phuhuynh1", "123456");
        assertEquals(HomeParentActivity.class.getName(), parent.getComponent().getClassName());
        Intent teacher = login("giaovien", "123456");
        assertEquals(HomeTeacherActivity.class.getName(), teacher.getComponent().getClassName());
    }
}
