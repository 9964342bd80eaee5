/*
 * Answers platform method-channel calls on one of four topics, chosen by a variant number:
 * battery, Bluetooth, device details, or system memory and CPU. The constructor fixes the variant
 * and the matching channel name. onMethodCall switches on that variant: it handles battery and
 * Bluetooth inline, passes device calls to handleDeviceCall, and serves memory and CPU through
 * memoryInfo and cpuInfo. Most handlers build an ordered map from Android services, Build fields,
 * sysfs and proc files, and reflective lookups, then pass it to result.success. Unknown method
 * names go to result.notImplemented. Most probes swallow their own failures and leave a key out or
 * null, so the call itself does not fail.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.jemixo.kasauti.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The context used by every instance probe is not declared here, so it comes from
 * BaseChannelHandler. The static helpers need no instance: cpuInfo serves the system branch,
 * majorDeviceClassName the Bluetooth branch, getBatteryIntProperty and readLongFile the battery
 * branch, and securityInfo the device branch.
 */
public final class BatteryDeviceChannel extends BaseChannelHandler {
    /**
     * Collects CPU facts into an insertion-ordered map. processors, abis and is64Bit are always
     * present. socModel is present only if a property lookup gave non-blank text. coreOnlineCount
     * is always present but may be null. cpu0MaxFrequencyKhz is present only for a positive
     * reading. Each probe has its own failure handling, so one bad source never hides the others.
     */
    public static LinkedHashMap cpuInfo() {
        LinkedHashMap info = new LinkedHashMap();
        info.put("processors", Runtime.getRuntime().availableProcessors());
        String[] abis = Build.SUPPORTED_ABIS;
        // A null ABI array still yields an empty list, so callers always receive a list under
        // "abis".
        info.put("abis", abis != null ? ArrayUtil.toList(abis) : EmptyList.INSTANCE);
        boolean is64Bit = false;
        String[] abis64Bit = Build.SUPPORTED_64_BIT_ABIS;
        // A non-empty 64-bit ABI array is the only test; a null or empty array leaves is64Bit
        // false.
        if (abis64Bit != null && abis64Bit.length != 0) {
            is64Bit = true;
        }
        info.put("is64Bit", Boolean.valueOf(is64Bit));
        // The three property names are tried in this order, and the first one giving non-blank
        // text becomes socModel.
        Iterator socModelIterator = CollectionUtil.listOf(new String[]{"ro.soc.model", "ro.board.platform", "ro.product.board"}).iterator();
        while (socModelIterator.hasNext()) {
            String socPropertyKey = (String) socModelIterator.next();
            // Once socModel is set, the containsKey guard skips the reflective lookup for the
            // remaining property names, which gives first-match-wins without breaking out of the
            // loop.
            if (!info.containsKey("socModel")) {
                String socModel = null;
                try {
                    // SystemProperties is a hidden API, reached through reflection
                    Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, socPropertyKey);
                    String safe = value instanceof String ? (String) value : null;
                    // A non-String result or blank text counts as absent, so the loop falls
                    // through to the next property name.
                    if (safe != null && !StringUtil.isBlank(safe)) {
                        socModel = safe;
                    }
                } catch (Throwable th) {
                }
                if (socModel != null && !StringUtil.isBlank(socModel)) {
                    info.put("socModel", socModel);
                }
            }
        }
        Integer coreOnlineCount;
        try {
            // The file lists online cores as ranges such as "0-3,5"
            Iterator rangeIterator = StringUtil.split(StringUtil.trim(FileUtil.readText(new File("/sys/devices/system/cpu/online"))).toString(), new String[]{","}).iterator();
            int cpuCount = 0;
            while (rangeIterator.hasNext()) {
                List range = StringUtil.split((String) rangeIterator.next(), new String[]{"-"});
                // Only a two-part piece is counted as an inclusive range. A single number, or a
                // piece with any other number of parts, adds exactly one core.
                if (range.size() == 2) {
                    cpuCount += Integer.parseInt((String) range.get(1)) - Integer.parseInt((String) range.get(0)) + 1;
                } else {
                    cpuCount++;
                }
            }
            coreOnlineCount = Integer.valueOf(cpuCount);
        } catch (Throwable th) {
            coreOnlineCount = null;
        }
        info.put("coreOnlineCount", coreOnlineCount);

