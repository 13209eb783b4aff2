package krishna.jesus.allah.nighttimeplayer;

import java.util.ArrayList;

/**
 * One story of the "data" table: its _id, title and HTML content (kept in discription).
 */
public class Bhut_Array_1 {
    int cat_id;
    String cat_name;
    String discription;

    static ArrayList<Bhut_Array_1> arrlist;

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public static ArrayList<Bhut_Array_1> getArrlist() {
        return arrlist;
    }

    /**
     * arrlist is static and shared by every caller. The setter stores the list passed in as is
     * and makes no copy.
     */
    public static void setArrlist(ArrayList<Bhut_Array_1> arrlist) {
        Bhut_Array_1.arrlist = arrlist;
    }
}
