package com.vn.veldeto.data;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * GET request whose response body is parsed as a JSONObject and handed to the listener. Everything
 * the server needs (token, data) is already in the url's query.
 */
public class GetRequest extends JsonObjectRequest {

    public GetRequest(String url, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // No body or extra headers are sent. A reply that isn't a JSON object reaches
        // errorListener as a ParseError.
        super(Method.GET, url, listener, errorListener);
    }
}
