/*
 * ListView adapter that draws Pack entries with the same row layout, white text and position-based
 * backgrounds as the RecyclerView adapter. It reuses the row view that the list passes back when
 * there is one.
 */
package com.melmevex.connections.packs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmevex.connections.R;

import java.util.ArrayList;

public class PacksListAdapter extends ArrayAdapter<Pack> {
    private ArrayList<Pack> packs;
    private Context context;

    public PacksListAdapter(Context context, ArrayList<Pack> packs) {
        super(context, R.layout.packs_row_layout, packs);
        this.context = context;
        this.packs = packs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;

        if (convertView == null) {
            view = inflater.inflate(R.layout.packs_row_layout, parent, false);
        } else {
            view = convertView;
        }

        TextView name = view.findViewById(R.id.pack_name);
        LinearLayout parentLayout = view.findViewById(R.id.pack_btn_layout);
        TextView description = view.findViewById(R.id.pack_description);

        // A null name or description leaves the reused view's old text in place.
        if(packs.get(position).getName() != null){
            name.setText(packs.get(position).getName());
            name.setTextColor(Color.WHITE);
        }

        if(packs.get(position).getDescription() != null){
            description.setText(packs.get(position).getDescription());
            description.setTextColor(Color.WHITE);
        }

        // Positions 0 to 4 map in order to the five pack backgrounds. Later positions keep the
        // background from the layout or from the reused view.
        if(position == 0){
            parentLayout.setBackgroundResource(R.drawable.btn_5x5_pack);
        }else if(position == 1) {
            parentLayout.setBackgroundResource(R.drawable.btn_6x6_pack);
        }else if(position == 2) {
            parentLayout.setBackgroundResource(R.drawable.btn_7x7_pack);
        }else if(position == 3) {
            parentLayout.setBackgroundResource(R.drawable.btn_8x8_pack);
        }else if(position == 4){
            parentLayout.setBackgroundResource(R.drawable.btn_9x9_pack);
        }

        return view;
    }
}
