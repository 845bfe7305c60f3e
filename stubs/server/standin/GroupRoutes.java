// Stand-in for the game server (not the real one): teams, their members and requests, and team chat history.
package standin;

import static standin.Reply.arr;
import static standin.Reply.fail;
import static standin.Reply.money;
import static standin.Reply.obj;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;
import standin.Store.Group;
import standin.Store.JoinRequest;
import standin.Store.User;

/** groups/* and chat/*. A team has one owner and at most 10 members, invitations counted. */
final class GroupRoutes {
    static final int MAX_MEMBERS = 10;
    static final int CHAT_PAGE = 20;

    private final GameServerStandIn server;
    private final Store store;

    GroupRoutes(GameServerStandIn server) {
        this.server = server;
        this.store = server.getStore();
    }

    void install() {
        server.auth("groups/createGroup", this::create);
        server.auth("groups/joingroup", this::join);
        server.auth("groups/adduser", this::invite);
        server.auth("groups/approverequest", owned((q, g) -> accept(q, g, store.users.get(q.userId()), "Request approved")));
        server.auth("groups/declinerequest", owned((q, g) -> drop(q, "Request declined")));
        server.auth("groups/cancelRequest", owned((q, g) -> drop(q, "Request cancelled")));
        server.auth("groups/acceptRequestByUser", (r, u) -> {
            JoinRequest q = store.request(r.getInt("requestID", -1));
            return q == null || q.userId() != u.id || !q.byAdmin() ? fail(Reply.FAILED, "No such invitation")
                    : accept(q, store.groups.get(q.groupId()), u, "You joined the team");
        });
        GameServerStandIn.Route dropOwn = (r, u) -> {
            JoinRequest q = store.request(r.getInt("requestID", -1));
            return q == null || q.userId() != u.id ? fail(Reply.FAILED, "No such request") : drop(q, "Request removed");
        };
        server.auth("groups/rejectRequestByUser", dropOwn);
        server.auth("groups/cancelRequestByUser", dropOwn);
        server.auth("groups/removemember", this::remove);
        server.auth("groups/leavegroup", this::leave);
        server.auth("groups/deleteGroup", (r, u) -> {
            Group g = store.groups.get(r.getInt("groupID", -1));
            if (g == null || g.ownerId != u.id) {
                return fail(Reply.FAILED, "Only the team owner can delete the team");
            }
            store.deleteGroup(g);
            return Reply.ok("Team deleted");
        });
        server.auth("groups/editGroupImage", (r, u) -> {
            Group g = store.groups.get(r.getInt("groupID", -1));
            String image = server.saveUpload(r.firstFile());
            if (g == null || g.ownerId != u.id || image == null) {
                return fail(Reply.FAILED, "The image could not be changed");
            }
            g.imagePath = image;
            return Reply.ok(obj("groupImagePath", image));
        });
        server.auth("groups/getGroupDetails", this::details);
        server.auth("groups/listrequest", this::listRequests);
        server.auth("groups/listgroup", (r, u) -> Reply.ok(page(r, r.get("title", "").trim(), u)));
        server.auth("groups/leadingGroup", (r, u) -> {
            JsonObject page = page(r, "", u);
            Group own = u.groupId == null ? null : store.groups.get(u.groupId);
            page.add("group", arr(own == null ? List.of() : List.of(groupEntry(own, u))));
            return Reply.ok(page);
        });
        server.auth("groups/getReceiveRequestList", (r, u) -> Reply.ok(arr(pending(u, true))));
        server.auth("groups/getSentRequestList", (r, u) -> Reply.ok(arr(pending(u, false))));
        server.auth("groups/subscribe", (r, u) -> {
            u.chatNotify = "1".equals(r.get("groupChat", "").trim());
            return Reply.ok("Saved");
        });
        server.auth("chat/chatHistory", this::history);
        server.auth("chat/getUnreadCounts", (r, u) -> Reply.ok(obj("count", store.messages.stream()
                .filter(m -> Objects.equals(m.groupId(), u.groupId) && unread(m, u)).count())));
    }

    /** A route on a request of a team that the caller owns. */
    private GameServerStandIn.Route owned(BiFunction<JoinRequest, Group, Reply> action) {
        return (r, u) -> {
            JoinRequest q = store.request(r.getInt("requestID", -1));
            Group g = q == null ? null : store.groups.get(q.groupId());
            return g == null || g.ownerId != u.id ? fail(Reply.FAILED, "No such request") : action.apply(q, g);
        };
    }

    private Reply accept(JoinRequest q, Group g, User user, String message) {
        if (user.groupId != null) {
            store.requests.remove(q);
            return fail(Reply.FAILED, "The player is already in a team");
        } else if (store.members(g).size() >= MAX_MEMBERS) {
            return fail(Reply.FAILED, "The team is full");
        }
        store.join(user, g);
        return Reply.ok(message);
    }

    private Reply drop(JoinRequest q, String message) {
        store.requests.remove(q);
        return Reply.ok(message);
    }

    private int slots(Group g) {
        return store.members(g).size() + (int) store.requests.stream().filter(q -> q.groupId() == g.id && q.byAdmin()).count();
    }

