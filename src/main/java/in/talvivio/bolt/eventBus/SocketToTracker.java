/*
 * Built with changed ids and an update type, plus an optional position flag; the two-argument
 * constructor leaves isPositionUpdate false.
 */
package in.talvivio.bolt.eventBus;

import java.util.ArrayList;

/**
 * Model for the socket update sent to the tracker: it holds the ids that changed and the kind of
 * update to apply to the list.
 */

public class SocketToTracker {

    /**
     * Held by reference, so changes the sender makes after posting are seen by the receiver.
     */
    private ArrayList<Integer> changedIds;
    private int updateType;
    private boolean isPositionUpdate;

    /**
     * Values meant for updateType, but updateType is a plain int that is never checked against
     * them, so any value can be stored.
     */
    public static final int UPDATE_ALL = 1;
    public static final int UPDATE_SELECTED = 2;
    public static final int SHOW_DISCONNECTION_TEXT = 0;

    public SocketToTracker(ArrayList<Integer> changedIds, int updateType){
        this.changedIds = changedIds;
        this.updateType = updateType;
    }

    public  SocketToTracker(ArrayList<Integer> changedIds, int updateType, boolean isPositionUpdate){
        this.changedIds = changedIds;
        this.updateType = updateType;
        this.isPositionUpdate = isPositionUpdate;
    }

    public ArrayList<Integer> getChangedIds() {
        return changedIds;
    }

    public void setChangedIds(ArrayList<Integer> changedIds) {
        this.changedIds = changedIds;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public boolean isPositionUpdate() {
        return isPositionUpdate;
    }

    public void setPositionUpdate(boolean positionUpdate) {
        isPositionUpdate = positionUpdate;
    }
}
