/*
 * Connects BoltWatchImagesListActivity's annotated members to its layout. The constructor looks up
 * the grid and the back arrow in the given root view, stores the grid in the activity's field, and
 * routes arrow clicks to onClickGoBackAlbum through a debouncing listener. unbind detaches both,
 * and a second call throws IllegalStateException.
 */
package in.talvivio.bolt.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltWatchImagesListActivity_ViewBinding implements Unbinder {
    private BoltWatchImagesListActivity target;

    private View view2131296719;

    public BoltWatchImagesListActivity_ViewBinding(BoltWatchImagesListActivity target) {
        // With no root view given, the lookups search the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    public BoltWatchImagesListActivity_ViewBinding(final BoltWatchImagesListActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws, naming the field, if the id is missing from the layout or the
        // view is of another type.
        target.watchImagesRecycler = Utils.findRequiredViewAsType(source, R.id.list_watchImages, "field 'watchImagesRecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_goBackAlbum, "method 'onClickGoBackAlbum'");
        // The clicked view is kept so that unbind can remove its listener later.
        view2131296719 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGoBackAlbum();
            }
        });
    }

    @Override
    public void unbind() {
        BoltWatchImagesListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.watchImagesRecycler = null;

        // After this, taps on the arrow no longer reach the activity.
        view2131296719.setOnClickListener(null);
        view2131296719 = null;


    }


}
