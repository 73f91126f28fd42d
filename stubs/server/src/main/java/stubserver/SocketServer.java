// Stand-in backend for the app's tests and start runner: the socket.io side (netty-socketio) that
// the app's VROSocket connects to. It learns who a client is from "vro_presence", takes the
// "acknowledge" and "sparrows_broadcast_reactions" events the app emits, and pushes the events
// the REST actions create to "sparrows_channel_<userId>" (or, for live broadcasts, to
// "sparrows_channel_broadcast").
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Json.m;

final class SocketServer {
    private static SocketIOServer server;
    /** Every message pushed, newest last, so a test can see what a user was sent. */
    static final List<Map<String, Object>> SENT = Collections.synchronizedList(new ArrayList<>());
    /** Ids of messages the app acknowledged. */
    static final List<String> ACKED = Collections.synchronizedList(new ArrayList<>());

    private SocketServer() {
    }

    static synchronized void start(String host, int port) {
        if (server != null) {
            return;
        }
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        SocketIOServer s = new SocketIOServer(config);
        s.addEventListener("vro_presence", Object.class, (client, data, ack) -> {
            String userId = String.valueOf(data).replace("\"", "").trim();
            if (userId.endsWith(".0")) {
                userId = userId.substring(0, userId.length() - 2);
            }
            client.set("userId", userId);
            client.joinRoom("user_" + userId);
        });
        s.addEventListener("acknowledge", Map.class, (client, data, ack) -> ACKED.add(String.valueOf(data.get("id"))));
        s.addEventListener("sparrows_broadcast_reactions", Map.class, (client, data, ack) -> broadcast("sparrows_broadcast_reactions", data));
        s.start();
        server = s;
    }

    static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        SENT.clear();
        ACKED.clear();
    }

    private static final java.util.concurrent.atomic.AtomicLong CLOCK = new java.util.concurrent.atomic.AtomicLong();

    /** The app drops a message whose id or timestamp equals the previous one, so both are unique. */
    private static Map<String, Object> envelope(String event, String userId, Object data) {
        long ts = CLOCK.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
        return m("event", event, "id", UUID.randomUUID().toString(), "timestamp", String.valueOf(ts),
                "uId", userId, "data", data);
    }

    /** Sends one event to a user's channel; extra keys (push_data, notification_data) go next to data. */
    static void push(int userId, String event, Object data, Map<String, Object> extra) {
        Map<String, Object> msg = envelope(event, String.valueOf(userId), data);
        if (extra != null) {
            msg.putAll(extra);
        }
        msg.values().removeIf(v -> v == null);
        SENT.add(msg);
        SocketIOServer s = server;
        if (s != null) {
            s.getRoomOperations("user_" + userId).sendEvent("sparrows_channel_" + userId, msg);
        }
    }

    /** Sends one event to every connected client on "sparrows_channel_broadcast". */
    static void broadcast(String event, Object data) {
        Map<String, Object> msg = envelope(event, "", data);
        SENT.add(msg);
        SocketIOServer s = server;
        if (s != null) {
            for (SocketIOClient c : s.getAllClients()) {
                c.sendEvent("sparrows_channel_broadcast", msg);
            }
        }
    }
}
