/*
 * Binds a list of STR_Favourite_Array items to cards in a RecyclerView, with each card showing its
 * item's head text. Tapping a card starts STR_Fragment_Favourite_Last with the card's position in
 * the "data2" extra. It then shows the interstitial ad held statically by STR_Fragment_Favourite,
 * if that ad has loaded. The adapter keeps the list reference it was given, so getItemCount
 * reflects that list's current size.
 */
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

public class STR__Adapter_Favourite extends RecyclerView.Adapter<STR__Adapter_Favourite.ViewHolder> {

    Activity act;
    ArrayList<STR_Favourite_Array> mDataset;


    /**
     * An STR_Fragment_Favourite is stored in an Activity field, so that class must be an Activity
     * subclass. It is used for asset access and for starting the next screen.
     */
    public STR__Adapter_Favourite(STR_Fragment_Favourite act, ArrayList<STR_Favourite_Array> mDataset){

        this.act=act;
        this.mDataset=mDataset;
    }


    @Override
    public STR__Adapter_Favourite.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card view itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.hindi_hasya_cardlist_favourite, parent, false);
        STR__Adapter_Favourite.ViewHolder vh=new STR__Adapter_Favourite.ViewHolder(v);
        return vh;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView  mTextView;
        View myView;

        public ViewHolder(View v) {
            super(v);
            myView=v;
            // The text view is looked up once per holder, so rebinding a recycled card skips the
            // search.
            mTextView=(TextView)v.findViewById(R.id.info_text_fav);

        }

    }

    @Override
    public void onBindViewHolder(STR__Adapter_Favourite.ViewHolder holder, final int position) {

        final Typeface tp = Typeface.createFromAsset(act.getAssets(), "fancyfont.ttf");
        holder.mTextView.setText(mDataset.get(position).getHead());


        holder.myView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent=new Intent(act, STR_Fragment_Favourite_Last.class);
                // The position is captured when the card is bound. For example, tapping the third
                // card sends 2, which indexes the same item on the next screen.
                intent.putExtra("data2",position);
                act.startActivity(intent);

                // The ad is shown only after it has finished loading. Otherwise the tap just opens
                // the next screen.
                if (STR_Fragment_Favourite.mInterstitialAd.isLoaded()) {
                    STR_Fragment_Favourite.mInterstitialAd.show();}
            }


        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
