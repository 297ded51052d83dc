/*
 * Turns a JSON string into a value of type T, or throws JSONException.
 */
package unnamed;

import org.json.JSONException;

public interface JsonParser<T> {
    T parse(String jsonString) throws JSONException;
}
