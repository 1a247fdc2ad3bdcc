// Plain stand-in for the IoT cloud behind IoTAPIClient, PanelDevice and MobileChannel (not
// rebuilt: it commands devices). State lives in memory: accounts that signed in, devices that
// were made (manufacture) and reported themselves, bindings, shares and share notices. Every
// answer is computed from that state and the request; writes to a device go to the device
// stand-in, whose report is pushed to the app on MobileChannel.
package standin;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Cloud {
    private static final Cloud INSTANCE = new Cloud();

    static class Device {
        final OxygenDevice device;
        final String iotId = UUID.randomUUID().toString().replace("-", "");
        final Map<String, Object[]> properties = new LinkedHashMap<>();
        int status = 0;
        long statusTime = System.currentTimeMillis();
        String token;
        String owner;
        final Set<String> sharedWith = new LinkedHashSet<>();

        Device(OxygenDevice device) {
            this.device = device;
        }
    }

    static class Notice {
        final String recordId = UUID.randomUUID().toString().replace("-", "");
        String batchId;
        String initiator;
        String receiver;
        Device device;
        int status = -1;
        long created = System.currentTimeMillis();
        long modified = created;
    }

    private final Set<String> accounts = new LinkedHashSet<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private String account;

    public static Cloud getInstance() {
        return INSTANCE;
    }

    /** Forgets every account, device and share. */
    public synchronized void reset() {
        accounts.clear();
        devices.clear();
        notices.clear();
        account = null;
    }

    public synchronized void signIn(String name) {
        accounts.add(name);
        account = name;
    }

    public synchronized void signOut() {
        account = null;
    }

    public synchronized String currentAccount() {
        return account;
    }

    // --- device side ---

    synchronized void manufacture(OxygenDevice device) {
        devices.put(device.productKey + "/" + device.deviceName, new Device(device));
    }

    void online(OxygenDevice device, String token) {
        Device d;
        synchronized (this) {
            d = byName(device.productKey, device.deviceName);
            d.token = token;
            d.status = 1;
            d.statusTime = System.currentTimeMillis();
            for (Map.Entry<String, Object> p : device.properties().entrySet()) {
                d.properties.put(p.getKey(), new Object[]{p.getValue(), d.statusTime});
            }
        }
        pushStatus(d);
    }

    void offline(OxygenDevice device) {
        Device d;
        synchronized (this) {
            d = byName(device.productKey, device.deviceName);
            if (d.status != 1) {
                return;
            }
            d.status = 3;
            d.statusTime = System.currentTimeMillis();
        }
        pushStatus(d);
    }

    void report(OxygenDevice device, Map<String, Object> items) {
        JSONObject pushed = new JSONObject();
        Device d;
        try {
            synchronized (this) {
                d = byName(device.productKey, device.deviceName);
                long now = System.currentTimeMillis();
                JSONObject values = new JSONObject();
                for (Map.Entry<String, Object> item : items.entrySet()) {
                    d.properties.put(item.getKey(), new Object[]{item.getValue(), now});
                    values.put(item.getKey(), new JSONObject().put("value", item.getValue()).put("time", now));
                }
                pushed.put("iotId", d.iotId).put("productKey", device.productKey).put("deviceName", device.deviceName)
                        .put("items", values);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The real cloud delivers this report over the app's long-lived MobileChannel connection;
        // here it is handed to MobileChannel in process once the properties are stored.
        MobileChannel.getInstance().push("/thing/properties", pushed.toString());
    }

    private void pushStatus(Device d) {
        try {
            JSONObject pushed = new JSONObject().put("iotId", d.iotId).put("productKey", d.device.productKey)
                    .put("deviceName", d.device.deviceName)
                    .put("status", new JSONObject().put("value", d.status).put("time", d.statusTime));
            MobileChannel.getInstance().push("/thing/status", pushed.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- panel ---

    private Device byIotId(String iotId) {
        for (Device d : devices.values()) {
            if (d.iotId.equals(iotId)) {
                return d;
            }
        }
        return null;
    }

    private boolean mayUse(Device d) {
        return d != null && account != null && (account.equals(d.owner) || d.sharedWith.contains(account));
    }

    public synchronized boolean canAccess(String iotId) {
        return mayUse(byIotId(iotId));
    }

    public synchronized String statusJson(String iotId) {
        Device d = byIotId(iotId);
        if (!mayUse(d)) {
            return null;
        }
        return "{\"code\":200,\"data\":{\"status\":" + d.status + ",\"time\":" + d.statusTime + "}}";
    }

    public synchronized String propertiesJson(String iotId) {
        Device d = byIotId(iotId);
        if (!mayUse(d)) {
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            for (Map.Entry<String, Object[]> p : d.properties.entrySet()) {
                data.put(p.getKey(), new JSONObject().put("value", p.getValue()[0]).put("time", p.getValue()[1]));
            }
            return new JSONObject().put("code", 200).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** json: {"iotId":..,"items":{name:value}}; the device applies it and reports back. */
    public String setProperties(String iotId, String json) {
        Device d;
        Map<String, Object> items = new LinkedHashMap<>();
        synchronized (this) {
            d = byIotId(iotId);
            if (!mayUse(d)) {
                return "{\"code\":6205,\"message\":\"device not found\"}";
            }
            try {
                JSONObject values = new JSONObject(json).getJSONObject("items");
                for (java.util.Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    items.put(key, values.get(key));
                }
            } catch (JSONException e) {
                return "{\"code\":460,\"message\":\"request parameter error\"}";
            }
        }
        if (!d.device.apply(items)) {
            return "{\"code\":9201,\"message\":\"device offline\"}";
        }
        return "{\"code\":200}";
    }

    // --- API paths ---

    public IoTResponse handle(IoTRequest request) {
        // The request is answered here from in-memory state, with no network call or request
        // signing, whereas IoTAPIClient sends each request over HTTPS to the cloud's API gateway.
        String path = request.getPath();
        Map<String, Object> p = request.getParams();
        synchronized (this) {
            // Being signed in needs only a name given to signIn, with no password, token or
            // session expiry as the real cloud checks, so any name becomes a usable account.
            if (account == null) {
                return new IoTResponse(401, "request auth error.", null);
            }
            try {
                switch (String.valueOf(path)) {
                    case "/uc/listBindingByAccount":
                        return listBindings(p);
                    case "/awss/token/user/bind":
                        return bind(str(p, "productKey"), str(p, "deviceName"), str(p, "token"));
                    case "/uc/unbindAccountAndDev":
                        return unbind(str(p, "iotId"));
                    case "/uc/shareDevicesAndScenes":
                        return share(p);
                    case "/uc/getShareNoticeList":
                        return noticeList(p);
                    case "/uc/cancelShare":
                        return cancelShare(p);
                    case "/uc/confirmShare":
                        return confirmShare(p);
                    case "/awss/enrollee/guide/get":
                        return guide(str(p, "productKey"));
                    case "/thing/product/get":
                        return product(str(p, "productId"));
                    case "/awss/enrollee/connect":
                        return enrolleeConnect(p);
                    case "/awss/device/cipher/get":
                        return cipher(str(p, "productKey"), str(p, "deviceName"), str(p, "random"));
                    case "/awss/token/check":
                        return tokenCheck(str(p, "productKey"), str(p, "deviceName"), str(p, "token"));
                    default:
                        return new IoTResponse(404, "api not found: " + path, null);
                }
            } catch (JSONException e) {
                return new IoTResponse(460, "request parameter error", null);
            }
        }
    }

    private static String str(Map<String, Object> p, String key) {
        Object value = p.get(key);
        return value == null ? null : value.toString();
    }

    private static IoTResponse ok(Object data) {
        return new IoTResponse(200, "success", data);
    }

    private static IoTResponse missing(String key) {
        return new IoTResponse(460, "request parameter error: " + key, null);
    }

    private Device byName(String productKey, String deviceName) {
        return devices.get(productKey + "/" + deviceName);
    }

    private JSONObject deviceJson(Device d) throws JSONException {
        return new JSONObject().put("iotId", d.iotId).put("productKey", d.device.productKey)
                .put("deviceName", d.device.deviceName).put("productName", d.device.productName)
                .put("thingType", d.device.virtual ? "VIRTUAL" : "DEVICE").put("status", d.status)
                .put("owned", account.equals(d.owner) ? 1 : 0);
    }

    private IoTResponse listBindings(Map<String, Object> p) throws JSONException {
        boolean ownedOnly = "1".equals(str(p, "owned"));
        JSONArray list = new JSONArray();
        for (Device d : devices.values()) {
            if (account.equals(d.owner) || (!ownedOnly && d.sharedWith.contains(account))) {
                list.put(deviceJson(d));
            }
        }
        return ok(new JSONObject().put("data", list).put("total", list.length()).put("pageNo", 1));
    }

    private IoTResponse bind(String productKey, String deviceName, String token) throws JSONException {
        if (productKey == null || productKey.isEmpty() || token == null) {
            return missing("productKey/token");
        }
        Device d = byName(productKey, deviceName);
        if (d == null || d.token == null || !d.token.equals(token)) {
            return new IoTResponse(6221, "token invalid or device not reported", null);
        }
        if (d.owner != null && !d.owner.equals(account)) {
            return new IoTResponse(2064, "device is bound by another account", null);
        }
        d.owner = account;
        return ok(new JSONObject().put("iotId", d.iotId));
    }

    private IoTResponse unbind(String iotId) {
        Device d = byIotId(iotId);
        if (!mayUse(d)) {
            return new IoTResponse(6205, "device not found", null);
        }
        if (account.equals(d.owner)) {
            d.owner = null;
            d.sharedWith.clear();
        } else {
            d.sharedWith.remove(account);
        }
        return ok(null);
    }

    private IoTResponse share(Map<String, Object> p) {
        String target = str(p, "accountAttr");
        String type = str(p, "accountAttrType");
        Object ids = p.get("iotIdList");
        if (target == null || target.isEmpty() || !(ids instanceof Collection)) {
            return missing("accountAttr/iotIdList");
        }
        if ("EMAIL".equals(type) != target.contains("@")) {
            return new IoTResponse(460, "account type mismatch", null);
        }
        if (!accounts.contains(target)) {
            return new IoTResponse(2403, "account not exist", null);
        }
        if (target.equals(account)) {
            return new IoTResponse(2404, "cannot share to yourself", null);
        }
        List<Device> shared = new ArrayList<>();
        for (Object id : (Collection<?>) ids) {
            Device d = byIotId(String.valueOf(id));
            if (d == null || !account.equals(d.owner)) {
                return new IoTResponse(2405, "only the owner can share a device", null);
            }
            shared.add(d);
        }
        String batchId = UUID.randomUUID().toString().replace("-", "");
        for (Device d : shared) {
            Notice n = new Notice();
            n.batchId = batchId;
            n.initiator = account;
            n.receiver = target;
            n.device = d;
            notices.add(0, n);
        }
        return ok(null);
    }

    private IoTResponse noticeList(Map<String, Object> p) throws JSONException {
        int pageNo = Math.max(1, Integer.parseInt(String.valueOf(p.getOrDefault("pageNo", 1))));
        int pageSize = Math.max(1, Integer.parseInt(String.valueOf(p.getOrDefault("pageSize", 20))));
        List<Notice> mine = new ArrayList<>();
        for (Notice n : notices) {
            if (account.equals(n.initiator) || account.equals(n.receiver)) {
                mine.add(n);
            }
        }
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(mine.size(), pageNo * pageSize); i++) {
            Notice n = mine.get(i);
            boolean receiver = account.equals(n.receiver);
            page.put(new JSONObject().put("recordId", n.recordId).put("batchId", n.batchId)
                    .put("deviceName", n.device.device.deviceName).put("productName", n.device.device.productName)
                    .put("initiatorAlias", n.initiator).put("receiverAlias", n.receiver)
                    .put("isReceiver", receiver ? 1 : 0).put("status", n.status)
                    .put("targetId", n.device.iotId).put("targetType", "DEVICE")
                    .put("gmtCreate", String.valueOf(n.created)).put("gmtModified", String.valueOf(n.modified))
                    .put("description", receiver
                            ? n.initiator + " 分享了 " + n.device.device.productName
                            : "分享 " + n.device.device.productName + " 给 " + n.receiver));
        }
        return ok(new JSONObject().put("data", page).put("total", mine.size()).put("pageNo", pageNo).put("pageSize", pageSize));
    }

    private List<Notice> records(Map<String, Object> p) {
        List<Notice> found = new ArrayList<>();
        Object ids = p.get("recordIdList");
        if (ids instanceof Collection) {
            for (Object id : (Collection<?>) ids) {
                for (Notice n : notices) {
                    if (n.recordId.equals(String.valueOf(id))) {
                        found.add(n);
                    }
                }
            }
        }
        return found;
    }

    private IoTResponse cancelShare(Map<String, Object> p) {
        List<Notice> found = records(p);
        if (found.isEmpty()) {
            return missing("recordIdList");
        }
        for (Notice n : found) {
            if (!account.equals(n.initiator) || n.status != -1) {
                return new IoTResponse(2406, "share can no longer be cancelled", null);
            }
        }
        for (Notice n : found) {
            n.status = 2;
            n.modified = System.currentTimeMillis();
        }
        return ok(null);
    }

    private IoTResponse confirmShare(Map<String, Object> p) {
        List<Notice> found = records(p);
        if (found.isEmpty() || p.get("agree") == null) {
            return missing("recordIdList/agree");
        }
        boolean agree = "1".equals(str(p, "agree"));
        for (Notice n : found) {
            if (!account.equals(n.receiver) || n.status != -1) {
                return new IoTResponse(2407, "share is not waiting for you", null);
            }
        }
        for (Notice n : found) {
            n.status = agree ? 0 : 1;
            n.modified = System.currentTimeMillis();
            if (agree) {
                n.device.sharedWith.add(account);
            }
        }
        return ok(null);
    }

    private IoTResponse guide(String productKey) throws JSONException {
        for (Device d : devices.values()) {
            if (d.device.productKey.equals(productKey)) {
                String name = d.device.productName;
                JSONObject guide = new JSONObject().put("productKey", productKey).put("order", 1)
                        .put("strategy", "phone_ap")
                        .put("alertMessage", "已确认" + name + "进入配网状态")
                        .put("buttonCopywriting", "开始添加" + name)
                        .put("dnCopywriting", "请打开手机热点，长按" + name + "配网键")
                        .put("dnGuideIcon", "").put("helpCopywriting", "").put("helpIcon", "").put("helpTitle", "");
                return ok(new JSONArray().put(guide));
            }
        }
        return new IoTResponse(6205, "product not found", null);
    }

    private IoTResponse product(String productId) throws JSONException {
        for (Device d : devices.values()) {
            if (String.valueOf(d.device.modelId).equals(productId)) {
                return ok(new JSONObject().put("productKey", d.device.productKey).put("productName", d.device.productName));
            }
        }
        return new IoTResponse(6205, "product not found", null);
    }

    private IoTResponse enrolleeConnect(Map<String, Object> p) {
        Device registrar = byName(str(p, "regProductKey"), str(p, "regDeviceName"));
        String enrolleeKey = str(p, "enrolleeProductKey");
        String enrolleeName = str(p, "enrolleeDeviceName");
        if (enrolleeKey == null) {
            return missing("enrolleeProductKey");
        }
        if (registrar == null || !account.equals(registrar.owner) || registrar.status != 1) {
            return new IoTResponse(6205, "registrar device not found or offline", null);
        }
        for (Device d : devices.values()) {
            boolean match = d.device.productKey.equals(enrolleeKey)
                    && (enrolleeName == null || enrolleeName.isEmpty() || d.device.deviceName.equals(enrolleeName));
            if (match && d.device.network() == null && registrar.device.admit(d.device)) {
                return ok(null);
            }
        }
        return new IoTResponse(6206, "enrollee not found near the registrar", null);
    }

    private IoTResponse cipher(String productKey, String deviceName, String random) {
        Device d = byName(productKey, deviceName);
        if (random == null || random.length() < 16) {
            return missing("random");
        }
        if (d == null) {
            return new IoTResponse(6205, "device not found", null);
        }
        return ok(OxygenDevice.keyFor(d.device.secret, random));
    }

    private IoTResponse tokenCheck(String productKey, String deviceName, String token) throws JSONException {
        Device d = byName(productKey, deviceName);
        if (d == null || d.token == null || d.status != 1 || (token != null && !token.equals(d.token))) {
            return new IoTResponse(6221, "token not reported", null);
        }
        return ok(new JSONObject().put("productKey", productKey).put("deviceName", deviceName).put("token", d.token));
    }
}
