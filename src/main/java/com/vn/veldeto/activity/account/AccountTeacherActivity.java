package com.vn.veldeto.activity.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.view.CircleImageView;

/**
 * The teacher's account page, opened from the drawer header: the stored account's details, the
 * way to EditAccountActivity, and the password change.
 */
public class AccountTeacherActivity extends AccountActivity {

    @Bind(R.id.avatar_image) CircleImageView avatarImage;
    @Bind(R.id.name_text) TextView nameText;
    @Bind(R.id.phone_text) TextView phoneText;
    @Bind(R.id.class_text) TextView classText;
    @Bind(R.id.prefix_text) TextView prefixText;
    @Bind(R.id.school_text) TextView schoolText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleActionBar(R.string.account_title);
        setContentView(R.layout.activity_account_teacher);
        // The details are filled in onResume, which runs after onCreate, so the views are already
        // bound by then.
        ButterKnife.bind(this);
    }

    /**
     * The details are read again on every return, so an edit made in EditAccountActivity shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        Account account = pref.getAccount();
        nameText.setText(account.getDisplayName());
        phoneText.setText(account.getPhone());
        // Class, prefix and school are read without a null check, so the stored teacher account
        // must hold all three.
        classText.setText(account.getClasses().getName());
        prefixText.setText(account.getPrefix().getName());
        schoolText.setText(account.getSchool().getName());
        Glide.with(this).load(account.getAvatar()).placeholder(R.drawable.ic_large_avatar_default)
                .into(avatarImage);
    }
}
