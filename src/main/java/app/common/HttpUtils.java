package app.common;

import com.bridalix.bubble.App;

import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    // The body of the page, or null when the fetch fails.
    public static String fetch(String url) {
        try (Response response = App.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
