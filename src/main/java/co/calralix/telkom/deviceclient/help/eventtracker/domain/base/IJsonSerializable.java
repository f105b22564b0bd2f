/*
 * Two-way JSON conversion; deserialize builds a T from text and may throw JsonSyntaxException.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.domain.base;

import com.google.gson.JsonSyntaxException;

public interface IJsonSerializable<T> {

    T deserialize(String serializedString) throws JsonSyntaxException;

    String serialize();
}
