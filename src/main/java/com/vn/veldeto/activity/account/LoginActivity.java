/*
 * Signs a user in and opens the home screen that matches the account type. onCreate binds the
 * views, shows the stored account type and pre-fills saved credentials. Tapping login checks that
 * both fields are filled and calls the login service. On success it stores the token, the login
 * flag and the parsed account in pref, then opens the teacher or parent home screen and finishes.
 * The remember row toggles the save-password preference and the eye button toggles password
 * visibility. MD5-hex and SHA1-with-RSA signing helpers are also called from onCreate, and their
 * results are logged.
 */
package com.vn.veldeto.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.BaseActivity;
import com.vn.veldeto.activity.ForgotPasswordActivity;
import com.vn.veldeto.activity.GuideActivity;
import com.vn.veldeto.activity.HomeParentActivity;
import com.vn.veldeto.activity.HomeTeacherActivity;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.entity.Children;
import com.vn.veldeto.entity.Classes;
import com.vn.veldeto.enums.AccountType;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.account_type_text)
    TextView accountTypeText;

    @Bind(R.id.check_button)
    ImageView checkImage;

    @Bind(R.id.username_edit_text)
    EditText usernameEditText;

    @Bind(R.id.pass_edit_text)
    EditText passwordEditText;


    /**
     * Tracks whether the password is shown as plain text; each eye tap flips it before the input
     * type is chosen.
     */
    private boolean allowShowPassword = false;
    /**
     * Base64 text of a PKCS8 RSA private key, passed to getDigitalSignature in onCreate.
     */
    private String privateKey = "YOUR_RSA_PRIVATE_KEY_BASE64";

    @OnClick(R.id.question_text) void onQuestionClick() {
        moveToGuideScreen();
    }

    @OnClick(R.id.forgot_text) void onForgotClick() {
        moveToForgotScreen();
    }

    /**
     * Flips the stored save-password preference and shows the new setting.
     */
    @OnClick(R.id.remember_layout) void onRememberClick() {
        boolean allowSave = pref.checkAllowSavePassword();
        // The icon is chosen from the old value: a stored false becomes true and shows the checked
        // icon.
        pref.putAllowSavePassword(! allowSave);
        if (! allowSave) {
            checkImage.setImageResource(R.drawable.ic_checked);
        } else  {
            checkImage.setImageResource(R.drawable.ic_uncheck);
        }
    }

    @OnClick(R.id.login_button) void onLoginClick() {
        login();
    }

    @OnClick(R.id.view_pass_button) void onViewPassClick() {
        // The flip happens first, so the branch sees the new state: a first tap turns false into
        // true and shows the text.
        allowShowPassword = ! allowShowPassword;
        if (allowShowPassword) {
            passwordEditText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            // Combining the text class with the password variation makes the field mask its input
            // again.
            passwordEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Binding must follow setContentView because the binder looks the views up in the inflated
        // layout; until then the fields are null.
        ButterKnife.bind(this);

        // Any stored type other than the teacher value, including one never set, shows the parent
        // label.
        if (pref.getAccountType() == AccountType.TEACHER.toInt()) {
            accountTypeText.setText(R.string.teacher);
        } else {
            accountTypeText.setText(R.string.parent);
        }

        // initData writes into checkImage and the edit texts, so it runs only after binding.
        initData();

        // Logs the MD5 hex of a fixed string turned back into one char per byte, and a signature
        // of a fixed Base64 string made with privateKey; if signing fails, an empty string is
        // logged.
        Logger.e("MD5: " + convertHexString(md5("YOUR_CHECKSUM_INPUT")));
        Logger.e("signData: " + getDigitalSignature("Vq4gwWkTF8bm/DTFHySQNi==", privateKey));
    }

    /**
     * Pre-fills from the account saved by the last successful login. The password is filled only
     * while the save-password preference is on; with no stored account nothing is filled. The
     * remember icon shows the stored preference.
     */
    private void initData() {
        checkImage.setImageResource(pref.checkAllowSavePassword() ? R.drawable.ic_checked : R.drawable.ic_uncheck);
        Account account = pref.getAccount();
        if (account != null) {
            usernameEditText.setText(account.getUserName());
            // Puts the cursor after the pre-filled username.
            usernameEditText.setSelection(usernameEditText.length());
            if (pref.checkAllowSavePassword()) {
                passwordEditText.setText(account.getPassword());
            }
        }
    }

    private void moveToForgotScreen() {
        Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        startActivity(intent);
    }

    private void moveToGuideScreen() {
        Intent intent = new Intent(LoginActivity.this, GuideActivity.class);
        startActivity(intent);
    }

    private void login() {
        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // checkAccount shows its own alert, so on false no request is made and nothing more is
        // shown.
        boolean passCheck = checkAccount(username, password);
        if (! passCheck) {
            return;
        }

        // The dialog stays up until one of the two callbacks dismisses it.
        showProgressDialog();
        ws.login(username, password, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // A missing ResultCode reads as an empty string, which fails the Success check and
                // takes the error branch.
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    JSONObject dataObject = JsonUtils.getJSONObject(response, "Data");
                    String accessToken = JsonUtils.getString(dataObject, "Token", "");
                    // The token and login flag are stored first. sendDeviceToken then starts its
                    // own request without waiting for it. parseAccountObject stores the account
                    // type that moveToHomeScreen reads, so it must run before that call.
                    pref.putAccessToken(accessToken);
                    pref.putHasLogin(true);
                    sendDeviceToken();
                    parseAccountObject(dataObject);

                    dismissProgressDialog();
                    moveToHomeScreen();
                } else {
                    Logger.e("Error login: " + response.toString());
                    // On failure, Data holds an error code: ERR_ACCOUNT_USN_PWD gives the
                    // wrong-password message, and anything else, including a missing Data, gives
                    // the general login message.
                    String errorMessage = JsonUtils.getString(response, "Data", "");
                    if (errorMessage.equalsIgnoreCase("ERR_ACCOUNT_USN_PWD")) {
                        showAlertDialog(R.string.msg_password_error);
                    } else {
                        showAlertDialog(R.string.msg_login_error);
                    }
                }
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure gets the general login message, not the password one.
                showAlertDialog(R.string.msg_login_error);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Returns false at the first empty field after showing an alert. Username is checked first, so
     * if both fields are empty only one alert appears.
     */
    private boolean checkAccount(String username, String password) {
        if (Utils.isEmpty(username)) {
            showAlertDialog(R.string.msg_username_empty);
            return false;
        }
        if (Utils.isEmpty(password)) {
            showAlertDialog(R.string.msg_username_empty);
            return false;
        }

        return true;
    }

    /**
     * Builds the Account from the Data object. Without an Account object it starts from an empty
     * Account. Each Current* or AccountPrefix object that is present then fills its part, and
     * absent keys leave that part as it was. Classes and Childrens arrays become lists with one
     * entry per element, in array order.
     */
    private void parseAccountObject(JSONObject dataObject) {
        JSONObject accountObject = JsonUtils.getJSONObject(dataObject, "Account");
        Account account = new Account();
        if (accountObject != null) {
            account = ParseUtils.createAccountObject(accountObject);
        }
        JSONObject courseObject = JsonUtils.getJSONObject(dataObject, "CurrentCourse");
        if (courseObject != null) {
            account.setCourse(ParseUtils.createCourseObject(courseObject));
        }
        JSONObject childObject = JsonUtils.getJSONObject(dataObject, "CurrentChildren");
        if (childObject != null) {
            account.setChildren(ParseUtils.createChildrenObject(childObject));
        }
        JSONObject classObject = JsonUtils.getJSONObject(dataObject, "CurrentClass");
        if (classObject != null) {
            account.setClasses(ParseUtils.createClassesObject(classObject));
        }
        JSONObject schoolObject = JsonUtils.getJSONObject(dataObject, "CurrentSchool");
        if (schoolObject != null) {
            account.setSchool(ParseUtils.createSchoolObject(schoolObject));
        }
        JSONObject schoolBlockObject = JsonUtils.getJSONObject(dataObject, "CurrentSchoolBlock");
        if (schoolBlockObject != null) {
            account.setSchoolBlock(ParseUtils.createSchoolBlockObject(schoolBlockObject));
        }
        JSONObject prefixObject = JsonUtils.getJSONObject(dataObject, "AccountPrefix");
        if (prefixObject != null) {
            account.setPrefix(ParseUtils.createPrefixObject(prefixObject));
        }

        JSONArray classesArray = JsonUtils.getJSONArray(dataObject, "Classes");
        if (classesArray != null) {
            ArrayList<Classes> listClasses = new ArrayList<>();
            for (int i = 0; i < classesArray.length(); i++) {
                Classes classes = ParseUtils.createClassesObject(JsonUtils.getJSONObject(classesArray, i));
                listClasses.add(classes);
            }
            account.setListClasses(listClasses);
        }

        JSONArray childrenArray = JsonUtils.getJSONArray(dataObject, "Childrens");
        if (childrenArray != null) {
            ArrayList<Children> listChildren = new ArrayList<>();
            for (int i = 0; i < childrenArray.length(); i++) {
                Children children = ParseUtils.createChildrenObject(JsonUtils.getJSONObject(childrenArray, i));
                listChildren.add(children);
            }
            account.setListChildren(listChildren);
        }

        // The stored type is what moveToHomeScreen and the next onCreate read to pick teacher or
        // parent.
        pref.putAccount(account);
        pref.putAccountType(account.getAccountType());
    }

    private void moveToHomeScreen() {
        Intent intent;
        if (pref.getAccountType() == AccountType.TEACHER.toInt()) {
            intent = new Intent(LoginActivity.this, HomeTeacherActivity.class);
        } else {
            intent = new Intent(LoginActivity.this, HomeParentActivity.class);
        }
        startActivity(intent);
        // Finishing takes the login screen off the back stack, so going back from home does not
        // return here.
        finish();
    }

    /**
     * Sends the temporary device token saved in pref and, on Success, copies it to the stored
     * device token. An empty token skips the request. Failures are only logged and do not affect
     * the login already under way.
     */
    private void sendDeviceToken() {
        final String tempDeviceToken = pref.getTempDeviceToken();
        if (Utils.isEmpty(tempDeviceToken)) {
            return;
        }

        ws.sendDeviceToken(tempDeviceToken, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Logger.e("sendDeviceToken: " + response);
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    pref.putDeviceToken(tempDeviceToken);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("sendDeviceToken error: " + error.getMessage());
            }
        });
    }



    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * digits, two per byte. If MD5 is unavailable it returns an empty string.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 gives "ff"
                // rather than "ffffffff"; byte 10 gives "a", which the loop pads to "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns each pair of hex digits into one char with that code, so "4142" becomes "AB". The
     * input must have even length, because with an odd length the last substring runs past the end
     * and throws.
     */
    private String convertHexString(String hex) {
        StringBuilder forReturn = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            String str = hex.substring(i, i + 2);
            forReturn.append((char) Integer.parseInt(str, 16));
        }
        return forReturn.toString();
    }

    /**
     * Signs the UTF-8 bytes with SHA1withRSA and returns the signature in Base64. Any failure,
     * from key decoding to signing, is logged and yields an empty string.
     */
    public String getDigitalSignature(String unsignedData, String privateKeyStr) {
        String digitalSign = "";
        try {

            // Load private key from the Base64 string.
            PrivateKey privateKey = loadPrivateKey(privateKeyStr);

            // Get an instance of the Signature object
            // and initialize it with the private key
            byte[] dataToSign = unsignedData.getBytes("UTF8");
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            signature.update(dataToSign);
            byte[] signatureBytes = signature.sign();

            // Convert the signature bytes into String (Base 64)
            digitalSign = Base64.getEncoder().encodeToString(signatureBytes);

        } catch (Exception err) {
            Logger.e("getDigitalSignature error: " + err.getMessage());
        }

        return digitalSign;
    }

    /**
     * Decodes a Base64 PKCS8 (DER) encoded RSA private key.
     */
    private PrivateKey loadPrivateKey(String keyBase64 ) throws GeneralSecurityException {
        byte[] keyBytes = android.util.Base64.decode(keyBase64, android.util.Base64.DEFAULT);

        // generate private key
        PKCS8EncodedKeySpec ks = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PrivateKey privKey = kf.generatePrivate(ks);
        // The decoded key bytes are zeroed once the key object exists, so this array no longer
        // holds them.
        Arrays.fill(keyBytes, (byte) 0);
        return privKey;
    }
}
