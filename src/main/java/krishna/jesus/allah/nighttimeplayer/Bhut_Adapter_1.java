package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists the stories held in Bhut_Array_1 objects by their title. Tapping a row opens
 * Bhut_Fragment_Last and passes it the row's position.
 */
public class Bhut_Adapter_1 extends RecyclerView.Adapter<Bhut_Adapter_1.ViewHolder> {
    ArrayList<Bhut_Array_1> mDataset;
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
    public Bhut_Adapter_1(FragmentActivity activity, ArrayList<Bhut_Array_1> myDataset) {
        act = activity;
        mDataset = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public Bhut_Adapter_1.ViewHolder onCreateViewHolder(ViewGroup parent,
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
        holder.mTextView.setText(mDataset.get(position).getCat_name());
        holder.myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent p = new Intent(act, Bhut_Fragment_Last.class);
                // Bhut_Fragment_Last reads the list index under "data1".
                p.putExtra("data1", position);
                act.startActivity(p);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
