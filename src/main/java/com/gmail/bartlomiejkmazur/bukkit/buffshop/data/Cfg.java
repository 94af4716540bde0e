/*
 * Holds one static instance built by init, which must run before getCfg or getLoader are used.
 * init reads the settings, then the four data files in dependency order, then the name-to-UUID
 * map. The data files feed entries into Buffs through its add methods, and the save methods go the
 * other way: they read Buffs' maps and write each entry back under its existing key, matched
 * ignoring case. A bad entry is logged and skipped on load, while a failed write throws an
 * unchecked exception.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.BuffShop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.active.PlayerBuffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Buff;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.ItemObject;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.Shop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.Price;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Settings (config.yml), the data files (items, prices, buffs and shops, one top-level key per
 * entry name), the names of players who have joined (uuids.yml) and the players' buffs loader.
 */
public class Cfg {
    /**
     * Names inside the plug-in data folder; each one read through loadFile is first copied from
     * the jar when missing.
     */
    private static final String CONFIG = "config.yml";
    private static final String ITEMS = "items.yml";
    private static final String PRICES = "prices.yml";
    private static final String BUFFS = "buffs.yml";
    private static final String SHOPS = "shops.yml";
    private static final String UUIDS = "uuids.yml";

    private static Cfg cfg;

    /**
     * Lower-cased player name to UUID.
     */
    private final Map<String, UUID> uuids = new ConcurrentHashMap<>(50, 0.75f, 3);
    /**
     * Kept so that saveAll can write the settings back and createLoader can read dataType and the
     * mysql keys.
     */
    private YamlConfiguration config;
    private Loader loader;

    private String apiKey;
    private boolean checkUpdate;
    private int taskSpeed;
    private int taskSpeedPlus;
    private int maxPlayersPerTick;
    private String defaultShop;
    private String builderEscape;
    private String statsAddress;

    private Cfg() {
    }

    /**
     * Loads the settings, the data and the names; the online players are loaded by the caller.
     */
    public static void init() {
        cfg = new Cfg();
        cfg.load();
        cfg.loadData();
        cfg.loadUUIDs();
    }

    public static Cfg getCfg() {
        return cfg;
    }

