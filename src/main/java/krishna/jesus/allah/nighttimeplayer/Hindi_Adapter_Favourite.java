package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists the favourite status rows by their text. The rows carry no heading, and there is no detail
 * screen for a tap to open.
 */
public class Hindi_Adapter_Favourite extends RecyclerView.Adapter<Hindi_Adapter_Favourite.ViewHolder> {
    ArrayList<Hindi_Favourite_array> mDataset;
    Activity act;
    // Provide a reference to the views for each data item

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        View myView;

        public ViewHolder(View v) {
            super(v);
            myView = v;
            mTextView = (TextView) myView.findViewById(R.id.info_text_fav);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public Hindi_Adapter_Favourite(HindiFragment_Favourite activity, ArrayList<Hindi_Favourite_array> myDataset) {
        act = activity;
        mDataset = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public Hindi_Adapter_Favourite.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hindi_hasya_cardlist_favourite, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Typeface myTypeface = Typeface.createFromAsset(act.getAssets(), "fancyfont.ttf");
        holder.mTextView.setTypeface(myTypeface);
        holder.mTextView.setText(mDataset.get(position).getMsgs());
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
