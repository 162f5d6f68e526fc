/*
 * Pairs a user name with a list of device id strings stored by reference; note that the
 * constructor takes the list first and the name second.
 */
package in.talvivio.bolt.eventBus;

import java.util.ArrayList;

public class UpdateDeviceListEvent {

    private String userName;
    private ArrayList<String> deviceIdList;

    public UpdateDeviceListEvent(ArrayList<String> deviceIdList, String userName){
        this.userName = userName;
        this.deviceIdList = deviceIdList;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ArrayList<String> getDeviceIdList() {
        return deviceIdList;
    }

    public void setDeviceIdList(ArrayList<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }
}
