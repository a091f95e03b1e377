/*
 * Defines a player store keyed by UUID and by name that holds BSON Documents; connect takes the
 * DatabaseConnection settings and close ends the connection.
 */
package me.evrerex.sdisguise.data.database;

import java.util.UUID;

import org.bson.Document;

public interface DatabaseStorage {
    void save(UUID uuid, Document document);

    boolean exists(UUID uuid);

    boolean existsByName(String name);

    Document findByName(String name);

    Document findByUuid(UUID uuid);

    void connect(DatabaseConnection connection);

    void close();

    int size();
}
