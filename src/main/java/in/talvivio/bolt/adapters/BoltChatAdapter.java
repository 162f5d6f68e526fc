/*
 * Adapts a list of chat messages to RecyclerView rows built from new_item_row_chat. The signed-in
 * user's id is read once, in the constructor, and each bind compares it with the message's sender
 * id to pick the side and the colour. An adapter already built therefore keeps the user it started
 * with. The list is kept by reference, so changes the owner makes to it appear after the adapter
 * is notified.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.ChatPojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

/**
 * One row per chat message, in the order given: sender, text and time. The user's own messages
 * sit on the right, the followers' on the left.
 */
public class BoltChatAdapter extends RecyclerView.Adapter<BoltChatAdapter.ItemViewHolder> {

    private Context mContext;
    private ArrayList<ChatPojo> messages;
    private String userId;

    public BoltChatAdapter(Context mContext, ArrayList<ChatPojo> messages) {
        this.mContext = mContext;
        this.messages = messages;
        this.userId = SessionManager.getInstance(mContext).getUserId();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_chat, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ChatPojo message = messages.get(position);
        holder.senderText.setText(message.getSenderName());
        holder.messageText.setText(message.getMessage());
        holder.timeText.setText(BoltCommonMethods.convertDate(message.getTime(), "dd MMM, HH:mm", false));
        // A message counts as the user's own only when the sender id equals the stored user id as
        // a string, so both ids must match exactly, including case.
        boolean own = userId.equals(message.getSenderId());
        // Gravity and background are set on every bind, for own and follower rows alike, because a
        // recycled holder keeps whatever the previous message set.
        holder.bubble.setGravity(own ? Gravity.END : Gravity.START);
        holder.bubble.setBackgroundResource(own ? R.color.chatOwnMessage : R.color.chatFollowerMessage);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout bubble;
        TextView senderText;
        TextView messageText;
        TextView timeText;

        ItemViewHolder(View view) {
            super(view);
            bubble = view.findViewById(R.id.layout_chatMessage);
            senderText = view.findViewById(R.id.text_chatSender);
            messageText = view.findViewById(R.id.text_chatMessage);
            timeText = view.findViewById(R.id.text_chatTime);
        }
    }
}
