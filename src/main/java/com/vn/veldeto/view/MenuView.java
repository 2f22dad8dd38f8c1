/*
 * Builds a navigation drawer's content: a header showing the stored account, and a list of menu
 * entries that differs between teacher and other accounts. The account and account type are read
 * from AppPreferences once at construction. The header size, the labels and the menu entries all
 * branch on that type. Clicks on the header and on menu rows go to a single MenuAdapterListener,
 * which the host must register through setOnItemClickListener. Rows are reported only by position,
 * so the host must map positions using the same account type.
 */
package com.vn.veldeto.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.enums.AccountType;
import com.vn.veldeto.utils.AppPreferences;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;

public class MenuView extends LinearLayout implements View.OnClickListener{

    private RecyclerView recyclerView;
    private CircleImageView avatarImage;
    private Context mContext;
    private AppPreferences pref;
    private Account account;
    /**
     * Fixed at construction; setAccountView re-reads the account but not this value, so changing
     * the account type needs a new view.
     */
    private int accountType;
    private MenuAdapter menuAdapter;
    private RelativeLayout accountLayout;
    private TextView nameText, firstInfoText;
    private TextView secondInfoText;
    private TextView thirdInfoText;
    private TextView versionText;
    private TextView accountTypeText;
    private MenuAdapterListener adapterListener;
    private  ImageView infoAccountBg;

