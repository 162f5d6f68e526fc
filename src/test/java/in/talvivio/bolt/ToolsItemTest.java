package in.talvivio.bolt;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.managers.SessionManager;

import android.widget.TextView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** A screen opened from an item of the main screen's tools tab, as a returning user reaches it. */
public abstract class ToolsItemTest extends ServerTest {

    protected SessionManager session;

    @Before
    public void saveSession() {
        session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.saveUserId("1");
        session.saveName("Demo Fleet");
        session.saveUsername("demo@bolt.example");
        session.savePassword("demo123");
    }

    /** Opens the main screen on the tools tab and taps the item with this label; returns the main screen. */
    protected BoltMainActivity tapToolsItem(int labelId) throws Exception {
        BoltMainActivity activity = openMain(false, "bolt_tools");
        idleUntil(() -> activity.findViewById(R.id.list_boltTools) != null);
        RecyclerView tools = activity.findViewById(R.id.list_boltTools);
        String label = activity.getString(labelId);
        RecyclerView.Adapter adapter = tools.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View row = row(tools, i);
            if (((TextView) row.findViewById(R.id.text_toolsLabel)).getText().toString().equals(label)) {
                row.findViewById(R.id.layout_toolsItem).performClick();
                return activity;
            }
        }
        throw new AssertionError("no tools item " + label);
    }

    /** One row of a list, built and bound by its adapter as the list does. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
