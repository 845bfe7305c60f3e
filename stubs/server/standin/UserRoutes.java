// Stand-in for the game server (not the real one): accounts, sessions, home data and rankings.
package standin;

import static standin.Reply.arr;
import static standin.Reply.fail;
import static standin.Reply.money;
import static standin.Reply.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import standin.Store.User;

/** user/*, device/create and transactions/getranking. */
final class UserRoutes {
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** Player titles by all-time winnings (user/getUserCountByRank). */
    record Title(int id, String en, String ar, double from) {
    }

    static final List<Title> TITLES = List.of(new Title(1, "Beginner", "مبتدئ", 0), new Title(2, "Bronze", "برونزي", 10),
            new Title(3, "Silver", "فضي", 100), new Title(4, "Gold", "ذهبي", 500), new Title(5, "Diamond", "ماسي", 2000));

    /** The player dialogs read the registration date as an ISO time in UTC with milliseconds. */
    private static final DateTimeFormatter REGISTERED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private final GameServerStandIn server;
    private final Store store;

    UserRoutes(GameServerStandIn server) {
        this.server = server;
        this.store = server.getStore();
    }

    void install() {
        server.open("user/login", this::login);
        server.open("user/signup", this::signup);
        server.open("user/forgotpassword", this::forgotPassword);
        server.open("device/create", this::createDevice);
        server.auth("user/changepassword", this::changePassword);
        server.auth("user/logout", (r, u) -> {
            store.closeSession(u);
            return Reply.ok("Logged out");
        });
        server.auth("user/edit", this::edit);
        server.auth("user/home", this::home);
        server.auth("user/getmoney", (r, u) -> Reply.ok(obj("value", money(u.balance))));
        server.auth("user/getUserDetails", this::userDetails);
        server.auth("user/getUserCountByRank", this::countByRank);
        server.auth("user/getUserListByRank", this::listByRank);
        server.auth("user/getUserWinningHistoryByWeek", this::history);
        server.auth("user/getranking", (r, u) -> Reply.ok(arr(rankingList(weekly(r)))));
        server.auth("transactions/getranking", (r, u) -> Reply.ok(obj("value", store.position(u, weekly(r)),
                "amount", store.won(u.id, weekly(r) ? Store.weekStart() : null))));
        server.auth("user/postusercode", this::redeemCode);
    }

    private Reply login(Request r, User caller) {
        User user;
        if (r.get("email") != null) {
            user = store.byEmail(r.get("email").trim());
            if (user == null) {
                return fail(Reply.NOT_REGISTERED, "This email is not registered");
            }
            if (!user.password.equals(r.get("password", ""))) {
                return fail(Reply.WRONG_PASSWORD, "Wrong email or password");
            }
        } else {
            user = store.byUsername(r.get("username", ""), r.getInt("platform", 0));
            if (user == null) {
                return fail(Reply.NOT_REGISTERED, "This account is not registered");
            }
        }
        // Another device holds a session: "deamonize"=1 takes it over
        if (user.token != null && user != caller && !"1".equals(r.get("deamonize"))) {
            return fail(Reply.LOGGED_IN_ELSEWHERE, "You are logged in on another device");
        }
        return loggedIn(user);
    }

    private Reply loggedIn(User user) {
        String token = store.openSession(user);
        return Reply.ok(obj("userID", String.valueOf(user.id), "firstName", user.firstName, "lastName", user.lastName,
                "email", user.email, "username", user.username, "platform", user.platform, "imagePath", user.imagePath,
                "imagePath40", user.imagePath, "imagePath100", user.imagePath, "userCode", user.userCode(),
                "token", token)).session(token);
    }

    /** Multipart with "email": an e-mail account whose password is mailed; form with "username": a social one. */
    private Reply signup(Request r, User caller) {
        String email = r.get("email");
        if (email != null) {
            email = email.trim();
            if (!EMAIL.matcher(email).matches()) {
                return fail(Reply.INVALID_EMAIL, "The email address is not valid");
            }
            if (store.byEmail(email) != null) {
                return fail(Reply.FAILED, "This email already exists");
            }
            User user = store.addUser();
            user.email = email;
            user.firstName = r.get("firstName", "");
            user.platform = 4;
            user.password = store.newPassword();
            String image = server.saveUpload(r.firstFile());
            user.imagePath = image == null ? "" : image;
            JsonObject data = obj("email", user.email, "firstName", user.firstName, "imagePath", user.imagePath);
            return Reply.ok(arr(List.of(data)));
        }
        String username = r.get("username", "");
        if (username.isEmpty()) {
            return fail(Reply.FAILED, "Missing account id");
        }
        int platform = r.getInt("platform", 0);
        User user = store.byUsername(username, platform);
        if (user == null) {
            user = store.addUser();
            user.username = username;
            user.platform = platform;
            user.firstName = r.get("firstName", "");
            user.imagePath = r.get("imageFile", "");
        }
        return loggedIn(user);
    }

