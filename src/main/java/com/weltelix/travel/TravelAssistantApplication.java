package com.weltelix.travel;

import android.app.Application;

public class TravelAssistantApplication extends Application {
    /**
     * The default is used until onCreate runs; getDimension returns pixels, and the cast drops the
     * fraction.
     */
    public static int SELECT = 1;
    // Width of the handwriting panel's handle; replaced by the dimension resource at startup
    public static int HANDLE_WIDTH=58;
    
    @Override
    public void onCreate() {
        HANDLE_WIDTH=(int) getResources().getDimension(R.dimen.handle_width);
        super.onCreate();
    }
}
