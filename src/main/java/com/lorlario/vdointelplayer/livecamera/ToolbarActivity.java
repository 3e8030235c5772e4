/*
 * Sets up the shared frame of the secondary screens. setUpScreen is called right after
 * super.onCreate: it sets the content view, installs the toolbar as the action bar with a white
 * title and a back arrow that finishes the screen, and finds listView.
 */
package com.lorlario.vdointelplayer.livecamera;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

/**
 * A screen under a toolbar with a back arrow; the list screens' layout holds a ListView.
 */
public abstract class ToolbarActivity extends AppCompatActivity {
    Toolbar toolbar;
    ListView listView;

    void setUpScreen(int layout, String title) {
        setContentView(layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = findViewById(R.id.list);
    }
}
