/*
 * Renders each row of a user/branch tree and turns taps into selection changes and lazy expansion.
 * A row is a parent when the session's super-user map has its user id as a key: parents show an
 * arrow and are selected by long press, while other rows are selected by a normal tap. Each
 * selection change rewrites the selected branch name list in SessionManager as JSON, then posts an
 * UpdateDeviceListEvent on the default EventBus with the device ids for all selected names and
 * those names joined by commas. Children are not built ahead of time: opening a parent creates one
 * child node per sub-user from the session, and closing it deletes them.
 */
package in.talvivio.bolt.branchView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.Gson;
import com.unnamed.b.atv.model.TreeNode;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.SubUserPojo;
import in.talvivio.bolt.eventBus.UpdateDeviceListEvent;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Child nodes created during expansion get a new instance of this holder, so every level of the
 * tree behaves the same way.
 */
public class SelectableHeaderHolder extends TreeNode.BaseNodeViewHolder<MyHolder.IconTreeItem> {

    public SelectableHeaderHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, MyHolder.IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.new_item_row_child_user, null, false);
        final TextView nameText = view.findViewById(R.id.text_childUserName);
        final ImageView indicator = view.findViewById(R.id.group_childIndicator);
        final AppCompatImageView selectorImage = view.findViewById(R.id.group_childSelector);
        indicator.setImageResource(value.icon);
        nameText.setText(value.text);

        //set visibilty of indicator(arrow)
        SessionManager sessionManager = SessionManager.getInstance(context);
        LinkedHashMap<String, ArrayList<String>> idsAgainstSuperUsers = sessionManager.getIdsAgainstSuperUsers();
        // The arrow is shown only for rows that have sub-users, which is the same test the
        // listeners use to tell parents from leaves.
        if (idsAgainstSuperUsers.containsKey(value.userId)) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }

        // The initial check mark comes from the item's isSelected flag, which callers set from the
        // saved selection list.
        if (value.isSelected){
            selectorImage.setImageResource(R.drawable.ic_circle_checked);
        }else{
            selectorImage.setImageResource(R.drawable.ic_circle_unchecked);
        }

        node.setClickListener((sameNode, sameValue) -> {

            // A normal tap changes selection only on leaf rows; on parent rows the else branch
            // below only shows a hint.
            if (!idsAgainstSuperUsers.containsKey(value.userId)) {
                MyHolder.IconTreeItem userItem = (MyHolder.IconTreeItem) sameValue;
                String userName = userItem.text;

                ArrayList<String> userNameList = sessionManager.getSelectedBranchList();
                ArrayList<String> deviceIdsList = sessionManager.getDeviceIdListAgainstUsername(userName);

                // A user with no devices cannot be selected: a toast is shown and the saved list,
                // the check mark and the event are left unchanged.
                if (deviceIdsList.size() > 0) {

                    // The selection is a toggle by user name, and the whole list is saved back as
                    // JSON on each change.
                    if(userNameList.contains(userName)){
                        userNameList.remove(userName);
                        sessionManager.saveSelectedBranchList(new Gson().toJson(userNameList));

                        selectorImage.setImageResource(R.drawable.ic_circle_unchecked);

                    }else{
                        userNameList.add(userName);
                        sessionManager.saveSelectedBranchList(new Gson().toJson(userNameList));

                        selectorImage.setImageResource(R.drawable.ic_circle_checked);
                    }

                    // this is needed for updating device list after branch selection
                    ArrayList<String> selectedBranchList = sessionManager.getSelectedBranchList();
                    // The saved list is reread and joined with commas, for example ["north",
                    // "south"] gives "north,south"; an empty list gives "".
                    String branchList = "";
                    for(int i=0; i<selectedBranchList.size();i++){
                        String user = selectedBranchList.get(i);

                        if(i==0){
                            branchList = user;
                        }else{
                            branchList = branchList +  "," + user;
                        }
                    }

                    // The event carries device ids for every selected name, not just the one that
                    // was toggled.
                    EventBus.getDefault().post(
                            new UpdateDeviceListEvent(sessionManager.getDeviceIdListAgainstUsernameList(),branchList));

                } else {
                    Toast.makeText(context, context.getString(R.string.toast_no_device_against_user),
                            Toast.LENGTH_SHORT).show();
                }


            } else {
                Toast.makeText(context, "Press and hold to select/deselect parent branch.",
                        Toast.LENGTH_SHORT).show();

                // Flips the arrow between -90 and 90 degrees over 150 ms, so it alternates on each
                // tap of a parent.
                if (indicator.getRotation() == -90f) {
                    indicator.animate().rotation(90).setDuration(150);
                } else {
                    indicator.animate().rotation(-90).setDuration(150);
                }

            }

            // Children are built from the session's sub-user list each time the node opens, and
            // each child is pre-checked if its name is already in the saved selection. Leaf rows
            // have no map entry, so nothing is added for them.
            if (!sameNode.isExpanded()) {
                MyHolder.IconTreeItem userItem = (MyHolder.IconTreeItem) sameValue;
                if (idsAgainstSuperUsers.containsKey(userItem.userId)) {
                    ArrayList<SubUserPojo> subUsersList = sessionManager.getSubUserListFromId(userItem.userId);

                    ArrayList<String> userNameList = sessionManager.getSelectedBranchList();
                    for (int i = 0; i < subUsersList.size(); i++) {

                        TreeNode newNode =  new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_back,
                                subUsersList.get(i).getUserName(),
                                subUsersList.get(i).getSubUserId(),
                                userNameList.contains(subUsersList.get(i).getUserName())))
                                .setViewHolder(new SelectableHeaderHolder(context));

                        getTreeView().addNode(sameNode, newNode);

                    }

                }

            } else {

                // Children are removed from the last index down, so deleting one never shifts the
                // position of a child that is still to be removed.
                for (int i = sameNode.getChildren().size() - 1; i >= 0; i--) {
                    sameNode.deleteChild(sameNode.getChildren().get(i));
                }
            }

        });

        // when long click, a parent branch gets selected
        node.setLongClickListener((sameNode, sameValue) -> {

            // Long press changes selection only for parent rows and uses the same toggle,
            // persistence and event steps as a normal tap on a leaf.
            if (idsAgainstSuperUsers.containsKey(value.userId)) {
                MyHolder.IconTreeItem userItem = (MyHolder.IconTreeItem) sameValue;
                String userName = userItem.text;

                ArrayList<String> userNameList = sessionManager.getSelectedBranchList();
                ArrayList<String> deviceIdsList = sessionManager.getDeviceIdListAgainstUsername(userName);

                if (deviceIdsList.size() > 0) {

                    if(userNameList.contains(userName)){

                        userNameList.remove(userName);
                        sessionManager.saveSelectedBranchList(new Gson().toJson(userNameList));

                        selectorImage.setImageResource(R.drawable.ic_circle_unchecked);

                    }else{
                        userNameList.add(userName);
                        sessionManager.saveSelectedBranchList(new Gson().toJson(userNameList));

                        selectorImage.setImageResource(R.drawable.ic_circle_checked);

                    }

                    // this is needed for updating device list after branch selection
                    ArrayList<String> selectedBranchList = sessionManager.getSelectedBranchList();
                    String branchList = "";
                    for(int i=0; i<selectedBranchList.size();i++){
                        String user = selectedBranchList.get(i);

                        if(i==0){
                            branchList = user;
                        }else{
                            branchList = branchList +  "," + user;
                        }
                    }

                    EventBus.getDefault().post(
                            new UpdateDeviceListEvent(sessionManager.getDeviceIdListAgainstUsernameList(),branchList));

                } else {
                    Toast.makeText(context, context.getString(R.string.toast_no_device_against_user),
                            Toast.LENGTH_SHORT).show();
                }


            }

            // The same expand or collapse step runs after a long press, for both parent and leaf
            // rows.
            if (!sameNode.isExpanded()) {
                MyHolder.IconTreeItem userItem = (MyHolder.IconTreeItem) sameValue;
                if (idsAgainstSuperUsers.containsKey(userItem.userId)) {
                    ArrayList<SubUserPojo> subUsersList = sessionManager.getSubUserListFromId(userItem.userId);

                    ArrayList<String> userNameList = sessionManager.getSelectedBranchList();
                    for (int i = 0; i < subUsersList.size(); i++) {

                        TreeNode newNode =  new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_back,
                                subUsersList.get(i).getUserName(),
                                subUsersList.get(i).getSubUserId(),
                                userNameList.contains(subUsersList.get(i).getUserName())))
                                .setViewHolder(new SelectableHeaderHolder(context));

                        getTreeView().addNode(sameNode, newNode);

                    }

                }

            } else {

                for (int i = sameNode.getChildren().size() - 1; i >= 0; i--) {
                    sameNode.deleteChild(sameNode.getChildren().get(i));
                }
            }

            // return true to consume the long click event
            // return false if you don't wish to consume the long click event
            return true;
        });

        return view;
    }
}
