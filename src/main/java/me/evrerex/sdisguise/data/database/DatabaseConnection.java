/*
 * Holds the settings for one database connection and offers static helpers that hand work to the
 * server scheduler. One constructor records an authenticated setup (user, password, auth database)
 * and marks it AUTH. Another records a table-based setup and marks it TABLE. The no-argument one
 * leaves every field unset and the type at 0. Only the getters are public, and each public
 * scheduling helper passes a TaskRunnable's call method as the task under the plugin instance,
 * either on the main thread or asynchronously.
 */
package me.evrerex.sdisguise.data.database;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ThreadFactory;

import me.evrerex.sdisguise.sDisguise;
import me.evrerex.sdisguise.utils.TaskRunnable;

public class DatabaseConnection {

    private String host;
    private String database;
    private String user;
    private String password;
    private String authDatabase;
    private String table;

    private int port;
    private boolean auth;

    /**
     * Records which constructor built this object: DatabaseType.AUTH or TABLE, or 0 after the
     * no-argument constructor; it has no public getter.
     */
    private int type;

    /**
     * Main constructor
     * @param host
     *  The plugin will connect to this host
     * @param port
     *  Port to use
     * @param database
     *  The plugin will use this database
     * @param auth
     *  If this specified database needs authentication
     */
    public DatabaseConnection(String host, int port, String database, boolean auth, String user, String password, String authDatabase) {
        this.host = host;
        this.port = port;
        this.database = database;
        this.auth = auth;
        this.user = user;
        this.password = password;
        this.authDatabase = authDatabase;

        // The table field stays null on this path, so getTable returns null for an AUTH
        // connection.
        this.type = DatabaseType.AUTH;
    }

    /**
     * Constructor
     * @param host
     *  The plugin will connect to this host
     * @param port
     *  Port to use
     * @param database
     *  The plugin will use this database
     * @param table
     *  Plugin will use this specified table
     */
    public DatabaseConnection(String host, int port, String database, String table, String user, String password) {
        this.host = host;
        this.port = port;
        this.database = database;
        this.table = table;
        this.user = user;
        this.password = password;

        // On this path auth stays false and authDatabase stays null, so getAuth reports false for
        // a TABLE connection.
        this.type = DatabaseType.TABLE;
    }

    public final String getHost() {
        return host;
    }

    public final String getDatabase() {
        return database;
    }

    public final String getUser() {
        return user;
    }

    public final String getPassword() {
        return password;
    }

    public final String getAuthDatabase() {
        return authDatabase;
    }

    public final String getTable() {
        return table;
    }

    public final int getPort() {
        return port;
    }

    public final boolean getAuth() {
        return auth;
    }

    private int getType() {
        return type;
    }

    private void setHost(String host) {
        this.host = host;
    }

    private void setDatabase(String database) {
        this.database = database;
    }

    private void setUser(String user) {
        this.user = user;
    }

    private void setPassword(String password) {
        this.password = password;
    }

    private void setAuthDatabase(String authDatabase) {
        this.authDatabase = authDatabase;
    }

    private void setTable(String table) {
        this.table = table;
    }

    private void setPort(int port) {
        this.port = port;
    }

    private void setAuth(boolean auth) {
        this.auth = auth;
    }

    private void setType(int type) {
        this.type = type;
    }

    /**
     * Database types
     */
    public static final class DatabaseType {
        /**
         * AUTH and TABLE are the values the two field-setting constructors store in type.
         */
        public static final int AUTH = 1;
        public static final int TABLE = 2;
        private static int OTHER = 3;
    }

    public DatabaseConnection() {}

    /**
     * Thread Factory
     * @param name
     *  Thread name format
     */
    private static ThreadFactory createThreadFactory(String name) {
       // Threads from this factory are named from the given format; for example "db-%d" yields
       // db-0, then db-1, in creation order.
       return new ThreadFactoryBuilder().setNameFormat(name).build();
    }

    private static void runSync(TaskRunnable callable) {
        sDisguise.instance.getServer().getScheduler().runTask(sDisguise.instance, callable::call);
    }

    public static void runAsync(TaskRunnable callable) {
        // The task runs off the main thread, so it must not change server state that Bukkit
        // expects to be changed on the main thread.
        sDisguise.instance.getServer().getScheduler().runTaskAsynchronously(sDisguise.instance, callable::call);
    }

    public static void runLater(TaskRunnable callable, long delay) {
        // The delay is counted in server ticks; at 20 ticks per second, a delay of 40 runs the
        // task about two seconds later.
        sDisguise.instance.getServer().getScheduler().runTaskLater(sDisguise.instance, callable::call, delay);
    }

    public static void runLaterAsync(TaskRunnable callable, long delay) {
        // Uses the same tick delay as runLater, but the task runs asynchronously once it fires.
        sDisguise.instance.getServer().getScheduler().runTaskLaterAsynchronously(sDisguise.instance, callable::call, delay);
    }

    public static void runTimer(TaskRunnable callable, long delay, long interval) {
        sDisguise.instance.getServer().getScheduler().runTaskTimer(sDisguise.instance, callable::call, 600L, 600L);
    }

    private static void runTimerAsync(TaskRunnable callable, long delay, long interval) {
        sDisguise.instance.getServer().getScheduler().runTaskTimerAsynchronously(sDisguise.instance, callable::call, delay, interval);
    }
}
