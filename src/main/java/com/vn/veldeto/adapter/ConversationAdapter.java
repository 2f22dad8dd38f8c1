/*
 * Adapter that turns the caller's list of Conversation records into RecyclerView rows.
 * onCreateViewHolder inflates the row layout and stores its views in a ConversationViewHolder.
 * onBindViewHolder then fills those stored views for each position and attaches the tap handler.
 * The list is held by reference, so the rows follow the caller's list once the caller notifies the
 * adapter of a change.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.MessageActivity;
import com.vn.veldeto.entity.Conversation;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;

/**
 * One row per conversation: the other party with its prefix, the last message and its date. A tap
 * opens the chat in MessageActivity.
 */
public class ConversationAdapter extends BaseRecyclerViewAdapter {

    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private ArrayList<Conversation> listConversation = new ArrayList<>();

    public ConversationAdapter(Context context, ArrayList<Conversation> listConversation) {
        super(context);
        // The list is kept by reference, not copied. Adding to or clearing the caller's list
        // changes what getItemCount and onBindViewHolder see.
        this.listConversation = listConversation;
    }

    @Override
    public int getItemCount() {
        return listConversation.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView, which then attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.conversation_item, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Conversation conversation = listConversation.get(position);
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;

        viewHolder.nameText.setText(conversation.getContactName());
        // Rows are recycled, so both branches set visibility. Without the VISIBLE branch, a row
        // reused after a conversation with no prefix would keep its prefix hidden.
        if (Utils.isEmpty(conversation.getPrefixName())) {
            viewHolder.prefixText.setVisibility(View.GONE);
        } else {
            viewHolder.prefixText.setVisibility(View.VISIBLE);
            viewHolder.prefixText.setText(conversation.getPrefixName());
        }
        viewHolder.messageText.setText(conversation.getMessage());
        viewHolder.dateText.setText(DateUtils.formatDateFromStringToString(conversation.getCreateDate()));
        // The default avatar shows while the conversation's avatar loads into this row's image
        // view.
        Glide.with(mContext).load(conversation.getAvatar())
                .placeholder(R.drawable.ic_avatar_default).into(viewHolder.avatarImage);

        // A new listener is set on every bind, so a tap uses this position's conversation and not
        // one from an earlier use of the recycled row.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MessageActivity.class);
                // The whole Conversation goes as an extra under CONVERSATION_KEY, and
                // MessageActivity has to read it back under the same key.
                intent.putExtra("CONVERSATION_KEY", conversation);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Holds the row's views, looked up once when the row is created, so binding a reused row does
     * not search the layout again.
     */
    private class ConversationViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        ImageView avatarImage;
        TextView nameText, prefixText, messageText, dateText;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar_image);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            prefixText = (TextView) itemView.findViewById(R.id.prefix_text);
            messageText = (TextView) itemView.findViewById(R.id.message_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
        }
    }
}
