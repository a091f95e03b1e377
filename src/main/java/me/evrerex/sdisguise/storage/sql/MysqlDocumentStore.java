/*
 * Stores per-player BSON documents as JSON text in a MySQL table keyed by UUID, using a Hikari
 * connection pool. connect must run first: it builds the pool, opens a held connection and creates
 * the table, and getConnection calls connect again with the stored credentials while that
 * connection is null. insertPlayerName creates a row with a placeholder JSON value, and save then
 * fills it by updating that row. Lookups go through query, which returns a result set already
 * positioned on the match, and parseDocument, which reads that row and closes its statement.
 */
package me.evrerex.sdisguise.storage.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import me.evrerex.sdisguise.data.database.DatabaseConnection;
import me.evrerex.sdisguise.data.database.DatabaseStorage;
import org.bson.Document;
import com.zaxxer.hikari.HikariDataSource;
import me.evrerex.sdisguise.sDisguise;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public final class MysqlDocumentStore implements DatabaseStorage {

	private HikariDataSource dataSource;
	/**
	 * Held connection shared by every statement; it stays null until a connect succeeds.
	 */
	private Connection connection;
	private String tableName;
	private DatabaseConnection credentials;

	public MysqlDocumentStore() {
		// Default name only; connect replaces it with the configured table.
		tableName = "rdisguise-playerinfo";

		sDisguise.log("Register SQL handler", "[Database]");
	}

	private void logMessage(String s) {
		sDisguise.log(s, "[Disguise] [" + this.getClass().getSimpleName().replace("Handler", "") + "]");
	}

	/**
	 * Because uuid is UNIQUE, a second call for the same UUID only rewrites the two name columns,
	 * so a saved JSON document survives a name change.
	 */
	public final void insertPlayerName(UUID uuid, String name) {
		PreparedStatement statement = null;
		try {
			String insert = "INSERT INTO " + tableName
					+ " (uuid, name, name_lowercase, jsonObject) VALUES (?, ?, ?, ?)"
					+ " ON DUPLICATE KEY UPDATE name=VALUES(name), name_lowercase=VALUES(name_lowercase)";

			statement = this.getConnection().prepareStatement(insert);
			statement.setString(1, uuid.toString());
			statement.setString(2, name);
			statement.setString(3, name.toLowerCase());
			// parseDocument treats this literal as no document, so a fresh row reads as absent.
			statement.setString(4, "jsonObject");
			statement.executeUpdate();
			statement.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void save(UUID identifier, Document document) {
		try {
			Connection connection = this.getConnection();

			String update = "UPDATE " + tableName + " SET name = ?,name_lowercase = ?, jsonObject = ? WHERE uuid=?";
			PreparedStatement statement = connection.prepareStatement(update);
			statement.setString(1, document.getString("name"));
			// Read from the document key "name_toLowerCase"; if that key is missing, the column is
			// set to null.
			statement.setString(2, document.getString("name_toLowerCase"));
			statement.setString(3, document.toJson());
			statement.setString(4, identifier.toString());
			statement.executeUpdate();
			statement.close();
		} catch (SQLException throwables) {
			logMessage("Error in sql");
			throwables.printStackTrace();
		}
	}

	@Override
	public final boolean exists(UUID identifier) {
		// A row that still holds the placeholder counts as absent, because parseDocument returns
		// null for it.
		if (findByUuid(identifier) != null)
			return true;
		return false;
	}

	@Override
	public final boolean existsByName(String name) {
		if (findByName(name) != null)
			return true;
		return false;
	}

	@Override
	public final Document findByName(String name) {
		// Tries an exact match first, then the lowercase column, so "Steve" falls back to matching
		// name_lowercase = "steve".
		ResultSet set = query(name, "name");
		if (set != null) {
			return parseDocument(set);
		} else {
			set = query(name.toLowerCase(), "name_lowercase");
			if (set != null) {
				return parseDocument(set);
			} else {
				return null;
			}
		}
	}

	@Override
	public final Document findByUuid(UUID identifier) {
		ResultSet set = query(identifier.toString(), "uuid");
		if (set != null) {
			return parseDocument(set);
		} else {
			// Reached only when no row has this UUID; a row holding the placeholder returns null
			// above and never gets this name fallback.
			OfflinePlayer target = Bukkit.getOfflinePlayer(identifier);
			if (target == null || target.getName() == null || target.getName().equalsIgnoreCase("null"))
				return null;

			return findByName(target.getName());
		}
	}

	/**
	 * On a hit, the returned set and its statement stay open until parseDocument closes them.
	 */
	private ResultSet query(String value, String column) {
		Connection connection = this.getConnection();

		PreparedStatement s;
		try {
			// Only the value is bound as a parameter; the table and column names are joined into
			// the SQL text.
			s = connection.prepareStatement("SELECT * FROM `" + this.tableName + "` WHERE `" + column + "` = ? LIMIT 1;");
			s.setString(1, value);
			s.executeQuery();
			ResultSet set = s.getResultSet();
			if (set.next())
				return set;
			s.close();
			return null;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the current row only; the cursor must already be positioned by query. The set's
	 * statement is closed afterwards.
	 */
	private static Document parseDocument(ResultSet set) {
		try (Statement statement = set.getStatement()) {
			String json = set.getString("jsonObject");
			// The placeholder value means no document has been saved yet
			if(json.equalsIgnoreCase("jsonObject"))
				return null;
			return Document.parse(json);
		} catch (SQLException throwables) {
			return null;
		}
	}

	@Override
	public final void connect(DatabaseConnection credentials) {
		this.credentials = credentials;
		this.tableName = credentials.getTable();
		// A reconnect from getConnection replaces the pool of the failed connect.
		if (this.dataSource != null)
			this.dataSource.close();
		this.dataSource = new HikariDataSource();
		this.dataSource.setDataSourceClassName("com.mysql.jdbc.jdbc2.optional.MysqlDataSource");
		this.dataSource.addDataSourceProperty("serverName", credentials.getHost());
		this.dataSource.addDataSourceProperty("port", credentials.getPort());
		this.dataSource.addDataSourceProperty("databaseName", credentials.getDatabase());
		this.dataSource.addDataSourceProperty("user", credentials.getUser());
		this.dataSource.addDataSourceProperty("password", credentials.getPassword());

		try {
			// On failure, this.connection stays null, so a later getConnection call runs connect
			// again.
			this.connection = this.dataSource.getConnection();
		} catch (SQLException e) {
			logMessage("Disabling rDisguise, check your SQL.");
			Bukkit.getPluginManager().disablePlugin(sDisguise.instance);
		}

		// Uses a separate pooled connection, which the try-with-resources closes after the table
		// is created.
		try (Connection connection = this.dataSource.getConnection(); Statement statement = connection.createStatement()) {
			statement.executeUpdate("CREATE TABLE IF NOT EXISTS " + this.tableName
					+ " (uuid VARCHAR(36),"
					+ " name VARCHAR(16),"
					+ " name_lowercase VARCHAR(16),"
					+ " jsonObject VARCHAR(10000),"
					+ " UNIQUE (uuid))");

			logMessage("Successfully created '" + credentials.getTable() + "' table.");
		} catch(SQLException e) {
			e.printStackTrace();
			logMessage("Disabling rDisguise, check your SQL.");
			Bukkit.getPluginManager().disablePlugin(sDisguise.instance);
		}
	}

	/**
	 * Can still return null when the reconnect fails.
	 */
	public final Connection getConnection() {
		if (this.connection == null) {
			this.connect(this.credentials);
		}
		return this.connection;
	}

	@Override
	public final void close() {
		if (this.dataSource != null) {
			logMessage("Disconnecting...");
			this.dataSource.close();
			logMessage("Successfully disconnected.");
		}
	}

	@Override
	public final int size() {
		try (Statement statement = this.getConnection().createStatement();
			 ResultSet set = statement.executeQuery("SELECT COUNT(*) FROM " + this.tableName)) {
			// Placeholder rows are included in the count.
			return set.next() ? set.getInt(1) : 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public final int getType() {
		return DatabaseConnection.DatabaseType.TABLE;
	}
}
