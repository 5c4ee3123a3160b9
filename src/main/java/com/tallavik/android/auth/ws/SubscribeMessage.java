/*
 * Builds the JSON subscribe frame that ServicePubSubSocket sends on each socket open. The frame
 * holds event "subscribe", a fresh random UUID id, the api key, and a data array with one topic
 * derived from the user id.
 */
package com.tallavik.android.auth.ws;

import android.util.Log;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribe message passed when there is
 * a new subscription for our Web Socket connection
 */
public class SubscribeMessage extends SocketMessage {
	String razerId;
	String apiKey;

	/**
	 * Creates a subscribe message for the given user id and api key
	 */
	public SubscribeMessage(String razerId, String apiKey) {
		this.razerId = razerId;
		this.apiKey = apiKey;
	}

	public static final String TOPIC = "topic";

	@Override
	public String getSocketPayload() {
		JSONObject payload = new JSONObject();
		try {
			payload.put("event", "subscribe");
			payload.put("id", UUID.randomUUID().toString());
			payload.put("api_key", apiKey);

			JSONArray topics = new JSONArray();
			// The whole topic, id included, is lowercased, so ids differing only in case map to
			// the same topic.
			topics.put(("userid." + razerId + "@vendor.example").toLowerCase());
			payload.put("data", topics);

			return payload.toString();
		} catch (JSONException ex) {
			Log.e("SubscribeMessage", Log.getStackTraceString(ex));
		}

		// Returned only when building the object throws JSONException.
		return null;
	}
}
