/*
 * Serves a small JSON HTTP API on the JDK HttpServer. start runs at most once and routes every
 * exchange through handle: OPTIONS gets 204, GET /files/ serves seed or uploaded files, and POST
 * /api/ bodies are parsed and dispatched by api while holding the class lock. Submits are checked
 * against the REQUIRED pairs of field and label, then given an id and createTime and appended to
 * the in-memory kept lists, which records reads back. deal merges a request into a kept hazard.
 * upload scans the multipart body bytes for the photo part and saves it under a numbered name.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the school bus app's backend (its HTTP API), which can't be had here: a small real
 * server on the JDK's HttpServer and fastjson, seeded from stubs/server/data/seed.json (the folder
 * is the system property schoolbus.data), keeping what is submitted in memory and saving uploads
 * to target/uploads (system property schoolbus.uploads). It listens at the host and port of the
 * system property schoolbus.server (default http://127.0.0.1:8090), as ApiUrls does.
 *
 * Every API call is a POST under /api/ with a JSON body (the upload is multipart/form-data, file
 * field "photo"), answered with {"code":200,"msg":"..","data":..}; a refusal has another code and
 * a msg saying why. Files: GET /files/<name> (seed files), /files/upload/<name> (uploads).
 * CORS: Access-Control-Allow-Origin * and OPTIONS are answered, so file:// pages may call it.
 *
 * H5 contract (POST JSON, same envelope):
 *   /api/user/login   {mobile, password}               -> data {token, mobile, name}
 *   /api/user/info    {token}                          -> data {mobile, name, orgId, orgName}
 *   /api/user/editPwd {token, oldPassword, newPassword} -> msg "修改成功", data null
 *   /api/org/list     {}                               -> data [{id, name}] (districts)
 *   /api/maintain/list {}                              -> data {"maintain": [..], "repair": [..]}
 *   /api/content/detail {id}                           -> data {id, title, content}
 */
public class BackendServer {
    private static final String[][] REQUIRED = {
            {"complain", "carNo", "车辆", "content", "投诉内容"},
            {"unsafe", "carNo", "车辆", "unsafeContent", "隐患内容"},
            {"supervise", "carNo", "车辆", "remark", "监管内容"},
            {"maintain", "carNo", "车辆", "repairType", "维修类型"},
            {"trouble", "carNo", "车辆", "troubleRemark", "故障描述"},
            {"busInfo", "carNo", "车辆"},
            {"train", "trainTarget", "培训目的", "address", "培训地点", "persons", "参与人", "trainContent", "培训内容"},
    };

