/*
 * Connects BoltChatFragment's annotated fields and handlers to the inflated layout. The
 * constructor looks up each required view by id, assigns it to the fragment, and attaches a click
 * listener and a text watcher that call the fragment's methods. unbind reverses this once by
 * clearing the fragment's fields and removing both listeners. A second call to unbind throws
 * IllegalStateException.
 */
package in.talvivio.bolt.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltChatFragment_ViewBinding implements Unbinder {
    private BoltChatFragment target;

    /**
     * The views that carry listeners are kept so that unbind detaches from the same instances.
     */
    private View view7f090207;
    private View view7f0900e9;

    private TextWatcher view7f0900e9TextWatcher;

    public BoltChatFragment_ViewBinding(final BoltChatFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws here, and the quoted description names
        // the field in the error.
        target.chatList = Utils.findRequiredViewAsType(source, R.id.list_boltChat, "field 'chatList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_sendChat, "field 'sendButtonImage' and method 'sendChatMessage'");
        target.sendButtonImage = Utils.castView(view, R.id.img_sendChat, "field 'sendButtonImage'", AppCompatImageView.class);
        view7f090207 = view;
        // DebouncingOnClickListener drops clicks that arrive right after a previous one, so rapid
        // taps call sendChatMessage once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendChatMessage();
            }
        });
        view = Utils.findRequiredView(source, R.id.editText_chat, "field 'editText' and method 'textChangeListener'");
        target.editText = Utils.castView(view, R.id.editText_chat, "field 'editText'", EditText.class);
        view7f0900e9 = view;
        // Only onTextChanged forwards to the fragment, matching its TEXT_CHANGED callback; the
        // before and after callbacks do nothing.
        view7f0900e9TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.textChangeListener();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0900e9TextWatcher);
        target.typingTextView = Utils.findRequiredViewAsType(source, R.id.text_userTypingStatus, "field 'typingTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        BoltChatFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind hits the check above.
        this.target = null;

        target.chatList = null;
        target.sendButtonImage = null;
        target.editText = null;
        target.typingTextView = null;

        view7f090207.setOnClickListener(null);
        view7f090207 = null;
        ((TextView) view7f0900e9).removeTextChangedListener(view7f0900e9TextWatcher);
        view7f0900e9TextWatcher = null;
        view7f0900e9 = null;
    }
}
