package com.google.android.gms.games;

import android.view.View;

/** Stand-in for the Play Games client: it keeps the view that popups attach to. */
public class GamesClient {
    public static View viewForPopups;

    /**
     * Static here, shared by all instances; in the library it belongs to one client.
     */
    public void setViewForPopups(View view) {
        viewForPopups = view;
    }
}
