/*
 * Holds two lists: mOriginal, with every item added so far, and mShown, with the items now
 * displayed, which getCount, getItem and getItemId read. addAll appends to mOriginal and resets
 * mShown to a full copy. The Filter copies mOriginal under mLock, matches items on Android's
 * filter worker thread and hands the result to publishResults, which replaces mShown and refreshes
 * the list.
 */
package krishna.jesus.allah.nighttimeplayer.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

/**
 * List adapter that keeps every added item and shows those whose getFilterableString contains the
 * filter text, ignoring case. An empty filter shows all items again. Subclasses draw the rows in
 * getView.
 */
public abstract class FilteredAdapter<T> extends BaseAdapter implements Filterable {

    protected Context mContext;
    protected int mResource;

    /**
     * Guards mOriginal, which addAll changes on the caller's thread while performFiltering copies
     * it on the filter thread.
     */
    private final Object mLock = new Object();
    private final ArrayList<T> mOriginal = new ArrayList<>();
    /**
     * mShown is always a separate list from mOriginal, so adding to mOriginal does not change what
     * is shown until mShown is reassigned.
     */
    private ArrayList<T> mShown = new ArrayList<>();
    private Filter mFilter;

    public FilteredAdapter(Context context, int resource) {
        mContext = context;
        mResource = resource;
    }

    /**
     * The text the filter matches, e.g. the item's name.
     */
    protected abstract String getFilterableString(T item);

    /**
     * Adds the items and shows the full list, dropping any filter in effect.
     */
    public void addAll(Collection<? extends T> items) {
        synchronized (mLock) {
            mOriginal.addAll(items);
            // For example, with a and b added and the filter at "a" showing only a, adding c shows
            // a, b and c until the filter runs again.
            mShown = new ArrayList<>(mOriginal);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mShown.size();
    }

    @Override
    public T getItem(int position) {
        return mShown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in mShown, so an item's id changes whenever filtering shifts its
        // position.
        return position;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<T> all;
                    synchronized (mLock) {
                        // Working on a copy lets addAll run during filtering without changing the
                        // list being scanned.
                        all = new ArrayList<>(mOriginal);
                    }
                    ArrayList<T> result;
                    if (constraint == null || constraint.length() == 0) {
                        result = all;
                    } else {
                        // Both sides are lower-cased with the same locale, so "Ro" matches an item
                        // whose string is "Hard Rock".
                        String text = constraint.toString().toLowerCase(Locale.getDefault());
                        result = new ArrayList<>();
                        for (T item : all) {
                            String s = getFilterableString(item);
                            // Items whose filterable string is null never match a non-empty
                            // filter.
                            if (s != null && s.toLowerCase(Locale.getDefault()).contains(text)) {
                                result.add(item);
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = result;
                    results.count = result.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    mShown = (ArrayList<T>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return mFilter;
    }
}
