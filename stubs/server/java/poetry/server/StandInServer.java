package poetry.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own server (HttpPath.BASE_URL), which cannot be had here. It is not that
 * server: a plain local server on 127.0.0.1 for the tests and for trying the app by hand. It answers
 * every /interface/*.php request the app sends (GET query or POST form / multipart alike) with the
 * JSON keys of the app's response models, computed from the request; serves /about.html,
 * /h5/index.html, /h5/service.html as plain HTML and a small solid PNG for any *.jpg / *.png path.
 * Its data are stubs/server/data/*.json; settings and what it keeps are reachable from tests.
 * An unknown session or a missing parameter answers {"rescode":1,"resmsg":...}.
 * Start: see stubs/server/README.md.
 */
public class StandInServer {

    /** A request as it arrived: method, path and every parameter (query, form or multipart text). */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    /** A session made by UserLogin.php (or by {@link #createSession}). */
    public static final class Session {
        public final String sessionId;
        public final String userId;
        public final String nickName;
        public final String headPhotoUrl;
        public final String type;

        Session(String sessionId, String userId, String nickName, String headPhotoUrl, String type) {
            this.sessionId = sessionId;
            this.userId = userId;
            this.nickName = nickName;
            this.headPhotoUrl = headPhotoUrl;
            this.type = type;
        }
    }

    /** What PoertySubmission.php was sent. */
    public static final class Submission {
        public final String sessionId;
        public final String poetry;
        public final String message;
        public final String fileName;
        public final String contentType;
        public final byte[] photo;

        Submission(String sessionId, String poetry, String message, Upload upload) {
            this.sessionId = sessionId;
            this.poetry = poetry;
            this.message = message;
            this.fileName = upload.fileName;
            this.contentType = upload.contentType;
            this.photo = upload.content;
        }
    }

    /** A result sent to Rank.php (mode "tc=N" or "difficulty=N") or to TCRank.php. */
    public static final class RankResult {
        public final String mode;
        public final int level;
        public final int gold;
        public final int time;
        public final int rightRate;
        public final String msisdn;
        public final String imei;

        RankResult(String mode, int level, int gold, int time, int rightRate, String msisdn, String imei) {
            this.mode = mode;
            this.level = level;
            this.gold = gold;
            this.time = time;
            this.rightRate = rightRate;
            this.msisdn = msisdn;
            this.imei = imei;
        }
    }

    private static final class Upload {
        final String fileName;
        final String contentType;
        final byte[] content;