    private Reply forgotPassword(Request r, User caller) {
        User user = store.byEmail(r.get("email", "").trim());
        if (user == null || user.password == null) {
            return fail(Reply.NOT_REGISTERED, "This email is not registered");
        }
        user.password = store.newPassword();
        return Reply.ok("A new password has been sent to your email");
    }

    private Reply changePassword(Request r, User user) {
        if (user.password == null || !user.email.equalsIgnoreCase(r.get("email", "").trim())
                || !user.password.equals(r.get("oldPassword", ""))) {
            return fail(Reply.WRONG_PASSWORD, "The old password is wrong");
        }
        if (r.get("newPassword", "").isBlank()) {
            return fail(Reply.FAILED, "The new password is empty");
        }
        user.password = r.get("newPassword");
        return Reply.ok("Password changed");
    }

    private Reply createDevice(Request r, User caller) {
        store.devices.add(Map.of("type", r.get("type", "2"), "countryCode", r.get("countryCode", ""),
                "notificationToken", r.get("notificationToken", ""), "FCM", r.get("FCM", ""), "userID", r.get("userID", "")));
        User user = caller != null ? caller : store.users.get(r.getInt("userID", -1));
        if (user != null) {
            user.fcmToken = r.get("FCM", r.get("notificationToken", ""));
            user.countryCode = r.get("countryCode", "");
        }
        return Reply.ok("Device registered");
    }

    private Reply edit(Request r, User user) {
        user.firstName = r.get("firstName", user.firstName);
        String image = server.saveUpload(r.firstFile());
        if (image != null) {
            user.imagePath = image;
        }
        return Reply.ok(obj("email", user.email, "firstName", user.firstName, "imagePath", user.imagePath));
    }

    private Reply home(Request r, User user) {
        return Reply.ok(obj("getmoney", arr(List.of(obj("value", money(user.balance)))),
                "rankresults", obj("value", store.position(user, false), "amount", money(store.won(user.id, null))),
                "getprize", arr(List.of(help(user, Store.LIFE, "Life"), help(user, Store.SKIP, "Skip"),
                        help(user, Store.DELETE_TWO, "Delete two answers"))),
                "getplayers", String.valueOf(store.users.size()),
                "getuser", obj("userCode", user.userCode(), "shuffleCount", user.shuffleCount)));
    }

    private static JsonObject help(User user, int type, String name) {
        return obj("id", String.valueOf(type + 10), "type", String.valueOf(type), "value", String.valueOf(user.helps[type]),
                "description", name);
    }

