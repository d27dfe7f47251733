/*
 * Holds one activity event and converts it to a JSONObject for ActivityMessage's events array.
 * Content can be given to the constructor or to setContent, but Player can only be attached
 * through setPlayer. The player entry is written only when both content and player are set.
 */
package uk.co.quarator.echo.delegate.bbc.eventmodel;

import java.io.Serializable;

import org.json.JSONObject;

import uk.co.quarator.echo.util.EchoDebug;
import uk.co.quarator.echo.util.StringUtils;

public class Event implements Serializable {

    private String id;
    private String time;
    private String event_type;
    private String destination;
    private String producer;
    private Content content;
    private Player player;

    public Event(String id, String time, String event_type, String destination, String producer, Content content) {
        this.id = id;
        this.time = time;
        this.event_type = event_type;
        this.destination = destination;
        this.producer = producer;
        this.content = content;
    }

    /**
     * True only when both content and player are non-null. This gates the player key, because
     * getPlayer does not check for null.
     */
    public Boolean isAvEvent(){
        return content != null && player != null;
    }

    public String getId() {
        return StringUtils.nullIfEmpty(id);
    }

    public String getTime() {
        return StringUtils.nullIfEmpty(time);
    }

    public String getEventType() {
        return StringUtils.nullIfEmpty(event_type);
    }

    public String getDestination() {
        return StringUtils.nullIfEmpty(destination);
    }

    public String getProducer() {
        return StringUtils.nullIfEmpty(producer);
    }

    public JSONObject getContent(){
        return content == null ? null : content.toJsonObject();
    }

    /**
     * Callers must make sure player is set, as toJsonObject does through isAvEvent; otherwise this
     * throws NullPointerException.
     */
    public JSONObject getPlayer(){
        return player.toJsonObject();
    }

    public JSONObject toJsonObject(){

        JSONObject jsonObject = new JSONObject();
        // Any exception is reported through EchoDebug, and the partly filled object is returned
        // with the keys put before the failure.
        try {
            jsonObject.put("id", getId());
            jsonObject.put("time", getTime());
            jsonObject.put("event_type",getEventType());
            jsonObject.put("destination", getDestination());
            jsonObject.put("producer", getProducer());

            if(isAvEvent()){
                jsonObject.put("player", getPlayer());
            }

            // A null content gives null, which drops the key, so content is written whenever it is
            // set, even without a player.
            jsonObject.put("content", getContent());
        }
        catch (Exception e){
            EchoDebug.reportError(new RuntimeException("Unable to write Event to JSON String: ".concat(e.getMessage())),true);
        }
        return jsonObject;
    }

    public void setContent(Content content){
        this.content = content;
    }

    public void setPlayer(Player player){
        this.player = player;
    }
}