    private Reply create(Request r, User user) {
        String name = r.get("name", "").trim();
        if (name.isEmpty()) {
            return fail(Reply.FAILED, "The team needs a name");
        } else if (user.groupId != null) {
            return fail(Reply.FAILED, "You are already in a team");
        } else if (store.groups.values().stream().anyMatch(g -> g.name.equalsIgnoreCase(name))) {
            return fail(Reply.FAILED, "This team name is taken");
        }
        Group g = store.addGroup(name, user);
        String image = server.saveUpload(r.firstFile());
        g.imagePath = image == null ? "" : image;
        return Reply.ok(obj("groupID", String.valueOf(g.id), "isGroupOwner", "1", "groupImage", g.imagePath,
                "createdDate", Store.format(g.createdOn), "groupStatus", "1"));
    }

    private Reply join(Request r, User user) {
        Group g = store.groups.get(r.getInt("groupID", -1));
        if (g == null) {
            return fail(Reply.FAILED, "No such team");
        } else if (user.groupId != null) {
            return fail(Reply.FAILED, "You are already in a team");
        }
        JoinRequest invitation = store.requests.stream().filter(q -> q.groupId() == g.id && q.userId() == user.id)
                .findFirst().orElse(null);
        if (invitation != null && invitation.byAdmin()) {
            return accept(invitation, g, user, "You joined the team");
        } else if (invitation != null) {
            return fail(Reply.FAILED, "You have already asked to join this team");
        } else if (slots(g) >= MAX_MEMBERS) {
            return fail(Reply.FAILED, "The team is full");
        }
        store.requests.add(new JoinRequest(store.newId(), g.id, user.id, false));
        return Reply.ok("Your request has been sent");
    }

    /** The owner invites a player by user code ("QC" + id) or id. */
    private Reply invite(Request r, User owner) {
        Group g = store.groups.get(r.getInt("groupID", -1));
        if (g == null || g.ownerId != owner.id) {
            return fail(Reply.FAILED, "Only the team owner can add members");
        }
        String code = r.get("memberID", "").trim().toUpperCase();
        User target = store.users.values().stream().filter(u -> u.userCode().equals(code) || String.valueOf(u.id).equals(code))
                .findFirst().orElse(null);
        if (target == null) {
            return fail(Reply.FAILED, "No player has this code");
        } else if (target.groupId != null) {
            return fail(Reply.FAILED, "This player is already in a team");
        } else if (store.requests.stream().anyMatch(q -> q.groupId() == g.id && q.userId() == target.id)) {
            return fail(Reply.FAILED, "This player has already been invited or asked to join");
        } else if (slots(g) >= MAX_MEMBERS) {
            return fail(Reply.FAILED, "The team is full");
        }
        store.requests.add(new JoinRequest(store.newId(), g.id, target.id, true));
        return Reply.ok("Invitation sent");
    }

    private Reply remove(Request r, User owner) {
        Group g = store.groups.get(r.getInt("groupID", -1));
        User member = store.users.get(r.getInt("memberID", -1));
        if (g == null || g.ownerId != owner.id || member == null || !Objects.equals(member.groupId, g.id) || member == owner) {
            return fail(Reply.FAILED, "The member could not be removed");
        }
        store.leave(member);
        return Reply.ok("Member removed");
    }

    private Reply leave(Request r, User user) {
        Group g = store.groups.get(r.getInt("groupID", -1));
        if (g == null || !Objects.equals(user.groupId, g.id)) {
            return fail(Reply.FAILED, "You are not in this team");
        } else if (g.ownerId == user.id) {
            return fail(Reply.FAILED, "The owner can't leave the team; delete it instead");
        }
        store.leave(user);
        return Reply.ok("You left the team");
    }

    private Reply details(Request r, User viewer) {
        Group g = store.groups.get(r.getInt("groupID", -1));
        if (g == null) {
            return fail(Reply.FAILED, "No such team");
        }
        List<User> members = new ArrayList<>(store.members(g));
        members.sort((a, b) -> Double.compare(store.won(b.id, null), store.won(a.id, null)));
        List<JsonObject> list = new ArrayList<>();
        for (User m : members) {
            list.add(member(m, g, String.valueOf(list.size() + 1), "0", ""));
        }
        List<JoinRequest> requests = store.requests.stream().filter(q -> q.groupId() == g.id).toList();
        requests.stream().filter(JoinRequest::byAdmin)
                .forEach(q -> list.add(member(store.users.get(q.userId()), g, "", "1", String.valueOf(q.id()))));
        return Reply.ok(obj("group", obj("groupID", String.valueOf(g.id), "groupName", g.name, "groupImagePath", g.imagePath,
                        "isGroupOwner", g.ownerId == viewer.id ? "1" : "0"), "memberList", arr(list),
                "pendingRequestCount", String.valueOf(requests.stream().filter(q -> !q.byAdmin()).count()),
                "approveRequestCount", String.valueOf(requests.stream().filter(JoinRequest::byAdmin).count())));
    }

