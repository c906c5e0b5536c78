// Stand-in for the app's backend server, which cannot be had: the HTTP API behind BASE_URL and the
// Phoenix channel socket behind SOCKET_URL, on this machine. Definitions come from WordNet
// (extjwnl with its WordNet 3.1 data); feeds are kept in memory while it runs.
//   GET  rwd/get_definition/{v|r|a|n|z}/<word>[/]  [{"definition": ..., "examples": [...]}, ...]
//   POST rwd/feed {"feed":{"feed_description","word","parts_of_speech"}}, then new_feed on rwd:feed
//   GET  rwd/feed  {"data":[{"feed","word"}, ...]}, newest first
//   socket/websocket: Phoenix JSON frames {topic, event, payload, ref}; phx_join is answered.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.sf.extjwnl.JWNLException;
import net.sf.extjwnl.data.IndexWord;
import net.sf.extjwnl.data.POS;
import net.sf.extjwnl.data.Synset;
import net.sf.extjwnl.dictionary.Dictionary;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RandomWordServer extends Dispatcher {
    public static final String FEED_TOPIC = "rwd:feed";
    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");

    private final MockWebServer server = new MockWebServer();
    private final Dictionary dictionary;
    private final LinkedList<JsonObject> feeds = new LinkedList<>();
    private final List<WebSocket> joined = new CopyOnWriteArrayList<>();

    public RandomWordServer() throws JWNLException {
        dictionary = Dictionary.getDefaultResourceInstance();
        server.setDispatcher(this);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 4000;
        new RandomWordServer().start(port);
        System.out.println("Serving on http://127.0.0.1:" + port + "/ and ws://127.0.0.1:" + port + "/socket/websocket");
    }

    public void start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        List<String> path = new ArrayList<>(request.getRequestUrl().pathSegments());
        if (path.get(path.size() - 1).isEmpty()) {
            path.remove(path.size() - 1);
        }
        try {
            if (path.equals(List.of("socket", "websocket"))) {
                return new MockResponse().withWebSocketUpgrade(new ChannelListener());
            }
            if (path.size() == 4 && path.get(0).equals("rwd") && path.get(1).equals("get_definition")
                    && request.getMethod().equals("GET")) {
                return json(200, definitions(path.get(2), path.get(3).replace('_', ' ')));
            }
            if (path.equals(List.of("rwd", "feed")) && request.getMethod().equals("GET")) {
                JsonObject body = new JsonObject();
                synchronized (feeds) {
                    JsonArray data = new JsonArray();
                    feeds.forEach(data::add);
                    body.add("data", data);
                }
                return json(200, body);
            }
            if (path.equals(List.of("rwd", "feed")) && request.getMethod().equals("POST")) {
                return json(201, addFeed(JsonParser.parseString(request.getBody().readUtf8())
                        .getAsJsonObject().getAsJsonObject("feed")));
            }
            return error(404, "not found");
        } catch (IllegalArgumentException | IllegalStateException | NullPointerException e) {
            return error(400, "bad request: " + e.getMessage());
        } catch (JWNLException e) {
            return error(500, "WordNet: " + e.getMessage());
        }
    }

    /** One entry per sense of the word in the part of speech ("z": in every part). */
    public JsonArray definitions(String part, String word) throws JWNLException {
        List<POS> parts;
        switch (part) {
            case "v": parts = List.of(POS.VERB); break;
            case "r": parts = List.of(POS.ADVERB); break;
            case "a": parts = List.of(POS.ADJECTIVE); break;
            case "n": parts = List.of(POS.NOUN); break;
            case "z": parts = POS.getAllPOS(); break;
            default: throw new IllegalArgumentException("unknown part of speech " + part);
        }
        JsonArray result = new JsonArray();
        for (POS pos : parts) {
            IndexWord indexWord = dictionary.getIndexWord(pos, word);
            if (indexWord == null) {
                continue;
            }
            for (Synset sense : indexWord.getSenses()) {
                // A gloss reads: the definition; "an example"; "another example"
                String gloss = sense.getGloss();
                int split = gloss.indexOf("; \"");
                JsonObject entry = new JsonObject();
                entry.addProperty("definition", (split < 0 ? gloss : gloss.substring(0, split)).trim());
                JsonArray examples = new JsonArray();
                if (split >= 0) {
                    Matcher quoted = QUOTED.matcher(gloss.substring(split));
                    while (quoted.find()) {
                        examples.add(quoted.group(1));
                    }
                }
                entry.add("examples", examples);
                result.add(entry);
            }
        }
        return result;
    }

    private JsonObject addFeed(JsonObject posted) {
        JsonObject feed = new JsonObject();
        feed.addProperty("feed", posted.get("feed_description").getAsString());
        feed.addProperty("word", posted.get("word").getAsString());
        synchronized (feeds) {
            feeds.addFirst(feed);
        }
        for (WebSocket socket : joined) {
            socket.send(frame(FEED_TOPIC, "new_feed", feed, JsonNull.INSTANCE).toString());
        }
        JsonObject body = new JsonObject();
        body.add("data", feed);
        return body;
    }

    private static JsonObject frame(String topic, String event, JsonElement payload, JsonElement ref) {
        JsonObject frame = new JsonObject();
        frame.addProperty("topic", topic);
        frame.addProperty("event", event);
        frame.add("payload", payload);
        frame.add("ref", ref);
        return frame;
    }

    private static MockResponse json(int status, JsonElement body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    private static MockResponse error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return json(status, body);
    }

    /** One socket: joins to rwd:feed get the feeds posted from then on. */
    private class ChannelListener extends WebSocketListener {
        @Override
        public void onMessage(WebSocket socket, String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            // Every event but phx_join goes unanswered here, unlike a Phoenix server, which
            // answers a heartbeat on the phoenix topic with an ok phx_reply and ends a channel on
            // phx_leave. Because phx_leave is ignored, a socket that has joined rwd:feed keeps
            // getting new_feed frames until it closes or fails.
            if (!message.get("event").getAsString().equals("phx_join")) {
                return;
            }
            boolean known = message.get("topic").getAsString().equals(FEED_TOPIC);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", known ? "ok" : "error");
            JsonObject response = new JsonObject();
            if (!known) {
                response.addProperty("reason", "unmatched topic");
            }
            reply.add("response", response);
            if (known && !joined.contains(socket)) {
                joined.add(socket);
            }
            socket.send(frame(message.get("topic").getAsString(), "phx_reply", reply, message.get("ref")).toString());
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            joined.remove(socket);
            socket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            joined.remove(socket);
        }
    }
}
