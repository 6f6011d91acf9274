package server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer).
 * Reads the text fields of a multipart/form-data body; a file field is kept as its size in bytes
 * under its name, so an upload can be checked and stored by name, and its bytes (as ISO-8859-1 text)
 * among the files under that name.
 */
final class Multipart {

    static void parse(String contentType, byte[] body, Map<String, String> into, Map<String, String> files) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            if (attribute(headers, "filename") != null) {
                into.put(name, String.valueOf(value.length()));
                files.put(name, value);
            } else {
                into.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 2;
        return headers.substring(start, headers.indexOf('"', start));
    }
}
