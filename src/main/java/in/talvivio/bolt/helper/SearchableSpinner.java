/*
 * Replaces the spinner's normal dropdown with an AlertDialog built anew on each tap, holding a
 * search EditText above a ListView. The adapter's items are copied once as strings into items. A
 * second list, shown, backs the ListView and is refilled from items on each keystroke. A picked
 * row is mapped back to its index in items and passed to setSelection.
 */
package in.talvivio.bolt.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import in.talvivio.bolt.R;

import java.util.ArrayList;

/**
 * A spinner whose tap opens a dialog listing its items with a search box above them: typing
 * narrows the list (case-insensitive substring), and picking an item selects it in the spinner.
 */
public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            // Without an adapter there is nothing to list, so the normal Spinner behaviour runs.
            return super.performClick();
        }
        final ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Labels come from String.valueOf, which is each item's toString(), or "null" for a
            // null item.
            items.add(String.valueOf(adapter.getItem(i)));
        }
        // shown starts as a full copy, so every item is listed before anything is typed. The
        // ArrayAdapter works on this list directly, which is why it is cleared and refilled in
        // place rather than replaced.
        final ArrayList<String> shown = new ArrayList<>(items);
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, shown);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(getContext());
        search.setHint(R.string.hint_search);
        ListView list = new ListView(getContext());
        list.setAdapter(listAdapter);
        layout.addView(search);
        layout.addView(list);

        // The dialog is built before the listeners because the item click listener has to dismiss
        // it.
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(layout)
                .setNegativeButton(R.string.alert_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.clear();
                for (String item : items) {
                    // An empty query is contained in every string, so clearing the box lists all
                    // items again.
                    if (item.toLowerCase().contains(s.toString().toLowerCase())) {
                        shown.add(item);
                    }
                }
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions refer to shown, not to the spinner's adapter. If typing "ap"
                // leaves only the third item, row 0 maps back to index 2. With duplicate labels,
                // indexOf picks the first one.
                setSelection(items.indexOf(shown.get(position)));
                dialog.dismiss();
            }
        });
        dialog.show();
        // Returning true reports the click as handled. super.performClick is not called, so the
        // built-in dropdown never opens.
        return true;
    }
}
