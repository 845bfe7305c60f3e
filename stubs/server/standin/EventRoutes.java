// Stand-in for the game server (not the real one): events, winners, helps, purchases, payouts and reports.
package standin;

import static standin.Reply.arr;
import static standin.Reply.fail;
import static standin.Reply.money;
import static standin.Reply.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import standin.Store.Event;
import standin.Store.User;

/** events/*, prizes/*, transactions/inapppurchases, bankingaccount/*, transfermoney/*, reportproblem/post. */
final class EventRoutes {
    /** The helps on sale: package id (the app's SKU) to help type, count and price in balance dollars. */
    record Pack(int type, int count, double price) {
    }

    static final Map<String, Pack> PACKS = Map.of(
            "QuizCashLivesPackage1", new Pack(Store.LIFE, 1, 2.99), "QuizCashLivesPackage2", new Pack(Store.LIFE, 5, 9.99),
            "QuizCashLivesPackage3", new Pack(Store.LIFE, 10, 14.99),
            "QuizCashDeleteAnswersPackage1", new Pack(Store.DELETE_TWO, 1, 0.99),
            "QuizCashDeleteAnswersPackage2", new Pack(Store.DELETE_TWO, 5, 3.99),
            "QuizCashDeleteAnswersPackage3", new Pack(Store.DELETE_TWO, 10, 6.99),
            "QuizCashSkipAnswerPackage1", new Pack(Store.SKIP, 1, 1.99), "QuizCashSkipAnswerPackage2", new Pack(Store.SKIP, 5, 6.99),
            "QuizCashSkipAnswerPackage3", new Pack(Store.SKIP, 10, 9.99));
    /** Cash-out needs at least this much (the balance screen enables it from 100). */
    static final int MIN_TRANSFER = 100;

    private final GameServerStandIn server;
    private final Store store;
    private final Random random = new Random();

    EventRoutes(GameServerStandIn server) {
        this.server = server;
        this.store = server.getStore();
    }

    void install() {
        server.open("events/nextevent", this::nextEvent);
        server.open("events/weekevents", this::weekEvents);
        server.open("events/eventwinners", this::winners);
        server.open("reportproblem/post", this::report);
        server.auth("prizes/list", (r, u) -> Reply.ok(arr(List.of(prize(Store.LIFE, "Life"), prize(Store.SKIP, "Skip"),
                prize(Store.DELETE_TWO, "Delete two answers")))));
        // The app reads this as the player's balance
        server.auth("prizes/getAdsRewardStatus", (r, u) -> Reply.ok(obj("value", money(u.balance))));
        server.auth("prizes/insertCompletedAds", (r, u) -> {
            u.shuffleCount++;
            return Reply.ok(obj("shuffleCount", u.shuffleCount));
        });
        server.auth("prizes/redeemReward", this::redeemReward);
        server.auth("transactions/inapppurchases", this::purchase);
        server.auth("bankingaccount/list", (r, u) -> Reply.ok(store.accounts.containsKey(u.id)
                ? accountJson(store.accounts.get(u.id)) : null));
        server.auth("bankingaccount/create", this::createAccount);
        server.auth("bankingaccount/delete", (r, u) -> {
            Map<String, Object> account = store.accounts.get(u.id);
            if (account == null || !String.valueOf(account.get("id")).equals(r.get("id", "").trim())) {
                return fail(Reply.FAILED, "No such account");
            }
            store.accounts.remove(u.id);
            return Reply.ok("Account deleted");
        });
        server.auth("transfermoney/create", this::transfer);
        server.auth("transfermoney/list", this::transfers);
    }

    private static JsonObject prize(int type, String name) {
        return obj("id", type + 10, "type", type, "descriptionEn", name, "descriptionAr", name);
    }

