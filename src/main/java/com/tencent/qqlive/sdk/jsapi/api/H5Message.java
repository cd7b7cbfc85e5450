/*
 * Holds one message bound for the page and turns it into the JSON that the page's event handler
 * reads.
 */
package com.tencent.qqlive.sdk.jsapi.api;

import org.json.JSONObject;

/** A message pushed to the page: its type ("event"), name and data (JSON text, or plain text). */
public class H5Message {
    public final String type;
    public final String name;
    public final String data;

    public H5Message(String type, String name, String data) {
        this.type = type;
        this.name = name;
        this.data = data;
    }

    /** {"type":..,"name":..,"data":..} with data as a JSON value when it parses as one. */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("name", name);
            Object value = data;
            try {
                // Only text that parses as a JSON object is nested. Text such as "[1]" or "5"
                // stays a string. A null data makes this throw and stays null, and org.json's put
                // then leaves the "data" key out.
                value = new JSONObject(data);
            } catch (Exception notJson) {
                // plain text stays a string
            }
            json.put("data", value);
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
