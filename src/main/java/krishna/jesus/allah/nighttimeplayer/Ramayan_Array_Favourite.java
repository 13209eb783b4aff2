/*
 * Plain holder for one favourite status row (category id, status id, text, heading and image),
 * plus a static list that Ramayan_Fragment_Favourite replaces on each load so it can be read later
 * through getArr2list.
 */
package krishna.jesus.allah.nighttimeplayer;

import java.util.ArrayList;

public class Ramayan_Array_Favourite {
    int cat_id=0;
    int row_id=0;
    String msgs;
    String head;
    String img;
    /**
     * Shared by every instance and null until setArr2list is first called; each later call
     * replaces the list rather than adding to it.
     */
    static ArrayList<Ramayan_Array_Favourite> arr2list;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public static ArrayList<Ramayan_Array_Favourite> getArr2list() {
        return arr2list;
    }

    public static void setArr2list(ArrayList<Ramayan_Array_Favourite> arr2list) {
        Ramayan_Array_Favourite.arr2list = arr2list;
    }
}
