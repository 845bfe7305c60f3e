// Stand-in for the game server (not the real one): plays one game on the stand-in's sockets.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import standin.SocketStandIn.Player;

/**
 * One game on a channel of {@link SocketStandIn}, in real time, as the app's socket clients read it:
 * type 2 countdown {playersNO, timer}, type 4 question, 11 the right answer, 6 the
 * answer counts, 7 help granted (1) or refused (0), 8 the result; {@code "disconnected"} for a forced stop.
 * It takes type 5 answers and type 7 helps (2 life, 3 skip, 4 two of four; each spends one of the player's
 * helps in the store). A wrong or missing answer puts the player out unless a life was granted for it; a
 * skip counts as right. Whoever is connected when question 1 goes out plays; a later joiner is a
 * spectator and gets the open question at once.
 * <p>API: {@code new GameRunner(server, event)} (event null for a game without one, e.g. training)
 * {@code .channel(SocketStandIn.TRAINING).questions(count, seconds).pauses(firstMs, revealMs, nextMs)};
 * {@link #play()} runs the whole game on the calling thread; {@link #countdown(int)} sends type 2 ticks;
 * {@link #forceStop()} ends it. {@link #schedule(GameServerStandIn)} plays each event of the store when it
 * falls due, through {@link GameServerStandIn#setGames}. Per-game differences are protected hooks to
 * override: {@link #question(int)} (a question's fields), {@link #questionMessage(Player, JsonObject)}
 * (its type-4 form per player), {@link #help(Seat, int)}, {@link #beforeQuestions()} and
 * {@link #end(List)} (how the game ends).
 */
public class GameRunner {
    /** The app's labels for questions 1 to 12 (they pick its popups). */
    static final String[] LABELS = {"السؤال الاول", "السؤال الثاني", "السؤال الثالث", "السؤال الرابع",
            "السؤال الخامس", "السؤال السادس", "السؤال السابع", "السؤال الثامن", "السؤال التاسع", "السؤال العاشر",
            "السؤال الحادي عشر", "السؤال الثاني عشر"};

    /** A player's place in this game. */
    public static final class Seat {
        public Player player;
        /** Out of the game: a wrong or missing answer without a life, or a late join. */
        public boolean out;
        /** This question: the answer given (0 none), a granted skip, a granted life. */
        public int answer;
        public boolean skipped, forgiven;

        Seat(Player player, boolean out) {
            this.player = player;
            this.out = out;
        }
    }

    protected final GameServerStandIn server;
    protected final Store store;
    protected final Store.Event event;
    protected final Random random = new Random();
    protected String channel = SocketStandIn.GAME;
    protected int questionCount = 12, questionSeconds = 10;
    protected long firstDelayMs = 3000, revealDelayMs = 1000, nextDelayMs = 8000;
    /** Seats by player id; filled when question 1 goes out. */
    protected final Map<String, Seat> seats = new LinkedHashMap<>();
    /** The question on the table (null between games), its right answer, and whether answers are open. */
    protected JsonObject current;
    protected int rightAnswer;
    protected boolean open, started;
    private volatile boolean stopped;

    public GameRunner(GameServerStandIn server, Store.Event event) {
        this.server = server;
        this.store = server.getStore();
        this.event = event;
    }

    public GameRunner channel(String channel) {
        this.channel = channel;
        return this;
    }

    public GameRunner questions(int count, int seconds) {
        questionCount = count;
        questionSeconds = seconds;
        return this;
    }

    /** From the last countdown tick to question 1; from the right answer to the answer counts; after them. */
    public GameRunner pauses(long firstMs, long revealMs, long nextMs) {
        firstDelayMs = firstMs;
        revealDelayMs = revealMs;
        nextDelayMs = nextMs;
        return this;
    }

