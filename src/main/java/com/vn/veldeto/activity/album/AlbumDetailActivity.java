/*
 * Shows one album: a header with banner, name and like and comment counts, up to three items in
 * fixed top slots, and every further item in a three-column grid. onCreate renders the album
 * passed in the intent at once, then fetches the full detail from the server and re-renders.
 * setCurrentPositionAlbumItem runs before any zoom, because it gives each item the index it will
 * have in the media list built for ImageZoomActivity. Like, comment and edit changes from other
 * screens arrive as local broadcasts that patch the album field. This screen itself broadcasts
 * likes and deletions, and it retries a failed call after a token refresh according to typeApi.
 */
package com.vn.veldeto.activity.album;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.BaseActivity;
import com.vn.veldeto.activity.ImageZoomActivity;
import com.vn.veldeto.activity.PlayVideoActivity;
import com.vn.veldeto.adapter.AlbumDetailAdapter;
import com.vn.veldeto.dialog.MoreDialog;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.entity.Album;
import com.vn.veldeto.entity.AlbumItem;
import com.vn.veldeto.entity.MediaItem;
import com.vn.veldeto.enums.CommentType;
import com.vn.veldeto.enums.MediaType;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class AlbumDetailActivity extends BaseActivity {

    @Bind(R.id.album_image)
    ImageView albumImage;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.more_button)
    ImageButton moreButton;
    @Bind(R.id.like_text)
    TextView likeText;
    @Bind(R.id.comment_text)
    TextView commentText;
    @Bind(R.id.item_layout)
    LinearLayout itemLayout;
    @Bind(R.id.item_image1)
    ImageView itemImage1;
    @Bind(R.id.item_image2)
    ImageView itemImage2;
    @Bind(R.id.item_image3)
    ImageView itemImage3;
    @Bind(R.id.video_image1)
    ImageView videoImage1;
    @Bind(R.id.video_image2)
    ImageView videoImage2;
    @Bind(R.id.video_image3)
    ImageView videoImage3;
    @Bind(R.id.item_layout1)
    RelativeLayout itemLayout1;
    @Bind(R.id.item_layout2)
    RelativeLayout itemLayout2;
    @Bind(R.id.item_layout3)
    RelativeLayout itemLayout3;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Read once in onCreate; it is only used to compare its id with the album creator, which
     * decides whether the more button is shown.
     */
    private Account account;
    /**
     * Set from the intent first, then replaced whole by the parsed server response in
     * getAlbumDetail. Broadcasts change it in place field by field.
     */
    private Album album;
    private AlbumDetailAdapter albumDetailAdapter;
    /**
     * Holds only the items from index 3 onward, which go to the grid. This same list object is
     * handed to the adapter, and initAllData clears and refills it in place rather than assigning
     * a new list.
     */
    private ArrayList<AlbumItem> listAlbumItem = new ArrayList<>();
    private MoreDialog.MoreDialogListener moreDialogListener = new MoreDialog.MoreDialogListener() {
        @Override
        public void onSelectedItem(int position) {
            // The positions follow the order of entries in showMoreView: 0 opens the editor with
            // this album, 1 asks to delete, and 2 (cancel) matches neither branch, so it does
            // nothing.
            if (position == 0) {
                Intent intent = new Intent(AlbumDetailActivity.this, CreateAlbumActivity.class);
                intent.putExtra("IS_EDIT_KEY", true);
                intent.putExtra("ALBUM_KEY", album);
                startActivity(intent);
            } else if (position == 1) {
                deleteAlbum();
            }
        }
    };
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // likeAlbum sends this same action, so this screen also receives its own like
            // broadcast and writes the count again with the same value.
            if ("LIKE_ALBUM_ACTION_KEY".equals(intent.getAction())) {
                // Each branch reads the album from the extra without a null check; the sender must
                // always attach ALBUM_KEY.
                Album album1 = intent.getParcelableExtra("ALBUM_KEY");
                album.setTotalLike(album1.getTotalLike());
                likeText.setText(String.valueOf(album.getTotalLike()));
            } else if ("COMMENT_ALBUM_ACTION_KEY".equals(intent.getAction())) {
                Album album1 = intent.getParcelableExtra("ALBUM_KEY");
                album.setTotalComment(album1.getTotalComment());
                commentText.setText(String.valueOf(album.getTotalComment()));
            } else if ("EDIT_ALBUM_ACTION_KEY".equals(intent.getAction())) {
                // An edit can change the banner and the item list, not just the text, so every
                // changed field is copied and the whole screen is rebuilt below.
                Album album1 = intent.getParcelableExtra("ALBUM_KEY");
                album.setName(album1.getName());
                album.setContent(album1.getContent());

                album.setImagePath(album1.getImagePath());
                album.setIsAddNewBanner(album1.isAddNewBanner());

                album.setListAlbumItem(album1.getListAlbumItem());

                initAllData();
            }
        }
    };
    private AlbumDetailAdapter.AlbumDetailAdapterListener adapterListener = new AlbumDetailAdapter.AlbumDetailAdapterListener() {
        @Override
        public void onItemClick(int position, AlbumItem item) {
            // Grid items open the zoom or player the same way the top slots do.
            moveToImageZoom(item);
        }
    };

    @OnClick(R.id.like_layout)
    void onLikeClick() {
        likeAlbum();
    }

    @OnClick(R.id.comment_layout)
    void onCommentClick() {
        Intent intent = new Intent(this, AlbumCommentActivity.class);
        intent.putExtra("ALBUM_KEY", album);
        startActivity(intent);
    }

    @OnClick(R.id.back_button)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.more_button)
    void onMoreClick() {
        showMoreView();
    }

    @OnClick(R.id.album_image)
    void onBannerClick() {
        // Passing null means "start at the banner": moveToImageZoom opens the zoom at position 0.
        moveToImageZoom(null);
    }

    /*
     * Image Click
     */

    @OnClick(R.id.item_layout1)
    void onItem1Click() {
        // The slot index equals the list index, because the top slots always show items 0 to 2 of
        // the album.
        topImageClick(0);
    }

    @OnClick(R.id.item_layout2)
    void onItem2Click() {
        topImageClick(1);
    }

    @OnClick(R.id.item_layout3)
    void onItem3Click() {
        topImageClick(2);
    }

    /*
     * End Image Click
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account must be loaded before initBeginData, which compares its id with the album
        // creator.
        account = pref.getAccount();
        // The album extra is required; initBeginData dereferences it immediately.
        album = getIntent().getParcelableExtra("ALBUM_KEY");

        setContentView(R.layout.activity_album_detail);
        // Binding has to come after setContentView, since the lookups search the inflated layout.
        ButterKnife.bind(this);

        // initBeginData shows the intent's album straight away. The adapter must exist before
        // getAlbumDetail, because its response calls initAllData, which notifies
        // albumDetailAdapter.
        initBeginData();
        initRecyclerView();
        getAlbumDetail();
        registerBroadcast();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // typeApi records which call hit an expired login: 1 retries likeAlbum, otherwise 0
        // retries the detail load. For example, a like rejected with ERR_ACCOUNT_NOT_LOGIN sets 1,
        // the refresh lands here, likeAlbum runs again, and typeApi returns to 0.
        if (typeApi == 0) {
            getAlbumDetail();
        } else if (typeApi == 1) {
            likeAlbum();
        }
        typeApi = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast from onCreate; without it the manager would keep a receiver
        // that updates views of a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    private void initBeginData() {
        titleText.setText(album.getName());
        likeText.setText(String.valueOf(album.getTotalLike()));
        commentText.setText(String.valueOf(album.getTotalComment()));
        Glide.with(this).load(album.getImagePath()).placeholder(R.drawable.img_lesson_default).into(albumImage);
        // Only the album's creator gets the more menu, so only the creator can reach edit and
        // delete.
        if (account.getId() == album.getCreator()) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    private void initAllData() {
        // Emptying the grid list and notifying first means the adapter never shows rows left over
        // from the previous album state while the new list is built.
        listAlbumItem.clear();
        albumDetailAdapter.notifyDataSetChanged();

        initBeginData();

        ArrayList<AlbumItem> albumItems = album.getListAlbumItem();
        int count = albumItems.size();
        // Items 0 to 2 fill the top slots, so only index 3 onward goes to the grid. For example,
        // with 5 items the slots show items 0, 1 and 2, and the grid gets items 3 and 4.
        if (count > 3) {
            for (int i = 3; i < albumItems.size(); i++) {
                listAlbumItem.add(albumItems.get(i));
            }
        }

        if (listAlbumItem.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            albumDetailAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        // With no items the whole top row is hidden. With 1 or 2 items the unused slots are
        // INVISIBLE, not GONE, so they keep their space and the used slots keep their width. Any
        // count of 3 or more fills all three slots.
        if (count == 0) {
            itemLayout.setVisibility(View.GONE);
        } else {
            itemLayout.setVisibility(View.VISIBLE);
            itemLayout1.setVisibility(View.VISIBLE);

            if (count == 1) {
                setItemImage(albumItems.get(0), itemImage1, videoImage1);
                itemLayout2.setVisibility(View.INVISIBLE);
                itemLayout3.setVisibility(View.INVISIBLE);
            } else if (count == 2) {
                setItemImage(albumItems.get(0), itemImage1, videoImage1);
                setItemImage(albumItems.get(1), itemImage2, videoImage2);
                itemLayout2.setVisibility(View.VISIBLE);
                itemLayout3.setVisibility(View.INVISIBLE);
            } else {
                itemLayout2.setVisibility(View.VISIBLE);
                itemLayout3.setVisibility(View.VISIBLE);

                setItemImage(albumItems.get(0), itemImage1, videoImage1);
                setItemImage(albumItems.get(1), itemImage2, videoImage2);
                setItemImage(albumItems.get(2), itemImage3, videoImage3);
            }
        }
    }

    private void setItemImage(AlbumItem item, ImageView imageView, ImageView videoImage) {
        // Any item type other than IMAGE is treated as a video. Media not yet uploaded
        // (isMediaData) is shown from its local URI. A remote image is loaded by Glide with a
        // placeholder.
        if (item.getItemType().equals(MediaType.IMAGE.toString())) {
            videoImage.setVisibility(View.GONE);

            if (item.isMediaData()) {
                imageView.setImageURI(item.getMediaData().getImageUri());
            } else {
                Glide.with(this)
                        .load(item.getItemPath())
                        .placeholder(R.drawable.img_album_detail_default)
                        .into(imageView);
            }
        } else {
            videoImage.setVisibility(View.VISIBLE);

            if (item.isMediaData()) {
                imageView.setImageURI(item.getMediaData().getImageUri());
            } else {
                // A remote video gets a fixed drawable instead of a thumbnail; the play marker
                // above it is made visible.
                imageView.setImageResource(R.drawable.bg_video_default);
            }
        }
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        albumDetailAdapter = new AlbumDetailAdapter(this, listAlbumItem);
        albumDetailAdapter.setListener(adapterListener);
        recyclerView.setAdapter(albumDetailAdapter);
    }

    private void getAlbumDetail() {
        showProgressDialog();
        // On success the parsed album replaces the field, gets zoom positions, and the screen is
        // rebuilt. On ERR_ACCOUNT_NOT_LOGIN a token refresh starts without setting typeApi; this
        // relies on typeApi being 0, so that saveNewTokenSuccess runs this load again. Other
        // failures are only logged.
        ws.getAlbumDetail(album.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    JSONObject data = JsonUtils.getJSONObject(response, "Data");
                    album = ParseUtils.createAlbumDetailObject(data);
                    setCurrentPositionAlbumItem();
                    initAllData();
                } else {
                    String errorMessage = JsonUtils.getString(response, "Data", "");
                    if (errorMessage.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN"))
                        getAccessToken();
                    Logger.e("Error getAlbumDetail: " + response.toString());
                }
                // The progress dialog is dismissed on both result branches and in the error
                // listener, so it cannot stay on screen after a response.
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getAlbumDetail: " + error.toString());
                dismissProgressDialog();
            }
        });
    }

    private void likeAlbum() {
        ws.createCommentOrLike(album.getId(), CommentType.ALBUM.toString(), 0L, "", true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    // On success the count is raised locally by one rather than read back from the
                    // server, and the new album is then broadcast so other screens can show the
                    // same count.
                    album.setTotalLike(album.getTotalLike() + 1L);
                    likeText.setText(String.valueOf(album.getTotalLike()));

                    sendBroadCast(album, "LIKE_ALBUM_ACTION_KEY");
                } else {
                    String errorMessage = JsonUtils.getString(response, "Data", "");
                    // Only the not-logged-in error triggers a retry through typeApi 1. Any other
                    // rejection shows the same toast without looking at the message.
                    if (errorMessage.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 1;
                        getAccessToken();
                    } else {
                        showToast("Bạn đã like album này. Xin cảm ơn!");
                    }
                    Logger.e("Error createCommentOrLike: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error createCommentOrLike: " + error.toString());
                showToast("Bạn không thể like album này. Xin cảm ơn!");
            }
        });
    }

    private void showMoreView() {
        MoreDialog dialog = new MoreDialog(this, R.style.MaterialDialogSheet);
        // The order of these entries fixes the positions that moreDialogListener handles: 0 edit,
        // 1 delete, 2 cancel.
        ArrayList<String> listMore = new ArrayList<>();
        listMore.add("Sửa album");
        listMore.add("Xoá album");
        listMore.add(getString(R.string.cancel));
        dialog.setListMore(listMore);
        dialog.setMoreDialogListener(moreDialogListener);
        dialog.show();
    }

    private void deleteAlbum() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by tapping outside, so only its two buttons close it. The
        // delete request is sent only from the positive button.
        builder.setMessage("Bạn có chắc chắn muốn xoá album này không?")
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ws.deleteAlbum(album.getId(), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                                if (resultCode.equalsIgnoreCase("Success")) {

                                    // The deletion is broadcast before the screen finishes, so a
                                    // receiver listening for this action gets the deleted album.
                                    sendBroadCast(album, "DELETE_ALBUM_ACTION_KEY");

                                    finish();
                                    showToast("Xoá album thành công.");
                                } else {
                                    Logger.e("deleteAlbum error: " + response.toString());
                                    showToast("Xoá album lỗi.");
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.e("deleteAlbum error: " + error.getMessage());
                                showToast("Xoá album lỗi.");
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void sendBroadCast(Album album1, String key) {
        Intent intent = new Intent();
        intent.setAction(key);
        intent.putExtra("ALBUM_KEY", album1);
        // A LocalBroadcastManager broadcast is delivered only to receivers registered in this
        // app's process. The action string is what receivers filter on.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void topImageClick(int position) {
        // A slot is only visible when its item exists, which keeps the index inside the list for
        // any tap a user can make.
        AlbumItem item = album.getListAlbumItem().get(position);
        moveToImageZoom(item);
    }

    private void moveToImageZoom(AlbumItem item) {
        // A video opens the player directly and never reaches the zoom. A null item (the banner)
        // or an image builds the zoom list.
        if (item != null && item.getItemType().equals(MediaType.VIDEO.toString())) {
            moveToPlayView(item);
        } else {
            ArrayList<MediaItem> listMedia = new ArrayList<>();

            // When the album has a banner it becomes entry 0, shifting every item down by one.
            // setCurrentPositionAlbumItem applies the same shift.
            if (!Utils.isEmpty(album.getImagePath())) {
                MediaItem banner = new MediaItem();
                banner.setPath(album.getImagePath());
                listMedia.add(banner);
            }

            // Every item, videos included, is added in list order, so each item's currentPosition
            // is its index in listMedia.
            for (int i = 0; i < album.getListAlbumItem().size(); i++) {
                MediaItem mediaItem = new MediaItem();
                AlbumItem albumItem = album.getListAlbumItem().get(i);
                String type = albumItem.getItemType();
                if (type.equals(MediaType.IMAGE.toString())) {
                    if (albumItem.isMediaData()) {
                        mediaItem.setPath(Utils.getRealPathFromURI(this, albumItem.getMediaData().getImageUri()));
                    } else {
                        mediaItem.setPath(albumItem.getItemPath());
                    }
                } else {
                    if (albumItem.isMediaData()) {
                        // A local video carries both its URI and a resolved file path; a remote
                        // item carries only its path.
                        mediaItem.setUri(albumItem.getMediaData().getVideoUri());
                        mediaItem.setPath(Utils.getRealPathFromURI(this, albumItem.getMediaData().getVideoUri()));
                    } else {
                        mediaItem.setPath(albumItem.getItemPath());
                    }
                }
                mediaItem.setType(type);
                listMedia.add(mediaItem);
            }

            // The banner opens at 0. For example, with a banner and three items, the third item
            // has currentPosition 3, which is its index after the banner at 0.
            int currentPosition = 0;
            if (item != null)
                currentPosition = item.getCurrentPosition();
            Intent intent = new Intent(this, ImageZoomActivity.class);
            intent.putExtra("POSITION_KEY", currentPosition);
            intent.putParcelableArrayListExtra("LIST_MEDIA_ITEM_KEY", listMedia);
            startActivity(intent);
        }
    }

    private void moveToPlayView(AlbumItem item) {
        String urlPath;
        if (item.isMediaData()) {
            // Local media is played from the path resolved from its URI; uploaded media is played
            // from its stored path.
            urlPath = Utils.getRealPathFromURI(this, item.getMediaData().getVideoUri());
        } else {
            urlPath = item.getItemPath();
        }
        Intent intent = new Intent(this, PlayVideoActivity.class);
        intent.putExtra("URL_PATH_KEY", urlPath);
        startActivity(intent);
    }

    private void setCurrentPositionAlbumItem() {
        // The count starts after the banner slot when there is one. For example, a banner and
        // three items get 1, 2 and 3; no banner gives 0, 1 and 2.
        int i = Utils.isEmpty(album.getImagePath()) ? 0 : 1;
        for (AlbumItem item : album.getListAlbumItem()) {
            item.setCurrentPosition(i);
            i++;
        }
    }

    private void registerBroadcast() {
        // Only like, comment and edit actions are received here. The delete action is not in the
        // filter, since this screen finishes itself after deleting.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LIKE_ALBUM_ACTION_KEY");
        intentFilter.addAction("COMMENT_ALBUM_ACTION_KEY");
        intentFilter.addAction("EDIT_ALBUM_ACTION_KEY");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

}
