/*
 * Supplies the single page of the Ramayan pager: getCount reports PAGE_COUNT, getItem builds a new
 * Ramayan_Fragment_1 for position 0, and getPageTitle reads the matching entry of the titles
 * passed in.
 */
package krishna.jesus.allah.nighttimeplayer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class Ramayan_ViewPagerAdapter extends FragmentPagerAdapter {

    final int PAGE_COUNT = 1;
    private String titles[];


    public Ramayan_ViewPagerAdapter(FragmentManager fm,String Title[]) {
        super(fm);
        this.titles=Title;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new Ramayan_Fragment_1();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if titles has no entry at this position.
        return titles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
