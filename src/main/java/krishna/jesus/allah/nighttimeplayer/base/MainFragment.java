/*
 * A plain fragment that keeps the platform's default view creation, which for android.app.Fragment
 * returns null, so it shows no view.
 */
package krishna.jesus.allah.nighttimeplayer.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MainFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
