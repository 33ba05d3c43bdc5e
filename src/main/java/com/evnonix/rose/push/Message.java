/*
 * A push message as passed between the notification and routing code, with a Gson deserializer
 * that reads more or less of the JSON depending on its type field. Type 31 (SYSTEM_MESSAGE) is
 * read in full; any other type gives a Message with only title set and every other field left at
 * its default.
 */
package com.evnonix.rose.push;

import com.evnonix.rose.utils.JsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;

public class Message implements Serializable {

    public String title;

    public int type;

    public String target;

    public String channel;

    public long id;

    public static final int SYSTEM_MESSAGE = 31;

    public static class MessageDeserializer implements JsonDeserializer<Message> {
        @Override
        public Message deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            Message message;
            // If the object has no "type" member, get returns null and this line throws.
            switch (json.getAsJsonObject().get("type").getAsInt()) {
                case Message.SYSTEM_MESSAGE:
                    // A plain Gson, as the context would call this deserializer again.
                    message = JsonUtils.gson.fromJson(json, Message.class);
                    break;
                default:
                    message = new Message();
                    // Same for a missing "title": the message cannot be built without it.
                    message.title=json.getAsJsonObject().get("title").getAsString();
                    break;
            }
            return message;
        }
    }

}
