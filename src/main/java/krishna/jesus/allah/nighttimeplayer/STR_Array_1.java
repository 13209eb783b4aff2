package krishna.jesus.allah.nighttimeplayer;

import java.util.ArrayList;

/**
 * One category of marathi_cat: its id, name and the name of its drawable.
 */
public class STR_Array_1 {
    int cat_id;
    String cat_name;
    String img;

    static ArrayList<STR_Array_1> arrlist;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public static ArrayList<STR_Array_1> getArrlist() {
        return arrlist;
    }

    /**
     * arrlist is static and shared by every caller. The setter stores the list passed in as is
     * and makes no copy.
     */
    public static void setArrlist(ArrayList<STR_Array_1> arrlist) {
        STR_Array_1.arrlist = arrlist;
    }
}
