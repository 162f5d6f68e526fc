/*
 * Shows the tools menu as cards, each with a label from the given list and an icon chosen by
 * matching that label against the app's string resources. The adapter does not act on taps itself.
 * Each card reports its position to the RecyclerItemSelectDelegate passed in, and the caller
 * decides what that position means.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.interfaces.RecyclerItemSelectDelegate;

import java.util.ArrayList;

public class BoltToolsAdapter extends RecyclerView.Adapter<BoltToolsAdapter.ItemViewHolder> {

    private Context mContext;

    private ArrayList<String> mToolsList;
    private RecyclerItemSelectDelegate mDelegate;

    /**
     * The delegate must be non-null, because every card tap calls it directly.
     */
    public BoltToolsAdapter(Context mContext, ArrayList<String> mToolsList, RecyclerItemSelectDelegate delegate) {
        this.mContext = mContext;
        this.mToolsList = mToolsList;
        this.mDelegate = delegate;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_bolt_tools, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        String toolsName = mToolsList.get(position);
        // Stays 0 when the label matches none of the known strings, and 0 is then passed to
        // setImageResource for that card.
        int resId = 0;

        // Labels are compared with getString on the same context, so the list must be built from
        // these same string resources in the current language. Text that differs in case or
        // spacing falls through to resId 0. Matching runs top-down and stops at the first equal
        // string.
        if (toolsName.equals(mContext.getString(R.string.text_profile))) {
            resId = R.drawable.ic_profile_pic_green;
        } else if (toolsName.equals(mContext.getString(R.string.xml_reports))) {
            resId = R.drawable.ic_report_green;
        } else if (toolsName.equals(mContext.getString(R.string.text_immobilize))) {
            resId = R.drawable.ic_bolt_symbol_green;
        } else if (toolsName.equals(mContext.getString(R.string.xml_app_settings))) {
            resId = R.drawable.ic_setting_green;
        } else if (toolsName.equals(mContext.getString(R.string.text_connect_share))) {
            resId = R.drawable.ic_share_unselected;
        } else if (toolsName.equals(mContext.getString(R.string.text_geofence))) {
            resId = R.drawable.ic_geofence_green;
        } else if (toolsName.equals(mContext.getString(R.string.text_sms_commands))) {
            resId = R.drawable.ic_sms_command_green;
        } else if (toolsName.equals(mContext.getString(R.string.text_edit_vehicle_info))) {
            resId = R.drawable.ic_steering_unselected;
        } else if (toolsName.equals(mContext.getString(R.string.text_faq))) {
            resId = R.drawable.ic_faq;
        }else if (toolsName.equals(mContext.getString(R.string.text_live_streaming))){
            resId = R.drawable.ic_live_streaming;
        }else if (toolsName.equals(mContext.getString(R.string.text_load_unload))){
            resId=R.drawable.ic_load_unload;
        }
        else if (toolsName.equals(mContext.getString(R.string.xml_help))) {
            resId = R.drawable.ic_bulb;
        } else if (toolsName.equals(mContext.getString(R.string.xml_logout))) {
            resId = R.drawable.ic_logout;
        }

        holder.toolsItemImage.setImageResource(resId);
        holder.toolsItemLabel.setText(toolsName);

        // The delegate receives the position captured at bind time, which is an index into
        // mToolsList as it stood when this row was bound.
        holder.toolsItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDelegate.itemSelected(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mToolsList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_toolsItem)
        CardView toolsItemLayout;
        @BindView(R.id.img_toolsImage)
        AppCompatImageView toolsItemImage;
        @BindView(R.id.text_toolsLabel)
        TextView toolsItemLabel;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
