// Stand-in for the Fast Android Networking library: a built POST request that runs off the main
// thread with java.net.HttpURLConnection and hands its answer or error to the main looper.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class ANRequest {

    public static class Builder {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body = "";

        Builder(String url) {
            this.url = url;
        }

        public Builder addJSONObjectBody(JSONObject json) {
            body = json.toString();
            return this;
        }

        public Builder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * The tag is ignored in this stub, unlike Fast Android Networking, which keeps it so that
         * requests can be cancelled by tag.
         */
        public Builder setTag(Object tag) {
            return this;
        }

        /**
         * The priority is ignored here, while the library uses it to order queued requests.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    /** Turns the answer's text into what the listener takes; what it throws goes to onError. */
    private interface Parser<T> {
        T parse(String answer) throws Exception;
    }

    private final Builder request;
    private final Handler main = new Handler(Looper.getMainLooper());

    private ANRequest(Builder request) {
        this.request = request;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        send(JSONObject::new, listener::onResponse, listener::onError);
    }

    public void getAsString(final StringRequestListener listener) {
        send(answer -> answer, listener::onResponse, listener::onError);
    }

    /** Only a failed request or an unparsable answer reaches onError; what onResponse throws propagates. */
    private <T> void send(Parser<T> parser, Consumer<T> onResponse, Consumer<ANError> onError) {
        new Thread(() -> {
            T answer;
            try {
                answer = parser.parse(post());
            } catch (Exception e) {
                main.post(() -> onError.accept(new ANError(e)));
                return;
            }
            main.post(() -> onResponse.accept(answer));
        }).start();
    }

    private String post() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            if (header.getValue() != null) connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.body.getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        // A non-2xx status becomes a plain exception here, so the ANError carries no error code or
        // error body, unlike the library, which fills both in.
        if (code / 100 != 2) throw new Exception("HTTP " + code + " from " + request.url);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in.transferTo(buffer);
            return buffer.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }
}
