package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import krishna.jesus.allah.nighttimeplayer.base.ChooseAppActivity;
import krishna.jesus.allah.nighttimeplayer.base.MainActivity;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

/**
 * Launcher screen: one row per section. The player rows store the start page that
 * base.MainActivity reads from the default preferences ("MDATA": 1 video, 2 music, 3 folders)
 * and open it; the story rows open their section's host, and Apps the app chooser. To add a row, add its label to ENTRIES
 * and a case to open().
 */
public class MainList extends Activity {

	private static final int[] ENTRIES = {
			R.string.main_list_video,
			R.string.main_list_music,
			R.string.main_list_folders,
			R.string.main_list_hasya,
			R.string.main_list_bhut,
			R.string.main_list_str,
			R.string.main_list_ramayan,
			R.string.main_list_hindi_favourites,
			R.string.main_list_apps,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_list);

		String[] labels = new String[ENTRIES.length];
		for (int i = 0; i < ENTRIES.length; i++) {
			labels[i] = getString(ENTRIES[i]);
		}

		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(ENTRIES[position]);
			}
		});
	}

	private void open(int entry) {
		switch (entry) {
		case R.string.main_list_video:
			openPlayer(1);
			break;
		case R.string.main_list_music:
			openPlayer(2);
			break;
		case R.string.main_list_folders:
			openPlayer(3);
			break;
		case R.string.main_list_hasya:
			startActivity(new Intent(this, Hasya_SampleActivity.class));
			break;
		case R.string.main_list_bhut:
			startActivity(new Intent(this, Bhut_SampleActivity.class));
			break;
		case R.string.main_list_str:
			startActivity(new Intent(this, STR_SampleActivity.class));
			break;
		case R.string.main_list_ramayan:
			startActivity(new Intent(this, Ramayan_SampleActivity.class));
			break;
		case R.string.main_list_hindi_favourites:
			startActivity(new Intent(this, SampleActivity.class));
			break;
		case R.string.main_list_apps:
			startActivity(new Intent(this, ChooseAppActivity.class));
			break;
		}
	}

	private void openPlayer(int page) {
		MyUtils.putPrefInt(this, "MDATA", page);
		startActivity(new Intent(this, MainActivity.class));
	}
}
