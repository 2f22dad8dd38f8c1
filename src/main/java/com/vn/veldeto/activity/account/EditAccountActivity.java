/*
 * Lets the signed-in user edit their display name, phone and avatar. onCreate reads the cached
 * account from pref, fills the fields, and asks for storage permission. Picking an avatar from the
 * camera or the gallery sets selectedUriImage. On update, a picked image is first uploaded by
 * UploadTask on a background thread, which stores the returned server path in selectedPathImage.
 * updateAccount then sends name, phone and that path through ws. On success the returned values
 * are copied into the cached account, saved back to pref, and the activity finishes.
 */
package com.vn.veldeto.activity.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.data.AppWS;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;
import com.vn.veldeto.view.CircleImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class EditAccountActivity extends ActionbarActivity {

    @Bind(R.id.avatar_image) CircleImageView avatarImage;
    @Bind(R.id.name_edit_text) EditText nameText;
    @Bind(R.id.phone_edit_text) EditText phoneText;

    /**
     * Stays null until an image is picked; onUpdateClick skips the upload when it is null.
     */
    private Uri selectedUriImage;
    /**
     * Server path from a successful upload; stays null when nothing was uploaded or the upload did
     * not report Success, and updateAccount passes it as is.
     */
    private String selectedPathImage;
    /**
     * Cached account, changed in place after a successful update and then written back with
     * pref.putAccount.
     */
    private Account account;
    /**
     * Main-thread handler for the delayed avatar reload; onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account is read before the views are set up because initData uses it at once, so
        // pref must already hold an account.
        account = pref.getAccount();
        setTitleActionBar(R.string.edit_account);
        setContentView(R.layout.activity_edit_account);
        // Binding must follow setContentView, since ButterKnife looks the views up in the layout
        // just inflated.
        ButterKnife.bind(this);
        requestPermission();
        initData();
    }

    private void initData() {
        String name = account.getDisplayName();
        nameText.setText(name);
        // Puts the cursor at the end of the name; this needs a non-null display name.
        nameText.setSelection(name.length());
        phoneText.setText(account.getPhone());
        String url = account.getAvatar();
        // An avatar path without "http:" counts as relative and gets the API host in front, so
        // "/img/a.jpg" becomes the host followed by "/img/a.jpg".
        if(!Utils.isEmpty(url) && !url.contains("http:")) {
            url = "http://api.example" + url;
        }
        if(!Utils.isEmpty(url)) {
            Glide.with(this).load(url).placeholder(R.drawable.ic_large_avatar_default).into(avatarImage);
            final String newUrl = url;
            // Loads the same URL again after 1000 ms; the callback is removed in onDestroy if the
            // activity closes first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Glide.with(EditAccountActivity.this).load(newUrl).placeholder(R.drawable
                            .ic_large_avatar_default).into(avatarImage);
                }
            }, 1000);
        }

    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending callback, so the delayed Glide load cannot run after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.GALLERY: // Select image
                // For a gallery pick, the returned Intent's data URI becomes the selected image.
                if(resultCode == Activity.RESULT_OK && data != null) {
                    setImageURI(data);
                }
                break;
            case Constants.TAKE_PICTURE: // camera
                if(resultCode == Activity.RESULT_OK && data != null) {
                    // Without EXTRA_OUTPUT, the camera returns a thumbnail Bitmap in the "data"
                    // extra. It is shown and turned into a URI so the upload path is the same as
                    // for a gallery pick.
                    Bundle extras = data.getExtras();
                    if(extras != null) {
                        Bitmap bitmap = (Bitmap)extras.get("data");
                        avatarImage.setImageBitmap(bitmap);
                        selectedUriImage = Utils.getImageUri(this, bitmap);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        if(requestCode == Constants.STORAGE_PERMISSION_CODE && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    private void requestPermission() {
        boolean permissionRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED;
        boolean permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED;
        // Both permissions are requested together when either one is missing; the answer comes
        // back in onRequestPermissionsResult with STORAGE_PERMISSION_CODE.
        if(!permissionRead || !permissionWrite) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission
                    .READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.STORAGE_PERMISSION_CODE);
        }
    }

    private void setImageURI(Intent data) {
        if(data == null) {
            return;
        }
        // Replaces any earlier pick, including a camera image, so only the last chosen image is
        // uploaded.
        selectedUriImage = data.getData();
        avatarImage.setImageURI(selectedUriImage);
    }

    @OnClick(R.id.avatar_layout)
    void onAvatarClick() {
        addImage();
    }

    /**
     * The dialog cannot be dismissed with back, so the user must pick Camera (TAKE_PICTURE) or
     * Gallery (GALLERY). Either way the result arrives in onActivityResult under that request
     * code.
     */
    private void addImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Choose one of the following?")
                .setCancelable(false)
                .setPositiveButton("Camera",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(intent, Constants.TAKE_PICTURE);

                            }
                        })
                .setNegativeButton("Gallery",new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images
                                        .Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, Constants.GALLERY);

                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @OnClick(R.id.cancel_button)
    void onCancelClick() {
        finish();
    }

    @OnClick(R.id.update_button)
    void onUpdateClick() {
        // The progress dialog is shown before branching because both branches end in
        // updateAccount, which dismisses it on validation failure, on a failed result and on a
        // network error.
        showProgressDialog();
        if(selectedUriImage == null) {
            updateAccount();
        }else {
            // The bitmap is decoded on the main thread and uploaded in UploadTask. updateAccount
            // runs afterwards whether or not the upload succeeded.
            Bitmap bitmap = Utils.getBitmap(this, selectedUriImage);
            new UploadTask(bitmap).execute();
        }
    }

    private void updateAccount() {
        String name = nameText.getText().toString().trim();
        String phone = phoneText.getText().toString().trim();
        // Name is checked before phone. Each failure shows its own toast, closes the dialog and
        // returns before any request is sent.
        if(Utils.isEmpty(name)) {
            showToast("Bạn hãy nhập Họ và tên.");
            dismissProgressDialog();
            return;
        }
        if (!Utils.isPhone(phone)) {
            showToast(R.string.msg_phone_format);
            dismissProgressDialog();
            return;
        }
        // selectedPathImage is null unless an upload in this screen returned Success.
        ws.updateAccount(name, phone, selectedPathImage, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing ResultCode reads as "" and so counts as a failure; the match ignores
                // case.
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    JSONObject data = JsonUtils.getJSONObject(response, "Data");
                    Account newAccount = ParseUtils.createAccountObject(data);
                    // If the returned Data cannot be parsed, the unchanged account is still saved
                    // and the screen still closes.
                    if(newAccount != null) {
                        account.setDisplayName(newAccount.getDisplayName());
                        account.setPhone(newAccount.getPhone());
                        account.setAvatar(newAccount.getAvatar());
                    }
                    pref.putAccount(account);
                    dismissProgressDialog();
                    finish();
                }else {
                    if(JsonUtils.getString(response, "Data", "")
                            .equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // A not-logged-in result calls getAccessToken instead of showing the error
                        // toast, and the progress dialog is not dismissed in this branch.
                        getAccessToken();
                    } else {
                        showToast("Cập nhật thông tin tài khoản lỗi.");
                        dismissProgressDialog();
                    }
                    Logger.e("Error updateAccount: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error updateAccount: " + error.toString());
                dismissProgressDialog();
                showToast("Cập nhật thông tin tài khoản lỗi.");
            }
        });
    }

    /**
     * Inner (non-static) task so it can call the activity's uploadFile and updateAccount; it holds
     * the bitmap to send.
     */
    class UploadTask extends AsyncTask<Void, Void, Void> {

        private Bitmap bitmap;

        public UploadTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs the blocking HTTP upload off the main thread; the result reaches updateAccount
            // only through selectedPathImage.
            uploadFile(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, where updateAccount can touch the views and
            // the dialog.
            updateAccount();
        }

    }

    /**
     * Builds a multipart/form-data request by hand with one part, field "poki", holding the bitmap
     * as a JPEG with a timestamp file name. On HTTP 200 with a Success result, the server's Data
     * string becomes selectedPathImage.
     */
    private void uploadFile(Bitmap bmp) {
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The boundary changes with each call through the current time; delimiter lines in the
        // body prefix it with "--".
        String boundary = "------boundary" + System.currentTimeMillis();
        try {
            URL url = new URL(AppWS.ONE_UPLOAD_URL);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            // The access token from pref goes in a "token" header.
            connection.setRequestProperty("token", pref.getAccessToken());

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.writeBytes(twoHyphens + boundary + lineEnd);
            dos.writeBytes("Content-Disposition: form-data; name=\"poki\";filename=" + System.currentTimeMillis() + ".jpg" + lineEnd);
            dos.writeBytes("Content-Type: image/jpeg" + lineEnd + lineEnd);
            dos.flush();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The whole JPEG is built in memory at quality 100 and then written in one call.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            dos.write(bos.toByteArray());

            dos.writeBytes(lineEnd);
            // The closing delimiter is the boundary with "--" on both sides, which ends the
            // multipart body.
            dos.writeBytes(twoHyphens + boundary + twoHyphens+ lineEnd);

            // response from the server
            if (connection.getResponseCode() == 200) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder("");
                // Only the first line of the response body is read, so the JSON must arrive on a
                // single line to parse.
                String line = in.readLine();
                if (line != null) {
                    response.append(line);
                }
                in.close();
                Logger.d("response: " + response.toString());
                JSONObject json = new JSONObject(response.toString());
                if (JsonUtils.getString(json, "ResultCode", "")
                        .equalsIgnoreCase("Success")) {
                    selectedPathImage = JsonUtils.getString(json, "Data", "");
                }
            }
            bos.close();
            dos.flush();
            dos.close();
        } catch (Exception ex) {
            Logger.e("Upload error: " + ex.getMessage());
        }
    }
}
