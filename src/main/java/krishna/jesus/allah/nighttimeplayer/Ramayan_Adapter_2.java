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
 * Lists the SMS_Array_2 entries by their heading. Tapping a row opens Ramayan_Fragment_Last and
 * passes it the row's position.
 */
public class Ramayan_Adapter_2 extends RecyclerView.Adapter<Ramayan_Adapter_2.ViewHolder> {
    ArrayList<SMS_Array_2> mDataset;
    Activity act;
    // Provide a reference to the views for each data item

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        View myView;

        public ViewHolder(View v) {
            super(v);
            myView = v;
            mTextView = (TextView) myView.findViewById(R.id.info_text2);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public Ramayan_Adapter_2(Ramayan_Fragment_2 activity, ArrayList<SMS_Array_2> myDataset) {
        // The constructor stores Ramayan_Fragment_2 in an Activity field, so Ramayan_Fragment_2 must
        // be an Activity subclass. It serves both as the context and as the launcher.
        act = activity;
        mDataset = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public Ramayan_Adapter_2.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hindi_hasya_cardlist2, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Typeface myTypeface = Typeface.createFromAsset(act.getAssets(), "fancyfont.ttf");
        holder.mTextView.setTypeface(myTypeface);
        holder.mTextView.setText(mDataset.get(position).getHead());
        holder.myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent p = new Intent(act, Ramayan_Fragment_Last.class);
                // Sends the list index, not row_id, under "data2".
                p.putExtra("data2", position);
                act.startActivity(p);
                // The interstitial is a static field on Ramayan_Fragment_2. It is shown only once it
                // has loaded, so a tap before loading finishes just navigates. The show call comes
                // after startActivity.
                if (Ramayan_Fragment_2.mInterstitialAd.isLoaded()) {
                    Ramayan_Fragment_2.mInterstitialAd.show();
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
