/*
 * Shows a chat thread. A message sent by the user goes in a right-hand bubble; any other message
 * goes in a left-hand bubble with an avatar. Tapping a row stores its message in selectedMessage
 * and opens a MoreDialog listing delete and cancel. Choosing delete sends a server request, and a
 * successful reply removes the message from the shared list and refreshes all rows. A date header
 * appears above a message only when it follows the message above it by more than a set gap.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.dialog.MoreDialog;
import com.vn.veldeto.entity.Messages;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessageAdapter extends BaseRecyclerViewAdapter {
  private ArrayList<Messages> listMessage = new ArrayList<>();
  /**
   * The message last tapped. Row clicks write it, and deleteMessage reads it when the dialog
   * reports a choice.
   */
  private Messages selectedMessage;

  // Dialog
  private MoreDialog.MoreDialogListener moreDialogListener = new MoreDialog.MoreDialogListener() {
    @Override
    public void onSelectedItem(int position) {
      // Index 0 matches the first entry added in showMoreView, the delete label; index 1, cancel,
      // does nothing.
      if (position == 0) {
        deleteMessage();
      }
    } // onSelectedItem
  };

  public MessageAdapter(Context context, ArrayList<Messages> listMessage) {
    super(context);
    this.listMessage = listMessage;
  } // constructor

  @Override
  public int getItemCount() {
    return listMessage.size();
  }

  @Override
  public int getItemViewType(int position) {
    Messages message = listMessage.get(position);
    // These values must match the viewType checks in onCreateViewHolder and onBindViewHolder,
    // which test for 1 to choose the right-hand layout.
    final int FROM_ME = 1;
    final int FROM_OTHER = 0;
    return message.isFromMe() ? FROM_ME : FROM_OTHER;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(mContext);
    RecyclerView.ViewHolder vh;

    if (viewType == 1) {
      View view = inflater.inflate(R.layout.message_right_item, parent, false);
      vh = new RightViewHolder(view);
    } else {
      View view = inflater.inflate(R.layout.message_left_item, parent, false);
      vh = new LeftViewHolder(view);
    }

    return vh;
  } // onCreateViewHolder

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final Messages message = listMessage.get(position);
    // The gap is measured against the message just above in the list, whichever side sent it.
    Messages prevMessage = null;
    if (position > 0) {
      prevMessage = listMessage.get(position - 1);
    }

    long current, prev;
    if (holder.getItemViewType() == 1) {
      RightViewHolder rightHolder = (RightViewHolder)holder;
      rightHolder.messageText.setText(message.getMessage());

      // The first message in the list always gets a date header.
      if (prevMessage == null) {
        showDateText(message.getCreateDate(), rightHolder.dateText);
      } else {
        current = DateUtils.convertStringToTimeInterval(message.getCreateDate());
        prev = DateUtils.convertStringToTimeInterval(prevMessage.getCreateDate());
        // Own messages show the date after a gap of more than one minute. Two messages 5 minutes
        // apart show it here but not on the left side, which waits for ten minutes.
        if (current - prev > 60 * 1000) {
          showDateText(message.getCreateDate(), rightHolder.dateText);
        } else {
          // Hidden explicitly because a recycled row may still show a header left from an earlier
          // bind.
          rightHolder.dateText.setVisibility(View.GONE);
        }
      }

      rightHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          selectedMessage = message;
          showMoreView();
        }
      });
    } else {
      LeftViewHolder leftHolder = (LeftViewHolder)holder;
      leftHolder.messageText.setText(message.getMessage());

      if (prevMessage == null) {
        showDateText(message.getCreateDate(), leftHolder.dateText);
      } else {
        current = DateUtils.convertStringToTimeInterval(message.getCreateDate());
        prev = DateUtils.convertStringToTimeInterval(prevMessage.getCreateDate());
        // Other people's messages need a gap of more than ten minutes: a 5-minute gap hides the
        // header, while an 11-minute gap shows it.
        if (current - prev > 10 * 60 * 1000) {
          showDateText(message.getCreateDate(), leftHolder.dateText);
        } else {
          leftHolder.dateText.setVisibility(View.GONE);
        }
      }

      // Glide shows ic_avatar_default until the sender's avatar has loaded.
      Glide.with(mContext).load(message.getAvatar())
              .placeholder(R.drawable.ic_avatar_default).into(leftHolder.avatarImage);
      leftHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          selectedMessage = message;
          showMoreView();
        }
      });
    }
  } // onBindViewHolder

  /** Display date text on view */
  private void showDateText(String dateString, TextView tv) {
    tv.setVisibility(View.VISIBLE);
    String text = DateUtils.formatDateMessage(dateString);
    tv.setText(text);
  }

  private void showMoreView() {
    // Entries are added in a fixed order, delete then cancel, and the listener relies on that
    // order through the selected index.
    MoreDialog dialog = new MoreDialog(mContext, R.style.MaterialDialogSheet);
    ArrayList<String> list = new ArrayList<>();
    list.add(mContext.getString(R.string.delete));
    list.add(mContext.getString(R.string.cancel));
    dialog.setListMore(list);
    dialog.setMoreDialogListener(moreDialogListener);
    dialog.show();
  } // showMoreView

  /** Delete selected message */
  private void deleteMessage() {
    // There is nothing to delete if no row has been tapped since the last delete.
    if (selectedMessage == null) return;

    // Kept in a local final so the reply acts on the message tapped now, even if another row is
    // tapped before the server answers.
    final Messages message = selectedMessage;
    ws.deleteMessage(message.getId(), new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        // A reply counts as success only when its ResultCode equals "Success", ignoring case. A
        // missing code reads as empty and goes to the error log.
        String resultCode = JsonUtils.getString(response, "ResultCode", "");
        if (resultCode.equalsIgnoreCase("Success")) {
          // Removes the first message whose id matches the deleted one; if none matches, the list
          // is left unchanged.
          for (int i = 0; i < listMessage.size(); i++) {
            if (message.getId() == listMessage.get(i).getId()) {
              listMessage.remove(i);
              break;
            }
          } // for

          // A full refresh is used because removing a row also changes which neighbour decides the
          // next row's date header.
          notifyDataSetChanged();
          // Cleared only if no other message was tapped meanwhile, so a newer selection survives.
          if (selectedMessage == message) selectedMessage = null;
        } else {
          Logger.e("deleteMessage error: " + response.toString());
        }
      } // onResponse
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Logger.e("deleteMessage error: " + error.getMessage());
      }
    });
  } // deleteMessage

  public class LeftViewHolder extends RecyclerView.ViewHolder {
    TextView messageText;
    TextView dateText;
    ImageView avatarImage;
    LinearLayout mainLayout;

    public LeftViewHolder(View itemView) {
      super(itemView);
      this.messageText = (TextView)itemView.findViewById(R.id.left_text);
      this.dateText = (TextView)itemView.findViewById(R.id.date_text);
      this.avatarImage = (ImageView)itemView.findViewById(R.id.avatar_image);
      this.mainLayout = (LinearLayout)itemView.findViewById(R.id.main_layout);
    } // constructor
  }

  public class RightViewHolder extends RecyclerView.ViewHolder {
    TextView messageText;
    TextView dateText;
    LinearLayout mainLayout;

    public RightViewHolder(View itemView) {
      super(itemView);
      this.messageText = (TextView)itemView.findViewById(R.id.right_text);
      this.dateText = (TextView)itemView.findViewById(R.id.date_text);
      mainLayout = (LinearLayout)itemView.findViewById(R.id.main_layout);
    } // constructor
  }
}
