/*
 * Fills a list of video rows, each with a name, the details line and a Glide thumbnail, and shares
 * selection state with MainActivity through its static fields. Tapping a row opens VideoActivity.
 * A long press on the row, or a tap on its select area, switches MainActivity.multiple on and
 * toggles the row's entry in MainActivity.thumbnailsselection. Each toggle redraws all rows
 * through MainActivity.listAdapter, and every row drawn sets the selection and action bars from
 * the flag and refreshes the count and the select-all box.
 */
package com.fenrenix.hp.videoplayeranouarfhd;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class List_Adapter extends ArrayAdapter<VideoInfo> {
    Context context;
    List_Adapter(Context context, ArrayList<VideoInfo> videos) {
        super(context, 0, videos);
        this.videos = videos;
        this.context = context;
    }
    private ArrayList<VideoInfo> videos;
    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        final VideoInfo videoInfo = videos.get(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        }

        // Lookup view for data population
        final TextView tvTitle = convertView.findViewById(R.id.vide_name_list);
        TextView tvdet = convertView.findViewById(R.id.details_list);
        final ImageView thumbnail = convertView.findViewById(R.id.listicon);
        final LinearLayout ln1 = convertView.findViewById(R.id.select);
        final LinearLayout ln = convertView.findViewById(R.id.ln);
        final ImageView img_slct = convertView.findViewById(R.id.img_slct);

        // Populate the data into the template view using the data object
        tvTitle.setText(videoInfo.video_name);
        // Joins the two stored strings with " | " as they are, without formatting either value.
        tvdet.setText(videoInfo.duration +" | "+videoInfo.size);
        Glide.with(context).load(videoInfo.Path).into(thumbnail);

        // The select area is shown only in multiple mode, as set below, so a tap on it toggles the
        // selection without opening the video.
        ln1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.multiple = true;
                checkBox(img_slct, position);
            }
        });
        // Returning true consumes the long press, so the row's click listener does not also start
        // playback.
        ln.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                MainActivity.multiple = true;
                checkBox(img_slct, position);
                MainActivity.lnselect.setVisibility(View.VISIBLE);
                MainActivity.lnaction.setVisibility(View.GONE);
                return true;
            }
        });
        ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent video = new Intent(getContext(), VideoActivity.class);
                // The path is read from MainActivity.listAdapter at click time. NEW_TASK allows
                // starting from a context that is not an Activity.
                video.putExtra("path", MainActivity.listAdapter.getItem(position).Path);
                video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(video);
            }
        });
        // Applied to each row drawn, so after a toggle's redraw every row shows or hides its
        // select area by the flag's current value.
        if (MainActivity.multiple){
            ln1.setVisibility(View.VISIBLE);

            MainActivity.lnselect.setVisibility(View.VISIBLE);
            MainActivity.lnaction.setVisibility(View.GONE);
        }else{
            ln1.setVisibility(View.GONE);
            MainActivity.lnselect.setVisibility(View.GONE);
            MainActivity.lnaction.setVisibility(View.VISIBLE);
        }


        // If thumbnailsselection has no entry for this position, the exception is dropped and the
        // row's tick and the count keep their previous state.
        try {
            checkBoxBKG(img_slct, MainActivity.thumbnailsselection[position]);
        }
        catch (Exception e){

        }




        // Return the completed view to render on screen
        return convertView;
    }
    /**
     * Flips the flag, then redraws every row through MainActivity.listAdapter.
     */
    void checkBox(ImageView  img_slct, int pos){
        // Index pos must exist in MainActivity.thumbnailsselection, because this path, unlike
        // getView, does not catch an out-of-range index.
        if(MainActivity.thumbnailsselection[pos]){
            MainActivity.thumbnailsselection[pos] = false;
        }else{
            MainActivity.thumbnailsselection[pos] = true;
        }
        checkBoxBKG(img_slct, MainActivity.thumbnailsselection[pos]);
        MainActivity.listAdapter.notifyDataSetChanged();
    }
    /**
     * Shows the done icon for a selected row and clears the image with resource 0 otherwise, so a
     * reused row view never keeps another row's tick.
     */
    void checkBoxBKG(ImageView img_slct, Boolean ischecked){
        if(ischecked){
            img_slct.setImageResource(R.drawable.round_done_white_36);
        }else{
            img_slct.setImageResource(0);
        }
        // Counts every entry in the array. With 4 rows all selected, txtcount reads "4" and cball
        // is checked, and any unselected entry clears cball. An empty array checks cball, since 0
        // equals length 0.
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
