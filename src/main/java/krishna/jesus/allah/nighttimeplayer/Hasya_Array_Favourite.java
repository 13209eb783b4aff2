/*
 * Holds one favourite row's fields (row id, head, msgs, cat id) as a plain bean, plus one list
 * shared by the whole class; Hasya_Adapter_Favourite reads getHead from each element to label its
 * card.
 */
package krishna.jesus.allah.nighttimeplayer;

import java.util.ArrayList;

public class Hasya_Array_Favourite {
    int row_id;
    String head;
    String msgs;
    int cat_id;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    /**
     * Static, so every caller sees the same list; it stays null until setArr2list runs, and the
     * setter keeps the reference it is given.
     */
    static ArrayList<Hasya_Array_Favourite> arr2list;

    public int getRow_id() {
        return row_id;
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

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public static ArrayList<Hasya_Array_Favourite> getArr2list() {
        return arr2list;
    }

    public static void setArr2list(ArrayList<Hasya_Array_Favourite> arr2list) {
        Hasya_Array_Favourite.arr2list = arr2list;
    }
}
