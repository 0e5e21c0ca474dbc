/*
 * Lists the configured companion apps with name and image. A tap opens the entry's download
 * address through an ACTION_VIEW intent. onCreate returns early when WelcomeViewActivity restarts
 * because setup is incomplete. Otherwise it reads the app array once from DataController, and the
 * inner adapter and the click listener both read that same field. onResume makes this activity
 * ViewController's current context.
 */
package com.renbevia.slotes.ourApps.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.utils.UtilsDevice;
import com.squareup.picasso.Picasso;

/**
 * The configuration's other apps (availableApps): name and image; a tap opens the app's download
 * address.
 */
public class OurAppsActivity extends AppCompatActivity {

    /**
     * Never null once onCreate passes the setup check, because a missing list becomes an empty
     * array and getCount then returns 0.
     */
    private AppConfig.AvailableAppsConfig[] apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so nothing else in onCreate runs after a restart.
        if (WelcomeViewActivity.restartIfNotSetUp(this)) {
            return;
        }
        setContentView(R.layout.activity_our_apps);
        apps = DataController.getInstance().getAppConfig().getAvailableApps();
        if (apps == null) {
            apps = new AppConfig.AvailableAppsConfig[0];
        }

        UtilsDevice.initBackToolbar(this, getString(R.string.lobby_our_apps));

        ListView list = (ListView) findViewById(R.id.our_apps_list);
        list.setAdapter(new AppsAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes apps directly. That works because the adapter shows the array
                // in order with no header rows.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps[position].getApkPathDownloadUrl()));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContext(this);
    }

    /**
     * An inner class, so it reads the activity's apps field and inflates with the activity as
     * context.
     */
    private class AppsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return apps.length;
        }

        @Override
        public Object getItem(int position) {
            return apps[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the array entries carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row from the ListView is reused; only a missing row is inflated.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(OurAppsActivity.this).inflate(R.layout.our_apps_item, parent, false);
            }
            AppConfig.AvailableAppsConfig app = apps[position];
            ((TextView) view.findViewById(R.id.our_app_name)).setText(app.getApplicationName());
            ImageView image = (ImageView) view.findViewById(R.id.our_app_image);
            // A null or empty image url skips Picasso, so only the name is set for that row.
            if (!TextUtils.isEmpty(app.getImageUrl())) {
                Picasso.with(OurAppsActivity.this).load(app.getImageUrl()).into(image);
            }
            return view;
        }
    }
}
