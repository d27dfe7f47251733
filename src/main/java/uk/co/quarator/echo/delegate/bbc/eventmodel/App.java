/*
 * Holds an app name and version and writes them as a JSON object, logging any failure instead of
 * throwing it.
 */
package uk.co.quarator.echo.delegate.bbc.eventmodel;

import org.json.JSONObject;

import uk.co.quarator.echo.util.EchoDebug;
import uk.co.quarator.echo.util.StringUtils;

public class App {

    private String name;
    private String version;

    public App(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public JSONObject toJsonObject(){

        JSONObject jsonObject = new JSONObject();
        try {
            // A null or empty value is put as null, and org.json removes the key on a null put, so
            // blank fields produce no key at all.
            jsonObject.put("name", StringUtils.nullIfEmpty(name));
            jsonObject.put("version", StringUtils.nullIfEmpty(version));
        }
        catch (Exception e){
            EchoDebug.reportError(new RuntimeException("Unable to write App to JSON: ".concat(e.getMessage())),true);
        }
        return jsonObject;
    }
}
