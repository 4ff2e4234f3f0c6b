/*
 * Binds each app entry to a row that shows its title and image. The row offers an Open control
 * when the entry's package is installed on the device and an Install control otherwise. The
 * package name is the part of the entry's id after the first '='. Either control starts another
 * app or view and sets AppConstants.bool_more_app_for_resume, so the hosting activity reloads the
 * list when it resumes.
 */
package com.beldalix.meditationhdsounds.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalix.meditationhdsounds.BeanClass.BeanMoreApp;
import com.beldalix.meditationhdsounds.R;
import com.beldalix.meditationhdsounds.Util.AppConstants;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MyViewHolder> {

    Context context;
    /**
     * Kept by reference; the activity builds a new adapter for new data instead of changing this
     * list.
     */
    private List<BeanMoreApp> beanMoreAppList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_app_name, tv_install_name;
        public ImageView iv_app_name;
        ImageView iv_istall;
        public LinearLayout ll_open, ll_install;

        public MyViewHolder(View view) {
            super(view);
            tv_app_name =  view.findViewById(R.id.tv_app_name);
            iv_app_name =  view.findViewById(R.id.iv_app_name);
            tv_install_name =  view.findViewById(R.id.tv_install_name);
            ll_open =  view.findViewById(R.id.ll_open);
            ll_install =  view.findViewById(R.id.ll_install);
            iv_istall =  view.findViewById(R.id.iv_istall);
        }
    }

    public MoreAppsAdapter(Context context, List<BeanMoreApp> beanMoreAppList) {
        this.beanMoreAppList = beanMoreAppList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_more_apps, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final BeanMoreApp beanMoreApp = beanMoreAppList.get(position);

        holder.tv_app_name.setText(beanMoreApp.getTitle());

        // Picasso loads the image link asynchronously and shows the loading drawable until it
        // arrives.
        Picasso.with(context)
                .load(beanMoreApp.getImg_link())
                .placeholder(R.drawable.loading)
                .into(holder.iv_app_name);


        // the package name is the part of the store link after '='
        String appPkName = beanMoreApp.getApp_id().split("=")[1];

        // The install check runs on every bind, so a list rebuilt after an install shows Open for
        // that app.
        if (appInstalledOrNot(appPkName)) {
            holder.tv_install_name.setText("Open");
            holder.ll_install.setVisibility(View.GONE);
            holder.ll_open.setVisibility(View.VISIBLE);
        } else {
            holder.tv_install_name.setText("Install");
            holder.ll_install.setVisibility(View.VISIBLE);
            holder.ll_open.setVisibility(View.GONE);
        }

        holder.ll_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the installed app by package name, and the flag makes MoreAppsActivity
                // refresh when the user comes back.
                Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(beanMoreApp.getApp_id().split("=")[1]);
                context.startActivity(mIntent);
                AppConstants.bool_more_app_for_resume = true;
            }
        });

        holder.ll_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String app_id = beanMoreApp.getApp_id();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The full id is used as the URI here, while only its part after '=' serves as the
                // package name.
                intent.setData(Uri.parse(app_id));
                context.startActivity(intent);
                AppConstants.bool_more_app_for_resume = true;

            }
        });

    }

    @Override
    public int getItemCount() {
        return beanMoreAppList.size();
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
