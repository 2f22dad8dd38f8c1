/*
 * Robolectric tests of what login depends on. One test captures the login request and checks that
 * its encrypted `data` parameter decrypts back to the user name and password. Another checks that
 * a content Uri no provider answers gives null from Utils.getRealPathFromURI. The last builds an
 * Account from a login JSON the way the login screen does, stores it through AppPreferences, and
 * reads it back through a new instance.
 */
package com.vn.veldeto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.vn.veldeto.data.AppWS;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.entity.Children;
import com.vn.veldeto.entity.Classes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the login rests on: the request's data and the stored login Data.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDataTest {

    /**
     * Every test uses Robolectric's application as its context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginDataDecryptsToUserNameAndPassword() {
        final List<Request<?>> sent = new ArrayList<>();
        // The override keeps each request instead of queueing it, so nothing is sent and
        // sent.get(0) is the login request.
        AppWS ws = new AppWS(context) {
            @Override
            protected <T> void addToRequestQueue(Request<T> request, String tag) {
                sent.add(request);
            }
        };
        // The password holds '+', '/' and '=', characters that URL encoding and base64 treat
        // specially, so the test shows they survive the round trip. The null arguments are never
        // called, because no request is answered.
        ws.login("giaovien01", "mat+khau/=1", null, null);

        // getQueryParameter undoes the URL encoding; the decrypted text is a two-element JSON
        // array of user name and password.
        String data = Uri.parse(sent.get(0).getUrl()).getQueryParameter("data");
        String[] pair = new Gson().fromJson(new AES().decrypt(data), String[].class);
        assertEquals("giaovien01", pair[0]);
        assertEquals("mat+khau/=1", pair[1]);
    }

    @Test
    public void realPathOfAUriNoProviderAnswersIsNull() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The activity gives a ContentResolver, and no provider is registered for this authority.
        assertNull(Utils.getRealPathFromURI(activity, Uri.parse("content://com.example.documents/document/7")));
    }

    @Test
    public void loginDataStoredReadsBackWithChildrenAndClasses() throws Exception {
        JSONObject data = new JSONObject("{\"Token\":\"t1\","
                + "\"Account\":{\"id\":7,\"user_name\":\"ph01\",\"password\":\"pw\",\"account_type\":1},"
                + "\"CurrentCourse\":{\"id\":1,\"name\":\"2024-2025\"},"
                + "\"CurrentChildren\":{\"id\":21,\"name\":\"An\"},"
                + "\"CurrentClass\":{\"id\":3,\"name\":\"Lá 1\"},"
                + "\"CurrentSchool\":{\"id\":1,\"name\":\"Hoa Mai\"},"
                + "\"CurrentSchoolBlock\":{\"id\":2,\"name\":\"Lá\"},"
                + "\"AccountPrefix\":{\"id\":5,\"symbol\":\"PH\",\"name\":\"Phụ huynh\"},"
                + "\"Classes\":[{\"id\":3,\"name\":\"Lá 1\"},{\"id\":4,\"name\":\"Lá 2\"}],"
                + "\"Childrens\":[{\"id\":21,\"name\":\"An\",\"gender\":0},{\"id\":22,\"name\":\"Bình\"}]}");

        // As LoginActivity.parseAccountObject does it.
        Account account = ParseUtils.createAccountObject(data.getJSONObject("Account"));
        account.setCourse(ParseUtils.createCourseObject(data.getJSONObject("CurrentCourse")));
        account.setChildren(ParseUtils.createChildrenObject(data.getJSONObject("CurrentChildren")));
        account.setClasses(ParseUtils.createClassesObject(data.getJSONObject("CurrentClass")));
        account.setSchool(ParseUtils.createSchoolObject(data.getJSONObject("CurrentSchool")));
        account.setSchoolBlock(ParseUtils.createSchoolBlockObject(data.getJSONObject("CurrentSchoolBlock")));
        account.setPrefix(ParseUtils.createPrefixObject(data.getJSONObject("AccountPrefix")));
        JSONArray classesArray = data.getJSONArray("Classes");
        for (int i = 0; i < classesArray.length(); i++) {
            account.getListClasses().add(ParseUtils.createClassesObject(classesArray.getJSONObject(i)));
        }
        JSONArray childrenArray = data.getJSONArray("Childrens");
        for (int i = 0; i < childrenArray.length(); i++) {
            account.getListChildren().add(ParseUtils.createChildrenObject(childrenArray.getJSONObject(i)));
        }
        new AppPreferences(context).putAccount(account);

        // A fresh AppPreferences makes the values come from storage rather than from the instance
        // that wrote them.
        Account stored = new AppPreferences(context).getAccount();
        assertEquals("ph01", stored.getUserName());
        assertEquals("pw", stored.getPassword());
        assertEquals(1, stored.getAccountType());
        assertEquals(21, stored.getChildren().getId());
        assertEquals("Lá 1", stored.getClasses().getName());
        assertEquals("Hoa Mai", stored.getSchool().getName());
        assertEquals("Phụ huynh", stored.getPrefix().getName());
        List<Children> children = stored.getListChildren();
        assertEquals(2, children.size());
        assertEquals("Bình", children.get(1).getName());
        assertEquals(0, children.get(0).getGender());
        // Bình's JSON has no gender, yet it reads back as 1, so a missing gender ends up as 1
        // after parsing and storing.
        assertEquals(1, children.get(1).getGender());
        List<Classes> classes = stored.getListClasses();
        assertEquals(2, classes.size());
        assertEquals(4, classes.get(1).getId());
    }
}
