package krishna.jesus.allah.nighttimeplayer;

import java.util.ArrayList;

/**
 * One favourite row of a status table: its cat_id, status_id (row_id), status text (msgs) and the
 * table it came from.
 */
public class Hindi_Favourite_array {
    int cat_id;
    int row_id;
    String msgs;
    String table_name;

    static ArrayList<Hindi_Favourite_array> arr2list;

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public void setRow_id(int row_id) {
        this.row_id = row_id;
    }

    public String getMsgs() {
        return msgs;
    }

    public void setMsgs(String msgs) {
        this.msgs = msgs;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    /**
     * arr2list is static and shared by every caller. The setter stores the list passed in as is
     * and makes no copy.
     */
    public static void setArr2list(ArrayList<Hindi_Favourite_array> arr2list) {
        Hindi_Favourite_array.arr2list = arr2list;
    }
}
