/*
 * Holds a country code, either passed in directly or read from a JSON string.
 */
package app.billing2;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountryCodeResponse {
    public final String countryCode;

    /**
     * The int argument is ignored.
     */
    public CountryCodeResponse(String countryCode, int unused) {
        this.countryCode = countryCode;
    }

    public CountryCodeResponse(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        // optString gives an empty string for a missing key. Malformed JSON throws JSONException
        // from the constructor.
        this.countryCode = jsonObject.optString("countryCode");
    }
}