    private Reply nextEvent(Request r, User user) {
        Event e = store.nextEvent();
        long remaining = Math.max(0, Duration.between(LocalDateTime.now(), e.at).getSeconds());
        return Reply.ok(obj("id", String.valueOf(e.id), "name", e.grand ? "Grand game" : "Live game",
                "type", e.grand ? "1" : "0", "eventType", e.grand ? "1" : "0", "activityID", String.valueOf(e.id),
                "prizeID", "1", "prizeType", "1", "prizeTypeTitle", "Cash", "date", Store.chatDate(e.at),
                "prizeName", "$" + money(e.prize), "prizeAmount", money(e.prize), "remainingSeconds", remaining,
                // the live music: the lobby starts it targetCountdown seconds before the questions
                "mediaFile", server.mediaUrl("live.mp3"), "targetCountdown", 345,
                "timestamp", e.at.atZone(ZoneId.systemDefault()).toEpochSecond(),
                "videos", new JsonArray(), "gifs", new JsonArray(), "ImageAds", new JsonArray(), "VideoAds", new JsonArray(),
                "versionDictionary", obj("android", store.androidVersion, "ios", store.androidVersion),
                "gameInfo", server.gameInfo()));
    }

    /** The schedule from today to a week ahead. */
    private Reply weekEvents(Request r, User user) {
        store.nextEvent();
        LocalDateTime from = LocalDate.now().atStartOfDay();
        List<JsonObject> list = store.events.stream().filter(e -> !e.at.isBefore(from) && e.at.isBefore(from.plusDays(7)))
                .map(e -> obj("id", String.valueOf(e.id), "eventType", e.grand ? 1 : 0, "gameType", e.grand ? "1" : "0",
                        "descriptionAr", e.grand ? "اللعبة الكبرى" : "المسابقة المباشرة", "date", Store.chatDate(e.at),
                        "day", LocalDate.parse(Store.chatDate(e.at), Store.DATE).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.forLanguageTag("ar")),
                        "status", e.isOver() ? "0" : "1", "prizeID", "1", "amount", money(e.prize), "adImagePath", ""))
                .toList();
        return Reply.ok(arr(list));
    }

    private Reply winners(Request r, User user) {
        Event event = store.event(r.getInt("eventID", -1));
        if (event == null) {
            return fail(Reply.FAILED, "No such event");
        } else if (!event.isOver()) {
            return fail(Reply.WINNERS_NOT_READY, "The winners are not ready yet");
        }
        int size = Math.max(1, r.getInt("pageSize", 10));
        int page = Math.max(1, r.getInt("page", 1));
        List<Store.Winning> all = store.winnings.stream().filter(w -> w.eventId() == event.id)
                .sorted(Comparator.comparingDouble(w -> -w.amount())).toList();
        List<JsonObject> list = all.stream().skip((long) (page - 1) * size).limit(size).map(w -> {
            User u = store.users.get(w.userId());
            return obj("id", String.valueOf(w.id()), "eventID", String.valueOf(event.id), "userID", String.valueOf(u.id),
                    "amount", money(w.amount()), "date", Store.format(w.at()), "status", "1", "type", "1", "prizeID", "1",
                    "user", obj("id", String.valueOf(u.id), "firstName", u.firstName, "lastName", u.lastName,
                            "imagePath", u.imagePath));
        }).toList();
        return Reply.ok(obj("page", String.valueOf(page), "count", String.valueOf(all.size()), "data", arr(list)));
    }

    /** Three random helps for one shuffle (ShuffleActivity reads "1".."3" → prizeType). */
    private Reply redeemReward(Request r, User user) {
        if (user.shuffleCount <= 0) {
            return fail(Reply.FAILED, "No reward to redeem");
        }
        user.shuffleCount--;
        JsonObject gifts = new JsonObject();
        for (int i = 1; i <= 3; i++) {
            int type = Store.LIFE + random.nextInt(3);
            user.helps[type]++;
            gifts.add(String.valueOf(i), obj("prizeType", String.valueOf(type)));
        }
        return Reply.ok(gifts);
    }

    /** Type 2 pays with the balance; a Google Play token (type 1) can't be checked here, so it is refused. */
    private Reply purchase(Request r, User user) {
        int type = r.getInt("type", 0);
        Pack pack = PACKS.get(r.get("packageID", "").trim());
        if (type == 1) {
            return fail(Reply.PURCHASE_UNVERIFIED, "The Google Play purchase could not be verified");
        } else if (type != 2 || pack == null) {
            return fail(Reply.PURCHASE_INVALID, "Unknown purchase");
        } else if (user.balance + 1e-9 < pack.price()) {
            return fail(Reply.PURCHASE_NO_BALANCE, "Your balance is not enough");
        }
        user.balance -= pack.price();
        user.helps[pack.type()] += pack.count();
        return Reply.ok("Purchase done");
    }

    private Reply createAccount(Request r, User user) {
        int type = r.getInt("type", 2);
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", store.newId());
        account.put("type", type);
        account.put("userID", user.id);
        if (type == 1) {
            if (!UserRoutes.EMAIL.matcher(r.get("email", "").trim()).matches()) {
                return fail(Reply.INVALID_EMAIL, "The email address is not valid");
            }
            account.put("email", r.get("email").trim());
        } else {
            for (String field : List.of("fullName", "accountNumber", "iban", "bankName", "branch", "swift", "phone",
                    "country", "currency")) {
                account.put(field, r.get(field, ""));
            }
            if (r.get("fullName", "").isBlank() || r.get("accountNumber", "").isBlank() && r.get("iban", "").isBlank()) {
                return fail(Reply.FAILED, "The account details are missing");
            }
        }
        String now = Store.format(LocalDateTime.now());
        account.put("createdOn", now);
        account.put("updatedOn", now);
        store.accounts.put(user.id, account);
        return Reply.ok(accountJson(account));
    }

    private Reply transfer(Request r, User user) {
        int amount = r.getInt("amount", 0);
        Map<String, Object> account = store.accounts.get(user.id);
        if (account == null) {
            return fail(Reply.FAILED, "Add a payout account first");
        } else if (amount < MIN_TRANSFER) {
            return fail(Reply.FAILED, "The least you can cash out is " + MIN_TRANSFER);
        } else if (amount > user.balance + 1e-9) {
            return fail(Reply.FAILED, "Your balance is not enough");
        }
        user.balance -= amount;
        int type = r.getInt("transferType", (Integer) account.get("type"));
        store.transfers.add(new Store.Transfer(store.newId(), user.id, type, amount, 1, LocalDateTime.now()));
        return Reply.ok("Your request has been received");
    }

    private Reply transfers(Request r, User user) {
        int page = Math.max(1, r.getInt("page", 1));
        List<JsonObject> list = store.transfers.stream().filter(t -> t.userId() == user.id)
                .sorted(Comparator.comparing(Store.Transfer::at).reversed()).skip((page - 1) * 10L).limit(10)
                .map(t -> obj("id", String.valueOf(t.id()), "status", String.valueOf(t.status()),
                        "transferType", String.valueOf(t.transferType()), "amount", String.valueOf(t.amount()),
                        "createdOn", Store.format(t.at()))).toList();
        return Reply.ok(arr(list));
    }

    private Reply report(Request r, User user) {
        if (r.get("message", "").isBlank() || !UserRoutes.EMAIL.matcher(r.get("email", "").trim()).matches()) {
            return fail(Reply.FAILED, "The report could not be sent");
        }
        Map<String, String> report = new LinkedHashMap<>();
        for (String field : List.of("fullName", "email", "phoneNumber", "message", "phoneType", "note")) {
            report.put(field, r.get(field, ""));
        }
        store.reports.add(report);
        return Reply.ok("Thank you, your report has been received");
    }

    private static JsonObject accountJson(Map<String, Object> map) {
        JsonObject o = new JsonObject();
        map.forEach((k, v) -> o.add(k, Reply.json(v)));
        return o;
    }
}
