/*
 * Lists sound names and opens DetailActivity when a row is tapped. Before starting it, the tap
 * stores the row's position and name in the "MyPref" shared preferences under "pos" and
 * "ring_name". Each row's circle image and background come from a fixed table keyed by position
 * that covers positions 0 to 18.
 */
package com.beldalix.meditationhdsounds.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalix.meditationhdsounds.Activity.DetailActivity;
import com.beldalix.meditationhdsounds.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SoundListAdapter extends RecyclerView.Adapter<SoundListAdapter.MyViewHolder> {

    Context context;
    /**
     * Names in display order; a name's index is also the position stored on tap.
     */
    private List<String> beanSoundList;
     SharedPreferences pref;
     SharedPreferences.Editor editor;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_app_name;
        public LinearLayout ll_main, ll_list;
        public ImageView iv_circle;
        public MyViewHolder(View view) {
            super(view);
            tv_app_name =  view.findViewById(R.id.tv_app_name);
            ll_main =  view.findViewById(R.id.ll_main);
            ll_list =  view.findViewById(R.id.ll_list);
            iv_circle =  view.findViewById(R.id.iv_circle);
        }
    }

    public SoundListAdapter(Context context, List<String> beanSoundList) {
        this.beanSoundList = beanSoundList;
        this.context = context;
        // One editor is created per adapter and reused for every click.
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_sound_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        holder.tv_app_name.setText(beanSoundList.get(position));

        // The position captured here is the one from this bind, and the name stored with it is
        // read from the list at tap time.
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editor.putInt("pos", position);
                editor.putString("ring_name", beanSoundList.get(position));
                // commit writes synchronously, so both values are saved before DetailActivity
                // starts.
                editor.commit();
                Intent intent=new Intent(context, DetailActivity.class);
                context.startActivity(intent);

            }
        });

        // Positions 0 to 9 use circles c1 to c10, and positions 10 and 11 use c11 and c12.
        // Positions above 18 match no case, so a recycled view keeps the styling of the row it
        // last showed.
        switch (position){
            case 0:
                Picasso.with(context).load(R.drawable.c1).placeholder(R.drawable.c1).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l1);
                break;
            case 1:
                Picasso.with(context).load(R.drawable.c2).placeholder(R.drawable.c2).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l1);
                // The second call replaces the l1 background just set, so row 1 ends with l2.
                holder.ll_list.setBackgroundResource(R.drawable.l2);
                break;
            case 2:
                Picasso.with(context).load(R.drawable.c3).placeholder(R.drawable.c3).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l1);
                // Likewise row 2 ends with l3, and rows 3 to 9 use backgrounds l4 to l10.
                holder.ll_list.setBackgroundResource(R.drawable.l3);
                break;
            case 3:
                Picasso.with(context).load(R.drawable.c4).placeholder(R.drawable.c4).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l4);
                break;
            case 4:
                Picasso.with(context).load(R.drawable.c5).placeholder(R.drawable.c5).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l5);
                break;
            case 5:
                Picasso.with(context).load(R.drawable.c6).placeholder(R.drawable.c6).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l6);
                break;
            case 6:
                Picasso.with(context).load(R.drawable.c7).placeholder(R.drawable.c7).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l7);
                break;
            case 7:
                Picasso.with(context).load(R.drawable.c8).placeholder(R.drawable.c8).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l8);
                break;
            case 8:
                Picasso.with(context).load(R.drawable.c9).placeholder(R.drawable.c9).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l9);
                break;
            case 9:
                Picasso.with(context).load(R.drawable.c10).placeholder(R.drawable.c10).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l10);
                break;
            // The backgrounds run out after l10 and start again, so rows 10 and 11 use l1 and l2
            // while their circles go on to c11 and c12.
            case 10:
                Picasso.with(context).load(R.drawable.c11).placeholder(R.drawable.c11).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l1);
                break;
            case 11:
                Picasso.with(context).load(R.drawable.c12).placeholder(R.drawable.c12).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l2);
                break;
            // From row 12 both sequences restart: row n uses circle c(n-11) and background
            // l(n-11), so row 18 gets c7 and l7.
            case 12:
                Picasso.with(context).load(R.drawable.c1).placeholder(R.drawable.c1).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l1);
                break;
            case 13:
                Picasso.with(context).load(R.drawable.c2).placeholder(R.drawable.c2).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l2);
                break;
            case 14:
                Picasso.with(context).load(R.drawable.c3).placeholder(R.drawable.c3).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l3);
                break;
            case 15:
                Picasso.with(context).load(R.drawable.c4).placeholder(R.drawable.c4).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l4);
                break;
            case 16:
                Picasso.with(context).load(R.drawable.c5).placeholder(R.drawable.c5).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l5);
                break;
            case 17:
                Picasso.with(context).load(R.drawable.c6).placeholder(R.drawable.c6).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l6);
                break;
            case 18:
                Picasso.with(context).load(R.drawable.c7).placeholder(R.drawable.c7).into(holder.iv_circle);
                holder.ll_list.setBackgroundResource(R.drawable.l7);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The count is the list size and doesn't depend on how many positions the styling table
        // covers.
        return beanSoundList.size();
    }

    /**
     * Returns true when the package manager finds the package, and false when it throws
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

}
