/*
 * Shows a contact's name, prefix, phone and email. The user can call the phone, write an email, or
 * open CreateContactDialog to edit the contact. setContact must run before show, since onCreate
 * fills the views at once. While the dialog is showing, it listens for EDIT_CONTACT_ACTION_KEY
 * broadcasts and redraws itself from the contact each one carries. On creation it also asks for
 * the CALL_PHONE permission if it is not yet granted.
 */
package com.vn.veldeto.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.vn.veldeto.R;
import com.vn.veldeto.entity.Contact;
import com.vn.veldeto.entity.Prefix;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;

public class ContactDetailDialog extends Dialog{

    private TextView nameText, prefixText, phoneText, mailText, editText;

    private LinearLayout mainLayout, cancelLayout, phoneLayout, mailLayout;

    private Contact contact;

    /**
     * Not used for display here; it is only handed on to the edit dialog.
     */
    private ArrayList<Prefix> listPrefix = new ArrayList<>();

    /**
     * An Activity is needed for ActivityCompat.requestPermissions. It also hosts the edit dialog
     * and starts the call and mail activities.
     */
    private Activity activity;


    public ContactDetailDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The prompt appears on every create until the permission is granted. The answer arrives
        // asynchronously, so the phone handler checks the permission again at tap time.
        requestCallPhonePermission();
        setContentView(R.layout.dialog_contact_detail);

        // Tapping the outer frame closes the dialog, just as the cancel row does.
        mainLayout = findViewById(R.id.main_frame);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancelLayout = findViewById(R.id.cancel_layout);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        editText = findViewById(R.id.edit_text);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit dialog gets the same prefix list and contact, and this dialog stays
                // open underneath it.
                CreateContactDialog dialog = new CreateContactDialog(activity, R.style.MaterialDialogSheet);
                dialog.setListPrefix(listPrefix);
                dialog.setContact(contact);
                dialog.show();
            }
        });

        phoneLayout = findViewById(R.id.phone_layout);
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials directly and needs CALL_PHONE; without it (the request made on
                // create was denied) the dialer opens with the number instead.
                if(!Utils.isEmpty(contact.getPhone())) {
                    boolean canCall = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED;
                    Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + contact.getPhone()));
                    activity.startActivity(intent);
                }
            }
        });

        mailLayout = findViewById(R.id.email_layout);
        mailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty email does nothing. ACTION_SENDTO with a mailto URI limits the handlers
                // to email apps.
                if(!Utils.isEmpty(contact.getMail())) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + contact.getMail()));
                    activity.startActivity(intent);
                }
            }
        });

        nameText = findViewById(R.id.name_text);
        prefixText = findViewById(R.id.prefix_text);
        phoneText = findViewById(R.id.phone_text);
        mailText = findViewById(R.id.email_text);

        // initData dereferences contact, so setContact must have been called before show.
        initData();

        IntentFilter intentFilter = new IntentFilter("EDIT_CONTACT_ACTION_KEY");
        // The receiver is registered on the activity and unregistered in onStop, when the dialog
        // is dismissed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once unregistered, broadcasts sent after dismissal no longer reach this dialog.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
    }

    private void initData(){
        nameText.setText(contact.getName());
        prefixText.setText(contact.getPrefix());
        phoneText.setText(contact.getPhone());
        mailText.setText(contact.getMail());
    }

    /**
     * Field initialisers run before the constructor body, so the receiver already exists when
     * onCreate registers it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("EDIT_CONTACT_ACTION_KEY".equals(intent.getAction())){
                // Replaces the shown contact with the one in the broadcast, so a later tap on Edit
                // opens the updated contact.
                contact = intent.getExtras().getParcelable("CONTACT_KEY");
                initData();
            }
        }
    };

    private void requestCallPhonePermission(){
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
        // Returns early when the permission is already granted, so no prompt appears.
        if(permissionCheck == PackageManager.PERMISSION_GRANTED){
            return;
        }
        ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE);
        // The request code is delivered to the activity's onRequestPermissionsResult. This dialog
        // does not read the result.
        final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 124;
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CALL_PHONE},
                MY_PERMISSIONS_REQUEST_CALL_PHONE);
    }

    public void setContact(Contact contact){
        this.contact = contact;
    }

    public void setListPrefix(ArrayList<Prefix> listPrefix){
        this.listPrefix = listPrefix;
    }
}
