// Stand-in for the Samsung multiscreen (Smart View) SDK (com.samsung.multiscreen, not served by any registry): only the members the app calls.
package com.samsung.multiscreen;

import android.content.Context;

/** The SDK's TV search. The app finds TVs through Connect SDK; this one only starts and stops. */
public class Search {
    private static Search instance;

    private Search(Context context) { }

    public static synchronized Search getSearch(Context context) {
        if (instance == null) instance = new Search(context);
        return instance;
    }

    public boolean start() { return true; }

    public boolean stop() { return true; }
}
