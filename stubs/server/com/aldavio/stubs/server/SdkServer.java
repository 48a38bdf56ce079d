// Stand-in for the game SDK's server (stubs/), written for the tests from the app's own callers; not a rebuild of the real server.
package com.aldavio.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK server on a loopback MockWebServer. The app keeps its own addresses (host api.example);
 * start() points the JVM's HTTP proxy at this server, so every plain-HTTP request lands here and is
 * answered by path. Answers are computed from the request and the in-memory state below.
 */
public class SdkServer {

    public static final String BASE = "http://api.example/v1/";

    // ---- settings (flip before the request; defaults are the normal path) ----
    /** init answer code; non-200 makes init fail with a msg */
    public int initCode = 200;
    /** cdata.flag in init and order answers: "1" = own SDK login and pay, else the channel */
    public String cdataFlag = "1";
    /** info.auto_login.flag */
    public String autoLogin = "0";
    /** info.bind_mobile.flag: "0" never, "1" unless "don't ask again", "2" forced */
    public String bindMobile = "0";
    /** info.certificate.flag: "0" no real-name checks, "1" checks, "2" checks without close button */
    public String certificate = "0";
    /** info.certificate.fatigue_switch (1 = poll fatigue_online for minors) */
    public int fatigueSwitch = 1;
    /** info.certificate.fatigue_time, minutes before the first poll */
    public int fatigueTime = 5;
    /** info.float_view.flag */
    public String floatView = "1";
    /** info.sdk_ui.flag ("1" = pure UI) */
    public String sdkUi = "0";
    /** api.ball.more_info; "" leaves the float centre without its more tab */
    public String moreInfoUrl = BASE + "more_info";
    /** info.update.flag: "1" optional, "2" forced (only when apkVer is newer than the app) */
    public String updateFlag = "0";
    /** info.update.apk_ver; the apk at apk_url is built for this version */
    public String apkVer = "1.0.0";
    /** info.active.flag1 / url1: notice shown at init ("1", "2" = forced) */
    public String activeNoticeFlag = "0";
    public String activeNoticeUrl = BASE + "active_notice";
    /** info.active.flag2 / url2: notice shown after login */
    public String loginNoticeFlag = "0";
    public String loginNoticeUrl = BASE + "login_notice";
    /** info.exit.img / url */
    public String exitImg = BASE + "exit.png";
    public String exitUrl = BASE + "exit_link";
    /** info.kf_info desc / qq / mobile */
    public String kfDesc = "客服工作时间 9:00-21:00";
    public String kfQq = "800012345";
    public String kfMobile = "4000012345";
    /** identify reported for an account without real-name ("2"/"3" ask for it); a certified account reports "0" */
    public String identify = "2";
    /** fatigue_online enter_game for a certified minor (adults always true, uncertified always false) */
    public boolean enterGame = true;
    /** fatigue_pay enter_pay for a certified minor (adults always true, uncertified always false) */
    public boolean enterPay = true;
    /** order_center answer code; non-200 refuses the order */
    public int orderCode = 200;
    /** order_center sends a cdata that decodes to plain text, not JSON */
    public boolean badOrderCdata = false;
    /** how many of the next dev_init requests are answered with a non-200 code */
    public int devInitFailures = 0;
    /** delay before the update apk's body is sent, so a download can be paused while it runs */
    public long apkDelayMs = 0;
    /** a key that the init data and the login uinfo leave out (e.g. "api", "bind_info"); null leaves none out */
    public String leaveOut = null;
    /** endpoints (e.g. "order_center") answered with HTTP 503, so the app's request fails */
    public final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());

    // ---- state (readable by tests) ----
    public static class Account {
        public final String uid;
        public String vname;
        public String pwd;
        public String utype;
        public String mobile;
        public String realName;
        public String idNumber;

        Account(String uid, String vname, String pwd, String utype) {
            this.uid = uid;
            this.vname = vname;
            this.pwd = pwd;
            this.utype = utype;
        }
    }

    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Received(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }
    }

    /** accounts by vname */
    public final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
    /** orders by m_order_no, holding the order_center parameters */
    public final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    /** every request, in arrival order */
    public final List<Received> requests = Collections.synchronizedList(new ArrayList<>());
    public final AtomicInteger socketsOpened = new AtomicInteger();
    public final AtomicInteger socketsClosed = new AtomicInteger();
    public final List<String> socketMessages = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, String> tokens = new LinkedHashMap<>();   // access_token -> vname
    private final Map<String, String> codes = new LinkedHashMap<>();    // mobile -> vcode
    private final Map<String, String> codeTypes = new LinkedHashMap<>(); // mobile -> vcode_type
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;
    private int nextOffer = 100001;
    private int nextOrder = 1;
    private MockWebServer server;

    /** kept here: java.util.logging holds loggers weakly, and a collected one loses its level */
    private static final java.util.logging.Logger SERVER_LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    public void start() throws IOException {
        SERVER_LOG.setLevel(java.util.logging.Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    public void shutdown() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    public List<String> paths() {
        List<String> list = new ArrayList<>();
        synchronized (requests) {
            for (Received r : requests) list.add(r.path);
        }
        return list;
    }

    /** parameters of every request to BASE + name, e.g. received("role_info") */
    public List<Map<String, String>> received(String name) {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (requests) {
            for (Received r : requests) if (r.path.equals("/v1/" + name)) list.add(r.params);
        }
        return list;
    }

    /** the verification code last issued to this mobile and not yet used, or null */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    public synchronized Account addAccount(String vname, String pwd) {
        Account a = new Account(String.valueOf(nextUid++), vname, pwd, "1");
        accounts.put(vname, a);
        return a;
    }

    // ---- dispatch ----
    private synchronized MockResponse handle(RecordedRequest request) {
        // Through the proxy the request line carries the absolute URL: "GET http://api.example/v1/login?.. HTTP/1.1".
        String target = request.getRequestLine().split(" ")[1];
        HttpUrl url = HttpUrl.parse(target.startsWith("/") ? "http://api.example" + target : target);
        Map<String, String> p = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) p.put(name, url.queryParameter(name));
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            HttpUrl form = HttpUrl.parse("http://form/?" + request.getBody().readUtf8());
            for (String name : form.queryParameterNames()) p.put(name, form.queryParameter(name));
        }
        String path = url.encodedPath();
        requests.add(new Received(request.getMethod(), path, p));
        if (failing.contains(path.substring(path.lastIndexOf('/') + 1))) return new MockResponse().setResponseCode(503);
        try {
            switch (path) {
                case "/v1/init": return init(p);
                case "/v1/dev_init":
                    if (devInitFailures > 0) {
                        devInitFailures--;
                        return answer(500, "设备激活失败", "");
                    }
                    return need(p, "dev_init", "pkg_name");
                case "/v1/sdk_runlog": return need(p, "sdk_runlog", "event_id");
                case "/v1/sdk_errlog": return need(p, "sdk_errlog", "action");
                case "/v1/role_info": return roleInfo(p);
                case "/v1/login": return login(p);
                case "/v1/channel_login": return channelLogin(p);
                case "/v1/create_account": return createAccount();
                case "/v1/acount_reg": return accountReg(p);
                case "/v1/mobile_vcode": return mobileVcode(p);
                case "/v1/mobile_reg": return mobileReg(p);
                case "/v1/find_pwd": return findPwd(p);
                case "/v1/bind_mobile": return bindMobile(p);
                case "/v1/certificate": return certificate(p);
                case "/v1/identity_info": return identityInfo(p);
                case "/v1/fatigue_online": return fatigueOnline(p);
                case "/v1/fatigue_pay": return fatiguePay(p);
                case "/v1/is_holiday": return isHoliday();
                case "/v1/order_center": return orderCenter(p);
                case "/v1/order_query": return orderQuery(p);
                case "/v1/heart_beat": return heartBeat(p);
                case "/v1/echo": return answer(200, "ok", new JSONObject(p)); // a game's own call: its parameters back
                case "/v1/exit.png": return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png()));
                case "/v1/game_url":
                case "/v1/pay_center":
                case "/v1/pay_referer":
                case "/v1/user_center":
                case "/v1/gifts_center":
                case "/v1/service_center":
                case "/v1/more_info":
                case "/v1/user_agreement":
                case "/v1/active_notice":
                case "/v1/login_notice":
                case "/v1/exit_link":
                    return page(path.substring(4));
                default:
                    if (path.equals("/v1/apk/game-" + apkVer + ".apk")) {
                        return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(new Buffer().write(apk()))
                                .setBodyDelay(apkDelayMs, java.util.concurrent.TimeUnit.MILLISECONDS);
                    }
                    if (path.endsWith(".html")) {
                        return page(path.substring(path.lastIndexOf('/') + 1, path.length() - 5));
                    }
                    return answer(404, "接口不存在", "").setResponseCode(404);
            }
        } catch (JSONException | RuntimeException e) {
            return answer(500, "服务器内部错误", "");
        }
    }

    // ---- init ----
    private MockResponse init(Map<String, String> p) throws JSONException {
        if (empty(p.get("appid"))) return answer(400, "appid不能为空", "");
        if (initCode != 200) return answer(initCode, "初始化失败", "");
        JSONObject api = new JSONObject()
                .put("logs", urls("dev_init", "role_info", "sdk_runlog", "sdk_errlog"))
                .put("user", urls("login", "channel_login", "acount_reg", "mobile_reg", "create_account",
                        "mobile_vcode", "bind_mobile", "find_pwd", "certificate", "identity_info",
                        "is_holiday", "heart_beat", "fatigue_online"))
                .put("pay", urls("order_center", "pay_center", "pay_referer", "fatigue_pay", "order_query"))
                .put("ball", urls("user_center", "gifts_center", "service_center").put("more_info", moreInfoUrl))
                .put("other", urls("user_agreement"))
                .put("h5", urls("game_url"));
        JSONObject info = new JSONObject()
                .put("update", new JSONObject().put("flag", updateFlag).put("apk_ver", apkVer)
                        .put("apk_url", BASE + "apk/game-" + apkVer + ".apk")
                        .put("tips", "发现新版本 " + apkVer + "，请更新后进入游戏"))
                .put("exit", new JSONObject().put("img", exitImg).put("url", exitUrl))
                .put("active", new JSONObject().put("flag1", activeNoticeFlag).put("url1", activeNoticeUrl)
                        .put("flag2", loginNoticeFlag).put("url2", loginNoticeUrl))
                .put("bind_mobile", new JSONObject().put("flag", bindMobile))
                .put("certificate", new JSONObject().put("flag", certificate)
                        .put("fatigue_time", fatigueTime).put("fatigue_switch", fatigueSwitch))
                .put("float_view", new JSONObject().put("flag", floatView))
                .put("auto_login", new JSONObject().put("flag", autoLogin))
                .put("kf_info", new JSONObject().put("desc", kfDesc).put("qq", kfQq).put("mobile", kfMobile))
                .put("sdk_ui", new JSONObject().put("flag", sdkUi));
        JSONObject data = new JSONObject().put("api", api).put("info", info)
                .put("cdata", new JSONObject().put("flag", cdataFlag));
        data.remove(String.valueOf(leaveOut));
        return answer(200, "初始化成功", encode(data.toString()));
    }

    private static JSONObject urls(String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, BASE + k);
        return o;
    }

    // ---- reports ----
    private MockResponse need(Map<String, String> p, String what, String key) {
        if (empty(p.get(key))) return answer(400, key + "不能为空", "");
        return answer(200, what + "上报成功", "");
    }

    private MockResponse roleInfo(Map<String, String> p) throws JSONException {
        String action = p.get("action");
        if (!"enter".equals(action) && !"create".equals(action) && !"up_level".equals(action) && !"update".equals(action)) {
            return answer(400, "action错误", "");
        }
        String uid = uinfo(p).optString("uid");
        boolean known = false;
        synchronized (accounts) {
            for (Account a : accounts.values()) known |= a.uid.equals(uid);
        }
        if (!known) return answer(401, "用户不存在", "");
        new JSONObject(p.get("role_info"));
        return answer(200, "上报成功", "");
    }

    // ---- accounts ----
    private MockResponse login(Map<String, String> p) throws JSONException {
        JSONObject u = uinfo(p);
        String vname = u.optString("vname");
        Account a = accounts.get(vname);
        if (a == null) a = byMobile(vname);
        if (a == null) return answer(401, "账号不存在", "");
        if (!u.optString("pwd").equals(a.pwd)) return answer(402, "密码错误", "");
        return answer(200, "登录成功", loginData(a));
    }

    private MockResponse channelLogin(Map<String, String> p) throws JSONException {
        JSONObject c = new JSONObject(p.get("cch_login_data"));
        String userId = c.optString("user_id");
        if (empty(userId) || empty(c.optString("token"))) return answer(401, "渠道登录校验失败", "");
        String vname = "ch_" + userId;
        Account a = accounts.get(vname);
        if (a == null) {
            a = addAccount(vname, null);   // a channel's account has no password of its own
            a.utype = "3";
        }
        return answer(200, "登录成功", loginData(a));
    }

    private MockResponse createAccount() throws JSONException {
        String vname;
        do {
            vname = "sim" + nextOffer++;
        } while (accounts.containsKey(vname));
        JSONObject u = new JSONObject().put("vname", vname).put("pwd", randomText(8));
        return answer(200, "获取成功", new JSONObject().put("uinfo", encode(u.toString())));
    }

    private MockResponse accountReg(Map<String, String> p) throws JSONException {
        JSONObject u = uinfo(p);
        String vname = u.optString("vname");
        String pwd = u.optString("pwd");
        if (!vname.matches("[A-Za-z0-9_]{4,20}")) return answer(400, "账号需为4-20位字母、数字或下划线", "");
        if (pwd.length() < 6 || pwd.length() > 20) return answer(400, "密码需为6-20位", "");
        if (accounts.containsKey(vname) || byMobile(vname) != null) return answer(409, "账号已存在", "");
        return answer(200, "注册成功", loginData(addAccount(vname, pwd)));
    }

    private MockResponse mobileVcode(Map<String, String> p) {
        String mobile = p.get("mobile");
        String type = p.get("vcode_type");
        if (empty(mobile) || !mobile.matches("1\\d{10}")) return answer(400, "手机号码格式错误", "");
        Account owner = accounts.containsKey(mobile) ? accounts.get(mobile) : byMobile(mobile);
        if ("1".equals(type)) {
            if (owner != null) return answer(409, "该手机号已注册", "");
        } else if ("2".equals(type)) {
            if (byMobile(mobile) != null) return answer(409, "该手机号已绑定其他账号", "");
        } else if ("3".equals(type)) {
            if (owner == null) return answer(404, "该手机号未注册", "");
        } else {
            return answer(400, "验证码类型错误", "");
        }
        codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        codeTypes.put(mobile, type);
        return answer(200, "验证码已发送", "");
    }

    private boolean useCode(String mobile, String type, String vcode) {
        if (mobile == null || vcode == null || !vcode.equals(codes.get(mobile)) || !type.equals(codeTypes.get(mobile))) {
            return false;
        }
        codes.remove(mobile);
        codeTypes.remove(mobile);
        return true;
    }

    private MockResponse mobileReg(Map<String, String> p) throws JSONException {
        JSONObject u = uinfo(p);
        String mobile = u.optString("vname");
        String pwd = u.optString("pwd");
        if (pwd.length() < 6 || pwd.length() > 20) return answer(400, "密码需为6-20位", "");
        if (accounts.containsKey(mobile) || byMobile(mobile) != null) return answer(409, "该手机号已注册", "");
        if (!useCode(mobile, "1", p.get("vcode"))) return answer(403, "验证码错误", "");
        Account a = addAccount(mobile, pwd);
        a.utype = "2";
        a.mobile = mobile;
        return answer(200, "注册成功", loginData(a));
    }

    private MockResponse findPwd(Map<String, String> p) throws JSONException {
        JSONObject u = uinfo(p);
        String mobile = u.optString("vname");
        String pwd = u.optString("pwd");
        Account a = byMobile(mobile);
        if (a == null) return answer(404, "该手机号未绑定账号", "");
        if (pwd.length() < 6 || pwd.length() > 20) return answer(400, "密码需为6-20位", "");
        if (!useCode(mobile, "3", p.get("vcode"))) return answer(403, "验证码错误", "");
        a.pwd = pwd;
        return answer(200, "密码重置成功", loginData(a));
    }

    private MockResponse bindMobile(Map<String, String> p) {
        Account a = byToken(p.get("access_token"));
        if (a == null) return answer(401, "登录已失效，请重新登录", "");
        String mobile = p.get("mobile");
        if (a.mobile != null) return answer(409, "该账号已绑定手机号", "");
        if (byMobile(mobile) != null) return answer(409, "该手机号已绑定其他账号", "");
        if (!useCode(mobile, "2", p.get("vcode"))) return answer(403, "验证码错误", "");
        a.mobile = mobile;
        return answer(200, "绑定成功", "");
    }

    // ---- real name ----
    private MockResponse certificate(Map<String, String> p) throws JSONException {
        Account a = byToken(p.get("access_token"));
        if (a == null) return answer(401, "登录已失效，请重新登录", "");
        if (a.idNumber != null) return answer(409, "该账号已完成实名认证", "");
        String name = p.get("rname");
        String id = p.get("id_num");
        if (empty(name) || name.length() < 2) return answer(400, "姓名最少2个字", "");
        int age = ageOf(id);
        if (age < 0) return answer(400, "身份证号错误", "");
        a.realName = name;
        a.idNumber = id;
        return answer(200, "实名认证成功", new JSONObject().put("age", age));
    }

    private MockResponse identityInfo(Map<String, String> p) throws JSONException {
        Account a = byToken(p.get("access_token"));
        if (a == null) return answer(401, "登录已失效，请重新登录", "");
        return answer(200, "查询成功", new JSONObject().put("identify", identifyOf(a)).put("age", ageText(a)));
    }

    private MockResponse fatigueOnline(Map<String, String> p) throws JSONException {
        Account a = byToken(p.get("access_token"));
        if (a == null) return answer(401, "登录已失效，请重新登录", "");
        boolean enter = a.idNumber != null && (ageOf(a.idNumber) >= 18 || enterGame);
        return answer(200, "查询成功", new JSONObject().put("enter_game", enter));
    }

    private MockResponse fatiguePay(Map<String, String> p) throws JSONException {
        Account a = byToken(p.get("access_token"));
        if (a == null) return answer(401, "登录已失效，请重新登录", "");
        if (Double.parseDouble(p.get("pay_amount")) <= 0) return answer(400, "支付金额错误", "");
        String notice = "";
        boolean enter = true;
        if (a.idNumber == null) {
            enter = false;
            notice = "根据国家规定，请先完成实名认证后再充值";
        } else if (ageOf(a.idNumber) < 18 && !enterPay) {
            enter = false;
            notice = "根据国家规定，未成年人充值受限";
        }
        return answer(200, "查询成功", new JSONObject().put("identify", identifyOf(a))
                .put("enter_pay", String.valueOf(enter)).put("notice_msg", notice));
    }

    private MockResponse isHoliday() throws JSONException {
        int day = LocalDate.now().getDayOfWeek().getValue();
        return answer(200, "查询成功", new JSONObject().put("is_holiday", String.valueOf(day >= 5)));
    }

    // ---- orders ----
    private MockResponse orderCenter(Map<String, String> p) throws JSONException {
        if (byToken(p.get("access_token")) == null) return answer(401, "请登录之后再发起支付", "");
        if (Double.parseDouble(p.get("order_amt")) <= 0) return answer(400, "订单金额错误", "");
        if (orderCode != 200) return answer(orderCode, "下单失败", "");
        String moid = "SO" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", nextOrder++);
        orders.put(moid, new LinkedHashMap<>(p));
        JSONObject cch = new JSONObject().put("m_order_no", moid).put("order_amt", p.get("order_amt"))
                .put("product_name", p.get("product_name"));
        return answer(200, "下单成功", new JSONObject().put("m_order_no", moid).put("cch_data", cch.toString())
                .put("cdata", encode(badOrderCdata ? "flag=" + cdataFlag : new JSONObject().put("flag", cdataFlag).toString())));
    }

    private MockResponse orderQuery(Map<String, String> p) throws JSONException {
        String moid = p.get("m_order_no");
        Map<String, String> o = moid == null ? null : orders.get(moid);
        if (o == null) return answer(404, "订单不存在", "");
        return answer(200, "查询成功", new JSONObject().put("m_order_no", moid)
                .put("cp_order_no", o.get("cp_order_no")).put("order_amt", o.get("order_amt"))
                .put("pay_status", "0"));
    }

    // ---- heart beat ----
    private MockResponse heartBeat(Map<String, String> p) {
        if (byToken(p.get("access_token")) == null) return answer(401, "登录已失效，请重新登录", "").setResponseCode(401);
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socketsOpened.incrementAndGet();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                socketMessages.add(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                socketsClosed.incrementAndGet();
                webSocket.close(code, reason);
            }
        });
    }

    // ---- helpers ----
    private JSONObject loginData(Account a) throws JSONException {
        String token = randomText(32);
        tokens.put(token, a.vname);
        Object bind = "";
        if (a.mobile != null || a.idNumber != null) {
            JSONObject b = new JSONObject();
            if (a.mobile != null) b.put("mobile", a.mobile.substring(0, 3) + "****" + a.mobile.substring(7));
            if (a.idNumber != null) b.put("idcard", a.idNumber.substring(0, 3) + "***" + a.idNumber.substring(a.idNumber.length() - 4));
            bind = b;
        }
        JSONObject u = new JSONObject()
                .put("uid", a.uid).put("uname", "u" + a.uid).put("vname", a.vname).put("utype", a.utype)
                .put("bind_info", bind).put("nick_name", a.vname)
                .put("identify", identifyOf(a)).put("age", ageText(a))
                .put("real_name", a.realName == null ? "" : a.realName)
                .put("id_number", a.idNumber == null ? "" : a.idNumber)
                .put("pwd", a.pwd);
        u.remove(String.valueOf(leaveOut));
        return new JSONObject().put("access_token", token).put("uinfo", encode(u.toString()));
    }

    private String identifyOf(Account a) {
        return a.idNumber != null ? "0" : identify;
    }

    private static String ageText(Account a) {
        return a.idNumber != null ? String.valueOf(ageOf(a.idNumber)) : "";
    }

    /** age from the birth date inside a 15- or 18-character ID number; -1 when it is not one */
    static int ageOf(String id) {
        String birth;
        if (id != null && id.matches("\\d{17}[\\dXx]")) {
            birth = id.substring(6, 14);
        } else if (id != null && id.matches("\\d{15}")) {
            birth = "19" + id.substring(6, 12);
        } else {
            return -1;
        }
        try {
            LocalDate date = LocalDate.parse(birth, DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return date.isAfter(LocalDate.now()) ? -1 : Period.between(date, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private Account byToken(String token) {
        String vname = token == null ? null : tokens.get(token);
        return vname == null ? null : accounts.get(vname);
    }

    private Account byMobile(String mobile) {
        synchronized (accounts) {
            for (Account a : accounts.values()) if (mobile != null && mobile.equals(a.mobile)) return a;
        }
        return null;
    }

    private String randomText(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** the app's encodeSpecial/decodeSpecial: Base64 of the UTF-8 text */
    static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject uinfo(Map<String, String> p) {
        try {
            return new JSONObject(decode(p.get("uinfo")));
        } catch (JSONException | RuntimeException e) {
            return new JSONObject();
        }
    }

    static String decode(String base64) {
        // a '+' sent unescaped in a query arrives as a space
        return new String(Base64.getMimeDecoder().decode(base64.replace(' ', '+')), StandardCharsets.UTF_8);
    }

    private static MockResponse answer(int code, String msg, Object data) {
        try {
            String body = new JSONObject().put("code", code).put("msg", msg).put("data", data).toString();
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MockResponse page(String name) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                + "<body><h1>" + name + "</h1></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    /** a 2x2 solid RGB PNG */
    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 2, 0, 0, 0, 2, 8, 2, 0, 0, 0});
        byte[] raw = {0, (byte) 0xe0, 0x40, 0x30, (byte) 0xe0, 0x40, 0x30,
                      0, (byte) 0xe0, 0x40, 0x30, (byte) 0xe0, 0x40, 0x30};
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[128];
        int n = deflater.deflate(buf);
        deflater.end();
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** the update package: a zip naming its version */
    private byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(apkVer.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
