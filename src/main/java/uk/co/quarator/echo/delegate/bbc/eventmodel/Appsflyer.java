/*
 * Wraps a single id and writes it as a JSON object whose id key is left out when the id is null or
 * empty.
 */
package uk.co.quarator.echo.delegate.bbc.eventmodel;

import org.json.JSONObject;

import uk.co.quarator.echo.util.EchoDebug;
import uk.co.quarator.echo.util.StringUtils;

public class Appsflyer {

    private String id;

    public Appsflyer(String id) {
        this.id = id;
    }

    public JSONObject toJsonObject(){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", StringUtils.nullIfEmpty(id));
        }
        catch (Exception e){
            // The partly filled object is still returned after the error is logged.
            EchoDebug.reportError(new RuntimeException("Unable to write Appsflyer to JSON: ".concat(e.getMessage())),true);
        }
        return jsonObject;
    }
}
