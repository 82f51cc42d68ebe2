/*
 * Initialises the retry queue and then the domain switch manager with the application context,
 * once, when the app process starts.
 */
package com.evdelix.dalanagentsdk;

import android.app.Application;

import com.evdelix.net_retry.EvdelixRetryManager;
import com.evdelix.union.dl_common.common.SwitchDomainManager;

public class EvdelixApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        EvdelixRetryManager.getInstance().init(this);
        SwitchDomainManager.getInstance().init(this);
    }
}
