package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a load/unload record: the server's row id for it.
 */
public class BoltLoadUnloadResponsePojo {

    @Expose
    @SerializedName("insertRowId")
    private int insertRowId;

    public int getInsertRowId() {
        return insertRowId;
    }
}
