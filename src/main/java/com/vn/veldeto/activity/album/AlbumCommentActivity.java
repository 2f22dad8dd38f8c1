/*
 * Loads an album's comments through ws into listComment, which CommentAdapter shows. The list is
 * edited in place after each successful reply load, create or delete. parentId decides where the
 * next comment goes: 0 puts it at the top level, and a comment id makes it a reply. Any request
 * answered with ERR_ACCOUNT_NOT_LOGIN sets typeApi and asks for a token; saveNewTokenSuccess then
 * repeats the request that code names. The album passed in carries the running total and is sent
 * back in each broadcast.
 */
package com.vn.veldeto.activity.album;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.adapter.CommentAdapter;
import com.vn.veldeto.dialog.MoreDialog;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.entity.Album;
import com.vn.veldeto.entity.Comment;
import com.vn.veldeto.enums.CommentType;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The comments of one album: lists them, adds a comment or a reply, loads replies and deletes the
 * user's own comments. Every change of the count is broadcast as COMMENT_ALBUM_ACTION_KEY, so the
 * album list and the album detail show the new total.
 */
public class AlbumCommentActivity extends ActionbarActivity {

    @Bind(R.id.comment_text)
    TextView commentText;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.comment_edit_text)
    EditText commentEditText;

    /**
     * Arrives with ALBUM_KEY. Its total comment count is updated here and sent back in every
     * broadcast.
     */
    private Album album;
    private Account account;
    /**
     * Parent of the next comment sent: 0 means top level, otherwise it holds the id of the comment
     * being answered.
     */
    private long parentId;
    private LinearLayoutManager llm;
    /**
     * The same list CommentAdapter shows, so every change is followed by notifyDataSetChanged.
     * Loaded replies sit directly after their parent.
     */
    private ArrayList<Comment> listComment = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * Set when the user opens the menu on one of their own comments; deleteComment and its retry
     * act on it.
     */
    private Comment selectedComment;
    /**
     * Parent of the reply list asked for last, kept for a retry after a token refresh.
     */
    private long loadParentId;

    @SuppressWarnings("unused")
    @OnClick(R.id.send_button)
    void onSendClick() {
        createComment();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.comment_edit_text)
    void onCommentEditTextClick() {
        // Tapping the input starts a top-level comment, dropping any reply target chosen before.
        parentId = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleActionBar(R.string.album_comment_title);
        account = pref.getAccount();
        album = getIntent().getParcelableExtra("ALBUM_KEY");

        setContentView(R.layout.activity_album_comment);
        ButterKnife.bind(this);

        // The count comes from the album passed in, before any comments have loaded.
        showCommentCount();
        initRecyclerView();
        showProgressDialog();
        // The progress dialog is closed in both callbacks of getCommentList.
        getCommentList(0);
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();

        // typeApi was set by the request that got ERR_ACCOUNT_NOT_LOGIN: 0 for a list load, 1 for
        // a create, 2 for a delete.
        if (typeApi == 0) {
            getCommentList(loadParentId);
        } else if (typeApi == 1) {
            createComment();
        } else if (typeApi == 2) {
            deleteComment();
        }
        // Reset so that a later refresh falls back to a list load.
        typeApi = 0;
    }

    private CommentAdapter.CommentAdapterListener commentAdapterListener = new CommentAdapter.CommentAdapterListener() {
        @Override
        public void onItemClick(Comment comment) {
            // Only the comment's creator gets the delete menu; a tap on anyone else's comment does
            // nothing here.
            if (account.getId() != comment.getCreator()) return;

            selectedComment = comment;
            MoreDialog moreDialog = new MoreDialog(AlbumCommentActivity.this, R.style.MaterialDialogSheet);
            ArrayList<String> list = new ArrayList<>();
            list.add(getString(R.string.delete));
            list.add(getString(R.string.cancel));
            moreDialog.setListMore(list);
            moreDialog.setMoreDialogListener(commentDialogListener);
            moreDialog.show();
        }

        @Override
        public void onCommentClick(Comment comment) {
            // The next send becomes a reply to this comment, and the keyboard opens on the shared
            // input.
            parentId = comment.getId();
            showKeyboard(commentEditText);
        }

        @Override
        public void onReplyClick(Comment comment) {
            getCommentList(comment.getId());
        }
    };

    private MoreDialog.MoreDialogListener commentDialogListener = new MoreDialog.MoreDialogListener() {
        @Override
        public void onSelectedItem(int position) {
            // Position 0 is delete, as added first in onItemClick; position 1, cancel, only closes
            // the sheet.
            if (position == 0) {
                confirmDeleteComment();
            }
        }
    };

    private void showCommentCount() {
        commentText.setText(getString(R.string.comment_size, album.getTotalComment()));
    }

    private void initRecyclerView() {
        // Vertical and not reversed, so index 0 is at the top.
        llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        commentAdapter = new CommentAdapter(this, listComment);
        commentAdapter.setAdapterListener(commentAdapterListener);
        recyclerView.setAdapter(commentAdapter);
    }

    /**
     * parentId 0 loads the top-level comments; a comment id loads that comment's replies, which
     * are put right after it.
     */
    private void getCommentList(final long parentId) {
        // Stored before the call so a token refresh can repeat this same load.
        loadParentId = parentId;
        // The page index passed is always 0, so only the first COMMENT_PAGE_SIZE comments or
        // replies are fetched.
        ws.getCommentList(album.getId(), CommentType.ALBUM.toString(), parentId, 0,
                Constants.COMMENT_PAGE_SIZE, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    ArrayList<Comment> listReply = new ArrayList<>();
                    JSONArray dataArr = JsonUtils.getJSONArray(response, "Data");
                    if (dataArr != null && dataArr.length() > 0) {
                        for (int i = 0; i < dataArr.length(); i++) {
                            Comment comment = ParseUtils.createCommentObject(JsonUtils.getJSONObject(dataArr, i));
                            if (parentId > 0) {
                                listReply.add(comment);
                            } else {
                                // Top-level comments are appended after whatever the list already
                                // holds.
                                listComment.add(comment);
                            }
                        }

                        if (parentId > 0) {
                            // Replies already shown are skipped, so loading twice adds no copies.
                            for (int i = 0; i < listComment.size(); i++) {
                                Comment parent = listComment.get(i);
                                if (parent.getId() != parentId) continue;

                                // Example: the parent is at index 2 and the replies r1 and r2 are
                                // not yet shown. r1 goes to index 3 and r2 to index 4, and the
                                // parent's totalLoaded rises by 2.
                                int position = i + 1;
                                for (Comment reply : listReply) {
                                    if (!containsComment(reply.getId())) {
                                        listComment.add(position, reply);
                                        parent.setTotalLoaded(parent.getTotalLoaded() + 1);
                                    }
                                    position++;
                                }
                                break;
                            }
                        }
                    }
                    // Notified even when Data is empty, as for a comment with no replies.
                    commentAdapter.notifyDataSetChanged();
                } else {
                    String error = JsonUtils.getString(response, "Data", "");
                    // saveNewTokenSuccess repeats the load with loadParentId once the new token is
                    // saved.
                    if (error.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 0;
                        getAccessToken();
                    }
                    Logger.e("Error getCommentList: " + response.toString());
                }
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getCommentList: " + error.toString());
                dismissProgressDialog();
            }
        });
    }

    /**
     * Linear scan over the whole list, top-level comments and replies alike, matching by id.
     */
    private boolean containsComment(long id) {
        for (Comment comment : listComment) {
            if (comment.getId() == id) return true;
        }
        return false;
    }

    private void createComment() {
        String content = Utils.trim(commentEditText.getText().toString());
        // Blank input sends nothing; the trimmed text is what gets posted.
        if (Utils.isEmpty(content)) return;
        ws.createCommentOrLike(album.getId(), CommentType.ALBUM.toString(), parentId, content, false,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    JSONObject dataObj = JsonUtils.getJSONObject(response, "Data");
                    Comment comment = ParseUtils.createCommentObject(dataObj);
                    // The name and avatar come from the local account, not from the response.
                    comment.setAccountName(account.getDisplayName());
                    comment.setAvatar(account.getAvatar());

                    if (parentId > 0) {
                        for (int i = 0; i < listComment.size(); i++) {
                            Comment c = listComment.get(i);
                            // The match uses the parent id from the response. Example: the parent
                            // is at index 2 with totalLoaded 3, so its shown replies fill indexes
                            // 3 to 5. The new reply goes to index 6, which is 2 + 1 + 3.
                            if (comment.getParentId() == c.getId()) {
                                c.setTotalReply(c.getTotalReply() + 1);
                                long position = i + 1 + c.getTotalLoaded();
                                // A position equal to the size appends to the end. A larger
                                // position is skipped, but totalReply has already been raised.
                                if (position <= listComment.size()) {
                                    listComment.add((int) position, comment);
                                    c.setTotalLoaded(c.getTotalLoaded() + 1);
                                }
                                break;
                            }
                        }
                    } else {
                        listComment.add(comment);
                        // A new top-level comment goes last, and the list scrolls so it is in
                        // view.
                        llm.scrollToPosition(listComment.size() - 1);
                        // The server counts top-level comments only.
                        album.setTotalComment(album.getTotalComment() + 1);
                    }
                    commentAdapter.notifyDataSetChanged();

                    // Reset only on success, so a failed send keeps both its text and its reply
                    // target.
                    parentId = 0;
                    commentEditText.setText("");
                    hideKeyboard(commentEditText);
                    sendCommentBroadcast();
                } else {
                    String error = JsonUtils.getString(response, "Data", "");
                    if (error.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // The retry calls createComment again, which rereads the input text and
                        // parentId.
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

    private void confirmDeleteComment() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Bạn có chắc chắn muốn xoá bình luận này không?")
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteComment();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    private void deleteComment() {
        ws.deleteComment(selectedComment.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    // The server removes a comment together with its replies, and counts
                    // top-level comments only.
                    long removed = 0;
                    // A parentId below 1 marks a top-level comment, whose loaded replies are
                    // removed with it. For a reply, the parent's totalReply and totalLoaded each
                    // drop by one instead.
                    if (selectedComment.getParentId() < 1) {
                        removed = 1;
                        ArrayList<Comment> listRemove = new ArrayList<>();
                        for (Comment c : listComment) {
                            if (selectedComment.getId() == c.getParentId()) {
                                listRemove.add(c);
                            }
                        }
                        // The replies are collected first and removed after the loop, because
                        // removing inside a for-each over listComment throws
                        // ConcurrentModificationException.
                        listComment.removeAll(listRemove);
                    } else {
                        for (Comment c : listComment) {
                            if (selectedComment.getParentId() == c.getId()) {
                                c.setTotalReply(c.getTotalReply() - 1);
                                c.setTotalLoaded(c.getTotalLoaded() - 1);
                                break;
                            }
                        }
                    }
                    listComment.remove(selectedComment);
                    // Example: with a total of 5, deleting a top-level comment gives 4, while
                    // deleting a reply leaves 5. Math.max keeps the total from going below 0.
                    album.setTotalComment(Math.max(0, album.getTotalComment() - removed));

                    commentAdapter.notifyDataSetChanged();
                    showToast("Xoá bình luận thành công.");
                    // Cleared only on success; after ERR_ACCOUNT_NOT_LOGIN it stays set, so the
                    // retry deletes the same comment.
                    selectedComment = null;
                    sendCommentBroadcast();
                } else {
                    Logger.e("deleteComment error: " + response.toString());
                    String error = JsonUtils.getString(response, "Data", "");
                    if (error.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 2;
                        getAccessToken();
                    } else {
                        showToast("Xoá bình luận lỗi.");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("deleteComment error: " + error.getMessage());
                showToast("Xoá bình luận lỗi.");
            }
        });
    }

    /**
     * AlbumFragment and AlbumDetailActivity read the id and the total comment count.
     */
    private void sendCommentBroadcast() {
        // Refreshes this screen's count text before telling the other screens.
        showCommentCount();
        Intent intent = new Intent();
        intent.setAction("COMMENT_ALBUM_ACTION_KEY");
        // The extra carries the whole album with its updated total.
        intent.putExtra("ALBUM_KEY", album);
        // LocalBroadcastManager delivers the intent only to receivers in this app's process.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