    /**
     * The loader chosen by the data type when the settings were last loaded.
     */
    public static Loader getLoader() {
        return cfg.loader;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isCheckUpdate() {
        return checkUpdate;
    }

    public int getTaskSpeed() {
        return taskSpeed;
    }

    public int getTaskSpeedPlus() {
        return taskSpeedPlus;
    }

    public int getMaxPlayersPerTick() {
        return maxPlayersPerTick;
    }

    public String getDefaultShop() {
        return defaultShop;
    }

    public String getBuilderEscape() {
        return builderEscape;
    }

    /**
     * Empty when stats are off.
     */
    public String getStatsAddress() {
        return statsAddress;
    }

    /**
     * Reads config.yml and messages.yml and picks the loader of the players' buffs.
     */
    public void load() {
        config = loadFile(CONFIG);
        // Each key falls back to the default shown, e.g. a missing taskSpeed gives 20, and a
        // missing statsAddress gives "", which turns Metrics off.
        apiKey = config.getString("apiKey", "");
        checkUpdate = config.getBoolean("checkUpdate", true);
        taskSpeed = config.getInt("taskSpeed", 20);
        taskSpeedPlus = config.getInt("taskSpeedPlus", 100);
        maxPlayersPerTick = config.getInt("maxPlayersPerTick", 10);
        defaultShop = config.getString("defaultShop", "default");
        builderEscape = config.getString("builderEscape", "#");
        statsAddress = config.getString("statsAddress", "");
        Msg.init();

        // The replaced loader's database connection is no longer used.
        if (loader instanceof SQLLoader) {
            ((SQLLoader) loader).close();
        }
        // Runs on every load, so a reload with the same dataType still builds a fresh loader.
        loader = createLoader();
    }

    private Loader createLoader() {
        final String name = config.getString("dataType", "YAML");
        DataType type = DataType.getDataType(name);
        // A null result, e.g. for a misspelt type, falls back to YAML with a warning instead of
        // failing the load.
        if (type == null) {
            BuffShop.warn("Unknown dataType: " + name + ", YAML is used.");
            type = DataType.YAML;
        }
        switch (type) {
            case MYSQL:
                // Missing mysql keys fall back to localhost, port 3306, database, user and
                // password buffshop, and table prefix buffshop_.
                return new MySQLLoader(config.getString("mysql.host", "localhost"), config.getString("mysql.database", "buffshop"),
                        config.getString("mysql.user", "buffshop"), config.getString("mysql.password", "buffshop"),
                        config.getInt("mysql.port", 3306), config.getString("mysql.prefix", "buffshop_"));
            case SQLITE:
                return new SQLiteLoader();
            // YAML and any other type not matched above.
            default:
                return new YAMLLoader();
        }
    }

    /**
     * Settings, data, names and the online players' buffs, read again from the files.
     */
    public void loadAll() {
        load();
        loadData();
        loadUUIDs();
        // Last, after the loader and the data have been replaced.
        Buffs.loadOnlinePlayers();
    }

    public void saveAll() {
        // Written from the in-memory config, so edits made to config.yml on disk since the last
        // load are overwritten.
        save(config, CONFIG);
        saveItems();
        savePrices();
        saveBuffs();
        saveShops();
        saveUUIDs();
        savePlayers();
    }

    /**
     * Later kinds name earlier ones, so the order matters.
     */
    private void loadData() {
        // Example: getShop looks up a shop's openPrice in Buffs, so prices must be registered
        // before shops.
        loadItems();
        loadPrices();
        loadBuffs();
        loadShops();
    }

    public void loadItems() {
        final YamlConfiguration file = loadFile(ITEMS);
        // getKeys(false) gives only the top-level keys, one per entry; a key whose value is not an
        // ItemObject is skipped by get.
        for (String key : file.getKeys(false)) {
            final ItemObject item = get(file, key, ItemObject.class, ITEMS);
            if (item != null) {
                Buffs.addItemObject(item);
            }
        }
    }

    public void loadPrices() {
        final YamlConfiguration file = loadFile(PRICES);
        for (String key : file.getKeys(false)) {
            final Price price = get(file, key, Price.class, PRICES);
            if (price != null) {
                Buffs.addPrice(price);
            }
        }
    }

    public void loadBuffs() {
        final YamlConfiguration file = loadFile(BUFFS);
        for (String key : file.getKeys(false)) {
            final Buff buff = get(file, key, Buff.class, BUFFS);
            if (buff != null) {
                Buffs.addBuff(buff);
            }
        }
    }

    public void loadShops() {
        final YamlConfiguration file = loadFile(SHOPS);
        for (String key : file.getKeys(false)) {
            // Shops go through getShop, which resolves openPrice, instead of the generic get.
            final Shop shop = getShop(file, key);
            if (shop != null) {
                Buffs.addShop(shop);
            }
        }
    }

    /**
     * Null when items.yml has no such entry; the entry is not registered.
     */
    public ItemObject loadItem(String name) {
        final YamlConfiguration file = loadFile(ITEMS);
        // findKey lets the name match a key in any case; when nothing matches, the name itself is
        // used, contains is false and null comes back.
        final String key = findKey(file, name);
        return file.contains(key) ? get(file, key, ItemObject.class, ITEMS) : null;
    }

    public Price loadPrice(String name) {
        final YamlConfiguration file = loadFile(PRICES);
        final String key = findKey(file, name);
        return file.contains(key) ? get(file, key, Price.class, PRICES) : null;
    }

    public Buff loadBuff(String name) {
        final YamlConfiguration file = loadFile(BUFFS);
        final String key = findKey(file, name);
        return file.contains(key) ? get(file, key, Buff.class, BUFFS) : null;
    }

    public Shop loadShop(String name) {
        final YamlConfiguration file = loadFile(SHOPS);
        final String key = findKey(file, name);
        return file.contains(key) ? getShop(file, key) : null;
    }

    public void saveItem(ItemObject item) {
        final YamlConfiguration file = loadFile(ITEMS);
        // Reusing the stored key's case means saving "Speed" replaces a stored "speed" entry
        // instead of adding a second one.
        file.set(findKey(file, item.getName()), item);
        save(file, ITEMS);
    }

    public void savePrice(Price price) {
        final YamlConfiguration file = loadFile(PRICES);
        file.set(findKey(file, price.getName()), price);
        save(file, PRICES);
    }

    public void saveBuff(Buff buff) {
        final YamlConfiguration file = loadFile(BUFFS);
        file.set(findKey(file, buff.getName()), buff);
        save(file, BUFFS);
    }

    /**
     * Shops are kept as plain maps, see getShop.
     */
    public void saveShop(Shop shop) {
        final YamlConfiguration file = loadFile(SHOPS);
        // Stored as a plain map, which getShop reads back as a section.
        file.set(findKey(file, shop.getName()), shop.serialize());
        save(file, SHOPS);
    }

    public void saveItems() {
        // Starts from the file on disk, so entries found there but not in Buffs stay in the file.
        final YamlConfiguration file = loadFile(ITEMS);
        for (ItemObject item : Buffs.getItemObjectMap().values()) {
            file.set(findKey(file, item.getName()), item);
        }
        save(file, ITEMS);
    }

    public void savePrices() {
        final YamlConfiguration file = loadFile(PRICES);
        for (Price price : Buffs.getPriceMap().values()) {
            file.set(findKey(file, price.getName()), price);
        }
        save(file, PRICES);
    }

    public void saveBuffs() {
        final YamlConfiguration file = loadFile(BUFFS);
        for (Buff buff : Buffs.getBuffMap().values()) {
            file.set(findKey(file, buff.getName()), buff);
        }
        save(file, BUFFS);
    }

    public void saveShops() {
        final YamlConfiguration file = loadFile(SHOPS);
        for (Shop shop : Buffs.getShopMap().values()) {
            file.set(findKey(file, shop.getName()), shop.serialize());
        }
        save(file, SHOPS);
    }

    /**
     * Null for a name that has never joined.
     */
    public UUID getUUID(String nickname) {
        // Lower-casing matches the keys written by addUUID and loadUUIDs; a null nickname throws
        // NullPointerException.
        return uuids.get(nickname.toLowerCase());
    }

    public void addUUID(Player player) {
        // Names differing only in case share one key, so the latest player to join under it wins.
        uuids.put(player.getName().toLowerCase(), player.getUniqueId());
    }

    public void saveUUIDs() {
        // A fresh configuration, so the file is rewritten to hold exactly the map's entries.
        final YamlConfiguration file = new YamlConfiguration();
        for (Map.Entry<String, UUID> entry : uuids.entrySet()) {
            file.set(entry.getKey(), entry.getValue().toString());
        }
        save(file, UUIDS);
    }

    private void loadUUIDs() {
        // Read directly instead of through loadFile, so no default is copied from the jar; a
        // missing file gives no names.
        final YamlConfiguration file = YamlConfiguration.loadConfiguration(new File(BuffShop.getInstance().getDataFolder(), UUIDS));
        // Cleared so that after a reload the map holds only what the file holds.
        uuids.clear();
        for (String name : file.getKeys(false)) {
            try {
                // A value that is not a UUID string makes fromString throw, and so does a null
                // from getString; either way the name is logged and skipped.
                uuids.put(name.toLowerCase(), UUID.fromString(file.getString(name)));
            } catch (RuntimeException e) {
                BuffShop.warn("Can't load the UUID of " + name + " from " + UUIDS);
            }
        }
    }

    public void savePlayers() {
        for (PlayerBuffs playerBuffs : Buffs.getPlayerBuffsMap().values()) {
            playerBuffs.save();
        }
    }

    /**
     * A file missing from the data folder is first copied there from the jar.
     */
    private static YamlConfiguration loadFile(String name) {
        final File file = new File(BuffShop.getInstance().getDataFolder(), name);
        if (!file.exists()) {
            // With false, no existing file is overwritten; the copy comes from the jar's resource
            // of the same name.
            BuffShop.getInstance().saveResource(name, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    private static void save(YamlConfiguration file, String name) {
        try {
            file.save(new File(BuffShop.getInstance().getDataFolder(), name));
        } catch (IOException e) {
            // Unchecked, so saveAll stops at the first file that fails, and the files after it are
            // not written.
            throw new RuntimeException("Can't save " + name + " file!", e);
        }
    }

    /**
     * The file's key equal to the name ignoring case, else the name itself.
     */
    private static String findKey(ConfigurationSection section, String name) {
        // A linear scan of the top-level keys; when two keys differ only in case, the first one in
        // iteration order is used.
        for (String key : section.getKeys(false)) {
            if (key.equalsIgnoreCase(name)) {
                return key;
            }
        }
        return name;
    }

    /**
     * Null, with a warning, when the entry is not of the given type (it failed to load).
     */
    private static <T> T get(ConfigurationSection section, String key, Class<T> type, String fileName) {
        final Object value = section.get(key);
        // isInstance is false for null as well, so a missing key or a value of any other type ends
        // here.
        if (!type.isInstance(value)) {
            BuffShop.warn("Can't load " + key + " from " + fileName + ", skipped.");
            return null;
        }
        return type.cast(value);
    }

    /**
     * A shop is stored as a plain map (Shop.serialize) that names its openPrice, while the Shop
     * map constructor takes the Price itself.
     */
    private static Shop getShop(ConfigurationSection section, String key) {
        final Object value = section.get(key);
        // A stored shop comes back from YAML as a section, not as a Shop object.
        if (!(value instanceof ConfigurationSection)) {
            BuffShop.warn("Can't load " + key + " from " + SHOPS + ", skipped.");
            return null;
        }
        final Map<String, Object> map = toMap((ConfigurationSection) value);
        // The stored name is swapped for the registered Price, e.g. openPrice "gold" with no price
        // "gold" registered logs a warning and puts null in the map for the Shop constructor.
        final Object openPrice = map.get("openPrice");
        if (openPrice != null) {
            final Price price = Buffs.getPrice(openPrice.toString());
            if (price == null) {
                BuffShop.warn("Shop " + key + " names an unknown openPrice: " + openPrice);
            }
            map.put("openPrice", price);
        }
        try {
            // A runtime failure in the constructor skips this one shop instead of aborting the
            // whole file.
            return new Shop(map);
        } catch (RuntimeException e) {
            BuffShop.warn("Can't load " + key + " from " + SHOPS + ", skipped: " + e);
            return null;
        }
    }

    private static Map<String, Object> toMap(ConfigurationSection section) {
        final Map<String, Object> map = new LinkedHashMap<>();
        // Nested sections become nested LinkedHashMaps, recursively and in key order, so Shop sees
        // plain maps at every depth.
        for (Map.Entry<String, Object> entry : section.getValues(false).entrySet()) {
            final Object value = entry.getValue();
            map.put(entry.getKey(), value instanceof ConfigurationSection ? toMap((ConfigurationSection) value) : value);
        }
        return map;
    }
}
