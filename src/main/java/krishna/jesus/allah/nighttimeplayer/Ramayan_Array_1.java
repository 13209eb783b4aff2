package krishna.jesus.allah.nighttimeplayer;

import java.util.ArrayList;

/**
 * One category of marathi_cat for the grid: its id, the name of its drawable and the number of
 * its rows in marathi_status.
 */
public class Ramayan_Array_1 {
    int cat_id=0;
    String img;
    int cat_count=0;
    /**
     * Shared across the process and replaced on each grid load. It stays null until setArrlist is
     * first called.
     */
    static ArrayList<Ramayan_Array_1> arrlist;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getCat_count() {
        return cat_count;
    }

    public void setCat_count(int cat_count) {
        this.cat_count = cat_count;
    }

    public static ArrayList<Ramayan_Array_1> getArrlist() {
        return arrlist;
    }

    public static void setArrlist(ArrayList<Ramayan_Array_1> arrlist) {
        Ramayan_Array_1.arrlist = arrlist;
    }
}
