/*
 * Used as a command-line driver rather than a check: it asserts nothing, and fails when the
 * channel property matches no registered channel or the handler throws.
 */
package com.jemixo.kasauti;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BaseChannelHandler;
import unnamed.MethodCall;
import unnamed.MethodResult;

/**
 * Plays the Dart side: starts MainActivity on Robolectric, sends it one call and prints the reply.
 * Run as mvn test -Dtest=Launcher -Dchannel=com.jemixo.kasauti/device -Dmethod=hasFeature
 * -Dargs=feature=android.hardware.camera (args: key=value pairs split by commas; true and false
 * are booleans).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void send() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String channelName = System.getProperty("channel");
        BaseChannelHandler channel = activity.channels.get(channelName);
        if (channel == null) {
            throw new IllegalArgumentException("no channel " + channelName + "; there are " + activity.channels.keySet());
        }
        Map<String, Object> arguments = new LinkedHashMap<>();
        // With no args property the empty string splits into one empty piece, which has no = and
        // is skipped, so arguments stays empty.
        for (String pair : System.getProperty("args", "").split(",")) {
            // Limit 2 splits at the first = only, so a=b=c gives key a and value b=c.
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                String value = keyValue[1];
                // Only exact lowercase true or false become Booleans; numbers and everything else
                // stay strings, e.g. includeBonded=false becomes Boolean.FALSE.
                arguments.put(keyValue[0], value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value) : value);
            }
        }
        // Both callbacks print to standard output; a handler that answers neither way prints
        // nothing.
        channel.onMethodCall(new MethodCall(System.getProperty("method"), arguments), new MethodResult() {
            @Override
            public void success(Object value) {
                System.out.println("reply: " + value);
            }

            @Override
            public void notImplemented() {
                System.out.println("reply: not implemented");
            }
        });
    }
}
