/*
 * Shows each distinct genre name as a tag and opens that genre's track page when a tag is tapped.
 * The names come from the app-wide genre map. If the map is already filled when the view is
 * created, the tags are built at once. Otherwise a wait message is shown, and the tags are built
 * when the "ACTION_UPDATE_MAIN_GENRES" broadcast arrives. The receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package krishna.jesus.allah.nighttimeplayer.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.base.BaseFragment;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;
import krishna.jesus.allah.nighttimeplayer.views.TagGroup;

public class GenresMedia extends BaseFragment {
	private HashMap<String, String> mGenresMap;
	private TagGroup mTagGroup;
	
	private IntentFilter mBroadcastFilterUpdate  = new IntentFilter("ACTION_UPDATE_MAIN_GENRES");
	private BroadcastReceiver mOnResponceRequestUpdate = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast can arrive after the fragment has lost its activity. Returning early
			// keeps initGenres from calling getResources and getActivity in that state.
			if (getActivity() == null) return;
			mGenresMap = MyApp.getInstance().getGenreMap();
			if (mGenresMap != null && !mGenresMap.isEmpty()) initGenres();
		}
	};
	
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mOnResponceRequestUpdate);
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRetainInstance(false);
		getActivity().registerReceiver(mOnResponceRequestUpdate, mBroadcastFilterUpdate);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tags, container, false);
		mTagGroup = (TagGroup) rootView.findViewById(R.id.tag_group);
		mTagGroup.setBrightColor(getResources().getColor(R.color.gray));
		
		mGenresMap = MyApp.getInstance().getGenreMap();
		// An empty map is treated like a missing one: the user sees the wait message, and the
		// broadcast receiver builds the tags later.
		if (mGenresMap != null && !mGenresMap.isEmpty()) {
			initGenres();
		} else {
			Toast.makeText(getActivity(), R.string.please_wait_genres, Toast.LENGTH_LONG).show();
		}
		return rootView;
	}
	
	private void initGenres() {
		int color = getResources().getColor(R.color.blue);
		Collection<String> values = mGenresMap.values();
		// Map values can repeat, so they pass through a set to drop duplicates and are then
		// sorted. For example, the values Rock, Jazz, Rock give the tags Jazz and Rock.
		Set<String>set = new HashSet<String>(values);
		ArrayList<String> genres = new ArrayList<String>(set);
		Collections.sort(genres);

		Activity ctx = getActivity();
		for (int i = 0; i < genres.size(); i++) {
			String text = genres.get(i);
			TagGroup.TagView tagView = mTagGroup.new TagView(ctx, 1, text);
			tagView.setTextColor(color);
			// Every tag shares the one mTagListener, which reads the tapped tag's own text, so no
			// per-tag state is kept.
			tagView.setOnClickListener(mTagListener);
			mTagGroup.setCustomTag(tagView);
			tagView.setBackgroundResource(R.drawable.selector_button);
			MyUtils.setShadows(-1, tagView);
		}
	}
	
	private View.OnClickListener mTagListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	
        	TagGroup.TagView tagView = (TagGroup.TagView) view;
        	String t = tagView.getText().toString();
        	
        	Track track = new Track();
        	// The genre name travels to the genre page in the Track's name field; no genre id is
        	// passed.
        	track.setName(t);
        	
        	startPage(Constant.Pages.MEDIA_GENRE, track);
        }
    };
}
