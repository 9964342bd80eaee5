/*
 * Exercises the four channels end to end under Robolectric: each test builds a fresh MainActivity,
 * stages system state through shadows, sticky broadcasts, settings or reflected Build fields, then
 * calls a method by short channel name and method name and inspects the returned map. The call
 * helper reads the Answer right after onMethodCall returns, so every assertion relies on the
 * channels answering before they return. The map helper sends null arguments and casts the reply
 * to a Map.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jemixo.kasauti.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Each channel's jobs, called as the Dart side calls them: through the channels MainActivity registered. */
@RunWith(RobolectricTestRunner.class)
public class BatteryDeviceChannelTest {
    /**
     * Rebuilt before each test by start.
     */
    private MainActivity activity;

    @Before
    public void start() {
        // setup drives the activity through create, start and resume, so onCreate has registered
        // all four channels before any test calls them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** What a call answered: its value, or that it is not implemented. */
    private static final class Answer implements MethodResult {
        /**
         * Stays null when the handler called notImplemented or never answered.
         */
        Object value;
        boolean notImplemented;

        @Override
        public void success(Object value) {
            this.value = value;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }

    /**
     * Prefixes the short name with com.jemixo.kasauti/; an unknown short name makes get return
     * null and the call throw NullPointerException.
     */
    private Answer call(String channel, String method, Map<String, Object> arguments) {
        Answer answer = new Answer();
        activity.channels.get("com.jemixo.kasauti/" + channel).onMethodCall(new MethodCall(method, arguments), answer);
        return answer;
    }

    /**
     * Sends null arguments, so every argument lookup in the handler gives null; the cast throws
     * ClassCastException if the reply is not a map.
     */
    private Map<?, ?> map(String channel, String method) {
        return (Map<?, ?>) call(channel, method, null).value;
    }

    /**
     * Level 45 of scale 50, health 2, temperature 312 in tenths of a degree and voltage 4012;
     * callers choose status and plugged.
     */
    private Intent batteryBroadcast(int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50)
                .putExtra("health", 2).putExtra("status", status).putExtra("temperature", 312)
                .putExtra("voltage", 4012).putExtra("technology", "LI-ION").putExtra("plugged", plugged);
    }

    @Test
    public void batteryInfoReadsTheBroadcastAndTheBatteryManager() {
        // Status 2 and plugged 1 are BatteryManager's charging and AC codes, which the assertions
        // below expect as charging and ac.
        activity.sendStickyBroadcast(batteryBroadcast(2, 1));
        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        // Raw current 1500 is expected back as 1.5 mA, i.e. divided by 1000.
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 1500);
        // Charge counter 2999999 is expected as 2999 mAh: divided by 1000 and truncated, not
        // rounded up to 3000.
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2999999);

        Map<?, ?> info = map("battery", "info");

