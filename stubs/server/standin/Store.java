// Stand-in for the game server (not the real one): its in-memory state, shared by REST and sockets.
package standin;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/** Players, sessions, the event schedule, winnings, teams, chat, payouts. Callers lock on the store. */
public final class Store {
    /** Help types as the app numbers them; a help's prize id is its type + 10. */
    static final int LIFE = 2, SKIP = 3, DELETE_TWO = 4;
    /** A game counts as running this long after its start, unless it is marked finished sooner. */
    static final Duration GAME_WINDOW = Duration.ofMinutes(10);
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static final class User {
        public final int id;
        public String email, password, username, firstName, lastName = "", imagePath = "", token;
        public int platform;
        public double balance;
        public final int[] helps = new int[5];
        public int shuffleCount, timesPlayed;
        public boolean codeRedeemed, chatNotify = true;
        public Integer groupId;
        public String groupJoinDate, fcmToken = "", countryCode = "";
        public int lastReadMessage;
        public final LocalDateTime createdOn = LocalDateTime.now();

        User(int id) {
            this.id = id;
        }

        public String userCode() {
            return "QC" + id;
        }
    }

    public static final class Event {
        public final int id;
        public final LocalDateTime at;
        public final boolean grand;
        public final double prize;
        public boolean finished;

        Event(int id, LocalDateTime at, boolean grand, double prize) {
            this.id = id;
            this.at = at;
            this.grand = grand;
            this.prize = prize;
        }

        public boolean isOver() {
            return finished || LocalDateTime.now().isAfter(at.plus(GAME_WINDOW));
        }
    }

    public record Winning(int id, int userId, int eventId, double amount, LocalDateTime at) {
    }

    static final class Group {
        final int id;
        String name, imagePath = "";
        int ownerId;
        final LocalDateTime createdOn = LocalDateTime.now();

        Group(int id) {
            this.id = id;
        }
    }

    /** A pending join: asked by the player (byAdmin false) or an owner's invitation (byAdmin true). */
    record JoinRequest(int id, int groupId, int userId, boolean byAdmin) {
    }

    record Message(int id, int groupId, int userId, String text, LocalDateTime at, boolean adminBroadcast) {
    }

    record Transfer(int id, int userId, int transferType, int amount, int status, LocalDateTime at) {
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new LinkedHashMap<>();
    final List<Event> events = new ArrayList<>();
    final List<Winning> winnings = new ArrayList<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final List<JoinRequest> requests = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<Integer, Map<String, Object>> accounts = new LinkedHashMap<>();
    final List<Transfer> transfers = new ArrayList<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    final List<Map<String, String>> devices = new ArrayList<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final Map<String, String> uploadTypes = new LinkedHashMap<>();
    int androidVersion = 70;
    private int nextId = 1;
    private final SecureRandom random = new SecureRandom();

    Store() {
        // The schedule: two games a day for a week, the first some minutes ahead; every fourth one is grand.
        // The setting standin.eventSeconds starts the first one that many seconds from now instead.
        Integer seconds = Integer.getInteger("standin.eventSeconds");
        LocalDateTime first = seconds != null ? LocalDateTime.now().plusSeconds(seconds)
                : LocalDateTime.now().plusMinutes(10).withSecond(0).withNano(0);
        for (int i = 0; i < 14; i++) {
            addEvent(first.plusHours(12L * i), i % 4 == 3, i % 4 == 3 ? 1000 : 100);
        }
    }

    int newId() {
        return nextId++;
    }

    String newPassword() {
        String letters = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(letters.charAt(random.nextInt(letters.length())));
        }
        return sb.toString();
    }

    User addUser() {
        User user = new User(newId());
        user.helps[LIFE] = 1;
        user.helps[SKIP] = 1;
        user.helps[DELETE_TWO] = 1;
        users.put(user.id, user);
        return user;
    }

