/*
 * Holds one story row, with its heading, text, row id and category id, plus a static list that
 * screens share.
 */
package krishna.jesus.allah.nighttimeplayer;

import java.util.ArrayList;

public class SMS_Array_2 {
    /**
     * Passed with cat_id to the database's favourite calls on marathi_status.
     */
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
     * Stays null until setArr2list is called; Ramayan_Fragment_Last reads it by index and closes
     * itself when it is null.
     */
    static ArrayList<SMS_Array_2> arr2list;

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

    public static ArrayList<SMS_Array_2> getArr2list() {
        return arr2list;
    }

    public static void setArr2list(ArrayList<SMS_Array_2> arr2list) {
        SMS_Array_2.arr2list = arr2list;
    }
}
