/*
 * Base for fragments that show a cursor from a Loader in a MultiplySelectableCursorAdapter.
 * Subclasses supply the loader through getCursorLoader and set mAdapter; the callbacks then swap
 * each finished cursor into that adapter and clear it on reset. Text filtering is passed to the
 * same adapter.
 */
package krishna.jesus.allah.nighttimeplayer.base;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import krishna.jesus.allah.nighttimeplayer.adapter.MultiplySelectableCursorAdapter;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;

public abstract class DBFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	protected Class<?> clz = getClass();
	protected MultiplySelectableCursorAdapter mAdapter;
	private MyApp mApp;
	protected ArrayAdapter<String> mAdapterType;
	protected AbsListView grid;
	protected Spinner mTypeSpinner;
	protected int mLayoutPosition;
	protected int menuPosition;
	protected String id;

	public int getMenuPosition() {
		return menuPosition;
	}

	protected BaseActivity getMainActivity() {
		return (BaseActivity) getActivity();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Not retained, so a configuration change recreates the fragment.
		setRetainInstance(false);
		mApp = MyApp.getInstance();

	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return getCursorLoader(id, args);
	}

	protected abstract Loader<Cursor> getCursorLoader(int id, Bundle args);

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Results arriving before a subclass sets mAdapter, or a null cursor, are dropped without
		// changing the list.
		if ((mAdapter != null) && (cursor != null)) {
			mAdapter.swapCursor(cursor);
			Log.i("onLoadFinished", cursor.getCount() + "");
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (mAdapter != null)
			mAdapter.swapCursor(null);
	}

	public void filter(String query) {
		if (mAdapter != null) {
			Log.i("filter", query + "");
			mAdapter.getFilter().filter(query);
		}
	}

	public MultiplySelectableCursorAdapter getAdapter() {
		return mAdapter;
	}
}
