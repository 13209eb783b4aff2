/*
 * Supplies a single Hasya_Fragment_1 page to the pager, with its title taken from the array passed
 * in.
 */
package krishna.jesus.allah.nighttimeplayer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class Hasya_ViewPagerAdapter extends FragmentPagerAdapter {
	
	private String[] titles;
	
	public Hasya_ViewPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles=titles;
	}

    final int PAGE_COUNT = 1;
  
	
	/**
	 * Only position 0 yields a fragment; getCount returns 1, so the pager asks for no other
	 * position.
	 */
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new Hasya_Fragment_1();
		
		
	}
		return null;
}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return titles[position];
	}
	
	
	@Override
	public int getCount() {
		return PAGE_COUNT;
	}	
}
