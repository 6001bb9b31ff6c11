/*
 * RecyclerView adapter that shows each Pack as a row from the packs row layout. It fills in the
 * name and description and picks a background by position. A click goes to the supplied listener
 * with the row's position, read back from the view tag. The list is held by reference, so the
 * caller must notify the adapter after changing it.
 */
package com.melmevex.connections.packs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmevex.connections.R;
import com.melmevex.connections.utils.OnItemClickListener;

import java.util.ArrayList;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<Pack> packs;
    private final OnItemClickListener listener;

    public MyRecyclerViewAdapter(Context context, ArrayList<Pack> packs,OnItemClickListener listener){
        this.mContext = context;
        this.packs = packs;
        this.listener = listener;
    }

    @Override
    public PackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.packs_row_layout, parent,false);
        return new PackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PackViewHolder packViewHolder = (PackViewHolder) viewHolder;
        // Text is set only when it is non-null, so a recycled row whose name or description is
        // null keeps the previous row's text.
        if (packs.get(i).getName() != null) {
            packViewHolder.name.setText(packs.get(i).getName());
            packViewHolder.name.setTextColor(Color.WHITE);
        }

        if (packs.get(i).getDescription() != null) {
            packViewHolder.description.setText(packs.get(i).getDescription());
            packViewHolder.description.setTextColor(Color.WHITE);
        }

        // Only positions 0 to 4 get a background, so a recycled holder at position 5 or later
        // keeps whatever background it last had.
        if (i == 0) {
            packViewHolder.parentLayout.setBackgroundResource(R.drawable.btn_5x5_pack);
        } else if (i == 1) {
            packViewHolder.parentLayout.setBackgroundResource(R.drawable.btn_6x6_pack);
        } else if (i == 2) {
            packViewHolder.parentLayout.setBackgroundResource(R.drawable.btn_7x7_pack);
        } else if (i == 3) {
            packViewHolder.parentLayout.setBackgroundResource(R.drawable.btn_8x8_pack);
        } else if (i == 4) {
            packViewHolder.parentLayout.setBackgroundResource(R.drawable.btn_9x9_pack);
        }
        // The position is stored as a boxed Integer tag so the lambda can cast it back. It is the
        // position at bind time, not after later inserts or moves.
        packViewHolder.parentLayout.setTag(i);
        packViewHolder.parentLayout.setOnClickListener(view -> {
            listener.onClick(view, (Integer) view.getTag());
        });
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Looks up the three child views once per inflated row so that binding avoids repeated
     * findViewById calls.
     */
    public class PackViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private LinearLayout parentLayout;
        private TextView description;

        PackViewHolder(View itemView){
            super(itemView);
            name = itemView.findViewById(R.id.pack_name);
            parentLayout = itemView.findViewById(R.id.pack_btn_layout);
            description = itemView.findViewById(R.id.pack_description);
        }
    }
}