        Upload(String fileName, String contentType, byte[] content) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.content = content;
        }
    }

    /** Ends a request with rescode 1 and this message. */
    private static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    public static final String TIME_FORMAT = "yyyyMMddHHmmss";
    private static final int OFFERED_CHARACTERS = 18;
    private static final int QUESTIONS_PER_LEVEL = 10;

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final JsonNode config;
    private final JsonNode poems;

    private final Map<String, String> switches = new ConcurrentHashMap<>();
    private final Map<String, String> msg = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final Map<String, String> failures = new ConcurrentHashMap<>();
    private volatile String downloadPath;
    private volatile String challengeBegin;
    private volatile String challengeFinish;

    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<Submission> submissions = new CopyOnWriteArrayList<>();
    private final List<RankResult> rankResults = new CopyOnWriteArrayList<>();
    private final List<RankResult> tcRankResults = new CopyOnWriteArrayList<>();
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    private final Map<String, String> scores = new ConcurrentHashMap<>();

    private StandInServer(int port, File dataDir) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        config = load(dataDir, "config.json");
        poems = load(dataDir, "poems.json");
        reset();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 at this port (0 = a free one) with the data on the class path (/server/*.json). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, null);
    }

    /** Starts with the data read from this folder (null = the class path). */
    public static StandInServer start(int port, File dataDir) throws IOException {
        return new StandInServer(port, dataDir);
    }

    /** java poetry.server.StandInServer [port, default 8080] [data folder, default the class path] */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
            args.length > 1 ? new File(args[1]) : null);
        System.out.println(server.baseUrl());
    }

    /** "http://127.0.0.1:PORT": the value for the system property poetry.server. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- settings

    /**
     * Back to the data's settings, forgetting every request, session, submission, rank and like:
     * for tests that share one server (HttpPath.BASE_URL is read once, so one server a JVM).
     */
    public synchronized void reset() {
        requests.clear();
        sessions.clear();
        submissions.clear();
        rankResults.clear();
        tcRankResults.clear();
        likes.clear();
        scores.clear();
        failures.clear();
        for (Iterator<Map.Entry<String, JsonNode>> it = config.get("switches").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            switches.put(e.getKey(), e.getValue().asText());
        }
        msg.clear();
        for (Iterator<Map.Entry<String, JsonNode>> it = config.get("msg").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            msg.put(e.getKey(), e.getValue().asText());
        }
        downloadPath = config.get("downloadPath").asText();
        setChallengeMinutes(config.get("challengeBeginMinutes").asInt(), config.get("challengeFinishMinutes").asInt());
    }

    /** BaseConfig.php switch "welcomeAdOnoff", "adOnoff" or "signupOnff" to "0" or "1". */
    public void setSwitch(String name, String value) {
        if (!switches.containsKey(name)) {
            throw new IllegalArgumentException("no switch " + name);
        }
        switches.put(name, value);
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /** A MsgCommon.php copy text ("101" .. "108", "SP_KEY_SCORE"); null removes it. */
    public void setMsg(String key, String text) {
        if (text == null) {
            msg.remove(key);
        } else {
            msg.put(key, text);
        }
    }

    /**
     * Sets the timed challenge to begin and finish these many minutes from now (negative = past):
     * e.g. (-10, 50) running, (60, 120) before, (-120, -60) after. The times then stay fixed.
     */
    public void setChallengeMinutes(int beginFromNow, int finishFromNow) {
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
        setChallengeTimes(format.format(new Date(now + beginFromNow * 60000L)),
            format.format(new Date(now + finishFromNow * 60000L)));
    }

    /** Sets the challenge times as sent (yyyyMMddHHmmss; "" is sent as is). */
    public void setChallengeTimes(String begin, String finish) {
        challengeBegin = begin;
        challengeFinish = finish;
    }

    public String challengeBegin() {
        return challengeBegin;
    }

    public String challengeFinish() {
        return challengeFinish;
    }

    /** Makes an endpoint (e.g. "Guess.php") answer rescode 1 with this resmsg; null restores it. */
    public void setFailure(String endpoint, String resmsg) {
        if (resmsg == null) {
            failures.remove(endpoint);
        } else {
            failures.put(endpoint, resmsg);
        }
    }

    /** Sets a team's score as TeamRankScore.php answers it (its data's score until reset()). */
    public void setTeamScore(String teamId, String score) {
        scores.put(team(teamId).get("teamId").asText(), score);
    }

    // ---------------------------------------------------------------- what it keeps

    /** Every request received, oldest first. */
    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** Requests to one path, e.g. "/interface/BaseConfig.php". */
    public List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.equals(path)) {
                list.add(r);
            }
        }
        return list;
    }

    /** Makes a session as UserLogin.php does and returns its id. */
    public String createSession(String userId, String nickName, String headPhotoUrl, String type) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, new Session(id, userId, nickName, headPhotoUrl, type));
        return id;
    }

    public Session session(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    public List<Submission> submissions() {
        return new ArrayList<>(submissions);
    }

    public List<RankResult> rankResults() {
        return new ArrayList<>(rankResults);
    }

    public List<RankResult> tcRankResults() {
        return new ArrayList<>(tcRankResults);
    }

    /** Sessions that liked this team. */
    public Set<String> likes(String teamId) {
        Set<String> set = likes.get(teamId);
        return set == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(set);
    }

    /** The team's like count as answered: its count in the data plus the likes received. */
    public int zanCount(String teamId) {
        return team(teamId).get("zan").asInt() + likes(teamId).size();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Upload> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                readBody(ex, params, files);
            }
            requests.add(new Request(ex.getRequestMethod(), path, Collections.unmodifiableMap(params)));
            String lower = path.toLowerCase();
            if (path.startsWith("/interface/") && path.endsWith(".php")) {
                String endpoint = path.substring("/interface/".length());
                Map<String, Object> answer;
                try {
                    if (failures.containsKey(endpoint)) {
                        throw new Refusal(failures.get(endpoint));
                    }
                    answer = answer(endpoint.substring(0, endpoint.length() - 4), params, files);
                } catch (Refusal refusal) {
                    answer = new LinkedHashMap<>();
                    answer.put("rescode", 1);
                    answer.put("resmsg", refusal.getMessage());
                }
                if (answer == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", mapper.writeValueAsBytes(answer));
                }
            } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
            } else {
                String html = page(path, params);
                if (html == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, Upload> files) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase().startsWith("multipart/form-data") && boundary.find()) {
            parseMultipart(body, boundary.group(1), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts go to params, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Upload> files) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        while (pos >= 0) {
            int start = pos + first.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int end = indexOf(body, next, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (end < 0 || headersEnd < 0 || headersEnd > end) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + headerEnd.length, end);
            String name = headerValue(headers, "(?i)[;\\s]name=\"([^\"]*)\"");
            String fileName = headerValue(headers, "(?i)filename=\"([^\"]*)\"");
            if (name != null && fileName != null) {
                files.put(name, new Upload(fileName, headerValue(headers, "(?i)content-type:\\s*([^\\r\\n]+)"), content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static String headerValue(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1).trim() : null;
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
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private JsonNode load(File dir, String name) throws IOException {
        InputStream in = dir != null ? new FileInputStream(new File(dir, name))
            : StandInServer.class.getResourceAsStream("/server/" + name);
        if (in == null) {
            throw new FileNotFoundException("/server/" + name);
        }
        try {
            // "{base}" in the data stands for this server, so every URL handed out points here.
            return mapper.readTree(new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", baseUrl));
        } finally {
            in.close();
        }
    }

    // ---------------------------------------------------------------- answers

    private Map<String, Object> answer(String endpoint, Map<String, String> p, Map<String, Upload> files) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rescode", 0);
        switch (endpoint) {
            case "BaseConfig":
                m.put("downloadPath", downloadPath);
                m.putAll(switches);
                return m;
            case "MsgCommon":
                synchronized (msg) {
                    m.put("msg", new LinkedHashMap<>(msg));
                }
                return m;
            case "Content":
                need(p, "sessionid");
                m.put("poetryContent", dailyPoems(need(p, "date"), number(p, "type", 1)));
                return m;
            case "Guess":
                int level = number(p, "level", 1);
                m.put("level", level);
                m.put("guess", questions(level, p.containsKey("difficulty") ? number(p, "difficulty", 0) : 0));
                return m;
            case "Rank":
                return rank(m, p);
            case "TCRank":
                return tcRank(m, p);
            case "TimingChanllenges":
                need(p, "date");
                m.put("timeBegin", challengeBegin);
                m.put("timeFinish", challengeFinish);
                List<Map<String, Object>> all = new ArrayList<>();
                for (int l = 1; l <= 3; l++) {
                    all.addAll(questions(l, 1));
                }
                m.put("guess", all);
                return m;
            case "TCRuleView":
                m.put("TCRuleView_Img", config.get("tcRuleViewImg").asText());
                m.put("TCRuleView_msg", config.get("tcRuleViewMsg").asText());
                return m;
            case "UserLogin":
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("sessionId", createSession(need(p, "userId"), p.get("nickName"), p.get("headPhotoUrl"), need(p, "type")));
                m.put("data", data);
                return m;
            case "UserInformation":
                m.put("userInformation", userInformation(session(p)));
                return m;
            case "Logout":
                sessions.remove(session(p).sessionId);
                m.put("resmsg", "已退出登录");
                return m;
            case "GoldCoinTask":
                m.put("dataList", goldCoinTasks(session(p)));
                return m;
            case "UserCollectionList":
                session(p);
                // Nothing in the app collects a poem (AddCollection.php has no caller), so the list is empty.
                m.put("poetryContent", new ArrayList<>());
                return m;
            case "PoertySubmission":
                Session s = session(p);
                String poetry = need(p, "poetry");
                Upload photo = files.get("photoFile");
                if (photo == null) {
                    throw new Refusal("配图必选");
                }
                submissions.add(new Submission(s.sessionId, poetry, p.get("message"), photo));
                m.put("resmsg", "投稿成功");
                return m;
            case "ShowTag":
                m.put("time", config.get("showTagTime").asText());
                if ("0".equals(need(p, "time"))) {
                    m.put("tag", config.get("showTags"));
                }
                return m;
            case "Show":
                need(p, "sessionid");
                need(p, "type");
                m.put("showList", shows(p.get("tag"), number(p, "page", 0)));
                return m;
            case "TVTeamInformation":
                m.put("photoUrl", config.get("tvTeamPhotoUrl").asText());
                m.put("rule", config.get("tvTeamRule").asText());
                return m;
            case "TeamRankList":
                m.put("data", teamRankList(session(p), need(p, "type"), number(p, "pageNum", 1), number(p, "dataNum", 1)));
                return m;
            case "TeamZan":
                Session liker = session(p);
                need(p, "type");
                JsonNode team = team(need(p, "teamId"));
                Set<String> set = likes.computeIfAbsent(team.get("teamId").asText(), k -> ConcurrentHashMap.<String>newKeySet());
                if (!set.add(liker.sessionId)) {
                    throw new Refusal("已经为该战队点过赞了");
                }
                m.put("resmsg", "点赞成功");
                return m;
            case "TeamDetailInformation":
                Session viewer = session(p);
                need(p, "type");
                m.put("data", teamDetail(viewer, team(need(p, "teamId"))));
                return m;
            case "TeamVideo":
                need(p, "type");
                JsonNode videoTeam = team(need(p, "teamId"));
                m.put("data", page(videos(videoTeam), number(p, "pageNum", 1) - 1, config.get("teamVideoPageSize").asInt()));
                return m;
            case "TeamRankTeacherList":
                m.put("data", teachers());
                return m;
            case "TeamRankScore":
                m.put("data", rankScore());
                return m;
            default:
                return null;
        }
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null) {
            throw new Refusal("缺少参数 " + key);
        }
        return value;
    }

    private static int number(Map<String, String> p, String key, int min) {
        try {
            int value = Integer.parseInt(need(p, key).trim());
            if (value >= min) {
                return value;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Refusal("参数错误 " + key);
    }

    private Session session(Map<String, String> p) {
        String id = p.containsKey("sessionId") ? p.get("sessionId") : need(p, "sessionId");
        Session s = session(id);
        if (s == null) {
            throw new Refusal("未登录或登录已失效");
        }
        return s;
    }

    private String image(String name) {
        return baseUrl + "/uploads/" + name;
    }

    /** The poems of `days` days up to `date` (yyyyMMdd, "" = today), newest first, one poem a day. */
    private List<Map<String, Object>> dailyPoems(String date, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar day = Calendar.getInstance();
        if (!date.isEmpty()) {
            try {
                format.setLenient(false);
                day.setTime(format.parse(date));
            } catch (ParseException e) {
                throw new Refusal("参数错误 date");
            }
        }
        JsonNode daily = poems.get("daily");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < Math.min(days, poems.get("dailyDaysMax").asInt()); i++) {
            String d = format.format(day.getTime());
            long dayNumber = (day.getTimeInMillis() + day.get(Calendar.ZONE_OFFSET) + day.get(Calendar.DST_OFFSET)) / 86400000L;
            JsonNode poem = daily.get((int) Math.floorMod(dayNumber, (long) daily.size()));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("poetryId", d);
            c.put("poetry", poem.get("poetry").asText());
            c.put("url", image("daily_" + d + ".jpg"));
            c.put("format", "jpg");
            c.put("date", d);
            c.put("collectType", "0");
            c.put("zanType", "0");
            c.put("message", poem.get("message").asText());
            list.add(c);
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return list;
    }

    /**
     * Ten questions for a level, cycling through the bank of lines: a run of 2 to 4 characters of
     * each line is blanked with '_' (more for later levels and the hard difficulties), and the
     * offered characters hold the right ones plus others from the bank, shuffled.
     */
    private List<Map<String, Object>> questions(int level, int difficulty) {
        JsonNode lines = poems.get("lines");
        int blanks = Math.min(4, 2 + (level - 1) / 3 + (difficulty >= 2 ? 1 : 0));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < QUESTIONS_PER_LEVEL; i++) {
            long n = (long) (level - 1) * QUESTIONS_PER_LEVEL + i;
            JsonNode line = lines.get((int) (n % lines.size()));
            String text = hanzi(line.get("line").asText());
            Random random = new Random(n * 31 + difficulty);
            int start = random.nextInt(text.length() - blanks + 1);
            List<String> right = new ArrayList<>();
            StringBuilder question = new StringBuilder(text);
            for (int k = start; k < start + blanks; k++) {
                right.add(String.valueOf(text.charAt(k)));
                question.setCharAt(k, '_');
            }
            List<String> offered = new ArrayList<>(right);
            for (long j = n + 1; offered.size() < OFFERED_CHARACTERS; j++) {
                String other = hanzi(lines.get((int) (j % lines.size())).get("line").asText());
                String c = String.valueOf(other.charAt(random.nextInt(other.length())));
                if (!offered.contains(c)) {
                    offered.add(c);
                }
            }
            Collections.shuffle(offered, random);
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("question", question.toString());
            q.put("rightAnswers", right);
            q.put("fullAnswers", offered);
            q.put("comment", line.get("line").asText() + " —— " + line.get("source").asText());
            list.add(q);
        }
        return list;
    }

    private static String hanzi(String line) {
        return line.replaceAll("[^\\p{IsHan}]", "");
    }

    /** Rank.php: keeps the result and answers its rank among the results of the same mode. */
    private Map<String, Object> rank(Map<String, Object> m, Map<String, String> p) {
        String mode = p.containsKey("tc") ? "tc=" + p.get("tc") : "difficulty=" + p.get("difficulty");
        RankResult result = new RankResult(mode, number(p, "level", 0), number(p, "gold", 0), number(p, "time", 0), 0, null, null);
        rankResults.add(result);
        int rank = 1;
        int count = 0;
        for (RankResult r : rankResults) {
            if (r.mode.equals(mode)) {
                count++;
                if (r.level > result.level || r.level == result.level
                    && (r.gold > result.gold || r.gold == result.gold && r.time < result.time)) {
                    rank++;
                }
            }
        }
        m.put("rank", rank);
        m.put("rank_value", String.valueOf(rank));
        m.put("rank_msg", "共" + count + "次挑战，你排第" + rank + "名");
        return m;
    }

    /** TCRank.php: viewType 0 lists the results; any other keeps the result and answers its rank. */
    private Map<String, Object> tcRank(Map<String, Object> m, Map<String, String> p) {
        List<RankResult> sorted = new ArrayList<>(tcRankResults);
        Collections.sort(sorted, (a, b) -> a.rightRate != b.rightRate ? b.rightRate - a.rightRate : a.time - b.time);
        if ("0".equals(need(p, "viewType"))) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (RankResult r : sorted) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("rank", String.valueOf(list.size() + 1));
                row.put("msisdn", r.msisdn == null ? "" : r.msisdn);
                row.put("time", String.valueOf(r.time));
                row.put("rightRate", String.valueOf(r.rightRate));
                list.add(row);
            }
            m.put("rank", 0);
            m.put("rank_value", "");
            m.put("rank_msg", "共" + list.size() + "人参与");
            m.put("rankList", list);
            return m;
        }
        RankResult result = new RankResult("tc", 0, 0, number(p, "time", 0), number(p, "rightRate", 0), p.get("msisdn"), need(p, "imei"));
        tcRankResults.add(result);
        int rank = 1;
        for (RankResult r : sorted) {
            if (r.rightRate > result.rightRate || r.rightRate == result.rightRate && r.time < result.time) {
                rank++;
            }
        }
        m.put("rank", rank);
        m.put("rank_value", String.valueOf(rank));
        m.put("rank_msg", "共" + (sorted.size() + 1) + "人参与，你排第" + rank + "名");
        return m;
    }

    private boolean taskDone(String doneWhen, Session s) {
        if ("submit".equals(doneWhen)) {
            for (Submission sub : submissions) {
                if (sub.sessionId.equals(s.sessionId)) {
                    return true;
                }
            }
            return false;
        }
        if ("like".equals(doneWhen)) {
            for (Set<String> set : likes.values()) {
                if (set.contains(s.sessionId)) {
                    return true;
                }
            }
            return false;
        }
        return true; // "login": the session exists
    }

    private List<Map<String, Object>> goldCoinTasks(Session s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode task : config.get("goldCoinTasks")) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("taskId", task.get("taskId").asText());
            t.put("task", task.get("task").asText());
            t.put("goldCoins", task.get("goldCoins").asText());
            t.put("doneOrNot", taskDone(task.get("doneWhen").asText(), s) ? "1" : "0");
            list.add(t);
        }
        return list;
    }

    private Map<String, Object> userInformation(Session s) {
        int coins = config.get("goldCoinsStart").asInt();
        for (JsonNode task : config.get("goldCoinTasks")) {
            if (taskDone(task.get("doneWhen").asText(), s)) {
                coins += task.get("goldCoins").asInt();
            }
        }
        // The user's team is the first team this session liked; its rank is among its type by likes.
        String teamId = "";
        String teamRank = "";
        for (JsonNode team : config.get("teams")) {
            if (likes(team.get("teamId").asText()).contains(s.sessionId)) {
                teamId = team.get("teamId").asText();
                teamRank = String.valueOf(teamsByZan(team.get("type").asText()).indexOf(team) + 1);
                break;
            }
        }
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", s.userId);
        u.put("nickName", s.nickName == null ? "" : s.nickName);
        u.put("goldCoins", String.valueOf(coins));
        u.put("headPhotoUrl", s.headPhotoUrl == null ? "" : s.headPhotoUrl);
        u.put("teamId", teamId);
        u.put("TeamRank", teamRank);
        u.put("ShopMessage", config.get("shopMessage").asText());
        return u;
    }

    private List<Map<String, Object>> shows(String tag, int page) {
        List<Map<String, Object>> list = new ArrayList<>();
        int id = 0;
        for (JsonNode show : config.get("shows")) {
            id++;
            boolean tagged = tag == null || tag.isEmpty();
            for (JsonNode t : show.get("tags")) {
                tagged |= t.asText().equals(tag);
            }
            if (tagged) {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("showId", String.valueOf(id));
                s.put("title", show.get("title").asText());
                s.put("subtitle", show.get("subtitle").asText());
                s.put("showURL", baseUrl + "/video.html?show=" + id);
                s.put("showImg", image("show_" + id + ".jpg"));
                list.add(s);
            }
        }
        return page(list, page, config.get("showPageSize").asInt());
    }

    private static <T> List<T> page(List<T> list, int pageIndex, int size) {
        long from = (long) pageIndex * size;
        return from >= list.size() ? new ArrayList<T>()
            : new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + size)));
    }

    private JsonNode team(String teamId) {
        for (JsonNode team : config.get("teams")) {
            if (team.get("teamId").asText().equals(teamId)) {
                return team;
            }
        }
        throw new Refusal("没有这支战队 " + teamId);
    }

    private List<JsonNode> teamsByZan(String type) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode team : config.get("teams")) {
            if (team.get("type").asText().equals(type)) {
                list.add(team);
            }
        }
        Collections.sort(list, (a, b) -> zanCount(b.get("teamId").asText()) - zanCount(a.get("teamId").asText()));
        return list;
    }

    private List<Map<String, Object>> teamRankList(Session s, String type, int pageNum, int dataNum) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode team : page(teamsByZan(type), pageNum - 1, dataNum)) {
            String id = team.get("teamId").asText();
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("teamId", id);
            t.put("name", team.get("name").asText());
            t.put("members", team.get("members").asText());
            t.put("teamImageUrl", image("team_" + id + ".jpg"));
            t.put("zanCounts", zanCount(id));
            t.put("zanType", likes(id).contains(s.sessionId) ? 1 : 0);
            list.add(t);
        }
        return list;
    }

    private Map<String, Object> teamDetail(Session s, JsonNode team) {
        String id = team.get("teamId").asText();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("teamId", id);
        d.put("name", team.get("name").asText());
        d.put("teamImageUrl", image("team_" + id + ".jpg"));
        d.put("teamIntroduce", team.get("introduce").asText());
        d.put("teamZan", zanCount(id));
        d.put("teamZanStatus", likes(id).contains(s.sessionId) ? 1 : 0);
        d.put("videoList", page(videos(team), 0, 2));
        List<Map<String, Object>> members = new ArrayList<>();
        for (String name : team.get("members").asText().split("、")) {
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("member", name);
            member.put("headPhotoUrl", image("member_" + id + "_" + (members.size() + 1) + ".png"));
            members.add(member);
        }
        d.put("memberList", members);
        return d;
    }

    private List<Map<String, Object>> videos(JsonNode team) {
        String id = team.get("teamId").asText();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int n = 1; n <= team.get("videoCount").asInt(); n++) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("videoName", team.get("name").asText() + " 视频" + n);
            v.put("content", "第" + n + "期花絮");
            v.put("imgUrl", image("video_" + id + "_" + n + ".jpg"));
            v.put("videoUrl", baseUrl + "/video.html?team=" + id + "&n=" + n);
            list.add(v);
        }
        return list;
    }

    private List<Map<String, Object>> teachers() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode teacher : config.get("teachers")) {
            List<Map<String, Object>> teams = new ArrayList<>();
            for (JsonNode teamId : teacher.get("teams")) {
                JsonNode team = team(teamId.asText());
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("teamName", team.get("name").asText());
                t.put("teamStatus", team.get("status").asText());
                t.put("teamUrl", image("team_" + team.get("teamId").asText() + ".jpg"));
                teams.add(t);
            }
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("teacherName", teacher.get("teacherName").asText());
            t.put("teacherImageUrl", image("teacher_" + (list.size() + 1) + ".png"));
            t.put("teacherTeam", teams);
            list.add(t);
        }
        return list;
    }

    private String score(JsonNode team) {
        String score = scores.get(team.get("teamId").asText());
        return score != null ? score : team.get("score").asText();
    }

    /** One page a stadium type, its teams by score, highest first. */
    private List<Map<String, Object>> rankScore() {
        List<Map<String, Object>> pages = new ArrayList<>();
        for (Iterator<Map.Entry<String, JsonNode>> it = config.get("rankNextMessage").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            List<JsonNode> teams = new ArrayList<>();
            for (JsonNode team : config.get("teams")) {
                if (team.get("type").asText().equals(e.getKey())) {
                    teams.add(team);
                }
            }
            Collections.sort(teams, (a, b) -> Integer.parseInt(score(b)) - Integer.parseInt(score(a)));
            List<Map<String, Object>> teamList = new ArrayList<>();
            for (JsonNode team : teams) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("teamName", team.get("name").asText());
                t.put("teamLogo", image("team_" + team.get("teamId").asText() + ".jpg"));
                t.put("teamScore", score(team));
                teamList.add(t);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("rankNextMessage", e.getValue().asText());
            page.put("teamList", teamList);
            pages.add(page);
        }
        return pages;
    }

    // ---------------------------------------------------------------- pages and images

    private String page(String path, Map<String, String> p) {
        switch (path) {
            case "/about.html":
                return html("规则说明", "标准模式共十关，每关十题，每题三十秒；答对得金币，可用金币提示或跳过。"
                    + "挑战模式不限关数，共五次机会。定时挑战在挑战时段内答三关三十题，按正确率和用时排名。");
            case "/h5/index.html":
                return html("互动模式", "挑战时段：" + challengeBegin + " - " + challengeFinish + "<br/>"
                    + (p.containsKey("sessionId") ? "sessionId: " + escape(p.get("sessionId")) : "未登录"));
            case "/h5/service.html":
                return html("服务条款", "使用本应用即表示同意本条款。本页为本地替身服务器的示例页面。");
            case "/video.html":
                return html("视频", "视频 " + escape(String.valueOf(p)));
            case "/download.html":
                return html("下载", "应用下载页（本地替身）。");
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
            + title + "</h1><p>" + body + "</p></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 64x64 PNG of one solid colour picked from the path, so different images look different. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.45f, 0.75f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
