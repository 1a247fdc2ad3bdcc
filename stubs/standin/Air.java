// Plain stand-in for the radio world around the phone (not rebuilt): the home Wi-Fi network with
// its gateway, the phone's Wi-Fi station and hotspot, the stand-in devices on either network, and
// BLE advertisements. It keeps state in memory only; the CoAP transport (AlcsCoAP) and the BLE
// scanner (Breeze) route through it.
package standin;

import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAP;
import com.aliyun.iot.breeze.BreezeDeviceDescriptor;
import com.aliyun.iot.breeze.api.IBreeze;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Air {
    public static final String HOTSPOT = "hotspot";
    public static final String HOME = "home";
    /** Addresses as the code writes them; the hotspot subnet is the one the app multicasts to. */
    private static final String HOTSPOT_SUBNET = "192.168.43.";
    private static final String HOME_SUBNET = "192.168.1.";

    public static class Reachable {
        public final String address;
        public final AlcsCoAP.Endpoint endpoint;

        Reachable(String address, AlcsCoAP.Endpoint endpoint) {
            this.address = address;
            this.endpoint = endpoint;
        }
    }

    /** Something that wants to hear of the phone's hotspot being switched on. */
    public interface HotspotWatcher {
        void onHotspotEnabled();
    }

    private static final Air INSTANCE = new Air();

    private String homeSsid;
    private String homePassword;
    private String homeBssid;
    private boolean phoneWifiEnabled = true;
    private String phoneSsid;
    private int session;
    private boolean hotspotEnabled;
    private int nextHost = 10;
    private final Map<AlcsCoAP.Endpoint, String[]> nodes = new LinkedHashMap<>();
    private final List<HotspotWatcher> watchers = new ArrayList<>();
    private final List<BreezeDeviceDescriptor> adverts = new ArrayList<>();
    private final List<IBreeze.LeScanCallBack> scanners = new ArrayList<>();

    public static Air get() {
        return INSTANCE;
    }

    /** Forgets every network, device and advertisement. */
    public synchronized void reset() {
        homeSsid = null;
        homePassword = null;
        homeBssid = null;
        phoneWifiEnabled = true;
        phoneSsid = null;
        hotspotEnabled = false;
        nodes.clear();
        watchers.clear();
        adverts.clear();
        scanners.clear();
    }

    /** The home router's network; the phone starts connected to it. */
    public synchronized void setHomeWifi(String ssid, String password, String bssid) {
        homeSsid = ssid;
        homePassword = password;
        homeBssid = bssid;
        phoneSsid = ssid;
        nodes.put(new Gateway(), new String[]{HOME, gatewayAddress()});
    }

    public synchronized String gatewayAddress() {
        return HOME_SUBNET + "1";
    }

    public synchronized String homeBssid() {
        return homeBssid;
    }

    /** True when these credentials open the home network. */
    public synchronized boolean homeAccepts(String ssid, String password) {
        return homeSsid != null && homeSsid.equals(ssid) && homePassword != null && homePassword.equals(password);
    }

    public synchronized String homeSsid() {
        return homeSsid;
    }

    // --- the phone's radio ---

    public synchronized void setPhoneWifiEnabled(boolean enabled) {
        phoneWifiEnabled = enabled;
        if (!enabled) {
            phoneSsid = null;
        }
    }

    public synchronized String phoneSsid() {
        return phoneSsid;
    }

    /** Like the system's, the disconnect takes effect a moment later, unless the phone reconnects first. */
    public synchronized void phoneDisconnect() {
        final int current = session;
        new java.util.Timer(true).schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                synchronized (Air.this) {
                    if (session == current) {
                        phoneSsid = null;
                    }
                }
            }
        }, 200);
    }

    /** The phone joins a saved network; only the home network is in range. */
    public synchronized boolean phoneConnect(String ssid) {
        if (!phoneWifiEnabled || homeSsid == null || !homeSsid.equals(ssid)) {
            return false;
        }
        phoneSsid = ssid;
        session++;
        return true;
    }

    public synchronized boolean isHotspotEnabled() {
        return hotspotEnabled;
    }

    public void setHotspotEnabled(boolean enabled) {
        List<HotspotWatcher> toTell;
        synchronized (this) {
            hotspotEnabled = enabled;
            if (enabled) {
                // the phone's radio serves the hotspot and leaves its Wi-Fi network
                phoneSsid = null;
            } else {
                nodes.values().removeIf(n -> HOTSPOT.equals(n[0]));
            }
            toTell = enabled ? new ArrayList<>(watchers) : new ArrayList<>();
        }
        for (HotspotWatcher watcher : toTell) {
            watcher.onHotspotEnabled();
        }
    }

    public synchronized void watchHotspot(HotspotWatcher watcher) {
        watchers.add(watcher);
    }

    // --- devices on the networks ---

    /** Puts a peer on a network and returns its address there. */
    public synchronized String join(AlcsCoAP.Endpoint endpoint, String network) {
        String address = (HOTSPOT.equals(network) ? HOTSPOT_SUBNET : HOME_SUBNET) + (nextHost++);
        nodes.put(endpoint, new String[]{network, address});
        return address;
    }

    public synchronized void leave(AlcsCoAP.Endpoint endpoint) {
        nodes.remove(endpoint);
    }

    /** The peers the phone reaches at a host: one address, or every peer for a broadcast. */
    public synchronized List<Reachable> reachableFromPhone(String host) {
        List<Reachable> result = new ArrayList<>();
        for (Map.Entry<AlcsCoAP.Endpoint, String[]> node : nodes.entrySet()) {
            String network = node.getValue()[0];
            String address = node.getValue()[1];
            boolean phoneOnIt = HOTSPOT.equals(network) ? hotspotEnabled : (homeSsid != null && homeSsid.equals(phoneSsid));
            if (!phoneOnIt) {
                continue;
            }
            boolean broadcast = host.endsWith(".255") && address.startsWith(host.substring(0, host.length() - 3));
            if (broadcast || address.equals(host)) {
                result.add(new Reachable(address, node.getKey()));
            }
        }
        return result;
    }

    // --- BLE ---

    /** A device starts advertising; every running scan hears it. */
    public void advertise(BreezeDeviceDescriptor advert) {
        List<IBreeze.LeScanCallBack> listeners;
        synchronized (this) {
            adverts.add(advert);
            listeners = new ArrayList<>(scanners);
        }
        for (IBreeze.LeScanCallBack scanner : listeners) {
            scanner.onLeScan(advert, -50, new byte[0]);
        }
    }

    public synchronized void stopAdvertising(BreezeDeviceDescriptor advert) {
        adverts.remove(advert);
    }

    /** A scan starts; it hears what is advertised now and later until it stops. */
    public void startScan(IBreeze.LeScanCallBack scanner) {
        List<BreezeDeviceDescriptor> current;
        synchronized (this) {
            scanners.add(scanner);
            current = new ArrayList<>(adverts);
        }
        for (BreezeDeviceDescriptor advert : current) {
            scanner.onLeScan(advert, -50, new byte[0]);
        }
    }

    public synchronized void stopScan(IBreeze.LeScanCallBack scanner) {
        scanners.remove(scanner);
    }

    public synchronized boolean isScanning() {
        return !scanners.isEmpty();
    }

    /** The home gateway: it answers the router event subscription of the router-AP flow. */
    private static class Gateway implements AlcsCoAP.Endpoint {
        @Override
        public String onRequest(String path, String payload) {
            if (path.endsWith("/sys/awss/router/event/notification/get")) {
                return "{\"code\":200,\"data\":\"success\"}";
            }
            return null;
        }
    }
}
