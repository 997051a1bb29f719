/*
 * Builds a Volley request that sends form fields and files together as one multipart/form-data
 * body and hands the raw reply to a listener. A subclass supplies the fields through Volley's
 * getParams and the files through getByteData. getBody writes every field part first, then every
 * file part, each opened by the boundary line, and ends with the boundary followed by two dashes.
 * DataPart holds a file's name, its bytes and a content type guessed from the name.
 */
package com.nornero.beestofix;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request whose body is multipart/form-data: one form field for each getParams entry
 * and one file part for each getByteData entry. The listener gets the raw NetworkResponse.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    /**
     * The boundary is taken from the clock once, when the request object is made, so the header
     * from getBodyContentType and the delimiters that getBody writes always match.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // A null map writes no form fields; the default file map is null too, so it adds nothing
        // either.
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Field parts pass a null type, so no Content-Type line is written for them.
                // String.valueOf turns a null value into the text "null".
                writePart(body, "form-data; name=\"" + entry.getKey() + "\"", null,
                        String.valueOf(entry.getValue()).getBytes(StandardCharsets.UTF_8));
            }
        }
        Map<String, DataPart> data = getByteData();
        if (data != null) {
            for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                DataPart part = entry.getValue();
                // A file part adds its file name to the disposition and carries the content type
                // that DataPart chose.
                writePart(body, "form-data; name=\"" + entry.getKey() + "\"; filename=\"" + part.fileName + "\"",
                        part.type, part.content);
            }
        }
        // The closing delimiter is the boundary with two trailing dashes. With no fields and no
        // files, the body is only this line.
        write(body, "--" + boundary + "--\r\n");
        return body.toByteArray();
    }

    /**
     * For the field "name" with the value "ravi", this writes "--" and the boundary, CRLF, the
     * line Content-Disposition: form-data; name="name", CRLF, an empty line, the bytes of ravi,
     * and CRLF. The empty line separates the part's headers from its content.
     */
    private void writePart(ByteArrayOutputStream body, String disposition, String type, byte[] content) {
        write(body, "--" + boundary + "\r\nContent-Disposition: " + disposition + "\r\n"
                + (type == null ? "" : "Content-Type: " + type + "\r\n") + "\r\n");
        body.write(content, 0, content.length);
        write(body, "\r\n");
    }

    private static void write(ByteArrayOutputStream body, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        body.write(bytes, 0, bytes.length);
    }

    /** The file parts, by part name. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // By default there are no file parts, so a subclass that does not override this sends only
        // form fields.
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The whole response is passed on unparsed, with a cache entry taken from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /** One file of the body; its content type follows the file name's ending. */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
            // The guess looks only at the end of the name, so "id.png" gives "image/png". An
            // ending it does not know gives null, and the generic binary type is used instead.
            String guessed = URLConnection.guessContentTypeFromName(fileName);
            this.type = guessed == null ? "application/octet-stream" : guessed;
        }
    }
}
