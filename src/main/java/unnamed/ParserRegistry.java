/*
 * Maps a target class to the JsonParser for it. Parsers for JSONObject and JSONArray are
 * registered once, in the static initializer, and getParser looks them up by exact class.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserRegistry {
    private static final Map<Class<?>, JsonParser<?>> parsers = new HashMap<>();

    static {
        parsers.put(JSONObject.class, new JsonParser<JSONObject>() {
            @Override
            public JSONObject parse(String jsonString) throws JSONException {
                // A null string parses as an empty object instead of failing.
                return new JSONObject(jsonString == null ? "{}" : jsonString);
            }
        });

        parsers.put(JSONArray.class, new JsonParser<JSONArray>() {
            @Override
            public JSONArray parse(String jsonString) throws JSONException {
                // Likewise, null yields an empty array.
                return new JSONArray(jsonString == null ? "[]" : jsonString);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> JsonParser<T> getParser(Class<T> classType) {
        // Unregistered classes, subclasses included, return null. The unchecked cast holds because
        // each key is stored with a parser of that same type.
        return (JsonParser<T>) parsers.get(classType);
    }
}
