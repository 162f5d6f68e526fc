/*
 * Adapts a list of follower records to rows inflated from new_item_row_follower, each showing only
 * the follower's name. The list is kept by reference, so the row count follows its current size
 * whenever RecyclerView asks, and changes appear after the owner notifies the adapter.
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
import in.talvivio.bolt.realmModels.BoltFollowerRealm;

import java.util.List;

/**
 * One row per follower of the shared vehicle, showing the follower's name.
 */
public class BoltFollowerAdapter extends RecyclerView.Adapter<BoltFollowerAdapter.ItemViewHolder> {

    private Context mContext;
    private List<BoltFollowerRealm> followers;

    public BoltFollowerAdapter(Context mContext, List<BoltFollowerRealm> followers) {
        this.mContext = mContext;
        this.followers = followers;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_follower, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.nameText.setText(followers.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return followers.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        ItemViewHolder(View view) {
            super(view);
            // Looked up once per holder; onBindViewHolder only replaces the text, since recycled
            // holders reuse this view.
            nameText = view.findViewById(R.id.text_followerName);
        }
    }
}
