/*
 * Stand-in for the two servers the app talks to and that can't be had here: the app's own server
 * (http/Url.java and com.yc.basis' HttpCommon and HttpVip) and the colourizing service
 * (HttpBaiDu/BaiDuUtils.java). JDK only; it does their work from what is sent:
 *   /api/v1/huanlian-config, /api/v1/huanlian-send (keeps the uploads in memory),
 *   /api/v1/sms (issues a 6-digit code per number and prints it, standing in for the SMS),
 *   /api/v1/mobile-login (checks that code, then a user and its token), /api/v1/user-info,
 *   /api/v1/vip-list (plans and pay types), /api/v1/vip-order (orders, which stay unpaid: no
 *   payment ever makes a user VIP), /oauth/2.0/token (client credentials) and
 *   /rest/2.0/image-process/v1/colourize (the picture sent, tinted by its brightness).
 * Start: java stubs/server/StubServer.java [port]   (port 0 picks a free one; default 8899)
 * Point the app at it with the system property api.host=http://127.0.0.1:<port>.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class StubServer {
    static final SecureRandom random = new SecureRandom();
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    static final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> phone
    static final Map<String, String> orders = new ConcurrentHashMap<>(); // order -> "phone plan payType unpaid"
    static final List<String> accessTokens = new ArrayList<>();
    static final List<String> uploads = new ArrayList<>();
    static final String[][] plans = {{"1", "月度会员", "18"}, {"2", "季度会员", "45"}, {"3", "永久会员", "98"}};

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8899), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("StubServer listening on port " + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = form(body);
        p.putAll(form(exchange.getRequestURI().getRawQuery()));
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), p);
        } catch (Exception e) {
            answer = fail(500, "服务器错误 " + e);
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String answer(String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "/api/v1/huanlian-config":
                return ok("{}");
            case "/api/v1/huanlian-send":
                if (p.getOrDefault("image", "").isEmpty()) return fail(400, "没有图片");
                synchronized (uploads) {
                    uploads.add(p.get("image"));
                    return ok("{\"count\":" + uploads.size() + "}");
                }
            case "/api/v1/sms": {
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("\\d{11}")) return fail(400, "请输入正确的手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS " + phone + " " + code);
                return ok("{}");
            }
            case "/api/v1/mobile-login": {
                String phone = p.getOrDefault("phone", "");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(p.get("code"))) return fail(400, "验证码错误");
                smsCodes.remove(phone);
                String token = UUID.randomUUID().toString();
                tokens.put(token, phone);
                return ok("{\"token\":\"" + token + "\",\"user\":" + user(phone) + "}");
            }
            case "/api/v1/user-info": {
                String phone = tokens.get(p.getOrDefault("token", ""));
                return phone == null ? fail(401, "请先登录") : ok(user(phone));
            }
            case "/api/v1/vip-list": {
                StringBuilder list = new StringBuilder();
                for (String[] plan : plans) {
                    if (list.length() > 0) list.append(',');
                    list.append("{\"id\":\"").append(plan[0]).append("\",\"name\":\"").append(plan[1])
                            .append("\",\"wxMoney\":\"").append(plan[2]).append("\",\"zfbMoney\":\"").append(plan[2]).append("\"}");
                }
                return ok("{\"wxPay\":true,\"zfbPay\":true,\"list\":[" + list + "]}");
            }
            case "/api/v1/vip-order":
                return order(p);
            case "/oauth/2.0/token": {
                // Only grant_type and a non-empty client_id are checked. A client-credentials
                // grant under OAuth 2.0 also authenticates the client, usually with a secret,
                // which this stub never asks for.
                if (!"client_credentials".equals(p.get("grant_type")) || p.getOrDefault("client_id", "").isEmpty()) {
                    return "{\"error\":\"invalid_client\",\"error_description\":\"unknown client id\"}";
                }
                String token = "24." + UUID.randomUUID().toString().replace("-", "");
                synchronized (accessTokens) {
                    accessTokens.add(token);
                }
                return "{\"access_token\":\"" + token + "\",\"expires_in\":2592000}";
            }
            case "/rest/2.0/image-process/v1/colourize":
                return colourize(p);
            default:
                return null;
        }
    }

    static String user(String phone) {
        return "{\"name\":\"用户" + phone.substring(7) + "\",\"photo\":\"\",\"isVip\":false,\"vipId\":\"\",\"time\":0}";
    }

    static String order(Map<String, String> p) {
        String phone = tokens.get(p.getOrDefault("token", ""));
        if (phone == null) return fail(401, "请先登录");
        String plan = p.getOrDefault("vipId", "");
        if (!plan.matches("[1-" + plans.length + "]")) return fail(400, "没有这个会员套餐");
        String payType = p.getOrDefault("payType", "");
        String order = "stub" + System.currentTimeMillis() + random.nextInt(1000);
        String sign = Integer.toHexString((order + plan + payType).hashCode());
        orders.put(order, phone + " " + plan + " " + payType + " unpaid");
        System.out.println("ORDER " + order + " " + orders.get(order));
        if ("wx".equals(payType)) {
            return ok("{\"appid\":\"YOUR_WX_APP_ID\",\"partnerid\":\"stub\",\"prepayid\":\"" + order
                    + "\",\"package\":\"Sign=WXPay\",\"noncestr\":\"" + UUID.randomUUID().toString().replace("-", "")
                    + "\",\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\",\"sign\":\"" + sign + "\"}");
        }
        if ("zfb".equals(payType)) {
            return ok("{\"sign\":\"app_id=stub&out_trade_no=" + order + "&total_amount=" + plans[plan.charAt(0) - '1'][2]
                    + "&sign=" + sign + "\"}");
        }
        return fail(400, "不支持的支付方式");
    }

    /**
     * The picture sent, each pixel tinted by its brightness from deep blue to warm yellow.
     */
    static String colourize(Map<String, String> p) throws IOException {
        synchronized (accessTokens) {
            // Issued tokens are kept for the life of the process, so the lifetime in expires_in is
            // never enforced here, unlike an OAuth server, where a token stops working once it
            // runs out.
            if (!accessTokens.contains(p.getOrDefault("access_token", ""))) {
                return "{\"error_code\":110,\"error_msg\":\"Access token invalid or no longer valid\"}";
            }
        }
        BufferedImage in = null;
        try {
            in = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(p.getOrDefault("image", ""))));
        } catch (IllegalArgumentException e) {
            // not Base64: answered below as a bad image
        }
        if (in == null) return "{\"error_code\":216201,\"error_msg\":\"image format error\"}";
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                int rgb = in.getRGB(x, y);
                float l = (0.299f * (rgb >> 16 & 255) + 0.587f * (rgb >> 8 & 255) + 0.114f * (rgb & 255)) / 255f;
                out.setRGB(x, y, mix(20, 255, l) << 16 | mix(40, 220, l) << 8 | mix(90, 170, l));
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", jpeg);
        return "{\"log_id\":" + System.nanoTime() + ",\"image\":\"" + Base64.getEncoder().encodeToString(jpeg.toByteArray()) + "\"}";
    }

    static int mix(int dark, int light, float l) {
        return Math.round(dark + (light - dark) * l);
    }

    static String ok(String data) {
        return "{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    static String fail(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