    private Reply userDetails(Request r, User viewer) {
        User user = store.users.get(r.getInt("userID", viewer.id));
        if (user == null) {
            return fail(Reply.FAILED, "Unknown player");
        }
        Title title = title(user);
        Store.Group group = user.groupId == null ? null : store.groups.get(user.groupId);
        JsonElement groupInfo = JsonNull.INSTANCE;
        String requested = "0";
        if (group == null) {
            Store.JoinRequest own = store.requests.stream().filter(q -> q.userId() == user.id && !q.byAdmin()).findFirst().orElse(null);
            group = own == null ? null : store.groups.get(own.groupId());
            requested = "1";
        }
        if (group != null) {
            groupInfo = obj("groupID", String.valueOf(group.id), "groupName", group.name, "groupJoinRequestStatus", requested,
                    "isGroupOwner", group.ownerId == user.id ? "1" : "0", "groupChatNotificationStatus", user.chatNotify ? "1" : "0");
        }
        boolean invited = viewer.groupId != null && store.requests.stream()
                .anyMatch(q -> q.userId() == user.id && q.groupId() == viewer.groupId && q.byAdmin());
        Store.Group team = user.groupId == null ? null : store.groups.get(user.groupId);
        return Reply.ok(obj("userID", String.valueOf(user.id), "firstName", user.firstName, "lastName", user.lastName,
                "imagePath", user.imagePath, "weeklyPosition", obj("value", store.position(user, true),
                        "amount", store.won(user.id, Store.weekStart())),
                "group", groupInfo, "descriptionAr", title.ar(), "descriptionEn", title.en(),
                "registrationDate", REGISTERED.format(user.createdOn.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)),
                "rankImagePath", "",
                "teamName", team == null ? "" : team.name, "teamJoinRequestStatus", invited ? "1" : "0",
                "timesPlayed", String.valueOf(user.timesPlayed), "wins", String.valueOf(store.wins(user.id))));
    }

    Title title(User user) {
        double won = store.won(user.id, null);
        return TITLES.stream().filter(t -> t.from() <= won).reduce((a, b) -> b).orElseThrow();
    }

    private static JsonObject titleJson(Title t) {
        return obj("id", t.id(), "order", t.id(), "descriptionEn", t.en(), "descriptionAr", t.ar(), "rankImagePath", "");
    }

    private Reply countByRank(Request r, User user) {
        List<JsonObject> titles = TITLES.stream().map(t -> {
            JsonObject o = titleJson(t);
            o.addProperty("userCount", store.users.values().stream().filter(u -> title(u) == t).count());
            return o;
        }).toList();
        return Reply.ok(obj("titleList", arr(titles), "currentUserDetails", arr(List.of(obj("id", user.id,
                "titleID", String.valueOf(title(user).id()), "firstName", user.firstName, "lastName", user.lastName)))));
    }

    private Reply listByRank(Request r, User viewer) {
        int rankId = r.getInt("rankID", 1);
        int limit = Math.max(1, r.getInt("limit", 30));
        int page = Math.max(1, r.getInt("page", 1));
        List<User> players = store.ranking(false).stream().filter(u -> title(u).id() == rankId).toList();
        List<JsonObject> result = players.stream().skip((long) (page - 1) * limit).limit(limit).map(u -> obj("id", u.id,
                "firstName", u.firstName, "lastName", u.lastName, "imagePath", u.imagePath, "imagePath40", u.imagePath,
                "imagePath100", u.imagePath, "createdOn", Store.format(u.createdOn), "updatedOn", Store.format(u.createdOn))).toList();
        return Reply.ok(obj("userList", obj("result", arr(result), "count", players.size(),
                        "pages", (players.size() + limit - 1) / limit, "currentPage", page),
                "playersTitles", arr(TITLES.stream().map(UserRoutes::titleJson).toList())));
    }

    /** Keys "0" (the last 7 days), "1" (the 7 before)...: the player's winnings in each. */
    private Reply history(Request r, User viewer) {
        int userId = r.getInt("userID", viewer.id);
        JsonObject weeks = new JsonObject();
        LocalDateTime now = LocalDateTime.now();
        for (int i = 0; i < Math.min(52, r.getInt("weeks", 6)); i++) {
            LocalDateTime from = now.minusDays(7L * (i + 1));
            LocalDateTime to = now.minusDays(7L * i);
            weeks.addProperty(String.valueOf(i), store.winnings.stream().filter(w -> w.userId() == userId
                    && w.at().isAfter(from) && !w.at().isAfter(to)).mapToDouble(Store.Winning::amount).sum());
        }
        return Reply.ok(weeks);
    }

    private static boolean weekly(Request r) {
        String value = r.get("weekly", "0").trim();
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    private List<JsonObject> rankingList(boolean weekly) {
        List<User> ranking = store.ranking(weekly);
        return ranking.stream().limit(50).map(u -> obj("userID", String.valueOf(u.id), "name", u.firstName,
                "imagePath", u.imagePath, "orderNum", String.valueOf(ranking.indexOf(u) + 1),
                "amount", money(store.won(u.id, weekly ? Store.weekStart() : null)))).toList();
    }

    /** Share and earn: a friend's code, once per player, gives each of the two a life. */
    private Reply redeemCode(Request r, User user) {
        String code = r.get("userCode", "").trim().toUpperCase();
        User friend = store.users.values().stream().filter(u -> u.userCode().equals(code)).findFirst().orElse(null);
        if (friend == null) {
            return fail(Reply.FAILED, "This code does not exist");
        } else if (friend == user) {
            return fail(Reply.FAILED, "You can't use your own code");
        } else if (user.codeRedeemed) {
            return fail(Reply.FAILED, "You have already used a code");
        }
        user.codeRedeemed = true;
        user.helps[Store.LIFE]++;
        friend.helps[Store.LIFE]++;
        return Reply.ok("Code accepted");
    }
}
