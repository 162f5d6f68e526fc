/*
 * Adapts a list of contact strings to rows from new_item_row_help, each row's text being one list
 * entry. A tap on the text calls the delegate with the row's position. The adapter never reads the
 * contact string again, so the receiver must map that position back to its list.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.interfaces.RecyclerViewItemTouchDelegate;

import java.util.ArrayList;

/**
 * One row per support contact (an e-mail address or a phone number). A tap hands the row's
 * position to the delegate, which decides between mail and call.
 */
public class BoltHelpAdapter extends RecyclerView.Adapter<BoltHelpAdapter.ItemViewHolder> {

    private Context mContext;
    private ArrayList<String> contactsList;
    private RecyclerViewItemTouchDelegate mDelegate;

    public BoltHelpAdapter(Context mContext, ArrayList<String> contactsList, RecyclerViewItemTouchDelegate delegate) {
        this.mContext = mContext;
        this.contactsList = contactsList;
        this.mDelegate = delegate;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_help, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        holder.contactText.setText(contactsList.get(position));
        // A new listener is attached at every bind, replacing the one a recycled holder carried
        // from its previous row.
        holder.contactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, not at bind time, so a row that moved
                // since binding reports where it is now. It is RecyclerView.NO_POSITION (-1) while
                // the item is removed but the layout not yet updated.
                mDelegate.onItemTouch(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactsList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView contactText;

        ItemViewHolder(View view) {
            super(view);
            contactText = view.findViewById(R.id.text_helpContact);
        }
    }
}
