// Stand-in for CraftBukkit's CraftServer (shared part) plus the console: each version's
// org.bukkit.craftbukkit.<version>.CraftServer is an empty subclass; tests drive it in-process, Main from stdin.
package standin;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.*;
import java.util.logging.*;
import java.util.logging.Formatter;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public abstract class StandInServer implements Server {
    public static final List<String> VERSIONS = Collections.unmodifiableList(Arrays.asList("v1_7_R4", "v1_8_R3",
            "v1_9_R1", "v1_10_R1", "v1_11_R1", "v1_12_R1", "v1_13_R1", "v1_13_R2", "v1_14_R1", "v1_15_R1",
            "v1_16_R1", "v1_16_R2", "v1_16_R3"));
    private static StandInServer loading;
    private PluginDescriptionFile loadingDescription;
    private ClassLoader loadingClassLoader;

    /**
     * The last package segment, such as v1_16_R3 for org.bukkit.craftbukkit.v1_16_R3.CraftServer.
     * CraftServer's getVersion gives a build string with the Minecraft version instead.
     */
    private final String version = getClass().getPackage().getName().replaceAll(".*\\.", "");
    private final File pluginsFolder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final SimpleCommandMap commandMap = new SimpleCommandMap(this);
    private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, String> seenNames = new HashMap<>();
    /** "name *" for an op, "name node" for a granted node, " node" for a node some plugin.yml defaults to true. */
    private final Set<String> grants = Collections.synchronizedSet(new HashSet<String>());
    private final List<URLClassLoader> jarLoaders = new ArrayList<>();
    private List<String> capture;
    private int nextEntityId = 1;
    private volatile boolean stopped;
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) { print("[console] ", message); }

        @Override
        public String getName() { return "CONSOLE"; }

        // Every node is granted, even one whose default is false. Bukkit's console only counts as
        // an op, so it is refused such a node.
        @Override
        public boolean hasPermission(String name) { return true; }

        @Override
        public boolean isOp() { return true; }
    };
    private final World world = new World() {
        @Override
        public String getName() { return "world"; }

        @Override
        public List<Player> getPlayers() { return new ArrayList<Player>(onlinePlayers()); }
    };

    protected StandInServer(File root) {
        pluginsFolder = ".".equals(root.getPath()) ? new File("plugins") : new File(root, "plugins");
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (record.getLevel().intValue() >= Level.INFO.intValue()) {
                    if (record.getThrown() != null) {
                        record.getThrown().printStackTrace();
                    }
                    print("[" + record.getLevel() + "] ", new SimpleFormatter().formatMessage(record));
                    for (Throwable e = record.getThrown(); e != null; e = e.getCause() == e ? null : e.getCause()) {
                        print(e == record.getThrown() ? "" : "Caused by: ", e.toString());
                    }
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Starts the server of a version in VERSIONS in root (plugins in root/plugins), with PlaceholderAPI and NametagEdit enabled. */
    public static StandInServer start(String version, File root) {
        if (!VERSIONS.contains(version)) {
            throw new IllegalArgumentException("Unknown server version: " + version + " (known: " + VERSIONS + ")");
        }
        try {
            StandInServer server = (StandInServer) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer")
                    .getConstructor(File.class).newInstance(root);
            Bukkit.setServer(server);
            server.logger.info("Starting stand-in server " + version);
            ClassLoader own = StandInServer.class.getClassLoader();
            server.pluginManager.enablePlugin(server.load(new PluginDescriptionFile("PlaceholderAPI", "1.0",
                    "me.clip.placeholderapi.PlaceholderAPIPlugin"), own, null));
            server.pluginManager.enablePlugin(server.load(new PluginDescriptionFile("NametagEdit", "1.0",
                    "com.nametagedit.plugin.NametagEdit"), own, null));
            return server;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- plugin loading

    /** The server creating a plugin right now (for JavaPlugin's constructor), or null. */
    public static synchronized StandInServer loading() { return loading; }

    public PluginDescriptionFile loadingDescription() { return loadingDescription; }

    public ClassLoader loadingClassLoader() { return loadingClassLoader; }

    public File getPluginsFolder() { return pluginsFolder; }

    /** Creates the plugin (main class through the loader), notes its default-true permissions, runs onLoad. */
    private JavaPlugin load(PluginDescriptionFile description, ClassLoader loader, byte[] yml) throws Exception {
        JavaPlugin plugin;
        synchronized (StandInServer.class) {
            loading = this;
            loadingDescription = description;
            loadingClassLoader = loader;
            try {
                plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class).newInstance();
            } finally {
                loading = null;
            }
        }
        Object perms = yml == null ? null : ((Map<?, ?>) new Yaml(new SafeConstructor(new LoaderOptions())).load(new String(yml, "UTF-8"))).get("permissions");
        for (Map.Entry<?, ?> e : perms instanceof Map ? ((Map<?, ?>) perms).entrySet() : Collections.<Map.Entry<?, ?>>emptySet()) {
            if (e.getValue() instanceof Map && "true".equalsIgnoreCase(String.valueOf(((Map<?, ?>) e.getValue()).get("default")))) {
                grants.add(" " + String.valueOf(e.getKey()).toLowerCase(Locale.ROOT));
            }
        }
        pluginManager.add(plugin);
        plugin.getLogger().info("Loading " + description.getFullName());
        try {
            plugin.onLoad();
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Error occurred while loading " + description.getFullName(), e);
        }
        return plugin;
    }

    private static byte[] read(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setUseCaches(false);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int len; (len = in.read(buf)) > 0;) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        }
    }

    /** Loads and enables the plugin whose plugin.yml the loader serves (data folder root/plugins/NAME); its depends must be enabled. */
    public Plugin loadPlugin(ClassLoader loader) {
        try {
            URL url = loader instanceof URLClassLoader ? ((URLClassLoader) loader).findResource("plugin.yml") : null;
            byte[] yml = read(Objects.requireNonNull(url != null ? url : loader.getResource("plugin.yml"), "no plugin.yml"));
            PluginDescriptionFile description = new PluginDescriptionFile(new ByteArrayInputStream(yml));
            for (String depend : description.getDepend()) {
                if (!pluginManager.isPluginEnabled(depend)) {
                    throw new IllegalStateException("Unknown dependency " + depend + " of " + description.getName());
                }
            }
            JavaPlugin plugin = load(description, loader, yml);
            pluginManager.enablePlugin(plugin);
            return plugin;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Loads every jar in root/plugins by its plugin.yml (own class loader per jar, parent the server's), in file
     * name order except that a plugin's depend and softdepend come first; then enables them in that order (one whose
     * depend is not enabled is refused).
     */
    public List<Plugin> loadPlugins() {
        File[] files = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(files = files == null ? new File[0] : files);
        Map<String, PluginDescriptionFile> pending = new LinkedHashMap<>();
        Map<String, File> jars = new HashMap<>();
        for (File jar : files) {
            try {
                PluginDescriptionFile d = new PluginDescriptionFile(new ByteArrayInputStream(read(new URL("jar:" + jar.toURI().toURL() + "!/plugin.yml"))));
                pending.put(d.getName(), d);
                jars.put(d.getName(), jar);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Could not load 'plugins/" + jar.getName() + "'", e);
            }
        }
        List<Plugin> loaded = new ArrayList<>();
        while (!pending.isEmpty()) {
            // plugin.yml loadbefore is not read here, unlike Bukkit, so it never moves a plugin
            // earlier.
            PluginDescriptionFile next = pending.values().iterator().next();
            for (PluginDescriptionFile d : pending.values()) {
                List<String> needs = new ArrayList<>(d.getDepend());
                needs.addAll(d.getSoftDepend());
                needs.remove(d.getName());
                if (Collections.disjoint(needs, pending.keySet())) {
                    next = d;
                    break;
                }
            }
            pending.remove(next.getName());
            try {
                URLClassLoader loader = new URLClassLoader(new URL[] {jars.get(next.getName()).toURI().toURL()}, getClass().getClassLoader());
                jarLoaders.add(loader);
                loaded.add(load(next, loader, read(loader.findResource("plugin.yml"))));
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Could not load 'plugins/" + jars.get(next.getName()).getName() + "'", e);
            }
        }
        // The plugin.yml load setting is not read: every loaded plugin is enabled here in one
        // pass. CraftBukkit enables STARTUP plugins before the worlds load and POSTWORLD ones
        // after. Bukkit also refuses to load a plugin whose depend is absent, so its onLoad never
        // runs; here it has already run.
        for (Plugin plugin : loaded) {
            List<String> missing = new ArrayList<>(plugin.getDescription().getDepend());
            missing.removeIf(pluginManager::isPluginEnabled);
            if (missing.isEmpty()) {
                pluginManager.enablePlugin(plugin);
            } else {
                logger.severe("Could not enable " + plugin.getDescription().getFullName() + ": unknown dependency " + missing);
            }
        }
        return loaded;
    }

    // ---- Server

    public String getVersion() { return version; }

    public SimpleCommandMap getCommandMap() { return commandMap; }

    /**
     * This is a copy taken now, not a live view as in CraftBukkit, so players who join or quit
     * afterwards do not show in it.
     */
    @Override
    public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(onlinePlayers()); }

    private List<StandInPlayer> onlinePlayers() {
        synchronized (online) {
            return new ArrayList<>(online.values());
        }
    }

    /** The online player who joined with that name (any case), or null. */
    public StandInPlayer player(String joinName) {
        synchronized (online) {
            return online.get(joinName.toLowerCase(Locale.ROOT));
        }
    }

    boolean isOnline(StandInPlayer player) { return player(player.getJoinName()) == player; }

    /** The player with that name (any case), else the shortest name starting with it, else null. */
    @Override
    public Player getPlayer(String name) {
        Player best = null;
        for (StandInPlayer p : onlinePlayers()) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
            if (p.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT))
                    && (best == null || p.getName().length() < best.getName().length())) {
                best = p;
            }
        }
        return best;
    }

    @Override
    public Player getPlayer(UUID id) {
        return onlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /** The online player, else an offline one named as last seen (null name if never seen). */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = getPlayer(id);
        String name;
        synchronized (online) {
            name = seenNames.get(id);
        }
        return player != null ? player : new OfflinePlayer() {
            @Override
            public String getName() { return name; }

            @Override
            public UUID getUniqueId() { return id; }

            @Override
            public boolean isOnline() { return false; }
        };
    }

    @Override
    public StandInPluginManager getPluginManager() { return pluginManager; }

    @Override
    public StandInScheduler getScheduler() { return scheduler; }

    @Override
    public ConsoleCommandSender getConsoleSender() { return console; }

    @Override
    public Logger getLogger() { return logger; }

    World getWorld() { return world; }

    public boolean isStopped() { return stopped; }

    boolean isOp(String joinName) { return grants.contains(joinName.toLowerCase(Locale.ROOT) + " *"); }

    /**
     * An op has every node here, even one whose plugin.yml default is false. A default of op or
     * not op is never applied, and child permissions are not expanded. Bukkit's permissibles
     * handle all three.
     */
    boolean hasPermission(String joinName, String node) {
        String n = node.toLowerCase(Locale.ROOT);
        return isOp(joinName) || grants.contains(joinName.toLowerCase(Locale.ROOT) + " " + n) || grants.contains(" " + n);
    }

    // ---- console

    /** Prints each '\n'-separated line of the text behind the prefix, colour codes stripped (to System.out and the capture). */
    synchronized void print(String prefix, String text) {
        for (String line : String.valueOf(text).split("\n")) {
            System.out.println(prefix + ChatColor.stripColor(line));
            if (capture != null) {
                capture.add(prefix + ChatColor.stripColor(line));
            }
        }
    }

    /** Runs one console line as typed and returns the lines printed while it ran. */
    public List<String> console(String line) {
        List<String> lines = Collections.synchronizedList(new ArrayList<String>());
        synchronized (this) {
            capture = lines;
        }
        try {
            handle(line.trim());
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Error running console line: " + line, e);
        } finally {
            synchronized (this) {
                capture = null;
            }
        }
        return new ArrayList<>(lines);
    }

    private void handle(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String cmd = w[0].toLowerCase(Locale.ROOT);
        StandInPlayer player;
        if (stopped) {
            logger.warning("The server is stopped");
        } else if (line.isEmpty() || line.startsWith("#")) {
            return;
        } else if (line.startsWith("/")) {
            command(console, line.substring(1));
        } else if (w.length >= 2 && w[1].startsWith("/")) {
            if ((player = online(w[0])) != null) {
                command(player, line.substring(line.indexOf('/') + 1));
            }
        } else if (cmd.equals("join") && w.length >= 2) {
            join(w[1], w.length > 2 ? w[2].trim() : null);
        } else if (cmd.equals("quit") && w.length == 2) {
            if ((player = online(w[1])) != null) {
                quit(player);
            }
        } else if (cmd.equals("op") && w.length == 2) {
            grants.add(w[1].toLowerCase(Locale.ROOT) + " *");
            logger.info("Opped " + w[1]);
        } else if (cmd.equals("perm") && w.length == 3) {
            grants.add(w[1].toLowerCase(Locale.ROOT) + " " + w[2].trim().toLowerCase(Locale.ROOT));
            logger.info("Granted " + w[2].trim() + " to " + w[1]);
        } else if (cmd.equals("chat") && w.length >= 2) {
            if ((player = online(w[1])) != null) {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, w.length > 2 ? w[2] : "",
                        new LinkedHashSet<Player>(onlinePlayers()));
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    print("", String.format(event.getFormat(), player.getDisplayName(), event.getMessage()));
                }
            }
        } else if (cmd.equals("wait") && w.length == 2 && w[1].matches("\\d+")) {
            for (long i = Long.parseLong(w[1]); i > 0; i--) {
                scheduler.tick();
            }
        } else if (cmd.equals("list") && w.length == 1) {
            for (StandInPlayer p : onlinePlayers()) {
                print("[list] ", p.getJoinName() + ": name=" + p.getName() + " list=" + p.getPlayerListName() + " skin=" + p.getSkinValue());
            }
        } else if (cmd.equals("stop") && w.length == 1) {
            stop();
        } else {
            logger.warning("Unknown console line: " + line);
        }
    }

    private StandInPlayer online(String joinName) {
        StandInPlayer player = player(joinName);
        if (player == null) {
            logger.warning(joinName + " is not online");
        }
        return player;
    }

    private void command(CommandSender sender, String commandLine) {
        try {
            if (!commandMap.dispatch(sender, commandLine)) {
                sender.sendMessage("Unknown command.");
            }
        } catch (CommandException e) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, e.getMessage(), e.getCause());
        }
    }

    private void join(String name, String skin) throws Exception {
        StandInPlayer player;
        synchronized (online) {
            if (online.containsKey(name.toLowerCase(Locale.ROOT))) {
                logger.warning(name + " is already online");
                return;
            }
            player = (StandInPlayer) Class.forName(getClass().getPackage().getName() + ".entity.CraftPlayer")
                    .getConstructor(StandInServer.class, String.class, String.class, int.class)
                    .newInstance(this, name, skin, nextEntityId++);
            online.put(name.toLowerCase(Locale.ROOT), player);
            seenNames.put(player.getUniqueId(), name);
        }
        // Only PlayerJoinEvent is called. A real server calls AsyncPlayerPreLoginEvent and
        // PlayerLoginEvent first, so plugins here never see those events.
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null && !event.getJoinMessage().isEmpty()) {
            print("", event.getJoinMessage());
        }
    }

    private void quit(StandInPlayer player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game");
        pluginManager.callEvent(event);
        synchronized (online) {
            online.remove(player.getJoinName().toLowerCase(Locale.ROOT));
        }
        if (event.getQuitMessage() != null && !event.getQuitMessage().isEmpty()) {
            print("", event.getQuitMessage());
        }
    }

    /** Every online player quits, the plugins are disabled (last enabled first), then tasks and listeners are dropped. */
    public void stop() {
        if (stopped) {
            return;
        }
        logger.info("Stopping server");
        onlinePlayers().forEach(this::quit);
        pluginManager.disablePlugins();
        scheduler.shutdown();
        HandlerList.unregisterAll();
        for (URLClassLoader loader : jarLoaders) {
            try {
                loader.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
        stopped = true;
    }
}