    /** Plays the events of the server's store one after another as each falls due, on a daemon thread. */
    public static Thread schedule(GameServerStandIn server) {
        Thread thread = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    Store.Event next;
                    synchronized (server.getStore()) {
                        next = server.getStore().nextEvent();
                    }
                    long left = Duration.between(LocalDateTime.now(), next.at).toMillis();
                    GameRunner runner = server.gameFor(next);
                    if (left > 1000) {
                        runner.tick((int) ((left + 999) / 1000));
                        Thread.sleep(Math.min(1000, left - 1000));
                    } else {
                        runner.tick(1);
                        try {
                            runner.play();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        synchronized (server.getStore()) {
                            next.finished = true;
                        }
                    }
                }
            } catch (InterruptedException e) {
                // the server stopped
            }
        }, "stand-in-games");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Listens for answers and helps on this game's channel. */
    public void listen() {
        server.getSockets().on(channel, 5, (from, message) -> answer(from, message));
        server.getSockets().on(channel, 7, (from, message) -> askHelp(from, message));
    }

    /** The whole game: the questions, then the end. */
    public void play() throws InterruptedException {
        listen();
        pause(firstDelayMs);
        beforeQuestions();
        for (int n = 1; n <= questionCount && !stopped; n++) {
            playQuestion(n);
        }
        if (!stopped) {
            end(winners());
        }
    }

    /** Ticks of the type-2 countdown, one a second, from seconds down to 1 (the app opens its question screen). */
    public void countdown(int seconds) throws InterruptedException {
        for (int s = seconds; s >= 1 && !stopped; s--) {
            tick(s);
            pause(1000);
        }
    }

    /** One type-2 tick to everyone on the channel. */
    public void tick(int timer) {
        broadcast(Reply.obj("type", 2, "data", Reply.obj("playersNO", inGame(), "timer", timer)));
    }

    /** Ends the game at once: every player gets {"type":"disconnected"}. */
    public void forceStop() {
        stopped = true;
        broadcast(Reply.obj("type", "disconnected"));
    }

    /** Sends question n, takes answers for its time, then the right answer, the counts, and puts out the wrong. */
    protected void playQuestion(int n) throws InterruptedException {
        JsonObject question = question(n);
        synchronized (this) {
            if (!started) {
                started = true;
                for (Player p : server.getSockets().players(channel)) {
                    seats.put(p.id(), new Seat(p, false));
                }
            }
            seats.values().forEach(s -> {
                s.answer = 0;
                s.skipped = s.forgiven = false;
            });
            current = question;
            open = true;
            seats.values().forEach(s -> s.player.send(questionMessage(s.player, question)));
        }
        pause(questionSeconds * 1000L + 1000);
        JsonObject counts = new JsonObject();
        synchronized (this) {
            open = false;
            for (var a : question.getAsJsonArray("answers")) {
                int id = a.getAsJsonObject().get("id").getAsInt();
                counts.addProperty(String.valueOf(id), seats.values().stream().filter(s -> s.answer == id).count());
            }
        }
        // the right answer goes first: the app judges a skipped question before the counts end the skip
        broadcast(Reply.obj("type", 11, "data", Reply.obj("isValid", rightAnswer)));
        pause(revealDelayMs);
        broadcast(Reply.obj("type", 6, "playersNO", inGame(), "data", counts));
        pause(nextDelayMs);
        synchronized (this) {
            for (Seat s : seats.values()) {
                s.out |= !right(s) && !s.forgiven;
            }
        }
    }

    /** Question n: fields as LiveSocketClient2 parses them, four answers, one right, two marked wrong for two-of-four. */
    protected JsonObject question(int n) {
        int id;
        synchronized (store) {
            id = store.newId();
        }
        int a = 2 + random.nextInt(20), b = 2 + random.nextInt(20), right = random.nextInt(4);
        JsonArray answers = new JsonArray();
        int wrongMarked = 0;
        for (int i = 0; i < 4; i++) {
            int answerId = id * 10 + i + 1;
            boolean isRight = i == right;
            answers.add(Reply.obj("id", answerId, "subCategoryID", id, "descriptionAr", String.valueOf(a + b + (i - right)),
                    "descriptionEn", String.valueOf(a + b + (i - right)), "isValid", isRight ? 1 : 0,
                    "wrongAnswer", !isRight && wrongMarked++ < 2 ? 1 : 0));
            if (isRight) {
                rightAnswer = answerId;
            }
        }
        return Reply.obj("id", id, "categoryID", 1, "timer", questionSeconds, "level", n,
                "subCategoryNumbers", n, "subCategoryNumber", LABELS[(n - 1) % LABELS.length],
                "descriptionAr", a + " + " + b + " = ?", "descriptionEn", a + " + " + b + " = ?",
                "createdOn", Store.format(LocalDateTime.now()), "gameFile", server.mediaUrl("live.mp3"),
                "category", Reply.obj("id", 1, "descriptionAr", "حساب", "descriptionEn", "Sums"), "answers", answers);
    }

    /** Type 4: on socket.io the question is encrypted as BaseSocketService.decryptPayload reads it; plain on the WebSocket. */
    protected JsonObject questionMessage(Player to, JsonObject question) {
        JsonObject message = Reply.obj("type", 4);
        if (to.raw()) {
            message.add("data", question);
        } else {
            message.addProperty("data", DataCipher.encryptPayload(question.toString()));
        }
        return message;
    }

    /** Runs before question 1 (the grand game sends its first audio here). */
    protected void beforeQuestions() {
    }

    /** Grants or refuses a help for a seat that is in the game; a granted help is spent in the store. */
    protected boolean help(Seat seat, int type) {
        Store.User user = seat.player.user();
        if (user == null || type < Store.LIFE || type > Store.DELETE_TWO) {
            return false;
        }
        boolean fits = type == Store.LIFE ? !open && current != null && !right(seat) && !seat.forgiven
                : open && seat.answer == 0 && !(type == Store.SKIP && seat.skipped);
        synchronized (store) {
            if (!fits || user.helps[type] <= 0) {
                return false;
            }
            user.helps[type]--;
        }
        seat.forgiven |= type == Store.LIFE;
        seat.skipped |= type == Store.SKIP;
        return true;
    }

    /** The live game's end: the prize split among those still in, recorded; the event finished; 8 to everyone. */
    protected void end(List<Seat> winners) {
        int amount = winners.isEmpty() || event == null ? 0 : (int) (event.prize / winners.size());
        synchronized (store) {
            if (event != null) {
                winners.forEach(s -> store.addWinning(s.player.user().id, event.id, amount));
                event.finished = true;
            }
        }
        List<Seat> all;
        synchronized (this) {
            all = new ArrayList<>(seats.values());
            current = null;
        }
        for (Seat s : all) {
            s.player.send(Reply.obj("type", 8, "data", Reply.obj("value", winners.contains(s) ? amount : 0,
                    "eventID", event == null ? 0 : event.id)));
        }
    }

    /** The seats still in. */
    protected synchronized List<Seat> winners() {
        return seats.values().stream().filter(s -> !s.out && s.player.user() != null).toList();
    }

    protected synchronized int inGame() {
        return started ? (int) seats.values().stream().filter(s -> !s.out).count()
                : server.getSockets().players(channel).size();
    }

    protected void broadcast(JsonObject message) {
        server.getSockets().broadcast(channel, message);
    }

    private boolean right(Seat seat) {
        return seat.skipped || seat.answer != 0 && seat.answer == rightAnswer;
    }

    /** Sleeps, seating newcomers: a late joiner is out and gets the open question. */
    protected void pause(long millis) throws InterruptedException {
        long stop = System.currentTimeMillis() + millis;
        while (!stopped && System.currentTimeMillis() < stop) {
            synchronized (this) {
                for (Player p : server.getSockets().players(channel)) {
                    Seat seat = seats.get(p.id());
                    if (started && seat == null) {
                        seats.put(p.id(), new Seat(p, true));
                        if (open) {
                            p.send(questionMessage(p, current));
                        }
                    } else if (seat != null) {
                        seat.player = p;
                    }
                }
            }
            Thread.sleep(Math.min(100, Math.max(1, stop - System.currentTimeMillis())));
        }
    }

    private synchronized void answer(Player from, JsonObject message) {
        Seat seat = seats.get(from.id());
        if (seat != null && !seat.out && open && seat.answer == 0
                && message.get("questionID").getAsInt() == current.get("id").getAsInt()) {
            seat.answer = message.get("answerID").getAsInt();
        }
    }

    private synchronized void askHelp(Player from, JsonObject message) {
        int type = message.get("helpType").getAsInt();
        Seat seat = seats.get(from.id());
        boolean granted = seat != null && !seat.out && help(seat, type);
        from.send(Reply.obj("type", 7, "helpType", type, "data", granted ? 1 : 0));
    }
}
