/*
 * Fills a grid of video cells, each with a name, a duration and a Glide-loaded thumbnail from the
 * video path, and ties each cell to selection state held in static fields of MainActivity. Tapping
 * a thumbnail opens VideoActivity for that path. A long press or a checkbox tap switches
 * MainActivity.multiple on and toggles the cell's entry in MainActivity.thumbnailsselection, which
 * uses the same positions as the list. Each toggle redraws the whole grid through
 * MainActivity.gridAdapter, and every cell drawn resets the selection and action bars from the
 * flag and refreshes the count and the select-all box.
 */
package com.fenrenix.hp.videoplayeranouarfhd;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Grid_Adapter extends ArrayAdapter<VideoInfo> {
    Context context;
    /**
     * Keeps its own reference to the same list passed to the base adapter, so getView reads the
     * items the adapter holds.
     */
    Grid_Adapter(Context context, ArrayList<VideoInfo> videos) {
        super(context, 0, videos);
        this.videos = videos;
        this.context = context;
    }
    private ArrayList<VideoInfo> videos;
    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        VideoInfo videoInfo = videos.get(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item, parent, false);

        }

        // Lookup view for data population
        final TextView tvTitle = convertView.findViewById(R.id.txtTitle);
        TextView tvDuration = convertView.findViewById(R.id.duration1);
        final ImageView thumbnail = convertView.findViewById(R.id.imgIcon);
        final CheckBox cb = convertView.findViewById(R.id.checkboxv);
        final View backgroundcheck = convertView.findViewById(R.id.backgroundcheckv);

        // Populate the data into the template view using the data object
        tvTitle.setText(videoInfo.video_name);
        tvDuration.setText(videoInfo.duration);
        Glide.with(context).load(videoInfo.Path).into(thumbnail);
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.multiple = true;
                checkBox(cb,backgroundcheck, position);
            }
        });
        // Returning true consumes the long press, so the click listener below does not also open
        // the video.
        thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                MainActivity.multiple = true;
                checkBox(cb,backgroundcheck, position);

                MainActivity.lnselect.setVisibility(View.VISIBLE);
                MainActivity.lnaction.setVisibility(View.GONE);
                return true;
            }
        });
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent video = new Intent(getContext(), VideoActivity.class);
                video.putExtra("path", MainActivity.gridAdapter.getItem(position).Path);
                video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(video);
            }
        });
        // Runs for each cell drawn, so after a redraw the bars follow the flag's latest value.
        if (MainActivity.multiple){
            backgroundcheck.setVisibility(View.VISIBLE);
            cb.setVisibility(View.VISIBLE);
            MainActivity.lnselect.setVisibility(View.VISIBLE);
            MainActivity.lnaction.setVisibility(View.GONE);
        }else{
            backgroundcheck.setVisibility(View.GONE);
            cb.setVisibility(View.GONE);
            MainActivity.lnselect.setVisibility(View.GONE);
            MainActivity.lnaction.setVisibility(View.VISIBLE);
        }

        // checkBoxBKG runs after the mode block, so its VISIBLE or INVISIBLE replaces the GONE set
        // above for backgroundcheck. If the selection array has no entry for this position, the
        // exception is dropped and neither this cell's checkbox nor the count is updated.
        try {
            checkBoxBKG(cb, backgroundcheck, MainActivity.thumbnailsselection[position]);
        }
        catch (Exception e){

        }

        // Return the completed view to render on screen
        return convertView;
    }
    /**
     * Toggles the flag at pos, then notifyDataSetChanged redraws every cell so the bars and
     * checkboxes match the new state.
     */
    void checkBox(CheckBox cb, View  backgroundcheck, int pos){

        if(MainActivity.thumbnailsselection[pos]){
            MainActivity.thumbnailsselection[pos] = false;
        }else{
            MainActivity.thumbnailsselection[pos] = true;
        }
        checkBoxBKG(cb, backgroundcheck, MainActivity.thumbnailsselection[pos]);
        MainActivity.gridAdapter.notifyDataSetChanged();
    }
    void checkBoxBKG(CheckBox cb, View  backgroundcheck, Boolean ischecked){
        cb.setChecked(ischecked);
        if(cb.isChecked()){
            backgroundcheck.setVisibility(View.VISIBLE);
        }else{
            backgroundcheck.setVisibility(View.INVISIBLE);
        }
        // Counts over the whole array, not just the visible cells. With 5 videos and 3 selected,
        // txtcount shows "3" and cball is cleared; with all 5 selected, cball is checked. An empty
        // array gives 0 equal to length 0, so cball is checked.
        int cnt = 0;
        for (boolean bSelected: MainActivity.thumbnailsselection) {
            if (bSelected)
                cnt++;
        }
        MainActivity.txtcount.setText(String.valueOf(cnt));
        if(cnt == MainActivity.thumbnailsselection.length){
            MainActivity.cball.setChecked(true);
        }else{
            MainActivity.cball.setChecked(false);
        }
    }

}
