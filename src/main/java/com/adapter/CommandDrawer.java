package com.adapter;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.galvorix.secreen_for_command;
import com.zenlavex.R;

/**
 * Device commands for remote support (drawer menu "command"): the command screen
 * secreen_for_command, which refreshes masters, uploads the database and logs, clears flags and
 * runs the commands the server has queued for this device.
 */
public class CommandDrawer extends SectionDrawer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The command screen is created anew on every onCreate. savedInstanceState is passed with
        // it.
        setUpSection(savedInstanceState, "Command", R.id.command, new secreen_for_command());
    }

    /**
     * Stand-in: sharing the screen with support needs the remote-support service of the original,
     * which is not rebuilt here, so the user is told so. The command screen keeps the button
     * hidden in any case.
     */
    public void ShareScreen(Button screenshare) {
        // The dialog's title is the button's own label. OK only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(screenshare.getText())
                .setMessage("Screen sharing with support is not available in this version.")
                .setPositiveButton("OK", (dialog, which) -> dialog.cancel())
                .show();
    }
}
