package com.adapter;

import android.os.Bundle;

import com.zenlavex.Fragment_user;
import com.zenlavex.R;

/**
 * The wall (drawer menu "Wall"): the admins the user can chat with and their unread counts
 * (Fragment_user); a name opens the chat (ChatDrawer).
 */
public class WallDrawer extends SectionDrawer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same setup as the other drawer sections: title, drawer item and the fragment to show.
        setUpSection(savedInstanceState, "Wall", R.id.Wall, new Fragment_user());
    }
}
