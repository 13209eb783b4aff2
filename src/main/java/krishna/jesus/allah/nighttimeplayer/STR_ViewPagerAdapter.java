/*
 * Supplies the pages and tab labels for the pager in STR_SampleActivity. The page count is fixed
 * at one, the page is a new STR_Fragment_1, and labels come from the titles array passed in.
 */
package krishna.jesus.allah.nighttimeplayer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class STR_ViewPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public STR_ViewPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles=titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 builds a fragment. Since getCount returns 1, the pager never requests
        // any other position.
        switch (position) {

            case 0:
            {
                return  new STR_Fragment_1();
            }

            default:
                break;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    final int PAGE_COUNT = 1;



    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
