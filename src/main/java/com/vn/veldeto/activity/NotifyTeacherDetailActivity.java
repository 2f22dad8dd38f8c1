/*
 * onCreate picks one of three paths from the extras: a receiver list opens the compose form, the
 * push flag fetches the notice by id, and otherwise the passed notice is shown at once. Each
 * server call (detail, delete, create) checks ResultCode. When the server answers
 * ERR_ACCOUNT_NOT_LOGIN, the call records itself in the inherited typeApi and asks for a new
 * token, and saveNewTokenSuccess replays it. Results leave through a local broadcast after a
 * delete, and through the activity result after a create.
 */
package com.vn.veldeto.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.dialog.MoreDialog;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.entity.AccountNotify;
import com.vn.veldeto.enums.AccountType;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A teacher's notice to parents.
 * <ul>
 * <li>With NOTIFY_TEACHER_KEY it shows that notice; from a push (IS_NOTIFICATION_KEY) only the id is
 * known, so the notice is loaded first. Deleting it tells NotifyTeacherFragment to drop the row
 * (NOTIFY_TEACHER_ACTION_KEY).</li>
 * <li>With LIST_ACCOUNT_KEY (the parents a teacher chose in ClassManagerActivity) it writes a new
 * notice to them; the created notices go back to the caller under LIST_NOTIFY_TEACHER_KEY.</li>
 * </ul>
 */
public class NotifyTeacherDetailActivity extends ActionbarActivity {

    @Bind(R.id.detail_layout) LinearLayout detailLayout;
    @Bind(R.id.avatar_image) ImageView avatarImage;
    @Bind(R.id.creator_text) TextView creatorText;
    @Bind(R.id.date_text) TextView dateText;
    @Bind(R.id.title_text) TextView titleText;
    @Bind(R.id.content_text) TextView contentText;
    @Bind(R.id.create_layout) LinearLayout createLayout;
    @Bind(R.id.receiver_text) TextView receiverText;
    @Bind(R.id.title_edit_text) EditText titleEditText;
    @Bind(R.id.content_edit_text) EditText contentEditText;

    /**
     * The notice on screen; getNotifyDetail replaces it with the server's copy, and deleteNotify
     * reads its id and broadcasts it.
     */
    private AccountNotify notify;
    private boolean isNotification = false;
    /**
     * Non-null only when composing; it decides the mode in onCreate, whether the menu appears, and
     * whom createNotify sends to.
     */
    private ArrayList<Account> listAccount;

    /**
     * Package-private so the generated binder in this package can call it from the send button's
     * listener.
     */
    @OnClick(R.id.send_button)
    void onSendClick() {
        createNotify();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            notify = bundle.getParcelable("NOTIFY_TEACHER_KEY");
            isNotification = bundle.getBoolean("IS_NOTIFICATION_KEY", false);
            listAccount = bundle.getParcelableArrayList("LIST_ACCOUNT_KEY");
        }

        // The title follows the same test as the mode below: a receiver list means composing.
        setTitleActionBar(listAccount != null ? R.string.create_notification : R.string.notification);
        setContentView(R.layout.activity_notify_teacher_detail);
        // Binding must follow setContentView, since the binder looks each id up in the content
        // just set.
        ButterKnife.bind(this);