    User byEmail(String email) {
        return users.values().stream().filter(u -> u.email != null && u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    User byUsername(String username, int platform) {
        return users.values().stream().filter(u -> Objects.equals(u.username, username) && u.platform == platform)
                .findFirst().orElse(null);
    }

    /** A new session for the user; the previous one, if any, ends. */
    String openSession(User user) {
        closeSession(user);
        user.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(user.token, user);
        return user.token;
    }

    void closeSession(User user) {
        if (user.token != null) {
            sessions.remove(user.token);
            user.token = null;
        }
    }

    public Event addEvent(LocalDateTime at, boolean grand, double prize) {
        Event event = new Event(newId(), at, grand, prize);
        events.add(event);
        events.sort(Comparator.comparing(e -> e.at));
        return event;
    }

    /** The game that is running or comes next; the schedule grows by a day when it runs out. */
    public Event nextEvent() {
        while (true) {
            for (Event e : events) {
                if (!e.isOver()) {
                    return e;
                }
            }
            Event last = events.get(events.size() - 1);
            addEvent(last.at.plusHours(12), false, 100);
        }
    }

    Event event(int id) {
        return events.stream().filter(e -> e.id == id).findFirst().orElse(null);
    }

    /** A player's prize from a game: it adds to the balance and to the rankings. */
    public Winning addWinning(int userId, int eventId, double amount) {
        Winning winning = new Winning(newId(), userId, eventId, amount, LocalDateTime.now());
        winnings.add(winning);
        users.get(userId).balance += amount;
        return winning;
    }

    /** Winnings of a user since a moment (null: all time). */
    double won(int userId, LocalDateTime since) {
        return winnings.stream().filter(w -> w.userId() == userId && (since == null || !w.at().isBefore(since)))
                .mapToDouble(Winning::amount).sum();
    }

    int wins(int userId) {
        return (int) winnings.stream().filter(w -> w.userId() == userId).count();
    }

    static LocalDateTime weekStart() {
        return LocalDateTime.now().minusDays(7);
    }

    /** Players ordered by winnings, all time or over the last week. */
    List<User> ranking(boolean weekly) {
        LocalDateTime since = weekly ? weekStart() : null;
        List<User> list = new ArrayList<>(users.values());
        list.sort(Comparator.comparingDouble((User u) -> -won(u.id, since)).thenComparingInt(u -> u.id));
        return list;
    }

    int position(User user, boolean weekly) {
        return ranking(weekly).indexOf(user) + 1;
    }

    List<User> members(Group group) {
        return users.values().stream().filter(u -> Objects.equals(u.groupId, group.id)).toList();
    }

    double groupAmount(Group group) {
        return members(group).stream().mapToDouble(u -> won(u.id, null)).sum();
    }

    List<Group> groupRanking() {
        List<Group> list = new ArrayList<>(groups.values());
        list.sort(Comparator.comparingDouble((Group g) -> -groupAmount(g)).thenComparingInt(g -> g.id));
        return list;
    }

    JoinRequest request(int id) {
        return requests.stream().filter(r -> r.id() == id).findFirst().orElse(null);
    }

    /** A team made by its owner, who is its first member. */
    Group addGroup(String name, User owner) {
        Group group = new Group(newId());
        group.name = name;
        group.ownerId = owner.id;
        groups.put(group.id, group);
        join(owner, group);
        return group;
    }

    /** A player joins a team: their other pending requests end. */
    void join(User user, Group group) {
        user.groupId = group.id;
        user.groupJoinDate = format(LocalDateTime.now());
        requests.removeIf(r -> r.userId() == user.id);
    }

    void leave(User user) {
        user.groupId = null;
        user.groupJoinDate = null;
    }

    void deleteGroup(Group group) {
        members(group).forEach(this::leave);
        requests.removeIf(r -> r.groupId() == group.id);
        messages.removeIf(m -> m.groupId() == group.id);
        groups.remove(group.id);
    }

    Message addMessage(int groupId, int userId, String text) {
        Message message = new Message(newId(), groupId, userId, text, LocalDateTime.now(), false);
        messages.add(message);
        return message;
    }

    static String format(LocalDateTime time) {
        return DATE.format(time);
    }

    /** Chat and event dates are read as GMT+03:00 wall time (AppUtils.formatLocalDate, getKuwaitDate). */
    static String chatDate(LocalDateTime time) {
        return DATE.format(time.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneId.of("GMT+03:00")));
    }
}