        // 45 of scale 50 gives 45 / 50 * 100 = 90.0 percent, as a Double.
        assertEquals(90.0, info.get("levelPercent"));
        assertEquals("good", info.get("health"));
        assertEquals("charging", info.get("status"));
        // 312 tenths of a degree give 31.2 degrees Celsius.
        assertEquals(31.2, info.get("temperatureC"));
        assertEquals(4012, info.get("voltageMv"));
        // The broadcast's LI-ION is expected back in the form Li-ion.
        assertEquals("Li-ion", info.get("technology"));
        assertEquals(true, info.get("isPluggedIn"));
        assertEquals(true, info.get("isCharging"));
        assertEquals("ac", info.get("powerSource"));
        assertEquals(1.5, info.get("currentMa"));
        assertEquals(2999, info.get("chargeCounterMah"));
        List<?> notes = (List<?>) info.get("notes");
        // Fields that were read must not appear in notes, while cycleCount, never staged, must.
        assertFalse(notes.contains("health") || notes.contains("current") || notes.contains("chargeCounterMah"));
        assertTrue(notes.contains("cycleCount"));
    }

    @Test
    public void batteryInfoChargingRules() {
        // Plugged in with a combined mask but full: not charging, and no power source is named.
        activity.sendStickyBroadcast(batteryBroadcast(5, 3));
        // Status 5 is BatteryManager's full code and plugged 3 is AC (1) plus USB (2).
        Map<?, ?> full = map("battery", "info");
        assertEquals(true, full.get("isPluggedIn"));
        assertEquals(false, full.get("isCharging"));
        assertFalse(full.containsKey("powerSource"));
        assertTrue(((List<?>) full.get("notes")).contains("powerSource"));
    }

    @Test
    public void batteryRawListsEveryExtraWithIntArraysAsLists() {
        // With no sticky broadcast sent yet, raw is an empty map rather than null.
        assertEquals(Map.of(), map("battery", "raw"));
        activity.sendStickyBroadcast(batteryBroadcast(2, 1).putExtra("cells", new int[] {3, 4}));
        Map<?, ?> raw = map("battery", "raw");
        // Nine extras: the eight from batteryBroadcast plus cells.
        assertEquals(9, raw.size());
        assertEquals(45, raw.get("level"));
        // The int array {3, 4} comes back as the List [3, 4] of Integers.
        assertEquals(Arrays.asList(3, 4), raw.get("cells"));
    }

    @Test
    public void bluetoothStatusWithoutAnAdapter() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Map<?, ?> status = map("bluetooth", "status");
        // The whole map must equal these three entries, so no other key may be present.
        assertEquals(Map.of("supported", false, "enabled", false, "reason", "no_bluetooth_adapter"), status);
    }

    @Test
    public void bluetoothStatusListsBondedDevices() {
        Application application = RuntimeEnvironment.getApplication();
        // BLUETOOTH_CONNECT is granted so bonded devices can be listed; the end of the test denies
        // it again.
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // getRemoteDevice requires a valid address of six upper-case hex pairs.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Buds");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // DEVICE_TYPE_DUAL is expected back as the name dual, and BOND_BONDED as bonded.
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_DUAL);
        shadowOf(adapter).setBondedDevices(Set.of(device));

        Map<?, ?> status = map("bluetooth", "status");
        assertEquals(true, status.get("enabled"));
        // Only one device is bonded, so the first list entry is Buds.
        Map<?, ?> bonded = (Map<?, ?>) ((List<?>) status.get("bondedDevices")).get(0);
        assertEquals("Buds", bonded.get("name"));
        assertEquals("00:11:22:33:44:55", bonded.get("address"));
        assertEquals("bonded", bonded.get("state"));
        assertEquals("dual", bonded.get("type"));
        assertTrue(bonded.containsKey("kind"));

        // includeBonded false still returns the key, holding an empty list rather than null.
        Map<?, ?> withoutBonded = (Map<?, ?>) call("bluetooth", "status", Map.of("includeBonded", false)).value;
        assertEquals(List.of(), withoutBonded.get("bondedDevices"));

        shadowOf(application).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        Map<?, ?> denied = map("bluetooth", "status");
        assertEquals(true, denied.get("bondedDevicesPermissionRequired"));
        assertTrue(denied.containsKey("bondedDevices"));
        // containsKey together with assertNull separates a key present with null from a missing
        // key, which get alone cannot.
        assertNull(denied.get("bondedDevices"));
    }

    @Test
    public void deviceAnswersItsQuestions() {
        // isSupported answers true on this Robolectric device.
        assertEquals(true, call("device", "isSupported", null).value);

        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty SIM country falls through to the network one; " IN " is expected trimmed and
        // lowercased to in.
        shadowOf(telephony).setSimCountryIso("");
        shadowOf(telephony).setNetworkCountryIso(" IN ");
        assertEquals("in", call("device", "countryIso", null).value);

        Map<?, ?> info = map("device", "info");
        assertEquals(Build.MODEL, info.get("model"));
        assertEquals(Build.VERSION.SDK_INT, info.get("sdkInt"));
        assertTrue(info.containsKey("isEmulator") && info.containsKey("screenWidthPx"));

        // The camera feature is registered as present; nfc is not registered and answers false.
        shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.camera", true);
        assertEquals(true, call("device", "hasFeature", Map.of("feature", "android.hardware.camera")).value);
        assertEquals(false, call("device", "hasFeature", Map.of("feature", "android.hardware.nfc")).value);
        // A blank feature name answers null rather than false.
        assertNull(call("device", "hasFeature", Map.of("feature", " ")).value);

        Map<?, ?> display = map("device", "display");
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, display.get("widthPx"));
        // Physical width in dp is pixels divided by density, truncated to int; e.g. 480 px at
        // density 1.5 gives 320.
        assertEquals((int) (width / activity.getResources().getDisplayMetrics().density), display.get("physicalWidthDp"));
    }

    @Test
    public void deviceSecurityPatchGivesYearAndMonth() {
        // Reflection sets the static SECURITY_PATCH field of Build.VERSION for this call.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SECURITY_PATCH", "2024-05-01");
        Map<?, ?> patch = map("device", "securityPatch");
        // 2024-05-01 is expected as year 2024 and month 5, the leading zero dropped.
        assertEquals("2024-05-01", patch.get("securityPatch"));
        assertEquals(2024, patch.get("year"));
        assertEquals(5, patch.get("month"));
        assertEquals("Build.VERSION", patch.get("source"));

        ReflectionHelpers.setStaticField(Build.VERSION.class, "SECURITY_PATCH", "2024");
        // A patch string holding only a year yields no month; the year is not checked here.
        assertNull(map("device", "securityPatch").get("month"));
    }

    @Test
    public void deviceSecurity() {
        // Shadows stage a secure lock screen and active storage encryption.
        shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        shadowOf((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setStorageEncryptionStatus(DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE);
        // Writes the Settings.Global key; the value 1 is expected as true.
        Settings.Global.putInt(activity.getContentResolver(), "development_settings_enabled", 1);

        Map<?, ?> security = map("device", "security");
        assertEquals(true, security.get("deviceSecure"));
        assertEquals("active", security.get("encryptionStatus"));
        assertEquals(true, security.get("developerOptionsEnabled"));
        assertTrue(security.containsKey("securityPatch") && security.containsKey("year"));
        // A setting that is not there is unknown, except on user builds, where it is off.
        assertNull(security.get("adbEnabled"));
        // Reflection sets the static Build.TYPE to user, and the next security call is expected to
        // read it.
        ReflectionHelpers.setStaticField(Build.class, "TYPE", "user");
        assertEquals(false, map("device", "security").get("adbEnabled"));
    }

    @Test
    public void systemMemoryCpuAndSummary() {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The low-RAM flag is staged on the shadow ActivityManager.
        shadowOf(activityManager).setIsLowRamDevice(true);
        Map<?, ?> memory = map("system", "memory");
        // totalBytes is cast to Long, so the test fails if the channel reports an Integer.
        assertTrue((Long) memory.get("totalBytes") > 0);
        assertEquals(true, memory.get("lowRamDevice"));
        assertTrue(memory.containsKey("runtimeMaxHeapBytes"));

        Map<?, ?> cpu = map("system", "cpu");
        // processors must match the JVM's own count, and abis the Build list in the same order.
        assertEquals(Runtime.getRuntime().availableProcessors(), cpu.get("processors"));
        assertEquals(Arrays.asList(Build.SUPPORTED_ABIS), cpu.get("abis"));

        // summary must hold exactly the memory and cpu keys, nothing else.
        assertEquals(Set.of("memory", "cpu"), map("system", "summary").keySet());
    }

    @Test
    public void unknownMethodsAreNotImplemented() {
        for (String channel : new String[] {"battery", "bluetooth", "device", "system"}) {
            // An empty, non-null argument map is sent; the channel name serves as the failure
            // message.
            assertTrue(channel, call(channel, "unknown", new HashMap<>()).notImplemented);
        }
    }
}
