/*
 * Shows a form dialog that creates a contact or, when a contact was passed to setContact, edits
 * that contact, then sends the fields through AppWS and announces the result with a local
 * broadcast. Callers must call setListPrefix, and setContact if editing, before the dialog is
 * shown: onCreate reads contact in initData, and the prefix picker takes listPrefix when it opens.
 * The add button runs checkData, shows a progress dialog, then calls addContact or editContact
 * depending on whether contact is null. If the server answers that the account is not logged in,
 * getAccessToken logs in with the stored account and sends the same request again.
 */
package com.vn.veldeto.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.data.AppWS;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.entity.Contact;
import com.vn.veldeto.entity.Prefix;
import com.vn.veldeto.utils.AppPreferences;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class CreateContactDialog extends Dialog
		implements View.OnClickListener, PrefixDialog.PrefixDialogListener {
	private Context mContext;
	/**
	 * Set between sending a request and its callback, and null while no progress dialog is
	 * showing.
	 */
	private ProgressDialog progressDialog;
	private PrefixDialog prefixDialog;
	private AppWS ws;
	private AppPreferences pref;

	/**
	 * Null means create mode and non-null means edit mode, a choice read again in
	 * addOrEditContact, addOrEditSuccess and the retry in getAccessToken.
	 */
	private Contact contact;
	private TextView titleText;
	private EditText nameEditText;
	private EditText prefixEditText;
	private EditText phoneEditText;
	private EditText emailEditText;
	private Button cancelButton;
	private Button addButton;
	private View prefixView;
	private ArrayList<Prefix> listPrefix = new ArrayList<>();
	/**
	 * Set only by the picker callback, and initData does not fill it from contact, so both modes
	 * need a prefix pick before checkData passes.
	 */
	private Prefix selectedPrefix;

	public CreateContactDialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
		// Built once per dialog: the preferences supply the stored account for relogin and receive
		// the new token.
		ws = new AppWS(mContext);
		pref = new AppPreferences(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_create_contact);

		titleText = (TextView) findViewById(R.id.title_text);
		nameEditText = (EditText) findViewById(R.id.name_text);
		prefixEditText = (EditText) findViewById(R.id.prefix_text);
		phoneEditText = (EditText) findViewById(R.id.phone_text);
		emailEditText = (EditText) findViewById(R.id.mail_text);
		prefixView = findViewById(R.id.prefix_view);
		prefixView.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);
		addButton = (Button) findViewById(R.id.add_button);
		addButton.setOnClickListener(this);
		// Runs after every view is bound, because initData writes into those views.
		initData();
	}

	private void initData() {
		// Edit mode prefills name, phone and mail and relabels the button and title, while the
		// prefix field stays empty.
		if (contact != null) {
			nameEditText.setText(contact.getName());
			nameEditText.requestFocus();
			// Puts the cursor after the prefilled name.
			nameEditText.setSelection(nameEditText.length());
			phoneEditText.setText(contact.getPhone());
			emailEditText.setText(contact.getMail());
			addButton.setText(R.string.update);
			titleText.setText(R.string.update_contact);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.prefix_view:
				// A new picker is built on each tap, and selectedPrefix later dismisses it and
				// clears the reference.
				prefixDialog = new PrefixDialog(mContext, R.style.MaterialDialogSheet);
				prefixDialog.setListPrefix(listPrefix);
				prefixDialog.setPrefixDialogListener(this);
				prefixDialog.show();
				break;
			case R.id.add_button:
				addOrEditContact();
				break;
			case R.id.cancel_button:
				dismiss();
				break;
		}
	}

	@Override
	public void selectedPrefix(Prefix prefix) {
		// Called by the picker opened in onClick, so prefixDialog is non-null here.
		this.selectedPrefix = prefix;
		prefixEditText.setText(prefix.getName());
		prefixDialog.dismiss();
		prefixDialog = null;
	}

	private void addOrEditContact() {
		String name = nameEditText.getText().toString();
		String phone = phoneEditText.getText().toString();
		String mail = emailEditText.getText().toString();
		// checkData has already shown the reason as a toast, so nothing else is needed here.
		if (!checkData(name, phone, mail)) {
			return;
		}
		// Each callback that ends the attempt hides this dialog, but the relogin branch leaves it
		// up for the retried request to close.
		showProgressDialog();
		if (contact == null)
			addContact(name, phone, mail);
		else
			editContact(name, phone, mail);
	}

	private void addContact(final String name, final String phone, final String mail) {
		ws.createContact(name, selectedPrefix.getSymbol(), phone, mail,
				0L, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The Contact broadcast on success is parsed from the response "Data"
						// object rather than from the typed fields, so values assigned by the
						// server come back with it. A missing ResultCode defaults to an empty
						// string and lands in the failure branch.
						if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
							JSONObject object = JsonUtils.getJSONObject(response, "Data");
							Contact tempContact = ParseUtils.createContactObject(object);
							addOrEditSuccess(tempContact);
							dismissProgressDialog();
							showToast("Tạo danh bạ thành công");
							dismiss();
						} else {
							// The progress dialog stays open here, because the retried request
							// will dismiss it.
							if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN"))
								getAccessToken();
							else {
								showToast("Tạo danh bạ lỗi.");
								dismissProgressDialog();
							}
							// Logged both when a relogin is started and for a plain failure.
							Logger.e("Error createContact: " + response.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.e("Error createContact: " + error.toString());
						dismissProgressDialog();
						showToast("Tạo danh bạ lỗi.");
					}
				});
	}

	private void editContact(final String name, final String phone, final String mail) {
		// The request sends the prefix symbol, but on success the local contact stores the prefix
		// name, and the same object is updated in place before being broadcast.
		ws.editContact(contact.getId(), name, selectedPrefix.getSymbol(), phone, mail,
				0L, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
							contact.setPhone(phone);
							contact.setName(name);
							contact.setMail(mail);
							contact.setPrefix(selectedPrefix.getName());
							addOrEditSuccess(contact);
							dismissProgressDialog();
							showToast("Cập nhật danh bạ thành công");
							dismiss();
						} else {
							if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN"))
								getAccessToken();
							else {
								showToast("Cập nhật danh bạ lỗi.");
								dismissProgressDialog();
							}
							Logger.e("Error editContact: " + response.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.e("Error editContact: " + error.toString());
						dismissProgressDialog();
						showToast("Cập nhật danh bạ lỗi.");
					}
				});
	}

	private void addOrEditSuccess(Contact tempContact) {
		Intent intent = new Intent();
		// The action string tells receivers whether the contact under CONTACT_KEY was created or
		// edited, and LocalBroadcastManager delivers it only inside this app process.
		if (contact == null)
			intent.setAction("CREATE_CONTACT_ACTION_KEY");
		else
			intent.setAction("EDIT_CONTACT_ACTION_KEY");
		intent.putExtra("CONTACT_KEY", tempContact);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	/**
	 * Checks run in a fixed order: name, prefix, phone present, phone format, then email. The
	 * first failure shows its message and stops, so an empty name with no prefix shows only the
	 * name message.
	 */
	private boolean checkData(String name, String phone, String mail) {
		if (Utils.isEmpty(name)) {
			showToast(R.string.msg_name_empty);
			return false;
		}
		if (selectedPrefix == null) {
			showToast(R.string.msg_prefix_empty);
			return false;
		}
		if (Utils.isEmpty(phone)) {
			showToast(R.string.msg_phone_empty);
			return false;
		}
		if (!Utils.isPhone(phone)) {
			showToast(R.string.msg_phone_format);
			return false;
		}
		// An empty email is accepted, and the format is checked only when something was typed.
		if (!Utils.isEmpty(mail) && !Utils.isEmail(mail)) {
			showToast(R.string.msg_email_format);
			return false;
		}
		return true;
	}

	// Logs in again with the stored account, then retries the pending add or edit.
	protected void getAccessToken() {
		// Uses the account stored in preferences for the login.
		Account account = pref.getAccount();
		ws.login(account.getUserName(), account.getPassword(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (JsonUtils.getString(response, "ResultCode", "").
						equalsIgnoreCase("Success")) {
					JSONObject object = JsonUtils.getJSONObject(response, "Data");
					String token = JsonUtils.getString(object, "Token", "");
					pref.putAccessToken(token);
					// The fields are read again at retry time, so changes typed while waiting are
					// what gets sent.
					String name = nameEditText.getText().toString();
					String phone = phoneEditText.getText().toString();
					String mail = emailEditText.getText().toString();
					if (contact == null)
						addContact(name, phone, mail);
					else
						editContact(name, phone, mail);
				} else {
					// A failed login only logs and hides the progress dialog, with no toast.
					Logger.e("Error getAccessToken: " + response.toString());
					dismissProgressDialog();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.e("Error getAccessToken: " + error.getMessage());
				dismissProgressDialog();
			}
		});
	}

	private void showToast(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}

	private void showToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	private void showProgressDialog() {
		// Closes any earlier dialog first, so only one is tracked at a time.
		if (progressDialog != null) {
			dismissProgressDialog();
		}

		progressDialog = ProgressDialog.show(mContext, "", "Loading...");
	}

	private void dismissProgressDialog() {
		// The reference is cleared only if the dialog was still showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void setListPrefix(ArrayList<Prefix> listPrefix) {
		// Keeps the caller's list by reference, and each picker opened in onClick receives this
		// same list object.
		this.listPrefix = listPrefix;
	}

	public void setContact(Contact contact) {
		// Must be called before the dialog is created for the fields to be prefilled.
		this.contact = contact;
	}
}
