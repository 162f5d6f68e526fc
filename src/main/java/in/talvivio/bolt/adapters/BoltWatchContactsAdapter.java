/*
 * Edits a list of two-element contact arrays in place. onBindViewHolder fills a holder's two
 * EditTexts from its array, and each field's TextWatcher writes typed text straight back into that
 * same array. The caller sees edits by reading its own list. Each array needs index 0 for the name
 * and index 1 for the number.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;

import java.util.ArrayList;

/**
 * Phonebook rows of the watch contacts screen: a name and a number each, written back into the
 * list as they are typed.
 */
public class BoltWatchContactsAdapter extends RecyclerView.Adapter<BoltWatchContactsAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String[]> contactList;

    public BoltWatchContactsAdapter(Context mContext, ArrayList<String[]> contactList) {
        this.mContext = mContext;
        this.contactList = contactList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_row_watch_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The setText calls below fire the watchers. Detaching the holder first stops them from
        // writing this row's values into the array of whichever row the recycled holder showed
        // before.
        holder.contact = null;
        holder.name.setText(contactList.get(position)[0]);
        holder.number.setText(contactList.get(position)[1]);
        holder.contact = contactList.get(position);
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        EditText name, number;
        /**
         * The row being shown; null while it is being bound.
         */
        String[] contact;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.edt_watchContactName);
            number = itemView.findViewById(R.id.edt_watchContactNumber);
            // Watchers are added once per holder, not per bind, so they never stack up; they find
            // their row through contact.
            name.addTextChangedListener(new FieldWatcher(0));
            number.addTextChangedListener(new FieldWatcher(1));
        }

        private class FieldWatcher implements TextWatcher {
            /**
             * 0 writes the name, 1 the number.
             */
            private final int field;

            FieldWatcher(int field) {
                this.field = field;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (contact != null)
                    contact[field] = s.toString();
            }
        }
    }
}