        Long maxFrequencyKhz;
        try {
            // The file holds a plain integer in kHz. It is trimmed first, so a trailing newline
            // does not break Long.parseLong.
            String trimmedKhzText = StringUtil.trim(FileUtil.readText(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))).toString();
            maxFrequencyKhz = Long.parseLong(trimmedKhzText);
        } catch (Throwable th) {
            maxFrequencyKhz = null;
        }
        // A zero or negative frequency, or a failed read, omits the key rather than storing null.
        if (maxFrequencyKhz != null && maxFrequencyKhz.longValue() > 0) {
            info.put("cpu0MaxFrequencyKhz", maxFrequencyKhz);
        }
        return info;
    }

    /**
     * Maps a device's major Bluetooth class to one of five lowercase labels, or "other" for any
     * remaining class. It returns null when the device reports no class or when the getter throws,
     * so callers can tell "unknown" apart from "other".
     */
    public static String majorDeviceClassName(BluetoothDevice device) {
        Object majorOrError;
        try {
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            if (bluetoothClass != null) {
                majorOrError = Integer.valueOf(bluetoothClass.getMajorDeviceClass());
            } else {
                majorOrError = null;
            }
        } catch (Throwable th) {
            // The exception is wrapped rather than rethrown so that the next step can tell a
            // failure apart from a real class value.
            majorOrError = new ErrorHolder(th);
        }
        // A wrapped error becomes null here, giving the same outcome as a device with no
        // BluetoothClass.
        Integer majorClass = (Integer) (majorOrError instanceof ErrorHolder ? null : majorOrError);
        if (majorClass != null) {
            int major = majorClass.intValue();
            if (major != BluetoothClass.Device.Major.COMPUTER) {
                if (major != BluetoothClass.Device.Major.PHONE) {
                    if (major != BluetoothClass.Device.Major.AUDIO_VIDEO) {
                        if (major != BluetoothClass.Device.Major.PERIPHERAL) {
                            if (major != BluetoothClass.Device.Major.WEARABLE) {
                                return "other";
                            }
                            return "wearable";
                        }
                        return "peripheral";
                    }
                    return "audio";
                }
                return "phone";
            }
            return "computer";
        }
        return null;
    }

    /**
     * Reads one BatteryManager integer property. Both Integer.MIN_VALUE and 0 are treated as "no
     * reading", so a true zero (for example a current of exactly 0 µA) also returns null.
     * Exceptions return null too. Callers put a key only when the result is non-null.
     */
    public static Integer getBatteryIntProperty(BatteryManager batteryManager, int property) {
        try {
            int value = batteryManager.getIntProperty(property);
            if (value != Integer.MIN_VALUE && value != 0) {
                return value;
            }
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Reads a file holding one integer, such as a sysfs battery value. The text is trimmed before
     * parsing, so a trailing newline is tolerated. It returns null when the file is unreadable,
     * the text is not a whole number, or reading throws.
     */
    public static Long readLongFile(File file) {
        try {
            if (file.canRead()) {
                return StringUtil.toLongOrNull(StringUtil.trim(FileUtil.readText(file)).toString());
            }
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Fixed in the constructor from the variant, and returned unchanged by getChannelName.
     */
    private final String channelName;

    /**
     * Selects which branch of onMethodCall serves every call on this instance.
     */
    private final int variant;

    public BatteryDeviceChannel(
            MainActivity mainActivity,
            Handler handler,
            int variant
    ) {
        super(mainActivity, handler);
        this.variant = variant;
        // Variant 1 gets the bluetooth name, 2 the device name and 3 the system name. Any other
        // value, 0 included, gets the battery name.
        this.channelName = (variant == 1) ? "com.jemixo.kasauti/bluetooth" : (variant == 2) ? "com.jemixo.kasauti/device" : (variant == 3) ? "com.jemixo.kasauti/system" : "com.jemixo.kasauti/battery";
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        // Variant 0 serves battery calls, 1 Bluetooth, 2 device details, and any other value the
        // memory and CPU calls in the default branch.
        switch (variant) {
            case 0: {
                switch (call.method) {
                    case "info": {
                        Intent intent;
                        try {
                            // Registering a null receiver for this sticky broadcast returns the
                            // last battery intent without leaving a receiver registered. If it
                            // fails, intent stays null: every intent-based key is skipped, and
                            // "present" is stored as null.
                            intent = this.context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                        } catch (Throwable th) {
                            intent = null;
                        }
                        Object system = this.context.getSystemService(Context.BATTERY_SERVICE);
                        // BatteryManager feeds only the current and charge-counter readings
                        // further down; if it is missing, those keys are skipped and listed in
                        // notes.
                        BatteryManager mgr = system instanceof BatteryManager ? (BatteryManager) system : null;
                        LinkedHashMap map = new LinkedHashMap();
                        // Missing extras default to -1 so that the range check below rejects them.
                        int rawLevel = (intent != null) ? intent.getIntExtra("level", -1) : -1;
                        int scaleValue = (intent != null) ? intent.getIntExtra("scale", -1) : -1;
                        // Example: level 45 on scale 50 gives 45 × 100.0 / 50 = 90.0. A scale of 0
                        // or less is rejected, which also avoids dividing by zero.
                        if (rawLevel >= 0 && scaleValue > 0) {
                            map.put("levelPercent", rawLevel * 100.0 / scaleValue);
                        }
                        // When the intent exists but lacks the extra, the battery is assumed
                        // present (true).
                        map.put("present", (intent != null) ? intent.getBooleanExtra("present", true) : null);
                        if (intent != null) {
                            String health;
                            switch (intent.getIntExtra("health", -1)) {
                                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                                    health = "unknown";
                                    break;
                                case BatteryManager.BATTERY_HEALTH_GOOD:
                                    health = "good";
                                    break;
                                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                                    health = "overheat";
                                    break;
                                case BatteryManager.BATTERY_HEALTH_DEAD:
                                    health = "dead";
                                    break;
                                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                                    health = "over_voltage";
                                    break;
                                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                                    health = "unspecified_failure";
                                    break;
                                case BatteryManager.BATTERY_HEALTH_COLD:
                                    health = "cold";
                                    break;
                                default:
                                    health = null;
                                    break;
                            }
                            // Both "unknown" and unrecognised codes leave health out, so it will
                            // appear in notes below.
                            if (health != null) {
                                if (!health.equals("unknown")) {
                                    map.put("health", health);
                                }
                            }
                        }
                        int batteryStatus = (intent != null) ? intent.getIntExtra("status", -1) : -1;
                        // Unknown, missing (-1) and unrecognised status codes all give null, so
                        // "status" is left out. The raw code is still used for isCharging below.
                        String status = (batteryStatus == BatteryManager.BATTERY_STATUS_UNKNOWN) ? null : (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING) ? "charging" : (batteryStatus == BatteryManager.BATTERY_STATUS_DISCHARGING) ? "discharging" : (batteryStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING) ? "not_charging" : (batteryStatus == BatteryManager.BATTERY_STATUS_FULL) ? "full" : null;
                        if (status != null) {
                            map.put("status", status);
                        }
                        if (intent != null) {
                            // The extra is in tenths of a degree Celsius, so 312 becomes 31.2.
                            // Integer.MIN_VALUE is the sentinel for a missing extra.
                            int tempC = intent.getIntExtra("temperature", Integer.MIN_VALUE);
                            if (tempC != Integer.MIN_VALUE) {
                                map.put("temperatureC", tempC / 10.0);
                            }
                        }
                        if (intent != null) {
                            int voltageMv = intent.getIntExtra("voltage", -1);
                            // Zero or a missing voltage is left out rather than reported as 0 mV.
                            if (voltageMv > 0) {
                                map.put("voltageMv", voltageMv);
                            }
                        }
                        if (intent != null) {
                            String technology = intent.getStringExtra("technology");
                            if (technology != null) {
                                // Text is lowercased with a fixed locale, and then the one
                                // spelling "li-ion" is restored to "Li-ion". So "LI-ION" becomes
                                // "Li-ion", while "LiPo" becomes "lipo".
                                String lowered = technology.toLowerCase(Locale.US);
                                map.put("technology", StringUtil.replace(lowered, "li-ion", "Li-ion"));
                            }
                        }
                        if (intent != null) {
                            int pluggedMask = intent.getIntExtra("plugged", -1);
                            // Only an exact match with one of the three single sources names
                            // powerSource. Every other value, including 0 for unplugged, leaves it
                            // null.
                            String powerSource = (pluggedMask == BatteryManager.BATTERY_PLUGGED_AC) ? "ac" : (pluggedMask == BatteryManager.BATTERY_PLUGGED_USB) ? "usb" : (pluggedMask == BatteryManager.BATTERY_PLUGGED_WIRELESS) ? "wireless" : null;
                            // Both flags are written only when the plugged extra exists.
                            // isPluggedIn is true for any non-zero value.
                            if (pluggedMask >= 0) {
                                map.put("isPluggedIn", pluggedMask > 0);
                                // A charging status gives true. Discharging, not-charging and full
                                // give false. Any other status (unknown, missing or unrecognised)
                                // falls back to whether power is plugged in. Example: full while
                                // on AC gives false, and a missing status with USB plugged gives
                                // true.
                                map.put("isCharging", batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING || (batteryStatus != BatteryManager.BATTERY_STATUS_DISCHARGING && batteryStatus != BatteryManager.BATTERY_STATUS_NOT_CHARGING && batteryStatus != BatteryManager.BATTERY_STATUS_FULL && pluggedMask > 0));
                            }
                            if (powerSource != null) {
                                map.put("powerSource", powerSource);
                            }
                        }
                        if (mgr != null) {
                            // The reading is in microamps and its sign gives the direction: a
                            // positive value sets isChargingCurrent. For example -450000 µA
                            // becomes -450.0 mA with isChargingCurrent false.
                            Integer currentUa = getBatteryIntProperty(mgr, BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                            if (currentUa != null) {
                                map.put("currentUa", currentUa);
                                map.put("currentMa", currentUa.intValue() / 1000.0d);
                                map.put("isChargingCurrent", currentUa.intValue() > 0);
                            }
                            // Average current is reported in both units, like the instant value,
                            // but without a direction flag.
                            Integer currentAverageUa = getBatteryIntProperty(mgr, BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
                            if (currentAverageUa != null) {
                                map.put("currentAverageUa", currentAverageUa);
                                map.put("currentAverageMa", currentAverageUa.intValue() / 1000.0d);
                            }
                            // The counter is in microamp-hours, and integer division truncates it
                            // to mAh, so 3456789 becomes 3456. A non-positive value is dropped.
                            Integer chargeCounter = getBatteryIntProperty(mgr, BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
                            if (chargeCounter != null && chargeCounter.intValue() > 0) {
                                map.put("chargeCounterMah", chargeCounter.intValue() / 1000);
                            }
                        }

                        BatteryCapacity capacity = null;
                        // The two directory spellings are tried in order. The first with both
                        // readable charge files and positive mAh values wins and stops the loop.
                        Iterator pathIterator = CollectionUtil.listOf(new String[]{"/sys/class/power_supply/battery", "/sys/class/power_supply/Battery"}).iterator();
                        while (pathIterator.hasNext()) {
                            String path = (String) pathIterator.next();
                            File directory = new File(path);
                            if (!directory.isDirectory()) {
                                continue;
                            }
                            // Each of the two files is required; if either is missing or
                            // unparsable, the loop moves on to the next directory.
                            Long fullChargeUah = readLongFile(new File(directory, "charge_full"));
                            if (fullChargeUah == null) {
                                continue;
                            }
                            Long designChargeUah = readLongFile(new File(directory, "charge_full_design"));
                            if (designChargeUah == null) {
                                continue;
                            }
                            // Microamp-hours are truncated to mAh. Any value under 1000 µAh
                            // becomes 0 and fails the positive check, so that directory is
                            // skipped.
                            int fullMah = (int) (fullChargeUah / 1000L);
                            int designMah = (int) (designChargeUah / 1000L);
                            if (fullMah > 0 && designMah > 0) {
                                // The source string records which directory answered, prefixed
                                // with "sysfs:".
                                capacity = new BatteryCapacity(fullMah, designMah, "sysfs:" + path);
                                break;
                            }
                        }
                        if (capacity != null) {
                            int fullMah = capacity.fullChargeMah;
                            int designMah = capacity.designMah;
                            // capacityMah carries the design capacity, while fullChargeMah carries
                            // what the battery holds when full today.
                            map.put("capacityMah", designMah);
                            map.put("fullChargeMah", fullMah);
                            map.put("capacitySource", capacity.source);
                            // Example: 4200 mAh full over 5000 mAh design gives 84.0 percent. The
                            // result is clamped to the range 0 to 200 before it is stored.
                            double healthPercent = ((double) fullMah / designMah) * 100.0d;
                            if (healthPercent < 0.0d) {
                                healthPercent = 0.0d;
                            } else if (healthPercent > 200.0d) {
                                healthPercent = 200.0d;
                            }
                            map.put("stateOfHealthPercent", healthPercent);
                        }
                        KeyValue cycle = null;
                        // The candidates are checked in order. The first file that exists, is not
                        // a "_max" entry, and holds a value in range supplies the cycle count.
                        Iterator cycleIterator = CollectionUtil.listOf(new String[]{"/sys/class/power_supply/battery/cycle_count", "/sys/class/power_supply/battery/cycle_count_max", "/sys/devices/platform/soc/../battery/cycle_count"}).iterator();
                        while (cycleIterator.hasNext()) {
                            String cycleFile = (String) cycleIterator.next();
                            File file = new File(cycleFile);
                            // The name test means the cycle_count_max entry in the list is always
                            // skipped, whether or not that file exists.
                            if (!file.exists() || cycleFile.endsWith("cycle_count_max")) {
                                continue;
                            }
                            Long cycleValue = readLongFile(file);
                            if (cycleValue == null) {
                                continue;
                            }
                            // Counts from 1 through 100000 are accepted. A value of 0 or anything
                            // larger is rejected, and the next path is tried.
                            if (1 <= cycleValue && cycleValue < 100001) {
                                // KeyValue carries the count in key and its source label in value;
                                // both are read back just below.
                                cycle = new KeyValue(cycleValue.intValue(), "sysfs:".concat(cycleFile));
                                break;
                            }
                        }
                        if (cycle != null) {
                            map.put("cycleCount", cycle.key);
                            map.put("cycleCountSource", cycle.value);
                        }
                        // notes names every field the device did not provide, so the caller can
                        // tell "unsupported" apart from a zero reading. A missing currentUa is
                        // reported under the shorter name "current".
                        NoteList notes = new NoteList(10);
                        if (!map.containsKey("health")) {
                            notes.add("health");
                        }
                        if (!map.containsKey("cycleCount")) {
                            notes.add("cycleCount");
                        }
                        if (!map.containsKey("capacityMah")) {
                            notes.add("capacityMah");
                        }
                        if (!map.containsKey("chargeCounterMah")) {
                            notes.add("chargeCounterMah");
                        }
                        if (!map.containsKey("currentUa")) {
                            notes.add("current");
                        }
                        if (!map.containsKey("powerSource")) {
                            notes.add("powerSource");
                        }
                        if (!map.containsKey("technology")) {
                            notes.add("technology");
                        }
                        // The note collection is converted to a list before it goes into the
                        // reply.
                        map.put("notes", CollectionUtil.toList(notes));
                        result.success(map);
                        return;
                    }
                    case "raw": {
                        Intent intent;
                        try {
                            intent = this.context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                        } catch (Throwable th) {
                            intent = null;
                        }
                        Object raw;
                        // Without a battery intent the reply is an empty map, not null.
                        if (intent == null) {
                            raw = EmptyMap.INSTANCE;
                        } else {
                            LinkedHashMap values = new LinkedHashMap();
                            BaseBundle extras = intent.getExtras();
                            Set extraKeys = EmptySet.INSTANCE;
                            if (extras != null) {
                                Set<String> keySet = extras.keySet();
                                if (keySet != null) {
                                    extraKeys = keySet;
                                }
                            }
                            // Every extra is copied under its own key. Int arrays are turned into
                            // lists, and all other values are passed through as they are.
                            for (Object keyObject : extraKeys) {
                                String extraKey = (String) keyObject;
                                Object extraValue = null;
                                BaseBundle freshExtras = intent.getExtras();
                                if (freshExtras != null) {
                                    extraValue = freshExtras.get(extraKey);
                                }
                                if (extraValue instanceof int[]) {
                                    extraValue = ArrayUtil.toList((int[]) extraValue);
                                }
                                values.put(extraKey, extraValue);
                            }
                            raw = values;
                        }
                        result.success(raw);
                        return;
                    }
                    default: {
                        break;
                    }
                }
                // Unknown method names in the battery branch break out of the inner switch and end
                // here.
                result.notImplemented();
                return;
            }
            case 1: {
                if (call.method.equals("status")) {
                    // When the caller omits includeBonded, it defaults to true, so bonded devices
                    // are listed.
                    Boolean include = (Boolean) call.argument("includeBonded");
                    boolean includeBonded = include != null ? include.booleanValue() : true;
                    Object systemService = this.context.getSystemService(Context.BLUETOOTH_SERVICE);
                    BluetoothManager manager = systemService instanceof BluetoothManager ? (BluetoothManager) systemService : null;
                    BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
                    LinkedHashMap btState = new LinkedHashMap();
                    // With no adapter the reply has only these three keys; no device or profile
                    // lookup is attempted.
                    if (adapter == null) {
                        btState.put("supported", Boolean.FALSE);
                        btState.put("enabled", Boolean.FALSE);
                        btState.put("reason", "no_bluetooth_adapter");
                    } else {
                        btState.put("supported", Boolean.TRUE);
                        Boolean enabled = null;
                        try {
                            // A SecurityException leaves "enabled" out of the map rather than
                            // reporting false.
                            enabled = Boolean.valueOf(adapter.isEnabled());
                        } catch (SecurityException e) {
                        }
                        if (enabled != null) {
                            btState.put("enabled", enabled);
                        }
                        Object noDevices = EmptyList.INSTANCE;
                        // When bonded devices are not wanted, the list is empty. The
                        // connected-profile lookup further down is skipped as well, because it
                        // sits only in the other branch.
                        if (!includeBonded) {
                            btState.put("bondedDevices", noDevices);
                        } else {
                            // From Android 12 listing bonded devices needs BLUETOOTH_CONNECT.
                            // Without it, the reply flags the permission and stores a null list,
                            // the same as a SecurityException thrown later.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionChecker.checkPermission(this.context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                btState.put("bondedDevicesPermissionRequired", Boolean.TRUE);
                                btState.put("bondedDevices", null);
                            } else {
                                try {
                                    Set<BluetoothDevice> bonded = adapter.getBondedDevices();
                                    Set bondedDevices = bonded != null ? bonded : EmptySet.INSTANCE;
                                    ArrayList devices = new ArrayList(IterableUtil.collectionSizeOrDefault(bondedDevices, 10));
                                    for (Object deviceObject : bondedDevices) {
                                        BluetoothDevice device = (BluetoothDevice) deviceObject;
                                        // Each bonded device becomes a map with five entries in
                                        // the order name, address, state, type, kind.
                                        KeyValue[] descriptor = new KeyValue[5];
                                        String name = null;
                                        try {
                                            // The name stays null when reading it is refused,
                                            // while the address is still reported.
                                            name = device.getName();
                                        } catch (SecurityException e) {
                                        }
                                        descriptor[0] = new KeyValue("name", name);
                                        descriptor[1] = new KeyValue("address", device.getAddress());
                                        int bondState = device.getBondState();
                                        // Any bond state other than bonding or bonded maps to
                                        // "none".
                                        String state = (bondState == BluetoothDevice.BOND_BONDING) ? "bonding" : (bondState == BluetoothDevice.BOND_BONDED) ? "bonded" : "none";
                                        descriptor[2] = new KeyValue("state", state);
                                        Object typeOrError;
                                        try {
                                            typeOrError = Integer.valueOf(device.getType());
                                        } catch (Throwable th) {
                                            typeOrError = new ErrorHolder(th);
                                        }
                                        Integer type = (Integer) (typeOrError instanceof ErrorHolder ? null : typeOrError);
                                        // The type is "classic", "le" or "dual"; an unrecognised
                                        // value or a failed getter gives null.
                                        String typeName = (type == null || type.intValue() != BluetoothDevice.DEVICE_TYPE_CLASSIC) ? (type == null || type.intValue() != BluetoothDevice.DEVICE_TYPE_LE) ? (type == null || type.intValue() != BluetoothDevice.DEVICE_TYPE_DUAL) ? null : "dual" : "le" : "classic";
                                        descriptor[3] = new KeyValue("type", typeName);
                                        descriptor[4] = new KeyValue("kind", majorDeviceClassName(device));
                                        devices.add(MapFactory.of(descriptor));
                                    }
                                    btState.put("bondedDevices", devices);
                                } catch (SecurityException e) {
                                    btState.put("bondedDevicesPermissionRequired", Boolean.TRUE);
                                    btState.put("bondedDevices", null);
                                } catch (Throwable th) {
                                    btState.put("bondedDevices", noDevices);
                                }
                            }
                            // The Bluetooth service is fetched again for the reflective profile
                            // calls. If that fails, profileManager stays null and no profile keys
                            // are written.
                            BluetoothManager profileManager = null;
                            Iterable connectedIds = null;
                            try {
                                Object service = this.context.getSystemService(Context.BLUETOOTH_SERVICE);
                                profileManager = service instanceof BluetoothManager ? (BluetoothManager) service : null;
                            } catch (Throwable th) {
                            }
                            if (profileManager != null) {
                                try {
                                    // getConnectedProfiles is not public API, reached through reflection
                                    Object connectedValues = BluetoothManager.class.getMethod("getConnectedProfiles").invoke(profileManager);
                                    List connected = (connectedValues instanceof List) ? (List) connectedValues : null;
                                    if (connected != null) {
                                        connectedIds = ListUtil.asIterable(connected);
                                    }
                                } catch (Throwable th) {
                                }
                            }
                            if (connectedIds != null) {
                                ProfileStateLookup profileStateLookup;
                                try {
                                    // If the per-profile state method cannot be found, the profile
                                    // keys are left out entirely.
                                    Method method = BluetoothManager.class.getMethod("getProfileConnectionState", int.class);
                                    profileStateLookup = new ProfileStateLookup(0, method, profileManager);
                                } catch (Throwable th) {
                                    profileStateLookup = null;
                                }
                                if (profileStateLookup != null) {
                                    try {
                                        ArrayList connectedProfiles = new ArrayList();
                                        // Only ids whose state equals STATE_CONNECTED are kept,
                                        // and a null state is dropped. Each id is cast to Number,
                                        // so a non-numeric entry throws, and the surrounding catch
                                        // drops both keys.
                                        for (Object profileId : connectedIds) {
                                            Integer profileState = (Integer) profileStateLookup.apply(((Number) profileId).intValue());
                                            if (profileState == null || profileState.intValue() != BluetoothProfile.STATE_CONNECTED) {
                                                continue;
                                            }
                                            connectedProfiles.add(profileId);
                                        }
                                        ArrayList connectedNames = new ArrayList(IterableUtil.collectionSizeOrDefault(connectedProfiles, 10));

                                        int index = 0;
                                        int size = connectedProfiles.size();
                                        while (index < size) {
                                            Object element = connectedProfiles.get(index);
                                            index++;
                                            int profile = ((Number) element).intValue();
                                            // HEADSET maps to "headset", A2DP to "a2dp_audio" and
                                            // HEALTH to "health". Any other id becomes "profile_"
                                            // followed by the number, so id 7 gives "profile_7".
                                            connectedNames.add(profile != BluetoothProfile.HEADSET
                                                    ? profile != BluetoothProfile.A2DP ? profile != BluetoothProfile.HEALTH ? "profile_" + profile
                                                    : "health"
                                                    : "a2dp_audio"
                                                    : "headset");
                                        }
                                        btState.put("connectedProfiles", connectedNames);
                                        // The flag is true when either the A2DP or the HEADSET
                                        // profile is among the connected ids.
                                        btState.put("audioDeviceConnected", Boolean.valueOf(connectedProfiles.contains(BluetoothProfile.A2DP) || connectedProfiles.contains(BluetoothProfile.HEADSET)));
                                    } catch (Throwable th) {
                                    }
                                }
                            }
                        }
                    }
                    result.success(btState);
                } else {
                    result.notImplemented();
                }
                return;
            }
            case 2:
                // Every device-variant call, including unknown names, is answered inside
                // handleDeviceCall.
                handleDeviceCall(call, result);
                return;
            default:
                // The system variant answers "memory", "cpu", and "summary", which nests both maps
                // under those two keys.
                switch (call.method) {
                    case "memory":
                        result.success(this.memoryInfo());
                        return;
                    case "cpu":
                        result.success(cpuInfo());
                        return;
                    case "summary":
                        result.success(MapFactory.of(
                                new KeyValue("memory", this.memoryInfo()),
                                new KeyValue("cpu", cpuInfo())
                        ));
                        return;
                    default:
                        break;
                }
                result.notImplemented();
                return;
        }
    }

    /**
     * Serves the device variant. Each case answers exactly once and returns; an unknown name gets
     * notImplemented. Most probes catch their own errors and answer with null or a partial map
     * instead of failing.
     */
    private void handleDeviceCall(MethodCall call, MethodResult result) {
        Context context = this.context;
        switch (call.method) {
            case "isSupported": {
                // Always answers true, without any probing.
                result.success(Boolean.TRUE);
                return;
            }
            case "securityPatch": {
                // Returns the same four-key patch map that the "security" case merges into its
                // reply.
                result.success(securityInfo());
                return;
            }
            case "countryIso": {
                String countryIso = null;
                try {
                    Object systemService = context.getSystemService(Context.TELEPHONY_SERVICE);
                    TelephonyManager phoneManager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
                    if (phoneManager != null) {
                        // The SIM country is checked before the network country. Null entries
                        // become "" and others are trimmed. The first value exactly two characters
                        // long wins, so an empty SIM value with network " US " gives "us".
                        Iterable candidates = CollectionUtil.listOf(new String[]{phoneManager.getSimCountryIso(), phoneManager.getNetworkCountryIso()});
                        ArrayList rawValues = new ArrayList(IterableUtil.collectionSizeOrDefault(candidates, 10));
                        for (Object candidate : candidates) {
                            String countryRaw = (String) candidate;
                            String trimmed = countryRaw != null ? StringUtil.trim(countryRaw).toString() : null;
                            if (trimmed == null) {
                                trimmed = "";
                            }
                            rawValues.add(trimmed);
                        }
                        String iso2 = null;
                        for (Object rawValue : rawValues) {
                            // The length check also rejects empty strings, so a device with
                            // neither value answers null.
                            if (((String) rawValue).length() == 2) {
                                iso2 = (String) rawValue;
                                break;
                            }
                        }
                        if (iso2 != null) {
                            // Lowercasing with the root locale keeps the result independent of the
                            // device language.
                            countryIso = iso2.toLowerCase(Locale.ROOT);
                        }
                    }
                } catch (Throwable th) {
                }
                // countryIso stays null when there is no telephony service, no two-character
                // value, or any exception.
                result.success(countryIso);
                return;
            }
            case "info": {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                String[] abis = Build.SUPPORTED_ABIS;
                String primaryAbi = null;
                if (abis != null && abis.length != 0) {
                    // The first ABI in the list is taken as the primary one; an empty or null list
                    // leaves it null.
                    primaryAbi = abis[0];
                }
                String model = Build.MODEL;
                String product = Build.PRODUCT;
                String hardware = Build.HARDWARE;
                String fingerprint = Build.FINGERPRINT;
                // Heuristics matching common emulator builds
                boolean isEmulator = StringUtil.startsWith(fingerprint, "generic", false)
                        || StringUtil.startsWith(fingerprint, "unknown", false)
                        || StringUtil.contains(model, "Emulator")
                        || StringUtil.contains(model, "Android SDK built for")
                        || model.equals("google_sdk")
                        || StringUtil.contains(hardware, "goldfish")
                        || StringUtil.contains(hardware, "ranchu")
                        || StringUtil.contains(product, "sdk")
                        || new File("/dev/socket/qemud").exists()
                        || new File("/dev/qemu_pipe").exists();
                // True when the primary ABI name contains "64"; the exact arm64 comparison is
                // already covered by that test.
                boolean is64Bit = primaryAbi != null && (StringUtil.contains(primaryAbi, "64") || primaryAbi.equals("arm64-v8a"));
                // The map combines Build fields, locale, time zone, runtime limits and screen
                // metrics. vmMaxMemoryMb is bytes divided by 1048576 and truncated, so 536870912
                // gives 512. isPhysicalGoogleDevice checks only the fingerprint prefix shown.
                result.success(MapFactory.of(
                        new KeyValue("manufacturer", Build.MANUFACTURER),
                        new KeyValue("brand", Build.BRAND),
                        new KeyValue("model", model),
                        new KeyValue("device", Build.DEVICE),
                        new KeyValue("product", product),
                        new KeyValue("hardware", hardware),
                        new KeyValue("board", Build.BOARD),
                        new KeyValue("socAbi", primaryAbi),
                        new KeyValue("supportedAbis", abis != null ? ArrayUtil.toList(abis) : EmptyList.INSTANCE),
                        new KeyValue("androidRelease", Build.VERSION.RELEASE),
                        new KeyValue("sdkInt", Integer.valueOf(Build.VERSION.SDK_INT)),
                        new KeyValue("buildId", Build.ID),
                        new KeyValue("buildType", Build.TYPE),
                        new KeyValue("fingerprint", fingerprint),
                        new KeyValue("isEmulator", Boolean.valueOf(isEmulator)),
                        new KeyValue("isPhysicalGoogleDevice", Boolean.valueOf(StringUtil.startsWith(fingerprint, "google", false))),
                        new KeyValue("locale", Locale.getDefault().toLanguageTag()),
                        new KeyValue("timezone", TimeZone.getDefault().getID()),
                        new KeyValue("is64Bit", Boolean.valueOf(is64Bit)),
                        new KeyValue("availableProcessors", Integer.valueOf(Runtime.getRuntime().availableProcessors())),
                        new KeyValue("vmMaxMemoryMb", Long.valueOf(Runtime.getRuntime().maxMemory() / 1048576L)),
                        new KeyValue("screenWidthPx", Integer.valueOf(displayMetrics.widthPixels)),
                        new KeyValue("screenHeightPx", Integer.valueOf(displayMetrics.heightPixels)),
                        new KeyValue("screenDensityDpi", Integer.valueOf(displayMetrics.densityDpi)),
                        new KeyValue("screenDensity", Float.valueOf(displayMetrics.density))
                ));
                return;
            }
            case "hasFeature": {
                String feature = (String) call.argument("feature");
                Object hasFeature = null;
                // The reply is null when the feature name is missing or blank, or when the lookup
                // throws; otherwise it is true or false.
                if (feature != null && !StringUtil.isBlank(feature)) {
                    try {
                        hasFeature = Boolean.valueOf(context.getPackageManager().hasSystemFeature(feature));
                    } catch (Throwable th) {
                    }
                }
                result.success(hasFeature);
                return;
            }
            case "display": {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // The eight base entries come from the resource metrics and configuration, so they
                // are present even if the display probes below fail.
                KeyValue[] basics = new KeyValue[8];
                basics[0] = new KeyValue("widthPx", Integer.valueOf(metrics.widthPixels));
                basics[1] = new KeyValue("heightPx", Integer.valueOf(metrics.heightPixels));
                basics[2] = new KeyValue("densityDpi", Integer.valueOf(metrics.densityDpi));
                basics[3] = new KeyValue("density", Float.valueOf(metrics.density));
                // Density-independent size is pixels divided by density, truncated: 1080 / 2.625 =
                // 411.43 becomes 411.
                basics[4] = new KeyValue("physicalWidthDp",
                        Integer.valueOf((int) (metrics.widthPixels / metrics.density)));
                basics[5] = new KeyValue("physicalHeightDp",
                        Integer.valueOf((int) (metrics.heightPixels / metrics.density)));
                basics[6] = new KeyValue("smallestWidthDp", Integer.valueOf(context.getResources().getConfiguration().smallestScreenWidthDp));
                basics[7] = new KeyValue("fontScale",
                        Float.valueOf(context.getResources().getConfiguration().fontScale));
                // A mutable map is needed because the optional display keys are added afterwards.
                Map payload = MapFactory.ofMutable(basics);
                // One try covers every display probe, so a failure part-way keeps the keys already
                // added and skips the rest.
                try {
                    Object service = context.getSystemService(Context.WINDOW_SERVICE);
                    WindowManager window = service instanceof WindowManager ? (WindowManager) service : null;
                    Display display = window != null ? window.getDefaultDisplay() : null;
                    if (display != null) {
                        float refreshRate = display.getRefreshRate();
                        // A refresh rate of zero or less is left out.
                        if (refreshRate > 0.0f) {
                            payload.put("refreshRateHz", (double) refreshRate);
                        }
                        Display.Mode mode = display.getMode();
                        // The mode's physical size is stored only when both dimensions are
                        // positive.
                        if (mode.getPhysicalWidth() > 0 && mode.getPhysicalHeight() > 0) {
                            payload.put("realWidthPx", mode.getPhysicalWidth());
                            payload.put("realHeightPx", mode.getPhysicalHeight());
                        }
                        Display.Mode[] supportedModes = display.getSupportedModes();
                        Float maxRefreshRate = null;
                        // The highest refresh rate across all supported modes is taken. With no
                        // modes it falls back to 0, and the key is left out.
                        if (supportedModes.length != 0) {
                            float maxRate = supportedModes[0].getRefreshRate();
                            for (int i = 1; i < supportedModes.length; i++) {
                                maxRate = Math.max(maxRate, supportedModes[i].getRefreshRate());
                            }
                            maxRefreshRate = Float.valueOf(maxRate);
                        }
                        float maxHz = maxRefreshRate != null ? maxRefreshRate.floatValue() : 0.0f;
                        if (maxHz > 0.0f) {
                            payload.put("maxRefreshRateHz", (double) maxHz);
                        }
                        DisplayMetrics real = new DisplayMetrics();
                        // Real metrics are read into a fresh object, and both dpi values are
                        // stored only when both are positive.
                        display.getRealMetrics(real);
                        if (real.xdpi > 0.0f && real.ydpi > 0.0f) {
                            payload.put("xdpi", (double) real.xdpi);
                            payload.put("ydpi", (double) real.ydpi);
                        }
                    }
                } catch (Throwable th) {
                }
                result.success(payload);
                return;
            }
            case "security": {
                LinkedHashMap security = new LinkedHashMap();
                // The reply starts with the four securityInfo keys, then adds release, SDK level
                // and further probes.
                security.putAll(securityInfo());
                security.put("androidRelease", Build.VERSION.RELEASE);
                security.put("sdkInt", Integer.valueOf(Build.VERSION.SDK_INT));

                Boolean isSecure;
                try {
                    Object service = context.getSystemService(Context.KEYGUARD_SERVICE);
                    KeyguardManager keyguard = service instanceof KeyguardManager ? (KeyguardManager) service : null;
                    // deviceSecure is null when the keyguard service is missing or the call
                    // throws.
                    isSecure = keyguard != null ? Boolean.valueOf(keyguard.isDeviceSecure()) : null;
                } catch (Throwable th) {
                    isSecure = null;
                }
                security.put("deviceSecure", isSecure);
                String status = null;
                try {
                    Object service = context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                    DevicePolicyManager dpm = service instanceof DevicePolicyManager ? (DevicePolicyManager) service : null;
                    Integer storageStatus = dpm != null ? Integer.valueOf(dpm.getStorageEncryptionStatus()) : null;

                    // The six known encryption codes map to labels. A missing manager, an unknown
                    // code, or an exception leaves status null.
                    status = (storageStatus != null && storageStatus.intValue() == DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED) ? "unsupported" : (storageStatus != null && storageStatus.intValue() == DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE) ? "inactive" : (storageStatus != null && storageStatus.intValue() == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVATING) ? "activating" : (storageStatus != null && storageStatus.intValue() == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE) ? "active" : (storageStatus != null && storageStatus.intValue() == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_DEFAULT_KEY) ? "active_default_key" : (storageStatus != null && storageStatus.intValue() == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER) ? "active_per_user" : null;
                } catch (Throwable th) {
                }
                security.put("encryptionStatus", status);
                // Both flags come from getSettingFlag, so each may be true, false or null.
                security.put("developerOptionsEnabled", getSettingFlag("development_settings_enabled"));
                security.put("adbEnabled", getSettingFlag("adb_enabled"));
                result.success(security);
                return;
            }
            default: {
                result.notImplemented();
                return;
            }
        }
    }

    /**
     * Builds memory figures from two sources. ActivityManager values are stored first, and a
     * readable /proc/meminfo then overwrites the total, available and used figures. Java heap,
     * native heap and the low-RAM flag are added last. With neither source, only the heap keys,
     * nativeHeapBytes and a null lowRamDevice remain.
     */
    public LinkedHashMap memoryInfo() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        Object systemService = this.context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager mgr = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;

        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        if (mgr != null) {
            mgr.getMemoryInfo(memInfo);
            // These values come first, so the /proc/meminfo figures below can replace them.
            map.put("totalBytes", memInfo.totalMem);
            map.put("availableBytes", memInfo.availMem);
            map.put("lowMemory", memInfo.lowMemory);
            if (memInfo.threshold > 0) {
                // A threshold of zero or less is left out.
                map.put("thresholdBytes", memInfo.threshold);
            }
            // The positive-total guard avoids dividing by zero. Example: total 4000 and available
            // 1000 give 75.0 percent.
            if (memInfo.totalMem > 0) {
                map.put("usedBytes", memInfo.totalMem - memInfo.availMem);
                map.put("usedPercent", (memInfo.totalMem - memInfo.availMem) * 100.0 / memInfo.totalMem);
            }
        }
        KeyValue memInfoPair = null;
        try {
            File meminfoFile = new File("/proc/meminfo");
            if (meminfoFile.canRead()) {
                // Try-with-resources closes the reader even when parsing stops early.
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(meminfoFile), Charsets.UTF_8), 8192)) {
                    Long total = null;
                    Long available = null;
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        // Lines look like "MemTotal:  123456 kB"
                        Pattern pattern = Pattern.compile("\\s+");
                        // Splitting on runs of whitespace turns "MemTotal:  123456 kB" into
                        // ["MemTotal:", "123456", "kB"].
                        Matcher matcher = pattern.matcher(line);
                        List fields;
                        // A line with no whitespace becomes a single field, which the size check
                        // below ignores.
                        if (!matcher.find()) {
                            fields = CollectionUtil.listOf(line.toString());
                        } else {
                            ArrayList result = new ArrayList(10);
                            int lastEnd = 0;
                            do {
                                result.add(line.subSequence(lastEnd, matcher.start()).toString());
                                lastEnd = matcher.end();
                            } while (matcher.find());
                            result.add(line.subSequence(lastEnd, line.length()).toString());
                            fields = result;
                        }
                        // The second field must parse as a whole number. Only the MemTotal and
                        // MemAvailable labels are kept, and both are in kB.
                        if (fields.size() >= 2) {
                            Long value = StringUtil.toLongOrNull((String) fields.get(1));
                            if (value != null) {
                                String label = (String) fields.get(0);
                                if (StringCompare.equal(label, "MemTotal:")) {
                                    total = value;
                                } else if (StringCompare.equal(label, "MemAvailable:")) {
                                    available = value;
                                }
                            }
                        }
                        // Reading stops as soon as both values have been seen.
                        if (total != null && available != null) {
                            break;
                        }
                    }
                    // A total is required; available may still be null here.
                    if (total != null) {
                        memInfoPair = new KeyValue(total, available);
                    }
                }
            }
        } catch (Throwable th) {
            memInfoPair = null;
        }
        if (memInfoPair != null) {
            Long totalKb = (Long) memInfoPair.key;
            Long availableKb = (Long) memInfoPair.value;
            if (totalKb != null && totalKb > 0) {
                // kB are multiplied by 1024. MemTotal 8000000 becomes 8192000000 bytes; with
                // MemAvailable 3000000, usedBytes is 5120000000 and usedPercent is 62.5.
                map.put("totalBytes", totalKb * 1024L);
                // If MemAvailable is missing, only totalBytes is replaced, and the earlier
                // ActivityManager used figures stay in the map.
                if (availableKb != null && availableKb > 0) {
                    map.put("availableBytes", availableKb * 1024L);
                    map.put("usedBytes", (totalKb - availableKb) * 1024L);
                    map.put("usedPercent", (totalKb - availableKb) * 100.0 / totalKb);
                }
            }
        }
        // The three Java heap figures are always present, whatever happened above.
        map.put("runtimeMaxHeapBytes", Runtime.getRuntime().maxMemory());
        map.put("runtimeTotalHeapBytes", Runtime.getRuntime().totalMemory());
        map.put("runtimeFreeHeapBytes", Runtime.getRuntime().freeMemory());
        Long nativeHeap = null;
        try {
            // If the native heap query throws, the key is stored with a null value.
            nativeHeap = Debug.getNativeHeapAllocatedSize();
        } catch (Throwable th) {
        }
        map.put("nativeHeapBytes", nativeHeap);
        // lowRamDevice is null when no ActivityManager was available.
        map.put("lowRamDevice", mgr != null ? Boolean.valueOf(mgr.isLowRamDevice()) : null);
        return map;
    }

    /**
     * Reads a global setting as a flag: any non-zero value is true and 0 is false. When the
     * setting does not exist, it answers false on "user" builds and null on others. Any other
     * error gives null.
     */
    public Boolean getSettingFlag(String key) {
        try {
            int value = Settings.Global.getInt(this.context.getContentResolver(), key);
            return value != 0;
        } catch (Settings.SettingNotFoundException ex) {
            return StringCompare.equal(Build.TYPE, "user") ? false : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns a map with the patch string, month, year, and the source that supplied the string.
     * All four are null when neither source has non-blank text.
     */
    public static Map securityInfo() {
        String fromBuild = Build.VERSION.SECURITY_PATCH;
        if (fromBuild == null || StringUtil.isBlank(fromBuild)) {
            fromBuild = null;
        }
        String fromSystem;
        // The reflective property read runs only when the Build field is null or blank.
        if (fromBuild == null) {
            try {
                // SystemProperties is a hidden API, reached through reflection
                Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                        .invoke(null, "ro.build.version.security_patch");
                fromSystem = value instanceof String ? (String) value : null;
                if (fromSystem == null || StringUtil.isBlank(fromSystem)) {
                    fromSystem = null;
                }
            } catch (Throwable e) {
                fromSystem = null;
            }
        } else {
            fromSystem = null;
        }
        // The Build value always takes precedence over the property value.
        String patch = fromBuild == null ? fromSystem : fromBuild;

        Integer year = null;
        if (patch != null) {
            int index = patch.indexOf('-');
            // The year comes from the digits before the first '-', or the whole string if there
            // is no dash. Text that is not a number gives null.
            year = StringUtil.toIntOrNull(index == -1 ? patch : patch.substring(0, index));
        }

        Integer month = null;
        if (patch != null) {
            // The month text comes from after the first '-' in the patch string.
            String rest = StringUtil.substringAfter(patch, '-');
            // The month is at most two characters after the first '-'. Missing or non-numeric
            // text gives null.
            month = StringUtil.toIntOrNull(rest.substring(0, Math.min(2, rest.length())));
        }

        String source = null;
        // The source label names whichever lookup supplied the patch string, and is null when
        // neither did.
        if (fromBuild != null) {
            source = "Build.VERSION";
        } else if (fromSystem != null) {
            source = "system_property";
        }

        return MapFactory.of(
            new KeyValue("securityPatch", patch),
            new KeyValue("month", month),
            new KeyValue("year", year),
            new KeyValue("source", source)
        );
    }
}
