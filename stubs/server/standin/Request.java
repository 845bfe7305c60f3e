// Stand-in for the game server (not the real one): one REST request, its query, form or multipart fields.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Fields from the query string and from a form-urlencoded or multipart body; uploaded files apart. */
final class Request {
    record Upload(String fileName, String contentType, byte[] bytes) {
    }

    final String route;
    final String bearer;
    private final Map<String, String> fields = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();

    Request(String route, HttpExchange exchange) throws IOException {
        this.route = route;
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            parseMultipart(body, type.substring(lower.indexOf("boundary=") + 9).replace("\"", "").trim());
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** A field's value, or null when the app did not send it. */
    String get(String name) {
        return fields.get(name);
    }

    String get(String name, String fallback) {
        String value = fields.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(get(name, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The first uploaded file, whatever its part is called. */
    Upload firstFile() {
        return files.values().stream().findFirst().orElse(null);
    }

    private void parseForm(String text) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Bytes are read as ISO-8859-1 (one char a byte) to find the boundaries; text parts are then UTF-8. */
    private void parseMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                String contentType = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                        contentType = line.substring(13).trim();
                    }
                }
                files.put(name, new Upload(fileName, contentType, content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerParam(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
