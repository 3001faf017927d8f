// Stand-in for the RongCloud chat-room service (the server side), run in process: it issues
// tokens, knows which client each user is online on and which clients are in each room, keeps
// each room's messages and delivers them to the members on one background delivery thread.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatRoomService {

    /**
     * A message as the service holds it: its tag and encoded bytes, not the sender's object.
     */
    private static class Stored {
        final String roomId;
        final String senderUserId;
        final long sentTime;
        final String tag;
        final byte[] data;

        Stored(String roomId, String senderUserId, long sentTime, String tag, byte[] data) {
            this.roomId = roomId;
            this.senderUserId = senderUserId;
            this.sentTime = sentTime;
            this.tag = tag;
            this.data = data;
        }
    }

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, RongIMClient> online = new HashMap<>();
    private static final Map<String, Set<RongIMClient>> rooms = new HashMap<>();
    private static final Map<String, List<Stored>> history = new HashMap<>();
    private static final ExecutorService delivery = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "im-delivery");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Called by the backend when a user asks for an IM token. Every issued token stays valid.
     */
    public static synchronized String issueToken(String userId, String name, String portraitUri) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /**
     * The user of a token, or null for an empty or unknown one.
     */
    static synchronized String userOf(String token) {
        return tokens.get(token);
    }

    /**
     * Puts the user online on this client, after ending the client's earlier session. Another
     * client of the same user leaves its rooms and is kicked offline.
     */
    static synchronized void login(RongIMClient client, String userId) {
        logout(client);
        RongIMClient other = online.put(userId, client);
        if (other != null && other != client) {
            leaveRooms(other);
            other.kicked();
        }
    }

    static synchronized void logout(RongIMClient client) {
        online.values().remove(client);
        leaveRooms(client);
    }

    private static void leaveRooms(RongIMClient client) {
        for (Set<RongIMClient> members : rooms.values()) {
            members.remove(client);
        }
    }

    /**
     * Adds the client to the room and delivers it the room's last count messages, oldest first.
     */
    static synchronized void join(RongIMClient client, String roomId, int count) {
        rooms.computeIfAbsent(roomId, k -> new LinkedHashSet<>()).add(client);
        List<Stored> past = history.getOrDefault(roomId, new ArrayList<>());
        int from = Math.max(0, past.size() - count);
        for (int i = from; i < past.size(); i++) {
            deliver(client, past.get(i), past.size() - 1 - i);
        }
    }

    static synchronized void quit(RongIMClient client, String roomId) {
        Set<RongIMClient> members = rooms.get(roomId);
        if (members != null) {
            members.remove(client);
        }
    }

    /**
     * Stores the message and delivers it to every other member of the room. Returns the send
     * time, or 0 when the sender is not in the room.
     */
    static synchronized long send(RongIMClient sender, String roomId, String tag, byte[] data) {
        Set<RongIMClient> members = rooms.get(roomId);
        if (members == null || !members.contains(sender)) {
            return 0;
        }
        Stored message = new Stored(roomId, sender.getUserId(), System.currentTimeMillis(), tag, data);
        history.computeIfAbsent(roomId, k -> new ArrayList<>()).add(message);
        for (RongIMClient member : members) {
            if (member != sender) {
                deliver(member, message, 0);
            }
        }
        return message.sentTime;
    }

    private static void deliver(RongIMClient to, Stored m, int left) {
        delivery.execute(() -> to.receive(m.roomId, m.senderUserId, m.sentTime, m.tag, m.data, left));
    }

    /**
     * For tests: forgets who is online, the rooms and their messages, and gives the app a fresh
     * default client. Issued tokens stay valid.
     */
    public static synchronized void reset() {
        online.clear();
        rooms.clear();
        history.clear();
        RongIMClient.instance = new RongIMClient();
    }

    /**
     * For tests: waits until every delivery queued so far has reached its receive listener.
     */
    public static void flush() {
        try {
            delivery.submit(() -> {
            }).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
