/*
 * Shows a grid of installed apps that have a launcher entry, except this app, and starts the one
 * the user taps. The activity only hosts the ChooseApp fragment, which asks the PackageManager for
 * launcher activities, builds an AppModel per result, sorts them by label ignoring case, and hands
 * them to AppAdapter. Typing in the filter field narrows the grid through the adapter's filter,
 * which matches on the app label. Tapping an item launches its package through MyUtils.startApp
 * and then closes this activity.
 */
package krishna.jesus.allah.nighttimeplayer.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter.FilteredAdapter;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;
import krishna.jesus.allah.nighttimeplayer.views.MyEditText;

public class ChooseAppActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_app);
		init();
	}

	private void init() {
		changePage(new ChooseApp());
	}

	/**
	 * Plain holder for one launcher entry: its label, package name and icon.
	 */
	static class AppModel {
		private String name;
		private String packageName;
		private Drawable icon;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public Drawable getIcon() {
			return icon;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}
	}

	public static class ChooseApp extends BaseFragment {
		private GridView mListView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fragment_choose_app, null);

			mListView = (GridView) v.findViewById(R.id.grid);
			final Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			final PackageManager pm = getActivity().getPackageManager();
			// The query yields one entry per launcher activity, so a package with several launcher
			// activities appears several times, each launching by the same package name.
			List<ResolveInfo> infos = getActivity().getPackageManager().queryIntentActivities(intent, 0);

			List<AppModel> models = new ArrayList<>();
			String currentPackageName = getActivity().getApplicationContext().getPackageName();
			for (ResolveInfo info : infos) {
				String packageName = info.activityInfo.packageName;
				// Skips entries from this app's own package so the chooser cannot list itself.
				if (currentPackageName.equals(packageName))
					continue;

				AppModel model = new AppModel();
				model.setIcon(info.loadIcon(pm));
				model.setName(info.loadLabel(pm).toString());
				model.setPackageName(packageName);
				models.add(model);
			}

			final AppAdapter adapter = new AppAdapter(getActivity());
			Collections.sort(models, new Comparator<AppModel>() {
				@Override
				public int compare(AppModel lhs, AppModel rhs) {
					// Ignoring case keeps, for example, labels alpha and Beta in that order
					// instead of placing every capitalised label first.
					return lhs.getName().compareToIgnoreCase(rhs.getName());
				}
			});
			adapter.addAll(models);
			mListView.setAdapter(adapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Activity act = getActivity();
					MyUtils.startApp(act, ((AppModel) parent.getItemAtPosition(position)).packageName);

					// Finishing after the launch means Back from the started app does not return
					// to this chooser.
					act.finish();
				}
			});

			((MyEditText) v.findViewById(R.id.filter)).addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Runs on every keystroke; each call starts an asynchronous filter pass that
					// supersedes any pass still pending with older text.
					adapter.getFilter().filter(s.toString());

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			return v;
		}

	}

	static class AppAdapter extends FilteredAdapter<AppModel> {

		protected LayoutInflater mInflater;
		protected Context ctx;

		public AppAdapter(Activity ctx) {
			// mLayoutId is static, which is what allows it to be passed to super before any
			// instance field exists.
			super(ctx, mLayoutId);
			this.ctx = ctx;
			mInflater = LayoutInflater.from(ctx);
		}

		protected static final int mLayoutId = R.layout.row_app;
		protected static final String TAG = "AppAdapter";

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
			// tag only when no old row is offered.
			if (view == null) {
				view = mInflater.inflate(mLayoutId, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.image = (ImageView) view.findViewById(R.id.image);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			AppModel m = getItem(position);

			holder.image.setImageDrawable(m.getIcon());
			holder.title.setText("");
			holder.title.setText(m.getName());

			return view;
		}

		protected class ViewHolder {
			TextView title;
			ImageView image;
		}

		@Override
		protected String getFilterableString(AppModel model) {
			// The label is the only text the filter field matches against.
			return model.getName();
		}

	}
}