    private JsonObject member(User m, Group g, String order, String pending, String requestId) {
        return obj("orderNum", order, "userID", String.valueOf(m.id), "requestID", requestId, "name", m.firstName,
                "amount", money(store.won(m.id, null)), "is_pending", pending, "imagePath", m.imagePath,
                "imagePath40", m.imagePath, "imagePath100", m.imagePath, "isGroupOwner", g.ownerId == m.id ? "1" : "0",
                "groupJoinDate", m.groupJoinDate == null ? "" : m.groupJoinDate, "winningCount", String.valueOf(store.wins(m.id)),
                "playedCount", String.valueOf(m.timesPlayed));
    }

    private Reply listRequests(Request r, User owner) {
        Group g = store.groups.get(r.getInt("groupID", -1));
        if (g == null || g.ownerId != owner.id) {
            return fail(Reply.FAILED, "Only the team owner can see its requests");
        }
        List<JsonObject> list = store.requests.stream().filter(q -> q.groupId() == g.id).map(q -> {
            User u = store.users.get(q.userId());
            return obj("id", String.valueOf(q.id()), "groupID", String.valueOf(g.id), "userID", String.valueOf(u.id),
                    "is_pending", "1", "is_request_by_admin", q.byAdmin() ? "1" : "0", "user", obj("firstName", u.firstName,
                            "lastName", u.lastName, "email", u.email, "username", u.username, "platform", String.valueOf(u.platform),
                            "imagePath", u.imagePath, "imagePath40", u.imagePath, "imagePath100", u.imagePath,
                            "createdOn", Store.format(u.createdOn), "updatedOn", Store.format(u.createdOn)));
        }).toList();
        return Reply.ok(obj("requestList", arr(list), "getGroupDetails", obj("groupID", String.valueOf(g.id),
                "groupName", g.name, "groupImagePath", g.imagePath, "isGroupOwner", "1")));
    }

    private JsonObject groupEntry(Group g, User viewer) {
        return obj("orderNum", String.valueOf(store.groupRanking().indexOf(g) + 1), "groupID", g.id, "groupName", g.name,
                "amount", money(store.groupAmount(g)), "imagePath", g.imagePath, "isGroupOwner", g.ownerId == viewer.id ? "1" : "0");
    }

    /** Teams by their members' winnings, filtered by a name part, one page of them. */
    private JsonObject page(Request r, String title, User viewer) {
        int page = Math.max(1, r.getInt("page", 1));
        int limit = Math.max(1, r.getInt("limit", 50));
        List<Group> found = store.groupRanking().stream()
                .filter(g -> g.name.toLowerCase().contains(title.toLowerCase())).toList();
        List<JsonObject> list = found.stream().skip((long) (page - 1) * limit).limit(limit).map(g -> groupEntry(g, viewer)).toList();
        return obj("count", String.valueOf(found.size()), "currentPage", String.valueOf(page),
                "pages", (found.size() + limit - 1) / limit, "list", arr(list));
    }

    private List<JsonObject> pending(User user, boolean invitations) {
        return store.requests.stream().filter(q -> q.userId() == user.id && q.byAdmin() == invitations).map(q -> {
            Group g = store.groups.get(q.groupId());
            return obj("id", String.valueOf(q.id()), "groupID", String.valueOf(g.id), "userID", String.valueOf(user.id),
                    "is_pending", "1", "is_request_by_admin", q.byAdmin() ? "1" : "0", "group", obj("id", String.valueOf(g.id),
                            "name", g.name, "groupImagePath", g.imagePath, "groupImagePath100", g.imagePath, "isGroupOwner", "0"));
        }).toList();
    }

    /** The team's messages before messageID ("" or none: the latest), oldest first, a page at a time. */
    private Reply history(Request r, User user) {
        int groupId = r.getInt("groupID", -1);
        if (!Objects.equals(user.groupId, groupId)) {
            return fail(Reply.FAILED, "You are not in this team");
        }
        int before = r.getInt("messageID", Integer.MAX_VALUE);
        List<Store.Message> older = store.messages.stream().filter(m -> m.groupId() == groupId && m.id() < before).toList();
        List<JsonObject> page = older.subList(Math.max(0, older.size() - CHAT_PAGE), older.size()).stream()
                .map(m -> chatJson(store, m, user)).toList();
        return Reply.ok(arr(page));
    }

    static boolean unread(Store.Message m, User reader) {
        return m.userId() != reader.id && m.id() > reader.lastReadMessage;
    }

    /** A chat message as the app's ChatModel reads it, seen by one reader. */
    static JsonObject chatJson(Store store, Store.Message m, User reader) {
        User author = store.users.get(m.userId());
        return obj("_id", String.valueOf(m.id()), "groupID", String.valueOf(m.groupId()), "userID", String.valueOf(m.userId()),
                "type", "text", "message", m.text(), "date", Store.chatDate(m.at()), "adminBroadcast", m.adminBroadcast(),
                "isRead", unread(m, reader) ? "false" : "true",
                "groupUserMeta", arr(List.of(obj("room", String.valueOf(m.groupId()), "imageName", author.imagePath,
                        "firstName", author.firstName, "lastName", author.lastName))));
    }
}
