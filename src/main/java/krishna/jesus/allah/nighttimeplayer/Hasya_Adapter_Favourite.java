package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists the favourite entries by their heading. Tapping a row opens Hasya_Fragment_Favourite_Last
 * and passes it the row's position.
 */
public class Hasya_Adapter_Favourite extends RecyclerView.Adapter<Hasya_Adapter_Favourite.ViewHolder> {
    ArrayList<Hasya_Array_Favourite> mDataset;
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
    public Hasya_Adapter_Favourite(Hasya_Fragment_Favourite activity, ArrayList<Hasya_Array_Favourite> myDataset) {
        // This assignment requires Hasya_Fragment_Favourite to be an Activity. It is used both for
        // the assets and to launch the next screen.
        act = activity;
        mDataset = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public Hasya_Adapter_Favourite.ViewHolder onCreateViewHolder(ViewGroup parent,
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
        holder.mTextView.setText(mDataset.get(position).getHead());
        holder.myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent p = new Intent(act,Hasya_Fragment_Favourite_Last.class);
                // Uses the same key as Hasya_Adapter_2, but this index counts positions in the
                // favourites list, not in the full entry list.
                p.putExtra("data2",position);
                act.startActivity(p);
                // The interstitial is a static field on Hasya_Fragment_Favourite. It is shown only
                // if it has already loaded, after the next screen has been requested.
                if (Hasya_Fragment_Favourite.mInterstitialAd.isLoaded()) {
                    Hasya_Fragment_Favourite.mInterstitialAd.show();
                }
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }



}