        // The receiver list is checked first, so it wins even when a notice or the push flag was
        // also passed.
        if (listAccount != null) {
            initCreateView();
        } else if (isNotification) {
            // The dialog stays up until the detail call ends; across a token refresh, the replayed
            // call's reply is what dismisses it.
            showProgressDialog();
            getNotifyDetail();
        } else {
            initData();
        }
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // Replays whichever call last failed with ERR_ACCOUNT_NOT_LOGIN: 0 detail, 1 delete, 2
        // create. For example, a delete that meets an expired session sets typeApi to 1, so
        // deleteNotify runs again once the new token is saved.
        if (typeApi == 0) {
            getNotifyDetail();
        } else if (typeApi == 1) {
            deleteNotify();
        } else if (typeApi == 2) {
            createNotify();
        }
        // Reset to the detail code afterwards; if the replayed call meets the same error, its
        // handler sets the code again.
        typeApi = 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the viewing screen gets the more menu, so delete cannot be reached while composing.
        if (listAccount == null) {
            getMenuInflater().inflate(R.menu.menu_more, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items, such as the home button, keep the base class handling.
        if (item.getItemId() != R.id.action_more) {
            return super.onOptionsItemSelected(item);
        }

        MoreDialog moreDialog = new MoreDialog(this, R.style.MaterialDialogSheet);
        ArrayList<String> list = new ArrayList<>();
        // Order matters: moreDialogListener treats position 0 as delete, and position 1 (cancel)
        // does nothing there.
        list.add(getString(R.string.delete));
        list.add(getString(R.string.cancel));
        moreDialog.setListMore(list);
        moreDialog.setMoreDialogListener(moreDialogListener);
        moreDialog.show();
        return true;
    }

    private MoreDialog.MoreDialogListener moreDialogListener = new MoreDialog.MoreDialogListener() {
        @Override
        public void onSelectedItem(int position) {
            if (position == 0) {
                confirmDeleteNotify();
            }
        }
    };

    /**
     * A parent sees the sending teacher; the teacher sees the receiving parent.
     */
    private void initData() {
        // Switches the shared layout to the view group and hides the create group.
        detailLayout.setVisibility(View.VISIBLE);
        createLayout.setVisibility(View.GONE);

        titleText.setText(notify.getName());
        contentText.setText(notify.getContent());
        dateText.setText(DateUtils.formatDateFromStringToString(notify.getCreatedDate()));

        String avatar;
        // Any account type other than parent takes the second branch and shows the receiver.
        if (pref.getAccountType() == AccountType.PARENT.toInt()) {
            creatorText.setText("Giáo viên: " + notify.getCreatorName());
            avatar = notify.getCreatorAvatar();
        } else {
            creatorText.setText("Gửi đến: " + notify.getReceiverName());
            avatar = notify.getReceiverAvatar();
        }
        // The default avatar shows until the chosen avatar loads.
        Glide.with(this).load(avatar).placeholder(R.drawable.ic_avatar_default).into(avatarImage);
    }

    private void initCreateView() {
        detailLayout.setVisibility(View.GONE);
        createLayout.setVisibility(View.VISIBLE);

        // A separator goes before every name but the first: accounts A, B and C give "A, B, C",
        // and an empty list leaves only the prefix.
        StringBuilder receivers = new StringBuilder();
        for (Account account : listAccount) {
            if (receivers.length() > 0) receivers.append(", ");
            receivers.append(account.getDisplayName());
        }
        receiverText.setText("Gửi đến: " + receivers.toString());
    }

    private void getNotifyDetail() {
        ws.getAccountNotifyDetail(notify.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing ResultCode reads as empty and so counts as failure; the comparison
                // ignores case.
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    JSONObject dataObj = JsonUtils.getJSONObject(response, "Data");
                    // The parsed server copy replaces the notice passed in, and only then is it
                    // drawn.
                    notify = ParseUtils.createAccountNotifyObject(dataObj);
                    initData();
                    dismissProgressDialog();
                } else {
                    // An expired session leaves the progress dialog up and requests a new token;
                    // saveNewTokenSuccess then calls this method again because typeApi is 0.
                    if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 0;
                        getAccessToken();
                    } else {
                        dismissProgressDialog();
                    }
                    Logger.e("Error getAccountNotifyDetail: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getAccountNotifyDetail: " + error.toString());
                dismissProgressDialog();
            }
        });
    }

    private void confirmDeleteNotify() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so only the two buttons close it, and only OK starts the delete.
        builder.setMessage("Bạn có chắc chắn muốn xoá thông báo này không?")
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteNotify();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * On success the notice lists drop it (NOTIFY_TEACHER_ACTION_KEY) and the screen closes.
     */
    private void deleteNotify() {
        // No progress dialog is shown for the delete, so a token refresh and the retry run without
        // one.
        ws.deleteAccountNotify(notify.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    showToast("Xoá thông báo thành công.");
                    // The notice goes out under NOTIFY_TEACHER_KEY, the same key this screen reads
                    // it from in its extras.
                    Intent intent = new Intent("NOTIFY_TEACHER_ACTION_KEY");
                    intent.putExtra("NOTIFY_TEACHER_KEY", notify);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    finish();
                } else {
                    if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // typeApi 1 makes saveNewTokenSuccess replay the delete after the new
                        // token arrives.
                        typeApi = 1;
                        getAccessToken();
                    } else {
                        showToast("Xoá thông báo lỗi.");
                    }
                    Logger.e("Error deleteAccountNotify: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error deleteAccountNotify: " + error.toString());
                showToast("Xoá thông báo lỗi.");
            }
        });
    }

    /**
     * Sends the notice to the chosen parents. The server answers with one notice per receiver,
     * which go back to the caller's list of sent notices.
     */
    private void createNotify() {
        String title = titleEditText.getText().toString().trim();
        String content = contentEditText.getText().toString().trim();
        // Fields are trimmed first, so whitespace alone counts as empty. The title is checked
        // before the content, so when both are empty only the title message shows.
        if (Utils.isEmpty(title)) {
            showToast(R.string.msg_title_notify_empty);
            return;
        } else if (Utils.isEmpty(content)) {
            showToast(R.string.msg_content_notify_empty);
            return;
        }

        // Receiver ids keep the order of the list this screen was given.
        ArrayList<Long> receiverIds = new ArrayList<>();
        for (Account account : listAccount) {
            receiverIds.add(account.getId());
        }

        // On a token refresh the dialog stays up; the replayed createNotify shows it again and its
        // reply dismisses it.
        showProgressDialog();
        ws.createAccountNotify(title, content, receiverIds, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    ArrayList<AccountNotify> listNotify = new ArrayList<>();
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    // A missing or empty Data array still ends in RESULT_OK, with an empty list.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                            listNotify.add(ParseUtils.createAccountNotifyObject(jsonObject));
                        }
                    }
                    dismissProgressDialog();

                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("LIST_NOTIFY_TEACHER_KEY", listNotify);
                    setResult(RESULT_OK, intent);
                    // setResult must come before finish for the caller to receive the list.
                    finish();
                } else {
                    if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // typeApi 2 replays createNotify, which reads the edit fields again, so
                        // the text still typed is what gets sent.
                        typeApi = 2;
                        getAccessToken();
                    } else {
                        dismissProgressDialog();
                        showToast("Gửi thông báo lỗi.");
                    }
                    Logger.e("Error createAccountNotify: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error createAccountNotify: " + error.toString());
                dismissProgressDialog();
                showToast("Gửi thông báo lỗi.");
            }
        });
    }
}
