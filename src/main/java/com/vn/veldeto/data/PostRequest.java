/*
 * Volley request that posts to a url and delivers the reply as a JSONObject. To build the request,
 * Volley calls getBodyContentType and getBody. When getBody falls through to the superclass, the
 * superclass reads getParams. On the reply, parseNetworkResponse runs on a worker thread and
 * deliverResponse hands the parsed object to the listener.
 */
package com.vn.veldeto.data;

import android.content.ContentValues;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST request whose response body is parsed as a JSONObject and handed to the listener. With a
 * body, the body is sent as JSON text; without one, the ContentValues are sent as form parameters
 * (nothing at all when they are empty).
 */
public class PostRequest extends Request<JSONObject> {

    /**
     * Encodes the JSON body, and is also the fallback charset when the response headers name none.
     */
    private static final String PROTOCOL_CHARSET = "utf-8";

    private Response.Listener<JSONObject> listener;
    private String body;
    private ContentValues params;

    public PostRequest(String url, ContentValues params, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Delegates with a null body, which puts the request on the form-parameter path.
        this(url, null, params, listener, errorListener);
    }

    public PostRequest(String url, String body, ContentValues params,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.body = body;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        // The form path needs a non-null ContentValues, because its keys are read directly.
        // getAsString turns each stored value into text.
        for (String key : params.keySet()) {
            map.put(key, params.getAsString(key));
        }
        return map;
    }

    @Override
    public String getBodyContentType() {
        // A null body keeps Volley's form content type, so the header matches what getBody sends.
        if (body == null) {
            return super.getBodyContentType();
        }
        return "application/json; charset=" + PROTOCOL_CHARSET;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (body == null) {
            return super.getBody();
        }
        try {
            return body.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response headers, with utf-8 when they give none.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // Cache headers are parsed too, so Volley's cache can store the response.
            return Response.success(new JSONObject(json),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError, which Volley passes to the error listener instead
            // of the success listener.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
