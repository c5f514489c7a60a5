/*
 * Shows a plain list of titles from one string array. On a tap, it starts the screen named at the
 * same index of a second array.
 */
package com.mivorio.dev497885.app843407;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the feeds' titles and opens the feed at the tapped place.
 */
public class Main extends MivorioActivity {
    @Override
    protected void setContentView() {
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The two arrays are parallel, so the title at position n opens the class at
                // position n. Both must list the same screens in the same order.
                String activityClass = getResources().getStringArray(R.array.activity_000_classes)[position];
                Intent intent = new Intent();
                // The explicit intent names, within this app's package, the class returned by
                // ActivityNavigator.getActivityClassName.
                intent.setClassName(Main.this, ActivityNavigator.getActivityClassName(Main.this, activityClass));
                ActivityLauncher.launch(Main.this, intent);
            }
        });
        setContentView(list);
    }
}
