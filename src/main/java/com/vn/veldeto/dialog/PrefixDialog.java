/*
 * Shows a vertical list of Prefix entries given through setListPrefix and hands the tapped Prefix
 * to a PrefixDialogListener. Unlike MoreDialog, tapping a row does not close this dialog: the
 * listener decides, and in CreateContactDialog it dismisses the picker. The done text closes the
 * dialog without any callback, leaving the caller's selection unchanged. The list and the listener
 * must be set before show, since the adapter reads listPrefix on every call and a row tap calls
 * the listener directly.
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
import com.vn.veldeto.entity.Prefix;

import java.util.ArrayList;

public class PrefixDialog extends Dialog {
    private Context mContext;
    private RecyclerView recyclerView;
    private TextView doneText;
    private PrefixAdapter prefixAdapter;
    private ArrayList<Prefix> listPrefix = new ArrayList<>();
    private PrefixDialogListener listener;

    public PrefixDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prefix);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        doneText = (TextView) findViewById(R.id.done_text);
        // Closes without reporting a choice, so the caller keeps whatever prefix it had before.
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        prefixAdapter = new PrefixAdapter();
        recyclerView.setAdapter(prefixAdapter);
    }

    /**
     * Count, name text and click target all come from the outer listPrefix field at bind time.
     */
    private class PrefixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return listPrefix.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.prefix_item, parent, false);
            return new PrefixViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Prefix prefix = listPrefix.get(position);
            PrefixViewHolder prefixViewHolder = (PrefixViewHolder) holder;
            prefixViewHolder.titleText.setText(prefix.getName());
            // Sends the whole Prefix object rather than its position, and leaves dismissing the
            // dialog to the listener.
            prefixViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.selectedPrefix(prefix);
                }
            });
        }
    }

    /**
     * Caches the name view and the clickable row layout found in prefix_item.
     */
    public class PrefixViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        LinearLayout mainLayout;

        public PrefixViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
        }
    }

    public void setListPrefix(ArrayList<Prefix> listPrefix) {
        // Keeps the caller's list by reference and does not notify the adapter of the change.
        this.listPrefix = listPrefix;
    }

    public void setPrefixDialogListener(PrefixDialogListener listener) {
        this.listener = listener;
    }

    public interface PrefixDialogListener {
        /**
         * Receives the tapped Prefix, and is responsible for closing the dialog if that is wanted.
         */
        void selectedPrefix(Prefix prefix);
    }
}
