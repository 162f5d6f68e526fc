/*
 * Lists followers and lets the user share a tracking link with any app that accepts plain text.
 * Each rebuild reads followers through RealmManager, not from the held query results, which serve
 * only to signal changes. Sharing runs only when the session holds both a traceable value and a
 * generated code, and the link is built from the server address plus that code.
 */
package in.talvivio.bolt.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltFollowerAdapter;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.BoltFollowerRealm;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * Follower list screen. It shows the stored followers, and every change to the stored
 * BoltFollowerRealm results rebuilds the list through onChange.
 */
public class BoltFollowerFragment extends Fragment implements RealmChangeListener<RealmResults<BoltFollowerRealm>> {

    @BindView(R.id.list_userChat)
    RecyclerView followerList;

    private Context mContext;
    private SessionManager mSessionManager;
    private Realm mRealm;
    private RealmResults<BoltFollowerRealm> mFollowers;

    public BoltFollowerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // onAttach runs before onCreateView and the click handler, so the session manager is ready
        // for both.
        mSessionManager = SessionManager.getInstance(mContext);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_followers, container, false);
        ButterKnife.bind(this, view);
        followerList.setLayoutManager(new LinearLayoutManager(mContext));
        // The listener registered here is the fragment itself. The Realm and the results stay held
        // while the view lives, and onDestroyView removes the listener and closes the Realm.
        mRealm = Realm.getDefaultInstance();
        mFollowers = mRealm.where(BoltFollowerRealm.class).findAll();
        mFollowers.addChangeListener(this);
        // This call fills the list once; onChange handles later changes.
        refreshUserList();
        return view;
    }

    @OnClick(R.id.btn_addFollower) void onClickAddFollower(){
        // Both values must be non-empty. Otherwise the tap does nothing and shows no message.
        if (!mSessionManager.getTraceable().equals("") && !mSessionManager.getGeneratedCode().equals("")) {
            // The link is the server address for track_url with the generated code appended.
            String trackingUrl = RetrofitGenerator.server(getString(R.string.track_url)) + mSessionManager.getGeneratedCode();
            String message = getString(R.string.dialog_view_) +" " +mSessionManager.getSharedVehicleName()+ getString(R.string.dialog_location_by_opening_this_link) + "\n" +trackingUrl+ "\n" +getString(R.string.text_sent_via_mosfet_findme) ;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.setType("text/plain");
            // The chooser asks which app to use on every share, rather than reusing a default.
            startActivity(Intent.createChooser(intent, getString(R.string.choose_app_intent_text_please_choose_app)));
        }
    }

    public void refreshUserList(){
        // A new adapter is built on every call, so each change redraws the whole list.
        BoltFollowerAdapter finderFriendsAdapter = new BoltFollowerAdapter(mContext, RealmManager.getInstance().getFollowersList());
        followerList.setAdapter(finderFriendsAdapter);
        finderFriendsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Unregister the Realm change listener
        mFollowers.removeChangeListener(this);
        // Closing comes after the listener is removed, because results from a closed Realm cannot
        // be used.
        mRealm.close();
        super.onDestroyView();
    }

    @Override
    public void onChange(RealmResults<BoltFollowerRealm> element) {
        refreshUserList();
    }
}
