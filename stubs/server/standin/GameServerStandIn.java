// Stand-in for the game server (not the real one): REST with the app's envelope, socket.io and WebSocket on 127.0.0.1.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The game server the app talks to, played on 127.0.0.1 from in-memory state.
 * Java: {@code GameServerStandIn s = new GameServerStandIn().start(0);} then {@link #getBaseUrl()},
 * {@link #getSocketIoPort()}, {@link #getWebSocketPort()}, {@link #stop()}.
 * Command line: {@code GameServerStandIn [restPort [socketIoPort [webSocketPort]]]} (0 or none: a free port).
 */
public final class GameServerStandIn {
    /** A REST route: the request and its player (null on an open route without a valid session). */
    interface Route {
        Reply handle(Request request, Store.User user);
    }

    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> openRoutes = new HashSet<>();
    private final SocketStandIn sockets = new SocketStandIn(store);
    private HttpServer http;
    private ExecutorService executor;
    private int socketType = 2, trainingSocketType = 2;
    private java.util.function.Function<Store.Event, GameRunner> games =
            event -> event.grand ? new GrandGameRunner(this, event) : new GameRunner(this, event);
    private Thread schedule;
    private TrainingGames training;

    public GameServerStandIn() {
        new UserRoutes(this).install();
        new EventRoutes(this).install();
        new GroupRoutes(this).install();
    }

    /** A route anyone may call. */
    void open(String path, Route route) {
        routes.put(path, route);
        openRoutes.add(path);
    }

    /** A route for a logged-in player: without a valid "Authorization: Bearer" session it answers 401. */
    void auth(String path, Route route) {
        routes.put(path, route);
    }

    public GameServerStandIn start(int port) {
        return start(port, 0, 0);
    }

    public synchronized GameServerStandIn start(int port, int socketIoPort, int webSocketPort) {
        try {
            sockets.start(socketIoPort, webSocketPort);
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-rest");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(executor);
            http.createContext("/", this::handle);
            http.start();
            schedule = GameRunner.schedule(this);
            // The setting standin.trainingSocketType (1 or 2) also serves training, with 12 questions of 10 s a round.
            Integer training = Integer.getInteger("standin.trainingSocketType");
            if (training != null) {
                startTraining(training, 12, 10);
            }
            return this;
        } catch (IOException e) {
            sockets.stop();
            throw new IllegalStateException("stand-in did not start", e);
        }
    }

    public synchronized void stop() {
        stopTraining();
        if (schedule != null) {
            schedule.interrupt();
            schedule = null;
        }
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
        sockets.stop();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The REST base URL, with its closing slash as Retrofit wants it. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public int getSocketIoPort() {
        return sockets.getSocketIoPort();
    }

    public int getWebSocketPort() {
        return sockets.getWebSocketPort();
    }

    public Store getStore() {
        return store;
    }

    public SocketStandIn getSockets() {
        return sockets;
    }

    /** The password the server "e-mailed" on signup or forgot-password (null for an unknown address). */
    public String getPassword(String email) {
        synchronized (store) {
            Store.User user = store.byEmail(email);
            return user == null ? null : user.password;
        }
    }

    /** Sets a player's balance, as winnings and cash-outs would. */
    public void setBalance(String email, double balance) {
        synchronized (store) {
            store.byEmail(email).balance = balance;
        }
    }

    /** A team as players make it on the server (no screen of the app makes one): its owner and members by e-mail. */
    public int addTeam(String name, String ownerEmail, String... memberEmails) {
        synchronized (store) {
            Store.Group team = store.addGroup(name, store.byEmail(ownerEmail));
            for (String email : memberEmails) {
                store.join(store.byEmail(email), team);
            }
            return team.id;
        }
    }

    /** A few players with teams and a team chat, for the start command (tests make their own). */
    public void addSampleTeams() {
        String[][] teams = {{"Falcons", "Amal", "Badr", "Dana"}, {"Owls", "Hadi", "Lina"}, {"Comets", "Omar"}};
        for (String[] team : teams) {
            String[] emails = new String[team.length - 1];
            synchronized (store) {
                for (int i = 1; i < team.length; i++) {
                    Store.User user = store.addUser();
                    user.firstName = team[i];
                    user.email = emails[i - 1] = team[i].toLowerCase() + "@example.com";
                    user.password = store.newPassword();
                }
            }
            int id = addTeam(team[0], emails[0], Arrays.copyOfRange(emails, 1, emails.length));
            synchronized (store) {
                store.addMessage(id, store.byEmail(emails[0]).id, "Welcome to the " + team[0] + "!");
            }
        }
    }

    /** 1: the live game over the raw WebSocket (LiveSocketService); anything else: socket.io. */
    public void setSocketType(int socketType) {
        this.socketType = socketType;
    }

    /** The port that the app treats as the training lobby (SocketTrainingService, TrainingService). */
    public static final int TRAINING_PORT = 3002;

    /**
     * Serves training on this machine's port 3002 over the transport that gameInfo's trainingSocketType
     * then names: 1 the raw WebSocket (TrainingService), anything else socket.io (SocketTrainingService).
     * Each round has the given number of questions and seconds a question. Waits while another server
     * holds the port; {@link #stop()} frees it.
     */
    public synchronized void startTraining(int trainingSocketType, int questions, int questionSeconds) {
        stopTraining();
        try {
            sockets.startTraining(TRAINING_PORT, trainingSocketType == 1);
        } catch (IOException e) {
            throw new IllegalStateException("The training lobby could not start on port " + TRAINING_PORT, e);
        }
        this.trainingSocketType = trainingSocketType;
        training = new TrainingGames(this, questions, questionSeconds);
        training.start();
    }

    private void stopTraining() {
        if (training != null) {
            training.stop();
            training = null;
        }
    }

    /** The version events/nextevent gives as versionDictionary.android; above 70 the app asks for an update. */
    public void setAndroidVersion(int version) {
        synchronized (store) {
            store.androidVersion = version;
        }
    }

    /** How each event is played (unless set, the grand game's runner for a grand event, else the live game's). */
    public void setGames(java.util.function.Function<Store.Event, GameRunner> games) {
        this.games = games;
    }

    GameRunner gameFor(Store.Event event) {
        return games.apply(event);
    }

    /** A new event that starts in some seconds, so it is the next one (sooner than the schedule's). */
    public Store.Event addEventIn(int seconds, boolean grand, double prize) {
        synchronized (store) {
            return store.addEvent(java.time.LocalDateTime.now().plusSeconds(seconds), grand, prize);
        }
    }

    /** events/nextevent's gameInfo: where the app's sockets connect. */
    JsonObject gameInfo() {
        boolean raw = socketType == 1;
        return Reply.obj("socketType", socketType,
                // socket.io clients use the URL as it is (the port only picks the lobby: 8989); raw WS adds ":port/socket"
                "socketURL", raw ? "ws://127.0.0.1" : "http://127.0.0.1:" + getSocketIoPort(),
                "socketPort", raw ? String.valueOf(getWebSocketPort()) : "8989",
                "trainingSocketURL", trainingSocketType == 1 ? "ws://127.0.0.1" : "http://127.0.0.1",
                "trainingSocketPort", String.valueOf(TRAINING_PORT),
                "trainingSocketType", trainingSocketType);
    }

    /** The URL of a game's audio track on this server: a silent clip of the app's own raw media. */
    public String mediaUrl(String name) {
        synchronized (store) {
            if (!store.uploads.containsKey(name)) {
                try {
                    store.uploads.put(name, java.nio.file.Files.readAllBytes(java.nio.file.Path.of("src/main/res/raw/audio_one.mp3")));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                store.uploadTypes.put(name, "audio/mpeg");
            }
        }
        return getBaseUrl() + "uploads/" + name;
    }

    /** Keeps an uploaded image and gives its URL on this server. */
    String saveUpload(Request.Upload upload) {
        if (upload == null || upload.bytes().length == 0) {
            return null;
        }
        String name = store.newId() + "-" + upload.fileName().replaceAll("[^A-Za-z0-9._-]", "_");
        store.uploads.put(name, upload.bytes());
        store.uploadTypes.put(name, upload.contentType());
        return getBaseUrl() + "uploads/" + name;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "").trim();
            if (path.startsWith("uploads/")) {
                serveUpload(exchange, path.substring(8));
                return;
            }
            // Routes are "area/name"; whatever base path the app puts before them is ignored.
            String[] parts = path.split("/");
            String route = parts.length < 2 ? path : parts[parts.length - 2] + "/" + parts[parts.length - 1];
            Request request = new Request(route, exchange);
            Reply reply;
            String session;
            synchronized (store) {
                Store.User user = request.bearer == null ? null : store.sessions.get(request.bearer);
                Route handler = routes.get(route);
                if (handler == null) {
                    reply = Reply.http(404, "No such endpoint: " + route);
                } else if (user == null && !openRoutes.contains(route)) {
                    reply = Reply.http(401, "Invalid session");
                } else {
                    reply = handler.handle(request, user);
                }
                session = reply.session != null ? reply.session : user != null && user.token != null ? user.token : "";
            }
            send(exchange, reply, session);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, Reply.http(500, String.valueOf(e)), "");
        }
    }

    private void send(HttpExchange exchange, Reply reply, String session) throws IOException {
        JsonObject envelope = Reply.obj("code", reply.code, "message", reply.message, "sessionId", session,
                // "data" is always an encrypted string; "" (a JSON empty string) stands for no data
                "data", DataCipher.encrypt(reply.data == null ? "\"\"" : reply.data.toString()));
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveUpload(HttpExchange exchange, String name) throws IOException {
        byte[] bytes;
        String type;
        synchronized (store) {
            bytes = store.uploads.get(name);
            type = store.uploadTypes.get(name);
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String guessed = URLConnection.guessContentTypeFromName(name);
        exchange.getResponseHeaders().set("Content-Type", guessed != null ? guessed : type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int[] ports = new int[3];
        for (int i = 0; i < Math.min(args.length, 3); i++) {
            ports[i] = Integer.parseInt(args[i]);
        }
        GameServerStandIn server = new GameServerStandIn().start(ports[0], ports[1], ports[2]);
        server.addSampleTeams();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Game server stand-in: REST " + server.getBaseUrl()
                + "  socket.io http://127.0.0.1:" + server.getSocketIoPort()
                + "  WebSocket ws://127.0.0.1:" + server.getWebSocketPort() + "/socket");
        Thread.currentThread().join();
    }
}
