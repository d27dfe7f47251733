/*
 * Builds the JSON payload for a batch of activity events. The constructor captures the
 * message-level fields and the getters normalise them. toJsonObject then combines them with each
 * Event's own JSON into one object, which toJsonString turns into text. Serialisation errors are
 * reported through EchoDebug instead of being thrown, so callers always get an object back,
 * possibly only partly filled.
 */
package uk.co.quarator.echo.delegate.bbc.eventmodel;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.quarator.echo.util.EchoDebug;
import uk.co.quarator.echo.util.StringUtils;

public class ActivityMessage {

    private String id;
    private String device_id;
    private String collection_library;
    private String schema_version;
    private App app;
    private Appsflyer appsflyer;
    private Event[] events;
    private String access_token;
    private String identity_token;
    private String trace;

    public ActivityMessage(String id, String device_id, String collection_library, String schema_version, App app, Appsflyer appsflyer, Event[] events, String access_token, String identity_token, String trace) {
        this.id = id;
        this.device_id = device_id;
        this.collection_library = collection_library;
        this.schema_version = schema_version;
        this.app = app;
        this.appsflyer = appsflyer;
        this.events = events;
        this.access_token = access_token;
        this.identity_token = identity_token;
        this.trace = trace;
    }

    /**
     * Each String getter returns the field after StringUtils.nullIfEmpty. Whenever that yields
     * null, toJsonObject leaves the key out.
     */
    public String getId() {
        return StringUtils.nullIfEmpty(id);
    }

    public String getDeviceId() {
        return StringUtils.nullIfEmpty(device_id);
    }

    public String getCollectionLibrary() {
        return StringUtils.nullIfEmpty(collection_library);
    }

    public String getSchemaVersion() {
        return StringUtils.nullIfEmpty(schema_version);
    }

    /**
     * Nested objects are converted again on every call, so each call returns a fresh JSONObject; a
     * missing App gives null.
     */
    public JSONObject getApp() {
        return app == null ? null : app.toJsonObject();
    }

    public JSONObject getAppsflyer() {
        return appsflyer == null ? null : appsflyer.toJsonObject();
    }

    /**
     * The access and identity tokens are reachable only through these getters; toJsonObject does
     * not write them.
     */
    public String getAccessToken() {
        return StringUtils.nullIfEmpty(access_token);
    }

    public String getIdentityToken() {
        return StringUtils.nullIfEmpty(identity_token);
    }

    public String getTrace() {
        return StringUtils.nullIfEmpty(trace);
    }

    /**
     * Returns an empty array when events is null or has zero length. Events are converted in
     * order. An exception, such as one from a null element, stops the loop and is reported, and
     * the array keeps the events added before it.
     */
    private JSONArray eventsToJsonArray()  {

        JSONArray jsonArray = new JSONArray();

        if(getEvents() == null || getEvents().length == 0){
            return jsonArray;
        }

        try{
            for(Event event : getEvents()){
                jsonArray.put(event.toJsonObject());
            }
        }
        catch (Exception e){
            EchoDebug.reportError(new RuntimeException("Unable to write Events on ActivityMessage to JSON Array: ".concat(e.getMessage())),true);
        }
        return jsonArray;
    }

    public JSONObject toJsonObject(){

        JSONObject jsonObject = new JSONObject();
        try{
            // org.json's put removes the key when the value is null, so absent fields are left out
            // of the output rather than written as JSON null.
            jsonObject.put("id", getId());
            jsonObject.put("device_id", getDeviceId());
            jsonObject.put("collection_library", getCollectionLibrary());
            jsonObject.put("schema_version", getSchemaVersion());
            jsonObject.put("app", getApp());
            jsonObject.put("appsflyer", getAppsflyer());
            // The events key is always present, holding an array that may be empty.
            jsonObject.put("events", eventsToJsonArray());
            jsonObject.put("trace", getTrace());
        }
        catch (Exception e){
            EchoDebug.reportError(new RuntimeException("Unable to write ActivityMessage to JSON: ".concat(e.getMessage())),true);
        }
        return jsonObject;
    }

    /**
     * Serialises afresh on each call; nothing is cached.
     */
    public String toJsonString() {
        return toJsonObject().toString();
    }

    public Event[] getEvents(){
        return events;
    }
}
