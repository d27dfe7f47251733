/*
 * Checks, under Robolectric, how ActivityMessage and Event turn into JSON: which keys appear,
 * which drop out for empty values, how a player makes an AV event, how a failing event is logged
 * without throwing, and that an Event survives Java serialisation.
 */
package uk.co.quarator.echo.delegate.bbc.eventmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ActivityMessageTest {

    /**
     * Builds a plain event with content c1 of type video and event type play; it has no player
     * until one is set.
     */
    private static Event event(String id) {
        return new Event(id, "2026-12-12T10:00:00Z", "play", "dest", "producer", new Content("c1", "video"));
    }

    /**
     * Message fixture with id m1, device dev1, app version 2.3, appsflyer af1 and trace trace1;
     * the access and identity arguments are checked never to reach the JSON.
     */
    private static ActivityMessage message(Event[] events) {
        return new ActivityMessage("m1", "dev1", "lib", "1.0", new App("app", "2.3"), new Appsflyer("af1"),
                events, "access", "identity", "trace1");
    }

    @Test
    public void messageWritesItsFieldsAndEventsButNoTokens() throws Exception {
        Event av = event("e2");
        av.setPlayer(new Player("exo", "2.0"));
        JSONObject json = new JSONObject(message(new Event[]{event("e1"), av}).toJsonString());

        assertEquals("m1", json.getString("id"));
        assertEquals("dev1", json.getString("device_id"));
        assertEquals("lib", json.getString("collection_library"));
        assertEquals("1.0", json.getString("schema_version"));
        assertEquals("2.3", json.getJSONObject("app").getString("version"));
        assertEquals("af1", json.getJSONObject("appsflyer").getString("id"));
        assertEquals("trace1", json.getString("trace"));
        JSONArray events = json.getJSONArray("events");
        assertEquals(2, events.length());
        assertEquals("exo", events.getJSONObject(1).getJSONObject("player").getString("name"));
        // Searching the whole text shows the access and identity arguments appear under no key,
        // nested objects included.
        assertFalse(json.toString().contains("access"));
        assertFalse(json.toString().contains("identity"));
    }

    @Test
    public void plainAndAvEvents() throws Exception {
        Event event = event("e1");
        assertFalse(event.isAvEvent());
        assertFalse(event.toJsonObject().has("player"));
        assertEquals("video", event.toJsonObject().getJSONObject("content").getString("type"));

        // Adding a player switches the event to AV while the content and event type stay in the
        // output.
        event.setPlayer(new Player("exo", "2.0"));
        assertTrue(event.isAvEvent());
        JSONObject json = event.toJsonObject();
        assertEquals("2.0", json.getJSONObject("player").getString("version"));
        assertEquals("c1", json.getJSONObject("content").getString("id"));
        assertEquals("play", json.getString("event_type"));
    }

    @Test
    public void failingEventIsReportedNotThrownAndEarlierEventsStay() throws Exception {
        // The null entry stands for an event whose serialisation fails; e3 after it is expected to
        // be left out.
        JSONObject json = message(new Event[]{event("e1"), null, event("e3")}).toJsonObject();

        JSONArray events = json.getJSONArray("events");
        // Only e1 remains, yet the trace key is still written, so the failure ends the event list
        // but not the message.
        assertEquals(1, events.length());
        assertEquals("e1", events.getJSONObject(0).getString("id"));
        assertEquals("trace1", json.getString("trace"));
        // Exactly one error-level log with a throwable is expected under the Echo tag used by
        // EchoDebug.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Echo");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertNotNull(logs.get(0).throwable);
    }

    @Test
    public void emptyStringsDropKeys() {
        // Message strings are all empty or null except schema version 1.0, so only app, events and
        // schema_version should survive.
        JSONObject json = new ActivityMessage("", null, "", "1.0", new App("", "2.3"), null,
                new Event[]{new Event("", "t", "", "d", "p", new Content("", "video"))}, "", "", "").toJsonObject();

        assertEquals("[app, events, schema_version]", keys(json));
        assertEquals("[version]", keys(json.optJSONObject("app")));
        JSONObject event = json.optJSONArray("events").optJSONObject(0);
        assertEquals("[type]", keys(event.optJSONObject("content")));
        // Within the event, the empty id and empty event type both vanish.
        assertFalse(event.has("id") || event.has("event_type"));
    }

    @Test
    public void nullOrEmptyEventsGiveEmptyArray() throws Exception {
        // A null array and a zero-length array must both give an events key holding an empty
        // array, not a missing key.
        assertEquals(0, message(null).toJsonObject().getJSONArray("events").length());
        assertEquals(0, message(new Event[0]).toJsonObject().getJSONArray("events").length());
    }

    @Test
    public void eventWithoutContentHasNeitherContentNorPlayer() {
        // With null content, the player set next must neither make the event AV nor show up in the
        // JSON.
        Event event = new Event("e1", "t", "play", "d", "p", null);
        event.setPlayer(new Player("exo", "2.0"));

        assertFalse(event.isAvEvent());
        JSONObject json = event.toJsonObject();
        assertFalse(json.has("content"));
        assertFalse(json.has("player"));
    }

    @Test
    public void serialisedEventKeepsContentAndPlayer() throws Exception {
        Event event = event("e1");
        event.setPlayer(new Player("exo", "2.0"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Content and Player implement Serializable, so the event's nested objects can travel
        // through this round trip.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(event);
        }
        Event copy = (Event) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertTrue(copy.isAvEvent());
        // Comparing the JSON strings checks that the copy writes the same keys and values as the
        // original.
        assertEquals(event.toJsonObject().toString(), copy.toJsonObject().toString());
    }

    /**
     * Sorts the key names because JSONObject gives no fixed key order, making the bracketed list
     * comparable as a string.
     */
    private static String keys(JSONObject json) {
        List<String> names = new ArrayList<>();
        json.keys().forEachRemaining(names::add);
        Collections.sort(names);
        return names.toString();
    }
}
