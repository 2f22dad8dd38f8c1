/*
 * Screen for writing a new news post or editing an existing one, with one optional picture taken
 * by the camera or picked from the gallery. onCreate reads the edit flag and the News from the
 * launch extras, fills the fields from that News and lists its media. Sending first checks the
 * title and content. It then either uploads each newly added picture on a background task and
 * sends the post when the count of finished uploads reaches the number of added pictures, or it
 * sends the post straight away. A successful create or edit is broadcast locally with the
 * resulting News and the screen closes. A not-logged-in reply asks for a new token, and
 * saveNewTokenSuccess then sends again from the start.
 */
package com.vn.veldeto.activity.news;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.adapter.CreateNewsAdapter;
import com.vn.veldeto.data.AppWS;
import com.vn.veldeto.entity.MediaNews;
import com.vn.veldeto.entity.News;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class CreateNewsActivity extends ActionbarActivity{

    /**
     * ButterKnife.bind fills these in onCreate; they are null until then.
     */
    @Bind(R.id.title_edit_text) EditText titleEditText;
    @Bind(R.id.content_edit_text) EditText contentEditText;
    @Bind(R.id.recycler_view) RecyclerView recyclerView;

    /**
     * Built over news's media list, which setImageURI changes before notifying this adapter.
     */
    private CreateNewsAdapter createNewsAdapter;

    /**
     * True when launched for editing. It chooses the action bar title, whether editNews or
     * createNews runs, and the broadcast action.
     */
    private boolean isEdit = false;
    /**
     * Read from the NEWS_KEY extra and used at once by initData and initRecyclerView, so every
     * launch must supply it. After a successful create it is replaced by the News parsed from the
     * server's reply.
     */
    private News news;
    /**
     * Count of upload tasks that finished without an exception. postNews resets it, and the task
     * that makes it equal listAddMedia.size() sends the post.
     */
    private int successItemCount = 0;

    /**
     * Pictures picked on this screen that still need uploading. It holds at most one entry,
     * because setImageURI clears it before adding.
     */
    private ArrayList<MediaNews> listAddMedia = new ArrayList<>();
    /**
     * Server paths from successful uploads, sent as the post's images. When editing, editNews adds
     * the existing image path if this list is empty.
     */
    private ArrayList<String> listAddImage = new ArrayList<>();

    @OnClick(R.id.cancel_button)
    void onCancelClick() {
        finish();
    }

    @OnClick(R.id.send_button)
    void onPostClick() {
        postNews();
    }

    @OnClick(R.id.add_button) void onAddClick(){addImage();}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isEdit = bundle.getBoolean("IS_EDIT_KEY", false);
            news = bundle.getParcelable("NEWS_KEY");
        }

        // The title is chosen before setContentView because it depends only on the extras.
        if (isEdit) {
            setTitleActionBar(R.string.edit_news);
        }
        else {
            setTitleActionBar(R.string.create_news);
        }

        setContentView(R.layout.activity_create_news);
        // Binding must follow setContentView, and initData and initRecyclerView use the bound
        // views, so these steps must stay in this order.
        ButterKnife.bind(this);

        // Asked for here, before any picture can be picked or decoded.
        requestStoragePermission();

        initData();
        initRecyclerView();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // Runs after the base class stores a refreshed token. The whole send repeats, including
        // validation and the upload of any added picture.
        postNews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches replace the single picture with the new one. Cancelled results and results
        // with no data change nothing.
        switch (requestCode) {
            case Constants.GALLERY:
                if (resultCode == RESULT_OK && data != null) {
                    setImageURI(data.getData());
                }
                break;
            case Constants.TAKE_PICTURE:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The camera intent was started without an output location, so the result
                        // carries only a small bitmap under the data extra. Utils turns it into a
                        // Uri before it is stored.
                        Bitmap bitmap = (Bitmap) extras.get("data");
                        Uri uri = Utils.getImageUri(CreateNewsActivity.this, bitmap);
                        // No Uri when the gallery does not take the picture.
                        if (uri != null) setImageURI(uri);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == Constants.STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
            }
        }

    }

    private void initData() {
        titleEditText.setText(news.getName());
        // Moves the cursor to the end of the prefilled title so that typing appends to it.
        titleEditText.setSelection(titleEditText.getText().length());
        contentEditText.setText(news.getContent());
        setVisibilityRV();
    }

    /**
     * Keeps exactly one picture. It clears both the listed media and the pending uploads before
     * adding, so a second pick replaces the first. When editing, the new pick also takes the place
     * of the media the post came with.
     */
    private void setImageURI(Uri imageUri) {
        MediaNews mediaNews = new MediaNews();
        mediaNews.setType(0);
        mediaNews.setIsAdd(true);
        mediaNews.setUri(imageUri);

        news.getListMedia().clear();
        news.getListMedia().add(mediaNews);

        listAddMedia.clear();
        listAddMedia.add(mediaNews);

        setVisibilityRV();
        // The list changed in place, so a full refresh is enough for the adapter to redraw it.
        createNewsAdapter.notifyDataSetChanged();
    }

    /**
     * The list is shown only when news has media and is removed from the layout when it has none.
     */
    private void setVisibilityRV() {
        if (news.getListMedia().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void requestStoragePermission() {
        int readPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean readGranted = readPermissionCheck == PackageManager.PERMISSION_GRANTED;
        boolean writeGranted = writePermissionCheck == PackageManager.PERMISSION_GRANTED;

        if (readGranted && writeGranted) {
            return;
        }

        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both permissions are asked for in a single request under STORAGE_PERMISSION_CODE, the
        // code that onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.STORAGE_PERMISSION_CODE);
    }



    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        createNewsAdapter = new CreateNewsAdapter(this, news.getListMedia());
        recyclerView.setAdapter(createNewsAdapter);
    }

    private void addImage() {
        // The dialog cannot be dismissed, so the user must choose Camera or Gallery. The picture
        // comes back through onActivityResult under TAKE_PICTURE or GALLERY.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage("Choose one of the following?")
                .setCancelable(false)
                .setPositiveButton("Camera",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, Constants.TAKE_PICTURE);
                    }
                })
                .setNegativeButton("Gallery",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, Constants.GALLERY);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    private void postNews() {
        // These trimmed values are used only to validate. createNews and editNews read the fields
        // again when they send.
        String title = titleEditText.getText().toString().trim();
        String content = contentEditText.getText().toString().trim();

        if (!checkNewsInfo(title, content)) {
            return;
        }

        // The dialog is closed by the success and error paths of createNews and editNews, or by
        // uploadFile when it throws.
        showProgressDialog();

        // With a picture pending, sending waits for the upload. Each UploadTask runs uploadFile
        // off the main thread. For example, with one picture the count goes from 0 to 1, which
        // equals the size of 1, so the post is sent.
        if (listAddMedia.size() > 0) {
            // Resetting here means a resend after a token refresh starts without the paths and
            // counts of the earlier attempt.
            listAddImage.clear();
            successItemCount = 0;
            for (MediaNews mediaNews : listAddMedia) {
                // The bitmap is decoded here on the main thread, before its task starts.
                Bitmap bitmap = Utils.getBitmap(this, mediaNews.getUri());
                new UploadTask(bitmap).execute();
            }
        }
        else {
            createOrEditNews();
        }

    }

    private void createNews() {
        final String title = titleEditText.getText().toString().trim();
        final String content = contentEditText.getText().toString().trim();

        // CreateNotificationActivity calls this same method with true and no image list. Here the
        // uploaded paths go with the post.
        ws.createNews(false, title, content, listAddImage, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    JSONObject responseData = JsonUtils.getJSONObject(response, "Data");
                    // The server's copy replaces news, so the broadcast carries what the server
                    // returned.
                    news = ParseUtils.createNewsObject(responseData);

                    createOrEditNewsSuccess();
                }
                else {
                    String message = JsonUtils.getString(response, "Data", "");
                    // A not-logged-in reply leaves the progress dialog showing and asks for a
                    // token, and saveNewTokenSuccess then sends again. Any other failure shows a
                    // toast and closes the dialog.
                    if (message.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    }
                    else {
                        showToast("Tạo bài viết lỗi.");
                        dismissProgressDialog();
                    }
                    Logger.e("Error createNews: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error createNews: " + error.toString());
                dismissProgressDialog();
                showToast("Tạo bài viết lỗi.");
            }
        });
    }

    private void editNews() {
        final String title = titleEditText.getText().toString().trim();
        final String content = contentEditText.getText().toString().trim();

        // Keep the current image when no new one was uploaded
        if (listAddImage.size() == 0) {
            // On a resend with no new picture, the path added on the first try is still in the
            // list, so it is not added a second time.
            listAddImage.add(news.getImagePath());
        }

        ws.editNews(news.getId(), title, content, listAddImage, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    // On success the local News is updated from the sent inputs; nothing is parsed
                    // from the reply.
                    news.setName(title);
                    news.setContent(content);

                    createOrEditNewsSuccess();
                }
                else {
                    String message = JsonUtils.getString(response, "Data", "");
                    if (message.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    }
                    else {
                        showToast("Cập nhật bài viết lỗi.");
                        dismissProgressDialog();
                    }
                    Logger.e("Error editNews: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error editNews: " + error.toString());
                dismissProgressDialog();
                showToast("Cập nhật bài viết lỗi.");
            }
        });
    }

    private void createOrEditNews() {
        if (isEdit) {
            editNews();
        }
        else {
            createNews();
        }
    }

    /**
     * Shared end of both the create and the edit paths. Receivers registered with
     * LocalBroadcastManager for the matching action get the News under NEWS_KEY, and then the
     * screen closes.
     */
    private void createOrEditNewsSuccess() {
        dismissProgressDialog();

        Intent intent = new Intent();

        if (isEdit) {
            intent.setAction("EDIT_NEWS_ACTION_KEY");
        }
        else {
            intent.setAction("CREATE_NEWS_ACTION_KEY");
        }

        intent.putExtra("NEWS_KEY", news);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        finish();
    }

    /**
     * The title is checked first, so when both are empty only the title message shows. It returns
     * true only when both trimmed strings pass Utils.isEmpty.
     */
    private boolean checkNewsInfo(String title, String content) {
        if (Utils.isEmpty(title)) {
            showToast(R.string.msg_title_news_empty);
            return false;
        }
        else if (Utils.isEmpty(content)) {
            showToast(R.string.msg_content_news_empty);
            return false;
        }
        return true;
    }

    // Uploads the bitmap as a multipart JPEG; once all items are done the news is created or edited
    private boolean uploadFile(Bitmap bitmap) {
        // A time-based boundary separates the multipart parts. The same string opens the body and,
        // with two trailing dashes, closes it.
        String boundary = "------boundary" + System.currentTimeMillis();
        String contentDisposition, imageName;
        String server = AppWS.ONE_UPLOAD_URL;
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;

        try {
            URL url = new URL(server);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            // The token header is read from pref on each upload.
            connection.setRequestProperty("token", pref.getAccessToken());

            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.writeBytes("--" + boundary + "\r\n");

            imageName = System.currentTimeMillis()+"";
            contentDisposition = "Content-Disposition: form-data; name=\"poki\";filename="
                    + imageName +".jpg"+"\r\n";
            outputStream.writeBytes(contentDisposition);
            outputStream.writeBytes("Content-Type: image/jpeg"+ "\r\n");
            outputStream.writeBytes("\r\n");
            outputStream.flush();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The picture is compressed to JPEG at quality 100 and held in memory in full before
            // it is written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] data = bos.toByteArray();

            outputStream.write(data);

            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--"+boundary +"--"+"\r\n");

            // Reading the response code completes the request. Any code other than 200 adds no
            // path, but the item still counts as done below.
            int serverResponseCode = connection.getResponseCode();

            if (serverResponseCode == HttpURLConnection.HTTP_OK) {

                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder resultsText = new StringBuilder("");
                // Only the first line of the body is read, so it must hold the whole JSON reply.
                // An empty body gives an empty string, JSONObject throws, and control goes to the
                // catch block.
                String line = reader.readLine();

                if (line != null) {
                    resultsText.append(line);
                }

                reader.close();
                Logger.d("response: " + resultsText.toString());
                JSONObject response = new JSONObject(resultsText.toString());
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    // The Data string of a successful reply is kept as the image path for the
                    // post.
                    String path = JsonUtils.getString(response, "Data", "");
                    listAddImage.add(path);
                }
            }

            bos.close();

            outputStream.flush();

            outputStream.close();
            outputStream = null;

            // This is counted even when the server rejected the picture. For example, when editing
            // with one rejected picture the count reaches 1, listAddImage is empty, and editNews
            // falls back to the existing image path.
            successItemCount++;
            if (successItemCount == listAddMedia.size()) {
                // This runs on the task's background thread. The web call it starts reports back
                // through its listeners.
                createOrEditNews();
            }
            return true;

        } catch (Exception ex) {
            // An exception skips the count, so the post is not sent. The dialog closes and
            // onPostExecute shows the error toast.
            Logger.e("Upload error: " + ex.getMessage());

            dismissProgressDialog();
            return false;
        } finally {
            // The connection is disconnected on both the success path and the failure path.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * One task per added picture, each holding its decoded bitmap until the upload ends.
     */
    class UploadTask extends AsyncTask<Void, Void, Boolean> {

        private Bitmap bitmap;

        public UploadTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Passes on uploadFile's result, which is true whenever no exception was thrown, even
            // if the server refused the picture.
            return uploadFile(bitmap);
        }

        /**
         * Tells the user when a failed upload kept the post from being sent; otherwise the post
         * request closes the dialog when its reply arrives.
         */
        @Override
        protected void onPostExecute(Boolean uploaded) {
            if (!uploaded) {
                showToast(isEdit ? "Cập nhật bài viết lỗi." : "Tạo bài viết lỗi.");
            }
        }
    }

}
