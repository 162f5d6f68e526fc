/*
 * Wires BoltFollowerFragment to its layout. The list is looked up by id and assigned, and the add
 * button's debounced click calls onClickAddFollower. unbind clears the field and the click
 * listener, and throws if called a second time.
 */
package in.talvivio.bolt.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltFollowerFragment_ViewBinding implements Unbinder {
    private BoltFollowerFragment target;

    private View view7f0900a6;

    public BoltFollowerFragment_ViewBinding(final BoltFollowerFragment target, View source) {
        this.target = target;

        View view;
        target.followerList = Utils.findRequiredViewAsType(source, R.id.list_userChat, "field 'followerList'", RecyclerView.class);
        // The button is looked up only to attach the click; no fragment field holds it.
        view = Utils.findRequiredView(source, R.id.btn_addFollower, "method 'onClickAddFollower'");
        view7f0900a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddFollower();
            }
        });
    }

    @Override
    public void unbind() {
        BoltFollowerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.followerList = null;

        view7f0900a6.setOnClickListener(null);
        view7f0900a6 = null;
    }
}
