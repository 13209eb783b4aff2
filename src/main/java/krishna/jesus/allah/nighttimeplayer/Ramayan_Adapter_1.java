package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Fills the category grid from Ramayan_Array_1 objects: each cell shows the category's image and
 * its number of stories. Tapping a cell opens Ramayan_Fragment_2 and passes it the cell's position.
 */
public class Ramayan_Adapter_1 extends RecyclerView.Adapter<Ramayan_Adapter_1.ViewHolder> {
    ArrayList<Ramayan_Array_1> mDataset;
    Activity act;
    // Provide a reference to the views for each data item

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView imgfirst;
        View myView;

        public ViewHolder(View v) {
            super(v);
            myView = v;
            mTextView = (TextView) myView.findViewById(R.id.info_text);
            imgfirst = (ImageView) myView.findViewById(R.id.img2);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public Ramayan_Adapter_1(FragmentActivity activity, ArrayList<Ramayan_Array_1> myDataset) {
        // The list is kept by reference, not copied. Changes made to it elsewhere show up here
        // only after the adapter is notified.
        act = activity;
        mDataset = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public Ramayan_Adapter_1.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hindi_hasya_cardlist, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Typeface myTypeface = Typeface.createFromAsset(act.getAssets(), "fancyfont.ttf");
        holder.mTextView.setTypeface(myTypeface);
        // Ramayan_Fragment_1 reads no category name, so the cell shows the story count.
        holder.mTextView.setText(String.valueOf(mDataset.get(position).getCat_count()));
        Resources resources = act.getResources();
        // Looks up a drawable by the name stored in img. A name with no matching drawable gives id
        // 0, and setBackgroundResource(0) leaves the image with no background.
        int resourceId = resources.getIdentifier(mDataset.get(position).getImg(), "drawable", act.getPackageName());
        holder.imgfirst.setBackgroundResource(resourceId);
        holder.myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent p = new Intent(act, Ramayan_Fragment_2.class);
                // Sends the list index under "data1", not cat_id. It names the right category only
                // while the list keeps the order it was bound in.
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