    private static HttpServer server;
    private static JSONObject seed;
    private static File filesDir;
    private static File uploadDir;
    private static final Map<String, List<JSONObject>> kept = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static int nextId = 1;
    private static int nextUpload = 1;

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("BackendServer listening on " + server.getAddress()
                + ", uploads in " + uploadDir.getAbsolutePath());
        Thread.currentThread().join();
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            File dataDir = new File(System.getProperty("schoolbus.data", "stubs/server/data"));
            seed = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()),
                    StandardCharsets.UTF_8), Feature.OrderedField);
            filesDir = new File(dataDir, "files");
            uploadDir = new File(System.getProperty("schoolbus.uploads", "target/uploads"));
            uploadDir.mkdirs();
            URI uri = URI.create(System.getProperty("schoolbus.server", "http://127.0.0.1:8090"));
            int port = uri.getPort() < 0 ? 80 : uri.getPort();
            HttpServer s = HttpServer.create(new InetSocketAddress(uri.getHost(), port), 0);
            s.createContext("/", BackendServer::handle);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start: " + e, e);
        }
    }

    /** The records kept from a submit: complain, unsafe, supervise, maintain, trouble, busInfo, train. */
    public static synchronized List<JSONObject> records(String kind) {
        List<JSONObject> list = kept.get(kind);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            ex.getResponseHeaders().add("Access-Control-Allow-Origin", "*");
            ex.getResponseHeaders().add("Access-Control-Allow-Headers", "Content-Type, userToken");
            ex.getResponseHeaders().add("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if ("OPTIONS".equals(method)) {
                ex.sendResponseHeaders(204, -1);
            } else if (path.startsWith("/files/") && "GET".equals(method)) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (!path.startsWith("/api/")) {
                send(ex, 404, fail(404, "接口不存在: " + path));
            } else if (!"POST".equals(method)) {
                send(ex, 405, fail(405, "只接受 POST 请求"));
            } else {
                byte[] body = readAll(ex.getRequestBody());
                JSONObject reply;
                if (path.equals("/api/upload/image")) {
                    reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                } else {
                    JSONObject req;
                    try {
                        String text = new String(body, StandardCharsets.UTF_8).trim();
                        req = text.isEmpty() ? new JSONObject() : JSON.parseObject(text, Feature.OrderedField);
                    } catch (RuntimeException e) {
                        req = null;
                    }
                    if (req == null) {
                        reply = fail(400, "请求体不是 JSON 对象");
                    } else {
                        if (empty(req.getString("token"))) {
                            req.put("token", ex.getRequestHeaders().getFirst("userToken"));
                        }
                        synchronized (BackendServer.class) {
                            reply = api(path.substring("/api/".length()), req);
                        }
                    }
                }
                send(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, fail(500, "服务器错误: " + e));
        } finally {
            ex.close();
        }
    }

    private static JSONObject api(String name, JSONObject req) {
        switch (name) {
            case "adv/list":
                return ok("查询成功", filter(seed.getJSONArray("banners"), req, "advType"));
            case "navigation/list":
                return ok("查询成功", seed.getJSONArray("buttons"));
            case "content/detail": {
                JSONObject content = find(seed.getJSONArray("contents"), req.getString("id"));
                return content == null ? notFound("内容", req.getString("id")) : ok("查询成功", content);
            }
            case "company/list":
                return ok("查询成功", page(filter(seed.getJSONArray("companies"), req, "companyType", "orgId")));
            case "bus/list":
                return ok("查询成功", page(filter(seed.getJSONArray("buses"), req, "orgId", "schoolId", "operatesId")));
            case "line/listByCarNo":
                if (empty(req.getString("carNo"))) {
                    return fail(400, "缺少车辆");
                }
                return ok("查询成功", filter(seed.getJSONArray("lines"), req, "carNo"));
            case "dict/listByTypeName": {
                String typeName = req.getString("typeName");
                if (empty(typeName)) {
                    return fail(400, "缺少字典类型");
                }
                JSONArray dict = seed.getJSONObject("dicts").getJSONArray(typeName);
                return dict == null ? fail(404, "字典不存在: " + typeName) : ok("查询成功", dict);
            }
            case "bus/lastLatitudeList":
                return ok("查询成功", positions(req));
            case "trip/points": {
                JSONObject trip = find(seed.getJSONArray("trips"), req.getString("id"));
                return trip == null ? notFound("行程", req.getString("id")) : ok("查询成功", trip.getJSONArray("points"));
            }
            case "complain/submit":
                return submit("complain", req);
            case "unsafe/submit":
                req.put("dealt", false);
                return submit("unsafe", req);
            case "supervise/submit":
                return submit("supervise", req);
            case "maintain/submit":
                return submit("maintain", req);
            case "trouble/submit":
                return submit("trouble", req);
            case "bus/infoSubmit":
                return submit("busInfo", req);
            case "train/submit":
                return submit("train", req);
            case "unsafe/deal":
                return deal(req);
            case "train/detail": {
                JSONObject train = find(kept.get("train"), req.getString("id"));
                return train == null ? notFound("培训记录", req.getString("id")) : ok("查询成功", train);
            }
            case "user/login":
                return login(req);
            case "user/info": {
                JSONObject user = userOf(req.getString("token"));
                if (user == null) {
                    return fail(401, "请先登录");
                }
                JSONObject info = new JSONObject(new LinkedHashMap<String, Object>(user));
                info.remove("password");
                return ok("查询成功", info);
            }
            case "user/editPwd":
                return editPwd(req);
            case "org/list":
                return ok("查询成功", seed.getJSONArray("districts"));
            case "maintain/list": {
                JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
                data.put("maintain", records("maintain"));
                data.put("repair", records("trouble"));
                return ok("查询成功", data);
            }
            default:
                return fail(404, "接口不存在: /api/" + name);
        }
    }

    private static JSONObject submit(String kind, JSONObject req) {
        for (String[] rule : REQUIRED) {
            if (rule[0].equals(kind)) {
                for (int i = 1; i < rule.length; i += 2) {
                    if (empty(req.getString(rule[i]))) {
                        return fail(400, "缺少" + rule[i + 1]);
                    }
                }
            }
        }
        if ("maintain".equals(kind)) {
            JSONObject type = null;
            for (Object o : seed.getJSONObject("dicts").getJSONArray("repairType")) {
                if (((JSONObject) o).getString("typeId").equals(req.getString("repairType"))) {
                    type = (JSONObject) o;
                }
            }
            if (type == null) {
                return fail(400, "维修类型不存在: " + req.getString("repairType"));
            }
            req.put("repairTypeName", type.getString("dictName"));
        }
        req.remove("token");
        req.put("id", String.valueOf(nextId++));
        req.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        List<JSONObject> list = kept.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            kept.put(kind, list);
        }
        list.add(req);
        return ok("提交成功", req);
    }

    private static JSONObject deal(JSONObject req) {
        String id = req.getString("id");
        if (empty(id)) {
            return fail(400, "缺少隐患记录");
        }
        JSONObject record = find(kept.get("unsafe"), id);
        if (record == null) {
            return notFound("隐患记录", id);
        }
        for (Map.Entry<String, Object> e : req.entrySet()) {
            if (!"id".equals(e.getKey()) && !"token".equals(e.getKey())) {
                record.put(e.getKey(), e.getValue());
            }
        }
        record.put("dealt", true);
        return ok("处理成功", record);
    }

    private static JSONObject login(JSONObject req) {
        if (empty(req.getString("mobile"))) {
            return fail(400, "请输入手机号");
        }
        if (empty(req.getString("password"))) {
            return fail(400, "请输入密码");
        }
        JSONObject user = find(seed.getJSONArray("users"), "mobile", req.getString("mobile"));
        if (user == null) {
            return fail(404, "用户不存在");
        }
        if (!user.getString("password").equals(req.getString("password"))) {
            return fail(400, "密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("mobile"));
        JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
        data.put("token", token);
        data.put("mobile", user.getString("mobile"));
        data.put("name", user.getString("name"));
        return ok("登录成功", data);
    }

    private static JSONObject editPwd(JSONObject req) {
        JSONObject user = userOf(req.getString("token"));
        if (user == null) {
            return fail(401, "请先登录");
        }
        if (empty(req.getString("newPassword"))) {
            return fail(400, "请输入新密码");
        }
        if (!user.getString("password").equals(req.getString("oldPassword"))) {
            return fail(400, "原密码错误");
        }
        user.put("password", req.getString("newPassword"));
        return ok("修改成功", null);
    }

    private static JSONObject userOf(String token) {
        String mobile = token == null ? null : tokens.get(token);
        return mobile == null ? null : find(seed.getJSONArray("users"), "mobile", mobile);
    }

    private static JSONArray positions(JSONObject req) {
        JSONArray out = new JSONArray();
        String carNo = req.getString("carNo");
        for (Object o : filter(seed.getJSONArray("buses"), req, "orgId", "schoolId", "operatesId")) {
            JSONObject bus = (JSONObject) o;
            if (empty(carNo) || bus.getString("carNo").contains(carNo.trim())) {
                JSONObject p = new JSONObject(new LinkedHashMap<String, Object>());
                p.put("carNo", bus.getString("carNo"));
                p.put("latitude", bus.getString("latitude"));
                p.put("longitude", bus.getString("longitude"));
                out.add(p);
            }
        }
        return out;
    }

    /** The items whose given fields equal the request's, for each field the request does not leave empty. */
    private static JSONArray filter(JSONArray items, JSONObject req, String... fields) {
        JSONArray out = new JSONArray();
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            boolean match = true;
            for (String f : fields) {
                String want = req.getString(f);
                if (!empty(want) && !want.equals(item.getString(f))) {
                    match = false;
                }
            }
            if (match) {
                out.add(item);
            }
        }
        return out;
    }

    private static JSONObject page(JSONArray records) {
        JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
        data.put("records", records);
        data.put("total", records.size());
        return data;
    }

    private static JSONObject find(List<?> items, String id) {
        return find(items, "id", id);
    }

    private static JSONObject find(List<?> items, String field, String value) {
        if (items != null && value != null) {
            for (Object o : items) {
                if (value.equals(((JSONObject) o).getString(field))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private static JSONObject upload(String contentType, byte[] body) throws IOException {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0 || !contentType.startsWith("multipart/form-data")) {
            return fail(400, "上传需用 multipart/form-data");
        }
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start + delimiter.length);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains("name=\"photo\"") && head.contains("filename=\"")) {
                String original = head.substring(head.indexOf("filename=\"") + 10);
                original = original.substring(0, original.indexOf('"'));
                String ext = original.lastIndexOf('.') < 0 ? "" : original.substring(original.lastIndexOf('.'));
                ext = ext.matches("\\.[A-Za-z0-9]{1,5}") ? ext.toLowerCase() : "";
                String saved;
                synchronized (BackendServer.class) {
                    saved = System.currentTimeMillis() + "_" + (nextUpload++) + ext;
                }
                uploadDir.mkdirs();
                try (OutputStream out = Files.newOutputStream(new File(uploadDir, saved).toPath())) {
                    out.write(body, headEnd + 4, next - headEnd - 4);
                }
                JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
                data.put("imgUri", "upload/" + saved);
                JSONObject reply = ok("上传成功", data);
                // The app's screens read imgUri from the top of the reply, so it is given there too.
                reply.put("imgUri", "upload/" + saved);
                return reply;
            }
            start = next + 2;
        }
        return fail(400, "缺少文件 photo");
    }

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        File file = name.startsWith("upload/")
                ? new File(uploadDir, name.substring("upload/".length())) : new File(filesDir, name);
        if (name.contains("..") || !file.isFile()) {
            send(ex, 404, fail(404, "文件不存在: " + name));
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static JSONObject ok(String msg, Object data) {
        return reply(200, msg, data);
    }

    private static JSONObject fail(int code, String msg) {
        return reply(code, msg, null);
    }

    private static JSONObject notFound(String what, String id) {
        return empty(id) ? fail(400, "缺少" + what + " id") : fail(404, what + "不存在: " + id);
    }

    private static JSONObject reply(int code, String msg, Object data) {
        JSONObject reply = new JSONObject(new LinkedHashMap<String, Object>());
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    private static void send(HttpExchange ex, int status, JSONObject reply) throws IOException {
        byte[] bytes = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
