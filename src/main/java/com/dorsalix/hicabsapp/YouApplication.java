/*
 * Application subclass that installs MultiDex when the base context attaches. Its onCreate then
 * sets up state that other screens share: the "myprefe" preferences editor and the device id, both
 * kept in static fields of SplashActivity. It also applies the default locale to the resource
 * configuration and initialises the Maps SDK.
 */
package com.dorsalix.hicabsapp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.MapsInitializer;

import androidx.multidex.MultiDex;

import java.util.Locale;

public class YouApplication extends Application {
    /**
     * Sets the given locale as the JVM default and in the context's resource configuration,
     * including layout direction on API 17 and later.
     */
    void updateLocale(Context c, Locale locale){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
        String lang = settings.getString("locale", "en_US");

        Resources res = c.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        Locale.setDefault(locale);
        Configuration config = res.getConfiguration();
        config.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLayoutDirection(locale);
        }

        res.updateConfiguration(config, dm);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate(){
        super.onCreate();
        SplashActivity.preferencesEditor = getSharedPreferences("myprefe", MODE_PRIVATE).edit();
        SplashActivity.deviceId = DeviceUtils.getDeviceId(this);

        updateLocale(getApplicationContext(), Locale.getDefault());

        MapsInitializer.initialize(this);
    }
}
