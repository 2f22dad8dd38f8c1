/*
 * Shows one news post with its comment thread and lets the user like it, comment or reply, delete
 * their own comments, and edit or delete the post if they created it. Each action calls the web
 * service and acts on the JSON reply. A "Success" ResultCode applies the change locally. An
 * ERR_ACCOUNT_NOT_LOGIN error stores an action code in typeApi and requests a new token, and
 * saveNewTokenSuccess then replays that action. Comments and their loaded replies live in one flat
 * list shared with the adapter, each reply placed after its parent. Changes are announced with a
 * local broadcast, which this activity also receives and uses to redraw the header.
 */
package com.vn.veldeto.activity.news;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.vn.veldeto.adapter.CommentAdapter;
import com.vn.veldeto.dialog.MoreDialog;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.entity.Comment;
import com.vn.veldeto.entity.MediaItem;
import com.vn.veldeto.entity.MediaNews;
import com.vn.veldeto.entity.News;
import com.vn.veldeto.enums.CommentType;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class NewsDetailActivity extends ActionbarActivity {

    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.content_text)
    HtmlTextView contentText;
    @Bind(R.id.like_text)
    TextView likeText;
    @Bind(R.id.comment_text)
    TextView commentText;
    @Bind(R.id.news_image)
    ImageView newsImage;
    @Bind(R.id.comment_edit_text)
    EditText commentEditText;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The post being shown. It is replaced by the server copy in getNewsDetail and by the parceled
     * copy in the broadcast receiver.
     */
    private News news;
    private Account account;
    /**
     * Parent comment id for the next comment sent: 0 makes a top-level comment, and a comment id
     * makes a reply. It is set by onCommentClick and reset by tapping the input box or after a
     * successful send.
     */
    private long parentId;
    private LinearLayoutManager llm;
    /**
     * True when opened with IS_SYSTEM_NOTIFY_KEY. The post is then fetched from the server instead
     * of drawn from the extras.
     */
    private boolean isSystemNotify = false;
    /**
     * Flat list owned here and shown by the adapter: top-level comments in arrival order, each
     * followed by the replies loaded for it. A parent's totalLoaded counts those listed replies.
     */
    private ArrayList<Comment> listComment = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * Comment chosen for deletion in onItemClick. deleteComment reads it, including on a token
     * retry, and it is cleared on success.
     */
    private Comment selectedComment;
    /**
     * Which call to repeat after a token refresh: 0 comment list, 1 create comment, 2 like, 3
     * delete news, 4 delete comment, 5 news detail.
     */
    private int typeApi = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleActionBar(R.string.news);
        account = pref.getAccount();

        // The layout and binding must exist before initData or initRecyclerView write to the bound
        // views.
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            news = extras.getParcelable("NEWS_KEY");
            isSystemNotify = extras.getBoolean("IS_SYSTEM_NOTIFY_KEY", false);
        }
        // The extras must carry NEWS_KEY, because both branches and the comment request below read
        // the id from news.
        if (isSystemNotify) {
            getNewsDetail();
        } else {
            initData();
        }

        // The adapter is created before the first comment request, because that request's reply
        // calls notifyDataSetChanged on it. The progress dialog shown here is dismissed in either
        // callback of that request.
        initRecyclerView();
        showProgressDialog();
        getCommentList(0);

        // Listens for the edit action, which this activity also sends after its own changes, so
        // the header is redrawn from the broadcast copy. The receiver is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("EDIT_NEWS_ACTION_KEY");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();

        // Replays the call that failed with ERR_ACCOUNT_NOT_LOGIN, then resets the code. Code 0
        // reloads the top-level list with parent id 0, even if the failed request was for replies.
        // Because 0 is also the default, a token refresh with no pending code reloads the comment
        // list as well.
        if (typeApi == 0) {
            getCommentList(0);
        } else if (typeApi == 1) {
            createComment();
        } else if (typeApi == 2) {
            likeNews();
        } else if (typeApi == 3) {
            deleteNews();
        } else if (typeApi == 4) {
            deleteComment();
        }else if(typeApi==5) {
            getNewsDetail();
        }
        typeApi = 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The overflow menu with edit and delete appears only when the signed-in account created
        // the post.
        if (news.getCreator()==pref.getAccount().getId()) {
            getMenuInflater().inflate(R.menu.menu_more, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.action_more) {
            return super.onOptionsItemSelected(item);
        }

        // Options are listed as edit, delete, cancel. moreDialogListener acts only on positions 0
        // and 1, so cancel just closes the dialog.
        MoreDialog moreDialog = new MoreDialog(this, R.style.MaterialDialogSheet);
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.edit));
        list.add(getString(R.string.delete));
        list.add(getString(R.string.cancel));
        moreDialog.setListMore(list);
        moreDialog.setMoreDialogListener(moreDialogListener);
        moreDialog.show();

        return true;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.send_button)
    void onSendClick() {
        createComment();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.comment_edit_text)
    void onCommentEditTextClick() {
        // Tapping the input box drops any reply target, so the next send makes a top-level
        // comment. A target set by onCommentClick is lost if the box is tapped afterwards.
        parentId = 0;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.like_layout)
    void onLikeClick() {
        likeNews();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.news_image)
    void onImageClick() {
        ArrayList<MediaItem> listMediaItem = new ArrayList<>();
        MediaItem mediaItem = new MediaItem();
        // The first media entry wins: its content URI is turned into a file path, or else its
        // stored path is used. With no media, the post's image path is used. The zoom screen gets
        // a one-item list opened at position 0.
        if (news.getListMedia() != null && news.getListMedia().size() > 0) {
            MediaNews mediaNews = news.getListMedia().get(0);
            if (mediaNews.getUri() != null) {
                String realPath = Utils.getRealPathFromURI(this, mediaNews.getUri());
                mediaItem.setPath(realPath);
            } else {
                mediaItem.setPath(mediaNews.getPath());
            }
        } else {
            mediaItem.setPath(news.getImagePath());
        }
        listMediaItem.add(mediaItem);

        Intent intent = new Intent(this, ImageZoomActivity.class);
        intent.putExtra("POSITION_KEY", 0);
        intent.putParcelableArrayListExtra("LIST_MEDIA_ITEM_KEY", listMediaItem);
        startActivity(intent);
    }

    private CommentAdapter.CommentAdapterListener commentAdapterListener = new CommentAdapter.CommentAdapterListener() {
        @Override
        public void onItemClick(Comment comment) {
            // Only the comment's creator gets the menu. Cancel is added first and delete is
            // inserted at index 0, so the list reads delete, cancel, and position 0 means delete.
            if (account.getId()!=comment.getCreator()) return;

            selectedComment = comment;
            MoreDialog moreDialog = new MoreDialog(NewsDetailActivity.this, R.style.MaterialDialogSheet);
            ArrayList<String> list = new ArrayList<>();
            list.add(getString(R.string.cancel));
            list.add(0, getString(R.string.delete));
            moreDialog.setListMore(list);
            moreDialog.setMoreDialogListener(commentDialogListener);
            moreDialog.show();
        }

        @Override
        public void onCommentClick(Comment comment) {
            // Sets the reply target, so the next send posts a reply to this comment.
            parentId = comment.getId();
            showKeyboard(commentEditText);
        }

        @Override
        public void onReplyClick(Comment comment) {
            // Loads this comment's replies; getCommentList splices them in under their parent.
            getCommentList(comment.getId());
        }
    };

    private MoreDialog.MoreDialogListener commentDialogListener = new MoreDialog.MoreDialogListener() {
        @Override
        public void onSelectedItem(int position) {
            if (position==0) {
                confirmDeleteComment();
            }
        }
    };

    private MoreDialog.MoreDialogListener moreDialogListener = new MoreDialog.MoreDialogListener() {
        @Override
        public void onSelectedItem(int position) {
            if (position == 0) {//Edit
                Intent intent = new Intent(NewsDetailActivity.this, CreateNewsActivity.class);
                intent.putExtra("IS_EDIT_KEY", true);
                intent.putExtra("NEWS_KEY", news);
                startActivity(intent);
            } else if (position == 1) {//Delete
                confirmDeleteNews();
            }
        }
    };

    private void initData() {
        titleText.setText(news.getName());

        String content = news.getContent();
        // Plain text with neither a span nor a paragraph tag is wrapped in an 18px span so it
        // renders at that size. Content that already holds one of those tags is shown as is.
        if (!content.contains("<span") && !content.contains("<p>")) {
            content = "<span style=\"font-size:18px\">" + content + "</span>";
        }
        contentText.setHtml(content, new HtmlAssetsImageGetter(contentText));
        likeText.setText(String.valueOf(news.getTotalLike()));
        commentText.setText(getString(R.string.comment_size, news.getTotalComment()));

        // With no media, the post's image path decides. Otherwise the first media entry is used,
        // by URI when it has one and by path if not. The image is hidden only when every source
        // checked in that branch is empty.
        ArrayList<MediaNews> listMedia = news.getListMedia();
        if (listMedia == null || listMedia.size() < 1) {
            if (Utils.isEmpty(news.getImagePath())) {
                newsImage.setVisibility(View.GONE);
            } else {
                setImageByPath(news.getImagePath());
            }
        } else {
            MediaNews media = listMedia.get(0);
            if (Utils.isEmpty(news.getImagePath()) && Utils.isEmpty(media.getPath()) && media.getUri() == null) {
                newsImage.setVisibility(View.GONE);
            } else {
                if (media.getUri() == null) {
                    setImageByPath(media.getPath());
                } else {
                    newsImage.setImageURI(media.getUri());
                }
            }
        }
    }

    private void setImageByPath(String path) {
        // Made visible again because an earlier initData run may have hidden it.
        newsImage.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(path)
                .placeholder(R.drawable.img_lesson_default)
                .into(newsImage);
    }

    private void initRecyclerView() {
        llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        commentAdapter = new CommentAdapter(this, listComment);
        commentAdapter.setAdapterListener(commentAdapterListener);
        recyclerView.setAdapter(commentAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls count. childCount plus the first visible position is one
                // past the last visible index. With 20 items, first visible 12 and 8 children, the
                // sum 20 reaches the total and a load starts. mLoading blocks a second request
                // until finishGetData clears it.
                if (dy > 0) {
                    int total = llm.getItemCount();
                    int lastVisibleItem = llm.getChildCount() + llm.findFirstVisibleItemPosition();
                    if (lastVisibleItem >= total && !mLoading) {
                        mLoading = true;
                        // Requests offset 0 again with parent 0. Comments already in the list are
                        // skipped by id, so only new ones are appended.
                        getCommentList(0);
                    }
                }
            }
        });
    }

    private void getNewsDetail() {
        // Replaces news with the parsed server object and redraws it. On ERR_ACCOUNT_NOT_LOGIN it
        // sets code 5 so the call is retried after the token refresh. Network errors are only
        // logged.
        ws.getNewsDetail(news.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "")
                        .equalsIgnoreCase("Success")) {
                    JSONObject dataObj = JsonUtils.getJSONObject(response, "Data");
                    news = ParseUtils.createNewsObject(dataObj);
                    initData();
                } else {
                    String error = JsonUtils.getString(response, "Data", "");
                    if (error.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 5;
                        getAccessToken();
                    }
                    Logger.e("Error getNewsDetail: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getNewsDetail: " + error.toString());
            }
        });
    }

    private void getCommentList(final long parentId) {
        // Requests the first COMMENT_PAGE_SIZE comments under parentId. A parentId of 0 appends
        // top-level comments not already listed. A positive parentId collects replies and splices
        // them in under their parent.
        ws.getCommentList(news.getId(), CommentType.NEWS.toString(), parentId, 0, Constants.COMMENT_PAGE_SIZE,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "")
                        .equalsIgnoreCase("Success")) {
                    ArrayList<Comment> listReply = new ArrayList<>();
                    JSONArray dataArr = JsonUtils.getJSONArray(response, "Data");
                    if (dataArr != null && dataArr.length() > 0) {
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject cmtObj = JsonUtils.getJSONObject(dataArr, i);
                            Comment comment = ParseUtils.createCommentObject(cmtObj);
                            if (parentId > 0) {
                                listReply.add(comment);
                            } else if (!containsComment(comment.getId())) {
                                listComment.add(comment);
                            }
                        }

                        if (parentId > 0) {
                            // Reversing first keeps server order after each reply is inserted at i
                            // + 1. For example, replies [r1, r2] become [r2, r1]: r2 goes in after
                            // the parent, then r1 goes in ahead of it, giving parent, r1, r2. Each
                            // insert also raises the parent's totalLoaded.
                            Collections.reverse(listReply);
                            for (int i = 0; i < listComment.size(); i++) {
                                for (int j = 0; j < listReply.size(); j++) {
                                    if (listReply.get(j).getParentId() == listComment.get(i).getId()) {
                                        listComment.add(i + 1, listReply.get(j));
                                        listComment.get(i).setTotalLoaded(listComment.get(i).getTotalLoaded() + 1);
                                    }
                                }
                            }
                        }
                    }
                    commentAdapter.notifyDataSetChanged();
                } else {
                    String error = JsonUtils.getString(response, "Data", "");
                    if (error.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 0;
                        getAccessToken();
                    }
                    Logger.e("Error getCommentList: " + response.toString());
                }
                // Both callbacks clear the loading flag and dismiss the dialog, whether or not
                // ResultCode was Success.
                finishGetData();
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getCommentList: " + error.toString());
                finishGetData();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Linear scan by id over the whole list, replies included.
     */
    private boolean containsComment(long id) {
        for (Comment comment : listComment) {
            if (comment.getId() == id) return true;
        }
        return false;
    }

    private void finishGetData() {
        mLoading = false;
    }

    private void createComment() {
        // Blank or whitespace-only input sends nothing. parentId is read here and again in the
        // reply. It stays set on failure, so a token retry posts to the same target.
        String content = Utils.trim(commentEditText.getText().toString());
        if (Utils.isEmpty(content)) return;
        ws.createCommentOrLike(news.getId(), CommentType.NEWS.toString(), parentId, content, false,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "")
                        .equalsIgnoreCase("Success")) {
                    JSONObject dataObj = JsonUtils.getJSONObject(response, "Data");
                    Comment comment = ParseUtils.createCommentObject(dataObj);
                    // The new comment gets the current account's name and avatar before it is
                    // listed.
                    comment.setAccountName(account.getDisplayName());
                    comment.setAvatar(account.getAvatar());

                    if (parentId > 0) {
                        for (int i = 0; i < listComment.size(); i++) {
                            Comment c = listComment.get(i);
                            if (comment.getParentId() == c.getId()) {
                                c.setTotalReply(c.getTotalReply() + 1);
                                // A reply goes right after the parent's loaded replies. For
                                // example, a parent at index 2 with 3 loaded replies gives
                                // position 6. If that is past the end, only totalReply is raised
                                // and the reply is not listed.
                                long position = i + 1 + c.getTotalLoaded();
                                if (position <= listComment.size()) {
                                    listComment.add((int) position, comment);
                                    c.setTotalLoaded(c.getTotalLoaded() + 1);
                                }
                                break;
                            }
                        }
                    } else {
                        listComment.add(comment);
                        // Only top-level comments raise the post's comment count.
                        news.setTotalComment(news.getTotalComment() + 1);
                    }
                    commentAdapter.notifyDataSetChanged();

                    // For a top-level comment, the list jumps near its end at once and to the last
                    // item 500 ms later.
                    if (parentId == 0) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                llm.scrollToPosition(listComment.size() - 1);
                            }
                        }, 500);
                        llm.scrollToPosition(listComment.size() - 2);
                    }
                    parentId = 0;
                    commentEditText.setText("");
                    hideKeyboard(commentEditText);
                    // The broadcast carries the updated news back to this activity's receiver,
                    // which redraws the comment count, and to any other listener.
                    sendBroadcast("EDIT_NEWS_ACTION_KEY");
                } else {
                    String error = JsonUtils.getString(response, "Data", "");
                    if (error.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 1;
                        getAccessToken();
                    } else {
                        showToast("Tạo bình luận lỗi.");
                    }
                    Logger.e("Error createCommentOrLike: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error createCommentOrLike: " + error.toString());
                showToast("Tạo bình luận lỗi.");
            }
        });
    }

    private void likeNews() {
        // A like uses the same endpoint as a comment, with parent 0, empty content and the like
        // flag set.
        ws.createCommentOrLike(news.getId(), CommentType.NEWS.toString(), 0, "", true,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "")
                        .equalsIgnoreCase("Success")) {
                    // A like raises the local count by one. Any failure other than the login error
                    // shows the already-liked message.
                    news.setTotalLike(news.getTotalLike() + 1);
                    likeText.setText(String.valueOf(news.getTotalLike()));
                    sendBroadcast("EDIT_NEWS_ACTION_KEY");
                } else {
                    String error = JsonUtils.getString(response, "Data", "");
                    if (error.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 2;
                        getAccessToken();
                    } else {
                        showToast("Bạn đã like tin tức này. Xin cảm ơn!");
                    }
                    Logger.e("Error createCommentOrLike: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error createCommentOrLike: " + error.toString());
                showToast("Bạn không thể like tin tức này. Xin cảm ơn!");
            }
        });
    }

    private void confirmDeleteComment() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Bạn có chắc chắn muốn xoá bình luận này không?")
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int id) {
                        deleteComment();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void deleteComment() {
        // selectedComment must be set before this runs. It is cleared only on success, so a token
        // retry deletes the same comment.
        ws.deleteComment(selectedComment.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "")
                        .equalsIgnoreCase("Success")) {
                    // The server counts top-level comments only.
                    if (selectedComment.getParentId() < 1) {
                        // Deleting a top-level comment also removes every listed reply whose
                        // parentId matches it, and lowers the post's comment count by one.
                        ArrayList<Comment> listRemove = new ArrayList<>();
                        for (int i = 0; i < listComment.size(); i++) {
                            if (selectedComment.getId()==listComment.get(i).getParentId()) {
                                listRemove.add(listComment.get(i));
                            }
                        }
                        listComment.removeAll(listRemove);
                        news.setTotalComment(news.getTotalComment()-1);
                    } else {
                        // Deleting a reply lowers its parent's reply and loaded counts, so later
                        // reply inserts still land at the right index.
                        for (Comment c : listComment) {
                            if (selectedComment.getParentId() == c.getId()) {
                                c.setTotalReply(c.getTotalReply() - 1);
                                c.setTotalLoaded(c.getTotalLoaded() - 1);
                                break;
                            }
                        }
                    }
                    // Removes the selected comment itself, in both cases.
                    for (int i = 0; i < listComment.size(); i++) {
                        if (selectedComment.getId()==listComment.get(i).getId()) {
                            listComment.remove(i);
                            break;
                        }
                    }
                    commentAdapter.notifyDataSetChanged();
                    // The count text is set here directly, while the receiver also redraws it from
                    // the broadcast below.
                    commentText.setText(getString(R.string.comment_size, news.getTotalComment()));
                    showToast("Xoá bình luận thành công.");
                    selectedComment = null;
                    sendBroadcast("EDIT_NEWS_ACTION_KEY");
                } else {
                    Logger.e("deleteComment error: " + response.toString());
                    String error = JsonUtils.getString(response, "Data", "");
                    if (error.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 4;
                        getAccessToken();
                    } else {
                        showToast("Xoá bình luận lỗi.");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("deleteNews error: " + error.getMessage());
                showToast("Xoá bình luận lỗi.");
            }
        });
    }

    private void confirmDeleteNews() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Bạn có chắc chắn muốn xoá thông báo này không?")
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int id) {
                        // The progress dialog is dismissed by sendBroadcast on success or in the
                        // failure branches. On a login error it stays up through the token refresh
                        // and retry.
                        showProgressDialog();
                        deleteNews();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void deleteNews() {
        ws.deleteNews(news.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "")
                        .equalsIgnoreCase("Success")) {
                    showToast("Xoá bài tin thành công.");
                    // Sends the delete action with the removed post, then closes this screen.
                    sendBroadcast("DELETE_NEWS_ACTION_KEY");
                    finish();
                } else {
                    Logger.e("deleteNews error: " + response.toString());
                    String error = JsonUtils.getString(response, "Data", "");
                    if (error.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 3;
                        getAccessToken();
                    } else {
                        showToast("Xoá bài tin lỗi.");
                        dismissProgressDialog();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("deleteNews error: " + error.getMessage());
                showToast("Xoá bài tin lỗi.");
                dismissProgressDialog();
            }
        });
    }

    /**
     * The success paths of the comment, like and delete calls dismiss the progress dialog through
     * here. The news object is parceled into the intent under NEWS_KEY.
     */
    private void sendBroadcast(String action) {
        dismissProgressDialog();
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("NEWS_KEY", news);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the edit action is handled: the parceled copy replaces news, and initData
            // redraws the title, content, counts and image.
            if ("EDIT_NEWS_ACTION_KEY".equals(intent.getAction())) {
                news = intent.getParcelableExtra("NEWS_KEY");
                initData();
            }
        }
    };
}
