/*
 * Lets the user create a new album or edit an existing one: a title, a description, a cover image
 * and a grid of image and video items picked from the camera or gallery. The Album passed in the
 * intent is changed in place, while listAlbumItem mirrors its items for the grid adapter, and
 * listNewAlbumItem and listRemoveAlbumItem track pending uploads and server deletions. Sending
 * checks the title, uploads a newly chosen cover first, then creates or edits the album through
 * the web service and posts each new item as a hand-built multipart request on an AsyncTask. A
 * shared counter of finished item uploads decides when to broadcast the result and close. A reply
 * saying the login has expired records which call was cut off in typeApi, fetches a new token and
 * then reruns the whole send.
 */
package com.vn.veldeto.activity.album;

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
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.activity.ImageZoomActivity;
import com.vn.veldeto.activity.PlayVideoActivity;
import com.vn.veldeto.adapter.AlbumCreateAdapter;
import com.vn.veldeto.data.AppWS;
import com.vn.veldeto.entity.Album;
import com.vn.veldeto.entity.AlbumItem;
import com.vn.veldeto.entity.MediaAlbum;
import com.vn.veldeto.entity.MediaItem;
import com.vn.veldeto.enums.MediaType;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class CreateAlbumActivity extends ActionbarActivity {

    @Bind(R.id.album_image)
    ImageView albumImage;
    @Bind(R.id.title_edit_text)
    EditText titleText;
    @Bind(R.id.content_edit_text)
    EditText contentText;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Read from the intent and changed in place. Supplies the name, content, cover path and item
     * list sent to the server, and after a create it is replaced by the album the server returns.
     */
    private Album album;
    /**
     * Backing list of the grid adapter. Index 0 holds an empty AlbumItem added in initBeginData,
     * followed by the album's items, so album item k sits at index k+1 and loops over real items
     * start at 1.
     */
    private ArrayList<AlbumItem> listAlbumItem = new ArrayList<>();
    /**
     * Items picked on this screen that still need uploading. Its size is the target that
     * successItemCount must reach before the screen reports success.
     */
    private ArrayList<AlbumItem> listNewAlbumItem = new ArrayList<>();
    /**
     * Items that already exist on the server and were deleted here; sent in one deleteAlbumItems
     * call when an edit is saved.
     */
    private ArrayList<AlbumItem> listRemoveAlbumItem = new ArrayList<>();
    private AlbumCreateAdapter albumCreateAdapter;

    /**
     * Chooses whether the next picked media becomes the cover (true) or a new grid item (false).
     * It is set before addImage opens the picker, shapes the intents that dialog builds, and is
     * read again in setImageURI when the result comes back.
     */
    private boolean isThumbnail = false;
    private boolean isEdit = false;
    /**
     * Reset in uploadImageItemList and raised by each successful item upload on its background
     * thread.
     */
    private int successItemCount = 0;

    @OnClick(R.id.cancel_button)
    void onCancelClick() {
        finish();
    }

    @OnClick(R.id.send_button)
    void onSendClick() {
        postAlbum();
    }

    @OnClick(R.id.thumbnail_button)
    void onThumbnailClick() {
        // Set before the dialog opens so the picker intents and the result handling both treat the
        // pick as a cover.
        isThumbnail = true;
        addImage();
    }

    @OnClick(R.id.album_image)
    void onBannerClick() {
        // A null item opens the zoom viewer at position 0, which is the cover whenever the album
        // has one.
        moveToImageZoom(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the screen runs in create mode. initBeginData reads the album right
        // away, so the caller must pass ALBUM_KEY in both modes.
        isEdit = getIntent().getBooleanExtra("IS_EDIT_KEY", false);
        album = getIntent().getParcelableExtra("ALBUM_KEY");
        if (isEdit)
            setTitleActionBar(R.string.edit_album);
        else
            setTitleActionBar(R.string.create_album);

        setContentView(R.layout.activity_create_album);
        // Binding has to follow setContentView so the views exist, and initBeginData and
        // initRecyclerView use the bound fields, so they must come after it.
        ButterKnife.bind(this);

        requestStoragePermission();

        initBeginData();
        initRecyclerView();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        postAlbum();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A gallery pick returns the chosen content Uri as the intent data.
            case Constants.GALLERY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    setImageURI(uri);
                }
                break;
            // The camera may return a small Bitmap in the "data" extra instead of a Uri; that
            // Bitmap is turned into a Uri through Utils.getImageUri. With no extras, the intent
            // data is used.
            case Constants.TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = null;
                    Bundle extras = data.getExtras();
                    if (extras == null) {
                        uri = data.getData();
                    } else {
                        Object obj = extras.get("data");
                        if (obj instanceof Bitmap)
                            uri = Utils.getImageUri(this, (Bitmap) obj);
                        else
                            uri = data.getData();
                    }
                    // No Uri when the gallery does not take the picture.
                    if (uri != null) setImageURI(uri);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constants.STORAGE_PERMISSION_CODE:
                if (grantResults.length > 0) {
                    int result = grantResults[0];
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the form from the album. The cover is loaded with Glide and a placeholder drawable
     * when there is a path, and hidden otherwise.
     */
    private void initBeginData() {
        titleText.setText(album.getName());
        titleText.setSelection(titleText.getText().length());
        contentText.setText(album.getContent());
        if (!Utils.isEmpty(album.getImagePath())) {
            albumImage.setVisibility(View.VISIBLE);
            Glide.with(CreateAlbumActivity.this).load(album.getImagePath()).
                    placeholder(R.drawable.img_lesson_default).into(albumImage);
        } else {
            albumImage.setVisibility(View.GONE);
        }

        // The empty placeholder goes in first so that the adapter's position 0 is not an album
        // item. addAll copies references, so both lists share the same AlbumItem objects.
        listAlbumItem.add(new AlbumItem());
        listAlbumItem.addAll(album.getListAlbumItem());
    }

    /**
     * For a cover, the Uri is resolved to a filesystem path, because uploadThumbnailImage later
     * reads it as a File. The flag makes postAlbum upload the cover before saving. Item positions
     * are renumbered because gaining a cover shifts every item up by one.
     */
    private void setImageURI(Uri imageUri) {
        if (isThumbnail) {
            album.setImagePath(Utils.getRealPathFromURI(this, imageUri));
            album.setIsAddNewBanner(true);
            albumImage.setVisibility(View.VISIBLE);
            albumImage.setImageURI(imageUri);
            setCurrentPositionAlbumItem();
        } else {
            createAlbumItem(imageUri);
        }
    }

    private void initRecyclerView() {
        // Three items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        albumCreateAdapter = new AlbumCreateAdapter(this, listAlbumItem);
        albumCreateAdapter.setListener(listener);
        recyclerView.setAdapter(albumCreateAdapter);
    }

    /**
     * Video items open the player instead of the viewer. For everything else, builds the viewer's
     * list in display order: the cover first if there is one, then every album item, so each
     * item's currentPosition is its index in this list.
     */
    private void moveToImageZoom(AlbumItem albumItem) {
        if (albumItem != null && albumItem.getItemType().equals(MediaType.VIDEO.toString())) {
            moveToPlayView(albumItem);
        } else {
            ArrayList<MediaItem> listMediaItem = new ArrayList<>();
            if (!Utils.isEmpty(album.getImagePath())) {
                MediaItem mediaImage = new MediaItem();
                mediaImage.setPath(album.getImagePath());
                listMediaItem.add(mediaImage);
            }

            // Starts at 1 to skip the placeholder at index 0.
            for (int i = 1; i < listAlbumItem.size(); i++) {
                MediaItem mediaItem = new MediaItem();
                AlbumItem item = listAlbumItem.get(i);
                String albumItemType = item.getItemType();
                if (albumItemType.equals(MediaType.IMAGE.toString())) {
                    // Items picked here carry local Uris that are resolved to file paths, while
                    // items from the server carry their stored path.
                    if (item.isMediaData()) {
                        mediaItem.setPath(Utils.getRealPathFromURI(this, item.getMediaData().getImageUri()));
                    } else {
                        mediaItem.setPath(item.getItemPath());
                    }
                } else {
                    if (item.isMediaData()) {
                        // Local videos also keep their Uri in addition to the resolved path.
                        mediaItem.setUri(item.getMediaData().getVideoUri());
                        mediaItem.setPath(Utils.getRealPathFromURI(this, item.getMediaData().getVideoUri()));
                    } else {
                        mediaItem.setPath(item.getItemPath());
                    }
                }
                mediaItem.setType(albumItemType);
                listMediaItem.add(mediaItem);
            }
            Intent intent = new Intent(CreateAlbumActivity.this, ImageZoomActivity.class);
            // Example: with a cover and three items, tapping the second item passes position 2,
            // which is index 2 in listMediaItem, after the cover at 0 and the first item at 1.
            intent.putExtra("POSITION_KEY", albumItem != null ? albumItem.getCurrentPosition() : 0);
            intent.putParcelableArrayListExtra("LIST_MEDIA_ITEM_KEY", listMediaItem);
            startActivity(intent);
        }
    }

    /**
     * Plays a local video from its resolved file path or a server video from its stored path.
     */
    private void moveToPlayView(AlbumItem albumItem) {
        String filePath;
        if (albumItem.isMediaData()) {
            filePath = Utils.getRealPathFromURI(this, albumItem.getMediaData().getVideoUri());
        } else {
            filePath = albumItem.getItemPath();
        }
        Intent intent = new Intent(this, PlayVideoActivity.class);
        intent.putExtra("URL_PATH_KEY", filePath);
        startActivity(intent);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick Camera or Gallery. Both branches
     * return through onActivityResult with TAKE_PICTURE or GALLERY.
     */
    private void addImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Choose one of the following?")
                .setCancelable(false)
                .setPositiveButton("Camera",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A cover may only be a photo. For grid items, a chooser offers
                                // image capture, with video capture added as an extra initial
                                // intent.
                                if (isThumbnail) {
                                    Intent captureIntent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(captureIntent, Constants.TAKE_PICTURE);
                                } else {
                                    Intent captureIntent = new Intent(
                                            MediaStore.ACTION_VIDEO_CAPTURE);
                                    Intent chooserIntent = Intent.createChooser(new Intent(
                                                    MediaStore.ACTION_IMAGE_CAPTURE),
                                            "Capture Image or Video");
                                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
                                    startActivityForResult(chooserIntent, Constants.TAKE_PICTURE);
                                }
                            }
                        })
                .setNegativeButton("Gallery",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A cover pick is limited to the image store. Grid items accept
                                // any type, narrowed to images and videos through
                                // EXTRA_MIME_TYPES.
                                if (isThumbnail) {
                                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(galleryIntent, Constants.GALLERY);
                                } else {
                                    Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                                    galleryIntent.setType("*/*");
                                    galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                                    startActivityForResult(galleryIntent, Constants.GALLERY);
                                }
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Classifies the pick by whether the Uri path contains "/video/", as a media store video Uri
     * such as /external/video/media/42 does; every other Uri counts as an image. The current time
     * becomes the local id that deleteItemImage uses to find the item again. The item is appended
     * to the adapter list, the album's list and the pending upload list, and positions are
     * renumbered before the grid refreshes.
     */
    private void createAlbumItem(Uri uri) {
        AlbumItem albumItem = new AlbumItem();
        MediaAlbum mediaAlbum = new MediaAlbum();
        mediaAlbum.setId(System.currentTimeMillis());
        if (uri.getPath().contains("/video/")) {
            mediaAlbum.setVideoUri(uri);
            mediaAlbum.setType(MediaType.VIDEO.toString());
            albumItem.setItemType(MediaType.VIDEO.toString());
        } else {
            mediaAlbum.setImageUri(uri);
            mediaAlbum.setType(MediaType.IMAGE.toString());
            albumItem.setItemType(MediaType.IMAGE.toString());
        }
        albumItem.setMediaData(mediaAlbum);
        albumItem.setIsMediaData(true);
        listAlbumItem.add(albumItem);
        album.getListAlbumItem().add(albumItem);

        setCurrentPositionAlbumItem();
        albumCreateAdapter.notifyDataSetChanged();
        listNewAlbumItem.add(albumItem);
    }

    /**
     * Broadcasts the saved album, hides the progress dialog and closes the screen.
     */
    private void updateCreateOrEditSuccess() {
        sendBroadcast();
        dismissProgressDialog();
        finish();
    }

    /**
     * An empty title only shows a toast and sends nothing. Otherwise the form values are copied
     * into the album. A newly chosen cover is uploaded first, and its success handler then calls
     * createOrEditAlbum with the server's image path.
     */
    private void postAlbum() {
        String title = titleText.getText().toString();
        if (Utils.isEmpty(title)) {
            showToast("Bạn hãy nhập tiêu đề cho album.");
        } else {
            showProgressDialog();
            album.setName(title);
            album.setContent(contentText.getText().toString());
            if (!album.isAddNewBanner()) {
                createOrEditAlbum();
            } else {
                uploadThumbnailImage();
            }
        }
    }

    /**
     * A cover is required in both modes. In an edit, item uploads, item deletions and the album
     * update are all started at once without waiting for one another. In a create, the album must
     * exist first so item uploads can send its id, so they start from createAlbum's success
     * handler.
     */
    private void createOrEditAlbum() {
        if (Utils.isEmpty(album.getImagePath())) {
            showToast("Bạn hãy thêm ảnh đại diện cho album.");
            dismissProgressDialog();
        } else {
            if (isEdit) {
                if (listNewAlbumItem.size() > 0)
                    uploadImageItemList();
                if (listRemoveAlbumItem.size() > 0)
                    deleteAlbumItems();
                editAlbum();
            } else {
                createAlbum();
            }
        }
    }

    /**
     * On success the album is replaced by the one parsed from the reply's Data, so the AlbumId
     * header in later item uploads carries the new server id. With no pending items the screen
     * finishes at once; otherwise the last item upload finishes it.
     */
    private void createAlbum() {
        ws.createNewAlbum(album, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                if (JsonUtils.getString(json, "ResultCode", "").equalsIgnoreCase("Success")) {
                    JSONObject jsonObject = JsonUtils.getJSONObject(json,  "Data");
                    album = ParseUtils.createAlbumObject(jsonObject);
                    if (listNewAlbumItem.size() > 0)
                        uploadImageItemList();
                    else
                        updateCreateOrEditSuccess();
                } else {
                    String message = JsonUtils.getString(json, "Data", "");
                    if (message.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) { // expired token
                        // Marks the create call as the one cut off by the expired login before a
                        // new token is requested.
                        typeApi = 0;
                        getAccessToken();
                    } else {
                        createAlbumFail();
                    }
                    Logger.e("Error createNewAlbum: " + json.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error createNewAlbum: " + error.toString());
                createAlbumFail();
            }
        });
    }

    /**
     * On success the screen finishes here only when no items are pending, because otherwise the
     * last item upload closes it. Expired logins set typeApi to 1.
     */
    private void editAlbum() {
        ws.editAlbum(album, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                if (JsonUtils.getString(json, "ResultCode", "").equalsIgnoreCase("Success")) {
                    JSONObject jsonObject = JsonUtils.getJSONObject(json,  "Data");
                    if (listNewAlbumItem.size() == 0) {
                        updateCreateOrEditSuccess();
                    }
                } else {
                    String message = JsonUtils.getString(json, "Data", "");
                    if (message.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) { // expired token
                        typeApi = 1;
                        getAccessToken();
                    } else {
                        editAlbumFail();
                    }
                    Logger.e("Error editAlbum: " + json.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error editAlbum: " + error.toString());
                editAlbumFail();
            }
        });
    }

    /**
     * The outcome is only logged: a failed deletion does not stop or fail the edit. Expired logins
     * set typeApi to 2 and request a new token.
     */
    private void deleteAlbumItems() {
        ws.deleteAlbumItems(listRemoveAlbumItem, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                if (JsonUtils.getString(json, "ResultCode", "").equalsIgnoreCase("Success")) {
                    Logger.e("deleteAlbumItems success");
                } else {
                    String message = JsonUtils.getString(json, "Data", "");
                    if (message.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) { // expired token
                        typeApi = 2;
                        getAccessToken();
                    }
                    Logger.e("Error deleteAlbumItems: " + json.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error deleteAlbumItems: " + error.toString());
            }
        });
    }

    /**
     * Starts one UploadTask per pending item. Images are decoded into a Bitmap on the calling
     * thread before the task starts, while videos are passed as a Uri and read inside the task.
     */
    private void uploadImageItemList() {
        successItemCount = 0;
        for (AlbumItem item : listNewAlbumItem) {
            Bitmap bitmap = null;
            Uri videoUri = null;
            if (item.getMediaData().getType().equals(MediaType.IMAGE.toString())) {
                bitmap = Utils.getBitmap(this, item.getMediaData().getImageUri());
            } else {
                videoUri = item.getMediaData().getVideoUri();
            }

            new UploadTask(AppWS.ALBUM_UPLOAD_URL, true, bitmap, videoUri)
                    .execute();
        }
    }

    /**
     * The cover is read from the local path stored by setImageURI. isItem false means the upload
     * sends no AlbumId, and on success it stores the returned server path and moves on to
     * createOrEditAlbum.
     */
    private void uploadThumbnailImage() {
        Bitmap bitmap = Utils.getBitmap(this, Uri.fromFile(new File(album.getImagePath())));
        new UploadTask(AppWS.ONE_UPLOAD_URL,
                false, bitmap, null)
                .execute();
    }

    /**
     * Callbacks from the grid adapter: open the picker for a new item, open an item, or delete an
     * item.
     */
    private AlbumCreateAdapter.AlbumCreateAdapterListener listener = new AlbumCreateAdapter.AlbumCreateAdapterListener() {
        @Override
        public void showGalleryImage() {
            // Clearing the flag makes the next pick a grid item rather than the cover.
            isThumbnail = false;
            addImage();
        }

        @Override
        public void onItemClick(int position, AlbumItem albumItem) {
            moveToImageZoom(albumItem);
        }

        // Removes the first match from the adapter list and from the album's list, matching by
        // local media id for items picked here and by server id otherwise, then drops it from the
        // pending uploads.
        @Override
        public void deleteItemImage(AlbumItem albumItem) {
            // check trong listAlbumItem
            for (int i = 0; i < listAlbumItem.size(); i++) {
                if (albumItem.isMediaData()) {
                    if (albumItem.getMediaData().getId() == listAlbumItem.get(i).getMediaData().getId()) {
                        listAlbumItem.remove(i);
                        break;
                    }
                } else {
                    if (albumItem.getId() == listAlbumItem.get(i).getId()) {
                        listAlbumItem.remove(i);
                        break;
                    }
                }
            }

            // check trong albumItems
            ArrayList<AlbumItem> albumItems = album.getListAlbumItem();
            for (int i = 0; i < albumItems.size(); i++) {
                if (albumItem.isMediaData()) {
                    if (albumItem.getMediaData().getId() == albumItems.get(i).getMediaData().getId()) {
                        albumItems.remove(i);
                        break;
                    }
                } else {
                    if (albumItem.getId() == albumItems.get(i).getId()) {
                        albumItems.remove(i);
                        break;
                    }
                }
            }

            // check trong listNewAlbumItem
            for (int i = 0; i < listNewAlbumItem.size(); i++) {
                if (albumItem.getMediaData().getId() == listNewAlbumItem.get(i).getMediaData().getId()) {
                    listNewAlbumItem.remove(i);
                    break;
                }
            }

            // Only items that already exist on the server need a delete request; local ones just
            // disappear from the upload queue.
            if (!albumItem.isMediaData()) {
                listRemoveAlbumItem.add(albumItem);
            }

            setCurrentPositionAlbumItem(); // cập nhật lại vị trí hiện tại của các item trong list
            albumCreateAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Requests both storage permissions together whenever either one is missing; the answer
     * arrives in onRequestPermissionsResult under STORAGE_PERMISSION_CODE.
     */
    private void requestStoragePermission() {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasReadPermission = readPermission == PackageManager.PERMISSION_GRANTED;
        boolean hasWritePermission = writePermission == PackageManager.PERMISSION_GRANTED;
        if (!(hasReadPermission && hasWritePermission)) {
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Constants.STORAGE_PERMISSION_CODE);
        }
    }

    /**
     * Carries the settings for one upload onto a background thread. A video Uri takes priority;
     * otherwise the bitmap is posted to host, and isItem decides whether the upload counts as an
     * album item or as the cover.
     */
    private class UploadTask extends AsyncTask<Void, Void, Void> {

        private String host;
        private boolean isItem;
        private Bitmap bitmap = null;
        private Uri videoUri = null;

        UploadTask(String host, boolean isItem, Bitmap bitmap, Uri videoUri) {
            this.host = host;
            this.isItem = isItem;
            this.bitmap = bitmap;
            this.videoUri = videoUri;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            if (videoUri != null) {
                uploadVideoFile(videoUri);
            } else {
                uploadImageFile(host, isItem, bitmap);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after every task, so the progress dialog is hidden after the
            // first upload finishes, even if others are still running.
            dismissProgressDialog();
        }
    }

    /**
     * Posts one JPEG, compressed at quality 100, as a multipart part named "poki" with a timestamp
     * file name, sending the saved access token and, for items only, the album id as headers. The
     * request is sent when the response code is read. For a cover, success stores the returned
     * Data as the image path and continues to createOrEditAlbum on this same background thread.
     */
    private void uploadImageFile(String hostUrl, boolean isItem, Bitmap bitmap) {
        String boundary =  "------boundary" + System.currentTimeMillis();
        try
        {
            URL url = new URL(hostUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            connection.setRequestProperty("token", pref.getAccessToken());
            if (isItem)
                connection.setRequestProperty("AlbumId", String.valueOf(album.getId()));


            DataOutputStream request = new DataOutputStream(connection.getOutputStream());
            // Multipart framing: "--" plus the boundary, the part headers, a blank line, the raw
            // bytes, a CRLF, then "--" plus the boundary plus "--" to close the body.
            request.writeBytes("--" + boundary + "\r\n");
            request.writeBytes("Content-Disposition: form-data; name=\"poki\";filename=" + System.currentTimeMillis() + ".jpg" + "\r\n");
            request.writeBytes("Content-Type: image/jpeg" + "\r\n" + "\r\n");
            request.flush();


            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            byte[] buffer = baos.toByteArray();
            request.write(buffer);

            request.writeBytes("\r\n");
            request.writeBytes("--" + boundary + "--" + "\r\n");

            int serverResponseCode = connection.getResponseCode();
            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream())
                );
                StringBuilder everything = new StringBuilder("");
                // Only the first line of the reply is read, so the JSON is parsed from that line
                // alone.
                String line = reader.readLine();
                if (line != null)
                    everything.append(line);
                reader.close();
                Logger.d("response: " + everything.toString());
                JSONObject json = new JSONObject(everything.toString());
                if (JsonUtils.getString(json, "ResultCode", "").equalsIgnoreCase("Success")) {
                    if (!isItem) {
                        String data = JsonUtils.getString(json, "Data", "");
                        album.setImagePath(data);
                        createOrEditAlbum();
                    }
                } else {
                    if (!isItem) {
                        showToast(R.string.msg_create_album_fail);
                        dismissProgressDialog();
                    }
                    return;
                }
            } else {
                dismissProgressDialog();
                return;
            }

            baos.close();
            request.flush();
            request.close();

            // Item uploads of both kinds share the counter. Example: with three pending items, the
            // upload that raises it to 3 broadcasts and closes the screen.
            if (isItem) {
                successItemCount += 1;
                if (successItemCount == listNewAlbumItem.size()) {
                    updateCreateOrEditSuccess();
                    dismissProgressDialog();
                }
            }
        }
        catch (Exception e)
        {
            Logger.e("Upload error: " + e.getMessage());
            dismissProgressDialog();
        }
    }

    /**
     * Uploads one local video to the album upload URL with the album id header, using the same
     * multipart framing as images but with an mp4 part.
     */
    private void uploadVideoFile(Uri videoUri) {
        String boundary =  "------boundary" + System.currentTimeMillis();
        try
        {
            File file = new File(Utils.getRealPathFromURI(this, videoUri));
            if (file.exists()) {
                long fileSize = file.length();
                // Converts bytes to megabytes by dividing by 1024 twice. Example: 30,000,000 bytes
                // is about 28.6 MB, which is over the 25 MB limit, so a toast is shown and nothing
                // is sent.
                double fileSizeInKB = fileSize / 1024.0;
                double fileSizeInMB = fileSizeInKB / 1024;
                Logger.e("size = " + fileSizeInMB);
                if (fileSizeInMB > 25) {
                    showToast("Kích thước file upload phải nhỏ hơn 25M!");
                    return;
                }
            }
            FileInputStream inputStream = new FileInputStream(file);
            URL url = new URL(AppWS.ALBUM_UPLOAD_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            connection.setRequestProperty("token", pref.getAccessToken());
            connection.setRequestProperty("AlbumId", String.valueOf(album.getId()));


            DataOutputStream request = new DataOutputStream(connection.getOutputStream());
            request.writeBytes("--" + boundary + "\r\n");
            request.writeBytes("Content-Disposition: form-data; name=\"poki\";filename=" + System.currentTimeMillis() + ".mp4" + "\r\n");
            request.writeBytes("Content-Type: video/mp4" + "\r\n" + "\r\n");
            request.flush();


            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int len = 0;
            // Reads the file in 1 KB chunks into memory, then writes the whole body in one call.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }

            byte[] buf = byteBuffer.toByteArray();
            request.write(buf);

            request.writeBytes("\r\n");
            request.writeBytes("--" + boundary + "--" + "\r\n");

            int serverResponseCode = connection.getResponseCode();
            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream())
                );
                StringBuilder everything = new StringBuilder("");
                String line = reader.readLine();
                if (line != null)
                    everything.append(line);
                reader.close();
                Logger.e("response11111: " + everything.toString());
                JSONObject json = new JSONObject(everything.toString());
                // A reply that is not Success returns without counting this item, so the success
                // count is never reached.
                if (!JsonUtils.getString(json, "ResultCode", "").equalsIgnoreCase("Success"))
                    return;
            } else {
                dismissProgressDialog();
                return;
            }

            byteBuffer.close();
            request.flush();
            request.close();

            successItemCount += 1;
            if (successItemCount == listNewAlbumItem.size()) {
                updateCreateOrEditSuccess();
                dismissProgressDialog();
            }
        }
        catch (Exception e)
        {
            Logger.e("Upload error: " + e.getMessage());
            dismissProgressDialog();
        }
    }

    /**
     * Hides the dialog and shows a toast; the form and album keep their edits so the user can send
     * again.
     */
    private void createAlbumFail() {
        dismissProgressDialog();
        showToast("Tạo album lỗi. Bạn hãy thử lại!");
    }

    private void editAlbumFail() {
        dismissProgressDialog();
        showToast("Cập nhật album lỗi. Bạn hãy thử lại!");
    }

    /**
     * Sends a local broadcast, whose action depends on the mode, carrying the updated album to
     * receivers in this app process, then closes the screen.
     */
    private void sendBroadcast() {
        Intent intent = new Intent();
        if (isEdit)
            intent.setAction("EDIT_ALBUM_ACTION_KEY");
        else
            intent.setAction("CREATE_ALBUM_ACTION_KEY");
        intent.putExtra("ALBUM_KEY", album);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        finish();
    }

    private void setCurrentPositionAlbumItem() {
        // Numbering starts at 1 when there is a cover, so positions match the viewer list built in
        // moveToImageZoom. Example: a cover plus three items gives 1, 2, 3; without a cover they
        // get 0, 1, 2.
        int currentPosition = Utils.isEmpty(album.getImagePath()) ? 0 : 1;
        for (AlbumItem item : album.getListAlbumItem()) {
            item.setCurrentPosition(currentPosition);
            currentPosition++;
        }
    }
}
