package com.jemixo.kasauti;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BaseChannelHandler;
import unnamed.BatteryDeviceChannel;

/**
 * The app's start: makes the four method channels (battery, bluetooth, device, system) and keeps
 * each under its channel name, where the Dart side finds it.
 */
public class MainActivity extends Activity {
    /**
     * Insertion order keeps the channels in creation order; a second channel with the same name
     * would replace the first.
     */
    public final Map<String, BaseChannelHandler> channels = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One main-thread handler is shared by all four channels.
        Handler handler = new Handler(Looper.getMainLooper());
        for (int variant = 0; variant < 4; variant++) {
            BatteryDeviceChannel channel = new BatteryDeviceChannel(this, handler, variant);
            channels.put(channel.getChannelName(), channel);
        }
    }
}
