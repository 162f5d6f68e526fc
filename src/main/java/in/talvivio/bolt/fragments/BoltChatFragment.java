/*
 * Shows a chat thread. The list starts from the messages stored through RealmManager, and typed
 * text and typing state go out through BoltFirebaseHandler. EventBus events for sent chats and
 * typing status come back to the two subscriber methods, but only between onStart and onStop,
 * because registration follows those callbacks. While the fragment is visible, each layout change
 * of the list scrolls it to the last message, so the newest chat stays in view when the list
 * resizes.
 */
package in.talvivio.bolt.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltChatAdapter;
import in.talvivio.bolt.boltPojos.ChatPojo;
import in.talvivio.bolt.eventBus.ChatSentEvent;
import in.talvivio.bolt.eventBus.UserTypingStatus;
import in.talvivio.bolt.helper.BoltFirebaseHandler;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing OnLayoutChangeListener lets the fragment register itself on its own message list.
 */
public class BoltChatFragment extends Fragment implements View.OnLayoutChangeListener{

    @BindView(R.id.list_boltChat)
    RecyclerView chatList;

    @BindView(R.id.img_sendChat)
    AppCompatImageView sendButtonImage;

    @BindView(R.id.editText_chat)
    EditText editText;

    @BindView(R.id.text_userTypingStatus)
    TextView typingTextView;

    /**
     * Holds the list given to the first adapter; refreshMessageList does not update it.
     */
    private ArrayList<ChatPojo> messages;
    private BoltChatAdapter adapter;
    private Context mContext;
    private SessionManager mSessionManager;

    public BoltChatFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mContext and mSessionManager are set before the
        // adapter and layout manager are built.
        mContext = context;
        mSessionManager = SessionManager.getInstance(mContext);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.new_fragment_chat, container, false);
        ButterKnife.bind(this, view);
        chatList.setLayoutManager(new LinearLayoutManager(mContext));
        messages = new ArrayList<>();
        // The empty list is replaced at once, so the adapter starts with whatever RealmManager
        // returns.
        messages = RealmManager.getChatMessages();
        adapter = new BoltChatAdapter(mContext,messages);
        chatList.setAdapter(adapter);
        // Each resize of the list, for example when the keyboard opens, reaches onLayoutChange.
        chatList.addOnLayoutChangeListener(this);
        return view;
    }

    @OnClick(R.id.img_sendChat) public void sendChatMessage(){
        // Only text that is exactly empty or a single space is skipped. Any other text, including
        // several spaces, is sent under the session's name.
        if(!editText.getText().toString().equals("") && !editText.getText().toString().equals(" ")) {
            BoltFirebaseHandler.getInstance(mContext).sendChat(mSessionManager.getName(), editText.getText().toString());
            // Clearing the field also fires textChangeListener with empty text, which reports
            // typing as stopped.
            editText.setText("");
            hideKeyboard();
        }
    }

    /**
     * Runs on every text change, so typing true is sent on each keystroke while text is present,
     * and false once the field is empty again.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.editText_chat) public void textChangeListener(){
        if (!editText.getText().toString().equals("")){
            BoltFirebaseHandler.getInstance(mContext).updateTypingStatus(true);
        }
        else {
            BoltFirebaseHandler.getInstance(mContext).updateTypingStatus(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatSentEvent(ChatSentEvent event){
        // Only event code 100017 clears the field and hides the keyboard; any other code is
        // ignored.
        if (event.getEvent() == 100017){
            editText.setText("");
            hideKeyboard();
        }
    }

    public void refreshMessageList(ArrayList<ChatPojo> newMessages){
        // A new adapter is built over the given list instead of changing the current one, so the
        // whole list is redrawn.
        adapter = new BoltChatAdapter(mContext, newMessages);
        chatList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void typingEvent(UserTypingStatus typingStatus){
        if (typingStatus.isTyping()){
            typingTextView.setVisibility(View.VISIBLE);
        }
        else{
            typingTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check prevents a second register on a restart, which EventBus would
        // reject for an already registered subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    public void hideKeyboard() {
        // Needs the fragment to be attached, because getActivity() supplies both the service and
        // the focused view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        // When nothing holds focus, a new View is used so that hideSoftInputFromWindow is still
        // called.
        if (view == null) {
            view = new View(getActivity());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Scrolls only while the fragment is visible. An empty list is skipped because the target
        // position, count minus one, would be -1.
        if (isVisible()) {
            if (chatList.getAdapter().getItemCount() > 0) {
                chatList.smoothScrollToPosition(chatList.getAdapter().getItemCount() - 1);
            }
        }
    }
}
