package com.adapter;

import android.os.Bundle;

import com.lanlelin.FileDownload_fragment;
import com.zenlavex.R;

/**
 * Company files and circulars (drawer menu "files"): the files of the user's folder on the file
 * server, or the ones already on the device when offline (FileDownload_fragment).
 */
public class FileDrawer extends SectionDrawer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpSection lays out the drawer screen and checks the files menu item; the fragment is
        // added only on a fresh start.
        setUpSection(savedInstanceState, "Files", R.id.files, new FileDownload_fragment());
    }
}
