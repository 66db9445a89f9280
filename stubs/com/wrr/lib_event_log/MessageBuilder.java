/*
 * Stand-in for the event logger's message builder (com.wrr.lib_event_log, not served): gathers a
 * module id, an event id and info fields into one JSON line for LoggerStatic.doLog.
 */
package com.wrr.lib_event_log;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder {

    private final JSONObject info = new JSONObject();
    private String moduleId;
    private String eventId;

    public MessageBuilder setModuleId(String moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public MessageBuilder setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public MessageBuilder addInfo(String key, String value) {
        try {
            info.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public String build() {
        JSONObject message = new JSONObject();
        try {
            message.put("moduleId", moduleId);
            message.put("eventId", eventId);
            message.put("time", System.currentTimeMillis());
            message.put("info", info);
        } catch (JSONException ignored) {
        }
        return message.toString();
    }
}
