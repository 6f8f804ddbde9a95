// Stands in for the app's own server: accounts, SMS codes, ads, VIP orders and shares over the packet protocol on
// port 9009, and its HTTP files (update, ad and banner images, avatars) on port 80, both on the
// address the hosts file gives server.example (this machine).
package server;

import com.QZ.mimisend.biz.ByteEncoder;
import com.QZ.mimisend.util.PacketCodec;
import com.QZ.mimisend.util.PasswordEncoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * 服务器替身：账号只在内存里，短信验证码和找回密码的邮件写进日志 target/stub-server.log（同时打印）。
 * 每个连接一个请求：14 字节包头 ‖ ByteEncoder.encode(xml ‖ crc)，回复同样格式。
 */
public class StubServer {
    private static final String HOST_URL = "http://www.filevault.example";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String MCH_ID = "1230000109";
    private static final String HEX = "0123456789abcdef";
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    // 登录时返回的资料标签
    private static final String[] PROFILE = {"username", "email", "gender", "phoneNum", "birthday", "photoURL",
            "userID", "fileKey", "invite_code", "isVip", "EndTime"};
    private static final File DIR = new File("stubs/server");
    private static final Path LOG = Paths.get("target", "stub-server.log");
    private static final SecureRandom random = new SecureRandom();
    // userID → 账号字段，键即回复的标签名
    private static final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    // 手机号 → {验证码, 发出时间}
    private static final Map<String, String[]> codes = new HashMap<>();
    private static final Map<String, byte[]> avatars = new HashMap<>();
    private static int nextId = 10001;
    private static String versionName;
    private static boolean started;

