// Stand-in for the game server (not the real one): its socket.io and raw WebSocket servers.
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * socket.io (engine.io v3, as the app's io.socket client 1.0.0 speaks) for the live, grand and training games
 * and the team chat; a plain WebSocket at /socket for the live game of socketType 1.
 * Game messages are JSON objects with a "type" (model.MessageTypes): what clients send ("onMessage" on
 * socket.io, a text frame on the WebSocket) goes to the handler registered for its type with {@link #on};
 * {@link Player#send} and {@link #broadcast} answer. The chat (messageSend → messageReceive) is served here.
 */
public final class SocketStandIn {
    /** Channels: the live and grand games (query deamonize=session, userID, node=true) and training (randomId). */
    public static final String GAME = "game", TRAINING = "training";

    /** A connected game client. */
    public interface Player {
        String channel();

        /** The logged-in player; null in training, which guests may play. */
        Store.User user();

        /** The user id, or the training randomId. */
        String id();

        /** True on the raw WebSocket, where a question's "data" is a plain object instead of an encrypted string. */
        boolean raw();

        void send(JsonObject message);

        void close();
    }

    public interface MessageHandler {
        void onMessage(Player from, JsonObject message);
    }

    private final Store store;
    private final Map<Integer, MessageHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, MessageHandler> channelHandlers = new ConcurrentHashMap<>();
    private final Set<Player> players = ConcurrentHashMap.newKeySet();
    private final Gson gson = new Gson();
    private SocketIOServer socketIo, trainingIo;
    private RawServer raw, trainingRaw;
    private int socketIoPort, webSocketPort;

    SocketStandIn(Store store) {
        this.store = store;
    }

    /** Registers what to do with client messages of one type (replacing an earlier handler). */
    public void on(int type, MessageHandler handler) {
        handlers.put(type, handler);
    }

    /** Like {@link #on(int, MessageHandler)}, for the messages of one channel only (they go before the others). */
    public void on(String channel, int type, MessageHandler handler) {
        channelHandlers.put(channel + ":" + type, handler);
    }

    public List<Player> players(String channel) {
        return players.stream().filter(p -> p.channel().equals(channel)).toList();
    }

    public void broadcast(String channel, JsonObject message) {
        players(channel).forEach(p -> p.send(message));
    }

    public int getSocketIoPort() {
        return socketIoPort;
    }

    public int getWebSocketPort() {
        return webSocketPort;
    }

    void start(int sioPort, int wsPort) throws IOException {
        socketIoPort = sioPort > 0 ? sioPort : freePort();
        webSocketPort = wsPort > 0 ? wsPort : freePort();
        socketIo = socketIoServer(socketIoPort);
        socketIo.start();
        raw = new RawServer(webSocketPort, GAME);
        raw.start();
        awaitStart(raw);
    }

    private SocketIOServer socketIoServer(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer io = new SocketIOServer(config);
        io.addConnectListener(this::connected);
        io.addDisconnectListener(client -> {
            Player player = client.get("player");
            if (player != null) {
                players.remove(player);
            }
        });
        io.addEventListener("onMessage", String.class, (client, data, ack) -> dispatch(client.get("player"), data));
        io.addEventListener("messageSend", String.class, (client, data, ack) -> chat(client, data));
        io.addEventListener("setReadLastMessageID", String.class, (client, data, ack) -> {
            Store.User user = client.get("user");
            if (user != null) {
                synchronized (store) {
                    int id = JsonParser.parseString(data).getAsJsonObject().get("messageID").getAsInt();
                    user.lastReadMessage = Math.max(user.lastReadMessage, id);
                }
            }
        });
        return io;
    }

    private static void awaitStart(RawServer raw) throws IOException {
        try {
            if (!raw.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("WebSocket server did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    /**
     * Serves the training lobby on a fixed port (the app treats 3002 as the lobby) over socket.io (guests'
     * randomId) or, when raw, the plain WebSocket at /socket (no session; the player names itself with the
     * {type:1, userID} handshake). While another server holds the port, this waits for it.
     */
    void startTraining(int port, boolean raw) throws IOException {
        stopTraining();
        for (long end = System.currentTimeMillis() + 120_000; ; ) {
            try (ServerSocket probe = new ServerSocket()) {
                probe.setReuseAddress(true);
                probe.bind(new InetSocketAddress("127.0.0.1", port));
                break;
            } catch (IOException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IOException(e);
                }
            }
        }
        if (raw) {
            trainingRaw = new RawServer(port, TRAINING);
            trainingRaw.start();
            awaitStart(trainingRaw);
        } else {
            trainingIo = socketIoServer(port);
            trainingIo.start();
        }
    }

    void stopTraining() {
        if (trainingIo != null) {
            trainingIo.stop();
            trainingIo = null;
        }
        if (trainingRaw != null) {
            try {
                trainingRaw.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            trainingRaw = null;
        }
    }

    void stop() {
        stopTraining();
        if (socketIo != null) {
            socketIo.stop();
            socketIo = null;
        }
        if (raw != null) {
            try {
                raw.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            raw = null;
        }
        players.clear();
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private Store.User session(String token) {
        synchronized (store) {
            return token == null ? null : store.sessions.get(token);
        }
    }

    private void connected(SocketIOClient client) {
        String groupId = client.getHandshakeData().getSingleUrlParam("groupID");
        String randomId = client.getHandshakeData().getSingleUrlParam("randomId");
        Store.User user = session(client.getHandshakeData().getSingleUrlParam("deamonize"));
        if (groupId != null) {
            // Team chat: only a member of the team, with a valid session
            boolean member;
            synchronized (store) {
                member = user != null && String.valueOf(user.groupId).equals(groupId);
            }
            if (!member) {
                client.disconnect();
                return;
            }
            client.set("user", user);
            client.joinRoom("group:" + groupId);
            client.sendEvent("onConnect");
        } else if (randomId != null) {
            addPlayer(client, new SocketIoPlayer(client, TRAINING, null, randomId));
        } else if (user == null) {
            client.sendEvent("onmessage", Map.of("data", "{\"type\":\"disconnected\"}"));
            client.disconnect();
        } else {
            addPlayer(client, new SocketIoPlayer(client, GAME, user, String.valueOf(user.id)));
        }
    }

    private void addPlayer(SocketIOClient client, Player player) {
        client.set("player", player);
        players.add(player);
    }

    private void dispatch(Player player, String text) {
        if (player == null) {
            return;
        }
        try {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            int type = message.get("type").getAsInt();
            MessageHandler handler = channelHandlers.getOrDefault(player.channel() + ":" + type, handlers.get(type));
            if (handler != null) {
                handler.onMessage(player, message);
            }
        } catch (RuntimeException e) {
            System.err.println("stand-in: message not handled: " + text + " (" + e + ")");
        }
    }

    /** A team message: kept in the history and sent to every member online, each seeing its own read flag. */
    @SuppressWarnings("unchecked")
    private void chat(SocketIOClient client, String data) {
        Store.User author = client.get("user");
        if (author == null) {
            return;
        }
        String room = "group:" + author.groupId;
        synchronized (store) {
            String text = JsonParser.parseString(data).getAsJsonObject().get("message").getAsString();
            if (author.groupId == null || text.isBlank() || !client.getAllRooms().contains(room)) {
                return;
            }
            Store.Message message = store.addMessage(author.groupId, author.id, text);
            for (SocketIOClient other : socketIo.getRoomOperations(room).getClients()) {
                Store.User reader = other.get("user");
                other.sendEvent("messageReceive",
                        gson.fromJson(GroupRoutes.chatJson(store, message, reader), Map.class));
            }
        }
    }

    /** What every connected client is: its channel, its player (null in training) and its id. */
    private abstract static class BasePlayer implements Player {
        final String channel;
        final Store.User user;
        volatile String id;

        BasePlayer(String channel, Store.User user, String id) {
            this.channel = channel;
            this.user = user;
            this.id = id;
        }

        public String channel() {
            return channel;
        }

        public Store.User user() {
            return user;
        }

        public String id() {
            return id;
        }
    }

    private static final class SocketIoPlayer extends BasePlayer {
        private final SocketIOClient client;

        SocketIoPlayer(SocketIOClient client, String channel, Store.User user, String id) {
            super(channel, user, id);
            this.client = client;
        }

        public boolean raw() {
            return false;
        }

        /** The io.socket clients listen to "onmessage" and read the message as the string field "data". */
        public void send(JsonObject message) {
            client.sendEvent("onmessage", Map.of("data", message.toString()));
        }

        public void close() {
            client.disconnect();
        }
    }

    /**
     * The live game's plain WebSocket: "ws://host:port/socket?deamonize=session"; for training,
     * "ws://host:3002/socket" without a session, where the handshake {type:1, userID} names the player.
     */
    private final class RawServer extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        private final String channel;

        RawServer(int port, String channel) {
            super(new InetSocketAddress("127.0.0.1", port));
            setReuseAddr(true);
            this.channel = channel;
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String[] target = handshake.getResourceDescriptor().split("\\?", 2);
            Map<String, String> query = new HashMap<>();
            for (String pair : target.length > 1 ? target[1].split("&") : new String[0]) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            Store.User user = session(query.get("deamonize"));
            boolean training = channel.equals(TRAINING);
            if (!target[0].equals("/socket") || user == null && !training) {
                conn.send("{\"type\":\"disconnected\"}");
                conn.close(1008, "invalid session");
                return;
            }
            RawPlayer player = new RawPlayer(conn, channel, training ? null : user);
            conn.setAttachment(player);
            players.add(player);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            RawPlayer player = conn.getAttachment();
            JsonObject json = JsonParser.parseString(message).getAsJsonObject();
            if (player.channel.equals(TRAINING) && json.get("type").getAsInt() == 1) {
                player.id = json.get("userID").getAsString();
            } else {
                dispatch(player, message);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Player player = conn.getAttachment();
            if (player != null) {
                players.remove(player);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            System.err.println("stand-in WebSocket: " + ex);
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    /** A client of the plain WebSocket: a logged-in player, or in training whoever the handshake names. */
    private static final class RawPlayer extends BasePlayer {
        private final WebSocket conn;

        RawPlayer(WebSocket conn, String channel, Store.User user) {
            super(channel, user, user == null ? "" : String.valueOf(user.id));
            this.conn = conn;
        }

        public boolean raw() {
            return true;
        }

        public void send(JsonObject message) {
            if (conn.isOpen()) {
                conn.send(message.toString());
            }
        }

        public void close() {
            conn.close(1000, "bye");
        }
    }
}