    public MenuView(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Order matters here. accountType must be set before MenuAdapter is built, because the adapter
     * chooses its entries in its constructor. All TextViews must be found before setAccountView
     * fills them.
     */
    private void initView() {

        pref = new AppPreferences(mContext);
        account = pref.getAccount();
        accountType = pref.getAccountType();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout directly inside this LinearLayout.
        View view = inflater.inflate(R.layout.menu_view,this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        // Auto-measure lets the list size itself to its content inside the drawer layout.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        menuAdapter = new MenuAdapter();
        recyclerView.setAdapter(menuAdapter);

        avatarImage = (CircleImageView) view.findViewById(R.id.account_image);

        accountLayout = (RelativeLayout) view.findViewById(R.id.account_layout);
        accountLayout.setOnClickListener(this);

        nameText = (TextView) view.findViewById(R.id.name_text);
        firstInfoText = (TextView) view.findViewById(R.id.text_view1);
        secondInfoText = (TextView) view.findViewById(R.id.text_view2);
        thirdInfoText = (TextView) view.findViewById(R.id.text_view3);
        versionText = (TextView) view.findViewById(R.id.version_text);
        accountTypeText = (TextView) view.findViewById(R.id.account_type_text);
        infoAccountBg= (ImageView)view.findViewById(R.id.info_account_bg);

        // Only a PARENT account gets the parent header height; every other type, teacher included,
        // gets the teacher height.
        if(accountType == AccountType.PARENT.toInt()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_menu_info_parent_height));
            infoAccountBg.setLayoutParams(params);
        }else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_menu_info_teacher_height));
            infoAccountBg.setLayoutParams(params);
        }


        setVersionApp();
        setAccountView();
    }

    private void setVersionApp() {
        // Fallback shown if the package lookup throws.
        String versionName = "1.4.3";//default version
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            String error = "Get version error: " + e.getMessage();
            Logger.e(error);
        }

        versionText.setText(mContext.getResources().getString(R.string.version_key,versionName));
    }

    public void setOnItemClickListener(MenuAdapterListener listener) {
        adapterListener = listener;
    }

    /**
     * Public so the host can refresh the header after the stored account changes. It reloads the
     * account from preferences each time.
     */
    public void setAccountView(){
        account = pref.getAccount();

        // Any type other than TEACHER is labeled as a parent, the reverse of the header-height
        // check in initView.
        if(accountType == AccountType.TEACHER.toInt()) {
            accountTypeText.setText(R.string.teacher);
        }else {
            accountTypeText.setText(R.string.parent);
        }

        nameText.setText(account.getDisplayName());
        if(accountType == AccountType.TEACHER.toInt()) {
            firstInfoText.setText("Lớp: " + account.getClasses().getName());
            secondInfoText.setText("Chức vụ: " + account.getPrefix().getName());
            thirdInfoText.setText("Trường: "+account.getSchool().getName());
            thirdInfoText.setVisibility(VISIBLE);

        }else {
            // For other accounts, the second line shows the phone number and the third line is
            // hidden.
            secondInfoText.setText(account.getPhone());
            firstInfoText.setText("Phụ huynh bé "+account.getChildren().getName());
            thirdInfoText.setVisibility(GONE);
        }

        final String avatar = account.getAvatar();
        // An empty avatar leaves the image view unchanged. Otherwise the image is loaded at once
        // and loaded again one second later through a Handler on the constructing thread.
        if( !Utils.isEmpty(avatar) ) {
            Glide.with(mContext).load(avatar).placeholder(R.drawable.ic_large_avatar_default).into(avatarImage);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Glide.with(mContext).load(avatar).placeholder(R.drawable.ic_large_avatar_default).into(avatarImage);
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.account_layout) {
            // Forwards header clicks to the registered listener; this view handles no menu action
            // itself.
            adapterListener.onAccountClick();
        }
    }

    public interface MenuAdapterListener {
        void onItemClick(int position);
        void onAccountClick();
    }


    /**
     * Keeps two parallel lists, titles and icons, that share indexes, so every add must be paired
     * in the same order. Both account branches add six entries, and the position of each entry is
     * what onItemClick reports.
     */
    private class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<String> titleItems = new ArrayList<>();
        private ArrayList<Integer> imageItems = new ArrayList<>();

        public MenuAdapter() {
            if(accountType == AccountType.TEACHER.toInt()) {
                titleItems.add(mContext.getResources().getString(R.string.timetable));
                titleItems.add(mContext.getResources().getString(R.string.ky_nang_song));
                titleItems.add(mContext.getResources().getString(R.string.class_manager));
                titleItems.add(mContext.getResources().getString(R.string.album));
                titleItems.add(mContext.getResources().getString(R.string.setting));
                titleItems.add(mContext.getResources().getString(R.string.logout));

                imageItems.add(R.drawable.ic_menu_thoi_khoa_bieu);
                imageItems.add(R.drawable.ic_menu_ky_nang_song);
                imageItems.add(R.drawable.ic_menu_class);
                imageItems.add(R.drawable.ic_menu_album);
                imageItems.add(R.drawable.ic_menu_setting);
                imageItems.add(R.drawable.ic_menu_logout);

            }else {
                titleItems.add(mContext.getResources().getString(R.string.lesson));
                titleItems.add(mContext.getResources().getString(R.string.xin_nghi_tab));
                titleItems.add(mContext.getResources().getString(R.string.service));
                titleItems.add(mContext.getResources().getString(R.string.album));
                titleItems.add(mContext.getResources().getString(R.string.setting));
                titleItems.add(mContext.getResources().getString(R.string.logout));

                imageItems.add(R.drawable.ic_menu_ky_nang_song);
                imageItems.add(R.drawable.ic_menu_xin_nghi);
                imageItems.add(R.drawable.ic_menu_service);
                imageItems.add(R.drawable.ic_menu_album);
                imageItems.add(R.drawable.ic_menu_setting);
                imageItems.add(R.drawable.ic_menu_logout);
            }
        }

        @Override
        public int getItemCount() {
            return titleItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.menu_item, parent, false);
            return new MenuHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MenuHolder viewHolder = (MenuHolder) holder;
            String title = titleItems.get(position);
            // Looks up the icon at the same index as the title; a length mismatch between the two
            // lists would throw here.
            int imgId = imageItems.get(position);
            viewHolder.titleText.setText(title);
            viewHolder.itemImage.setImageResource(imgId);
            // The bound position is captured in the click handler, so the listener receives the
            // row index as of this bind.
            viewHolder.itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterListener.onItemClick(position);
                }
            });
        }
    }

    private class MenuHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView itemImage;
        LinearLayout itemLayout;

        public MenuHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.title_text);
            itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
            itemImage = (ImageView) v.findViewById(R.id.menu_image);
        }
    }
}