    public static synchronized void start() {
        if (started) return;
        started = true;
        final ServerSocket server;
        try {
            server = new ServerSocket(9009, 50, InetAddress.getByName("server.example"));
        } catch (IOException e) {
            log("9009: " + e);
            return;
        }
        LOG.toFile().delete();
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (Exception e) {
                    log("9009: " + e);
                }
            }
        }, "StubServer");
        thread.setDaemon(true);
        thread.start();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("server.example"), 80), 0);
            http.createContext("/", StubServer::serveHttp);
            // 在守护线程里 start，HTTP 的分发线程随之是守护线程
            Thread starter = new Thread(http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (IOException | InterruptedException e) {
            log("80: " + e);
        }
        log("listening");
    }

    public static synchronized void grantVip(String phone, String endTime) {
        Map<String, String> user = find("phoneNum", phone);
        user.put("isVip", "1");
        user.put("EndTime", endTime);
    }

    public static synchronized String lastCode(String phone) {
        return codes.containsKey(phone) ? codes.get(phone)[0] : null;
    }

    // version.json 里发出的 versionName，null 时照文件发
    public static synchronized void setVersionName(String name) {
        versionName = name;
    }

    public static String log() throws IOException {
        return new String(Files.readAllBytes(LOG), StandardCharsets.UTF_8);
    }

    private static synchronized void log(String line) {
        line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + line + "\n";
        System.out.print(line);
        try {
            Files.write(LOG, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void serve(Socket socket) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] header = new byte[14];
        in.readFully(header);
        short command = ByteBuffer.wrap(header).getShort(4);
        Map<String, String> request = new LinkedHashMap<>();
        try {
            byte[] xml = PacketCodec.unpack(ByteEncoder.decode(in.readAllBytes()));
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml)).getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                request.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
            }
        } catch (Exception e) {
            log("cmd " + command + ": " + e);
            command = 0;
        }
        Map<String, String> reply = answer(command, request);
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?><root>");
        for (Map.Entry<String, String> e : reply.entrySet()) {
            xml.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
        }
        byte[] body = ByteEncoder.encode(PacketCodec.encodeBody(xml.append("</root>").toString().getBytes(StandardCharsets.UTF_8)));
        log("cmd " + command + " " + request + " -> " + reply);
        socket.getOutputStream().write(PacketCodec.joinPacket(PacketCodec.buildHeader(1, command, body.length), body));
    }

    private static synchronized Map<String, String> answer(short command, Map<String, String> q) throws IOException {
        Map<String, String> r = new LinkedHashMap<>();
        Map<String, String> user = accounts.get(q.get("userID"));
        String code = "104";
        if (user == null && Arrays.asList(3, 5, 7, 11, 14, 15, 22, 23, 24).contains((int) command)) {
            code = "105";
        } else switch (command) {
            case 9: // 验证码：type 1 注册/换号，type 2 找回
                user = find("phoneNum", q.get("phoneNum"));
                code = "1".equals(q.get("type")) ? (user != null ? "106" : "104")
                        : "2".equals(q.get("type")) ? (user == null ? "105" : "104") : "111";
                if (code.equals("104")) {
                    codes.put(q.get("phoneNum"), new String[]{String.format("%06d", random.nextInt(1000000)),
                            String.valueOf(System.currentTimeMillis())});
                    log("短信 " + q.get("phoneNum") + ": 验证码 " + codes.get(q.get("phoneNum"))[0]);
                }
                break;
            case 1: // 注册
                code = find("phoneNum", q.get("phoneNum")) != null ? "106" : checkCode(q.get("phoneNum"), q.get("code"));
                if (!code.equals("104")) break;
                user = new HashMap<>();
                for (String k : PROFILE) user.put(k, "");
                String invite;
                do invite = rand(ALNUM, 5); while (find("invite_code", invite) != null);
                user.put("invite_code", invite);
                user.put("userID", String.valueOf(nextId++));
                user.put("phoneNum", q.get("phoneNum"));
                user.put("password", q.get("password"));
                user.put("inviter", q.get("inviter"));
                user.put("fileKey", rand(HEX, 16));
                user.put("isVip", "0");
                user.put("gesture", "");
                user.put("shareFriendNum", "0");
                user.put("shareCircleNum", "0");
                user.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                accounts.put(user.get("userID"), user);
                r.put("userID", user.get("userID"));
                break;
            case 2: // 登录：手机号或邮箱
                user = find("phoneNum", q.get("email"));
                if (user == null) user = find("email", q.get("email"));
                code = user == null ? "105" : user.get("password").equals(q.get("password")) ? "104" : "110";
                if (code.equals("104")) for (String k : PROFILE) r.put(k, user.get(k));
                break;
            case 3:
                if (user.get("password").equals(q.get("oldPassword"))) user.put("password", q.get("newPassword"));
                else code = "110";
                break;
            case 4: // 找回密码：retrieveType 1 手机验证码，2 邮件发新密码
                if ("1".equals(q.get("retrieveType"))) {
                    user = find("phoneNum", q.get("phoneNum"));
                    code = user == null ? "105" : checkCode(q.get("phoneNum"), q.get("code"));
                    if (code.equals("104")) user.put("password", q.get("password"));
                } else if ("2".equals(q.get("retrieveType"))) {
                    user = find("email", q.get("email"));
                    if (user == null) {
                        code = "105";
                    } else {
                        String password = rand(ALNUM, 8);
                        user.put("password", PasswordEncoder.encode(password));
                        log("邮件 " + q.get("email") + ": 新密码 " + password);
                    }
                } else {
                    code = "111";
                }
                break;
            case 5: // 资料：只存非空字段，头像（Base64 JPEG）放到 photoURL
                for (String k : new String[]{"username", "gender", "birthday", "email"}) {
                    if (!q.get(k).isEmpty()) user.put(k, q.get(k));
                }
                if (!q.get("avatar").isEmpty()) {
                    avatars.put(user.get("userID"), Base64.getMimeDecoder().decode(q.remove("avatar")));
                    user.put("photoURL", HOST_URL + "/avatar/" + user.get("userID") + ".jpg");
                }
                break;
            case 7: // 下单：只算出订单，从不记为已付
                String nonce = rand(HEX, 32), time = String.valueOf(System.currentTimeMillis() / 1000);
                String tradeNo = time + q.get("userID") + "-" + q.get("VipTime");
                String prepayId = "wx" + PasswordEncoder.encode(tradeNo + nonce).substring(0, 26);
                r.put("return_code", "SUCCESS");
                r.put("result_code", "SUCCESS");
                r.put("appid", APP_ID);
                r.put("mch_id", MCH_ID);
                r.put("nonce_str", nonce);
                r.put("prepay_id", prepayId);
                r.put("trade_type", "APP");
                r.put("timestamp", time);
                r.put("trade_no", tradeNo);
                r.put("sign", PasswordEncoder.encode("appid=" + APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                        + MCH_ID + "&prepayid=" + prepayId + "&timestamp=" + time).toUpperCase());
                break;
            case 11: // 换绑手机
                code = checkCode(q.get("phoneNum"), q.get("code"));
                if (code.equals("104")) user.put("phoneNum", q.get("phoneNum"));
                break;
            case 14:
                user.put("gesture", q.get("newGesturePassword"));
                break;
            case 15:
                if (!user.get("gesture").equals(q.get("GesturePassword"))) code = "110";
                else for (String k : PROFILE) r.put(k, user.get(k));
                break;
            case 13: // 安装、发送、广告点击、支付结果：只记日志
            case 19:
            case 20:
            case 25:
                break;
            case 21:
                r.put("adInfo", String.join(";", Files.readAllLines(new File(DIR, "adinfo.txt").toPath())));
                break;
            case 22: // 分享：只计数，不送 VIP 天数
                String k = "2".equals(q.get("type")) ? "shareCircleNum" : "shareFriendNum";
                user.put(k, String.valueOf(Integer.parseInt(user.get(k)) + 1));
                r.put("vipEndTime", "");
                break;
            case 23:
                r.put("shareFriendNum", user.get("shareFriendNum"));
                r.put("shareCircleNum", user.get("shareCircleNum"));
                r.put("shareRegisterNum", String.valueOf(invited(user).size()));
                break;
            case 24: // 邀请注册记录，每页 15 条
                List<String> log = invited(user);
                int page = Integer.parseInt(q.get("page"));
                r.put("registerLog", String.join(";", log.subList(Math.min((page - 1) * 15, log.size()),
                        Math.min(page * 15, log.size()))));
                break;
            default:
                code = "111";
        }
        r.put("ErrorCode", code);
        return r;
    }

    private static String checkCode(String phone, String code) {
        String[] issued = codes.get(phone);
        if (issued == null || System.currentTimeMillis() - Long.parseLong(issued[1]) > 5 * 60 * 1000) return "117";
        return issued[0].equals(code) ? "104" : "118";
    }

    private static Map<String, String> find(String key, String value) {
        for (Map<String, String> user : accounts.values()) {
            if (user.get(key).equals(value) && !value.isEmpty()) return user;
        }
        return null;
    }

    // 用此用户邀请码注册的账号："手机号,注册时间"
    private static List<String> invited(Map<String, String> user) {
        List<String> log = new ArrayList<>();
        for (Map<String, String> a : accounts.values()) {
            if (a.get("inviter").equals(user.get("invite_code"))) log.add(a.get("phoneNum") + "," + a.get("date"));
        }
        return log;
    }

    private static String rand(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static void serveHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(DIR, "www" + path);
        byte[] data;
        synchronized (StubServer.class) {
            data = path.startsWith("/avatar/") ? avatars.get(path.substring(8, path.length() - 4))
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            if (data != null && versionName != null && path.equals("/update/version.json")) {
                data = new String(data, StandardCharsets.UTF_8).replaceFirst("\"versionName\": *\"[^\"]*\"",
                        "\"versionName\": \"" + versionName + "\"").getBytes(StandardCharsets.UTF_8);
            }
        }
        log("http " + path + (data == null ? " 404" : ""));
        exchange.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
        if (data != null) exchange.getResponseBody().write(data);
        exchange.close();
    }
}
