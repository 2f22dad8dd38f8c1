/*
 * Edits one evaluation passed in through the launching intent and saves it to the server. onCreate
 * reads the Evaluate extra, binds the views and fills them. The update button, or
 * saveNewTokenSuccess, calls addOrUpdateEvaluate, which copies the form into the object and picks
 * the add or the update web call. On a Success result code the screen shows a toast, broadcasts
 * the changed object locally and closes; an ERR_ACCOUNT_NOT_LOGIN answer requests an access token
 * instead of reporting failure.
 */
package com.vn.veldeto.activity.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.entity.Evaluate;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class CreateEvaluateDayActivity extends ActionbarActivity {
    @Bind(R.id.name_text)
    TextView nameText;
    @Bind(R.id.comment_edit_text)
    EditText commentEditText;
    @Bind(R.id.rating_bar)
    RatingBar ratingBar;

    /**
     * The caller must supply this under EVALUATE_KEY, because initData and addOrUpdateEvaluate
     * read it without a null check.
     */
    private Evaluate evaluate;

    @OnClick(R.id.update_button)
    void onUpdateClick() {
        addOrUpdateEvaluate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            evaluate = bundle.getParcelable("EVALUATE_KEY");
        }

        setTitleActionBar(R.string.day_evaluate);
        // The content view has to be set before ButterKnife.bind, and bind has to run before
        // initData, because initData writes into the bound views.
        setContentView(R.layout.activity_create_evaluate_day);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        addOrUpdateEvaluate();
    }

    private void initData() {
        nameText.setText(evaluate.getChildrenName());
        commentEditText.setText(evaluate.getDescription());
        // Places the cursor after the existing description rather than at its start.
        commentEditText.setSelection(commentEditText.length());
        ratingBar.setRating(evaluate.getTiepThuPoint());
    }

    private void addOrUpdateEvaluate() {
        String comment = commentEditText.getText().toString();
        float rating = ratingBar.getRating();

        // update info
        evaluate.setDescription(comment);
        // The object is changed before the server answers, so after a failed call the in-memory
        // copy already differs from the server's.
        evaluate.setTiepThuPoint(rating);

        // update to server
        showProgressDialog();

        ArrayList<Evaluate> listEvaluate = new ArrayList<>();
        listEvaluate.add(evaluate);
        // An id above zero counts as an existing record and is updated; an id of 0 or below is
        // added as new. For example, an Evaluate with id 0 goes to addPeriodEvaluate.
        if (evaluate.getId() > 0) {
            updateEvaluate(listEvaluate);
        } else {
            addEvaluate(listEvaluate);
        }
    }

    private void updateEvaluate(ArrayList<Evaluate> listEvaluate) {
        ws.updatePeriodEvaluate(listEvaluate, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "")
                        .equalsIgnoreCase("Success")) {
                    updateSuccess();
                } else {
                    if (JsonUtils.getString(response, "Data", "")
                            .equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // A not-logged-in answer shows no failure toast, because the token request
                        // takes over.
                        getAccessToken();
                    } else {
                        updateFail();
                    }
                    Logger.e("Error updatePeriodEvaluate: " + response.toString());
                }
                // Runs on every response branch, so the dialog opened in addOrUpdateEvaluate
                // closes whether the save succeeded, failed or is waiting on a token.
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getPeriodEvaluateList: " + error.toString());
                dismissProgressDialog();
                updateFail();
            }
        });
    }

    private void addEvaluate(ArrayList<Evaluate> listEvaluate) {
        // Handles responses the same way as updateEvaluate, but against the add endpoint.
        ws.addPeriodEvaluate(listEvaluate, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "")
                        .equalsIgnoreCase("Success")) {
                    updateSuccess();
                } else {
                    if (JsonUtils.getString(response, "Data", "")
                            .equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    } else {
                        updateFail();
                    }
                    Logger.e("Error addPeriodEvaluate: " + response.toString());
                }
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error addPeriodEvaluate: " + error.toString());
                dismissProgressDialog();
                updateFail();
            }
        });
    }

    private void sendBroadcast() {
        Intent intent = new Intent();
        intent.setAction("EVALUATE_ACTION_KEY");
        intent.putExtra("EVALUATE_KEY", evaluate);
        // LocalBroadcastManager delivers only to receivers registered in this app process for
        // EVALUATE_ACTION_KEY, and they get the edited Evaluate; finish then closes the screen.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        finish();
    }

    private void updateFail() {
        showToast("Cập nhật đánh giá lỗi. Xin hãy thực hiện lại!");
    }

    private void updateSuccess() {
        showToast("Cập nhật đánh giá thành công.");
        sendBroadcast();
    }
}
