package net.ralroren.base.utils.json;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GsonUtil {

    private static final Gson gson = new Gson();

    private GsonUtil() {
    }

    /**
     * Object to JSON; null fields are left out.
     */
    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T jsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * A JSON array to a list, e.g. stringToArray(json, CityListBean[].class); empty for no data.
     */
    public static <T> List<T> stringToArray(String json, Class<T[]> cls) {
        T[] array = gson.fromJson(json, cls);
        if (array == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(array));
    }
}
