/*
 * Holds a content id and type, is serialisable so an Event can carry it through Java
 * serialisation, and writes both as JSON, omitting empty values.
 */
package uk.co.quarator.echo.delegate.bbc.eventmodel;

import java.io.Serializable;

import org.json.JSONObject;

import uk.co.quarator.echo.util.EchoDebug;
import uk.co.quarator.echo.util.StringUtils;

public class Content implements Serializable {

    private String id;
    private String type;

    public Content(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public JSONObject toJsonObject(){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", StringUtils.nullIfEmpty(id));
            jsonObject.put("type", StringUtils.nullIfEmpty(type));
        }
        catch (Exception e){
            // A failure is logged at error level under the Echo tag, and the object built so far
            // is still returned.
            EchoDebug.reportError(new RuntimeException("Unable to write Content to JSON: ".concat(e.getMessage())),true);
        }
        return jsonObject;
    }
}
