/*
 * Connects BoltHelpActivity to its layout. The constructor finds the recycler view and the back
 * image in the given view tree, assigns the recycler to the activity's field, and sends back-image
 * clicks to clickBack. unbind undoes both steps.
 */
package in.talvivio.bolt.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltHelpActivity_ViewBinding implements Unbinder {
    private BoltHelpActivity target;

    /**
     * Kept so unbind can remove its click listener.
     */
    private View view7f0901d5;

    @UiThread
    public BoltHelpActivity_ViewBinding(BoltHelpActivity target) {
        // Searches from the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BoltHelpActivity_ViewBinding(final BoltHelpActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the tree, naming the field or method in the message.
        target.contactsRecycler = Utils.findRequiredViewAsType(source, R.id.list_help, "field 'contactsRecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_goBackHelp, "method 'clickBack'");
        view7f0901d5 = view;
        // The debouncing listener ignores rapid repeat clicks, so the back routing does not run
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BoltHelpActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contactsRecycler = null;

        view7f0901d5.setOnClickListener(null);
        view7f0901d5 = null;
    }
}
