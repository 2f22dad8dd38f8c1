/*
 * Shows a vertical list of strings given through setListMore, reports the tapped row's index to a
 * MoreDialogListener, and then closes itself. The list and the listener should be set before the
 * dialog is shown, because onCreate builds the adapter and a row tap calls the listener directly.
 * The adapter reads the outer listMore field on every call, so a list swapped in later is used
 * without any refresh being triggered.
 */
package com.vn.veldeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vn.veldeto.R;

import java.util.ArrayList;

public class MoreDialog extends Dialog {
    private Context mContext;
    private RecyclerView recyclerView;
    private TextView doneText;
    private MoreAdapter moreAdapter;
    private ArrayList<String> listMore = new ArrayList<>();
    private MoreDialogListener listener;

    public MoreDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        moreAdapter = new MoreAdapter();
        recyclerView.setAdapter(moreAdapter);
    }

    /**
     * Item count and row text both come from the outer listMore field, so the row positions are
     * indexes into that list.
     */
    private class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return listMore.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.dialog_more_item, parent, false);
            return new MoreViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final String more = listMore.get(position);
            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
            moreViewHolder.titleText.setText(more);
            // A tap passes the bound position to the listener, then dismisses the dialog, so the
            // listener runs before the dialog closes.
            moreViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSelectedItem(position);
                    dismiss();
                }
            });
        }
    }

    /**
     * Caches the title and the clickable row layout found in dialog_more_item, so binding does not
     * look them up again.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        LinearLayout mainLayout;

        public MoreViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
        }
    }

    public void setListMore(ArrayList<String> listMore) {
        this.listMore = listMore;
    }

    public void setMoreDialogListener(MoreDialogListener listener) {
        this.listener = listener;
    }

    public interface MoreDialogListener {
        /**
         * The position is an index into the list given to setListMore.
         */
        void onSelectedItem(int position);
    }
}
