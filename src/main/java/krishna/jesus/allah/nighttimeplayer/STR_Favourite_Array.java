package krishna.jesus.allah.nighttimeplayer;

import java.util.ArrayList;

/**
 * One favourite entry. It has the same fields as STR_Array_2: row id, heading, message text and
 * category id.
 */
public class STR_Favourite_Array {
    int row_id;
    String head;
    String msgs;
    int cat_id;

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    static ArrayList<STR_Favourite_Array> arr2list;

    public void setRow_id(int row_id) {
        this.row_id = row_id;
    }

    public String getMsgs() {
        return msgs;
    }

    public void setMsgs(String msgs) {
        this.msgs = msgs;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public static ArrayList<STR_Favourite_Array> getArr2list() {
        return arr2list;
    }

    /**
     * arr2list is static and shared by every caller. The setter stores the list passed in as is
     * and makes no copy.
     */
    public static void setArr2list(ArrayList<STR_Favourite_Array> arr2list) {
        STR_Favourite_Array.arr2list = arr2list;
    }
}
