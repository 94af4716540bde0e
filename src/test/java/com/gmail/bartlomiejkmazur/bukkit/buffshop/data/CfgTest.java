/*
 * Checks Cfg against a fixture started with chosen config.yml values, including an unknown
 * dataType. Settings are compared through Cfg's getters. Each data kind is saved to an emptied
 * file and loaded back by name, and flat reduces both sides to plain maps and lists, so equality
 * does not depend on the classes' own equals. Later tests cover a player's buffs surviving a
 * fixture restart, and hand-written YAML entries appended to the data files and then loaded with
 * the reload command.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.ServerFixture;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.buff.raw.Buff;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.ItemObject;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.Shop;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.price.Price;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import java.nio.file.StandardOpenOption;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.potion.PotionEffectType;
import org.junit.ClassRule;
import org.junit.Test;

public class CfgTest {
    /**
     * Alternating config keys and values; the first test reads each of them back through Cfg's
     * getters.
     */
    @ClassRule
    public static final ServerFixture fixture = new ServerFixture("dataType", "NOSUCH", "taskSpeed", 7,
            "taskSpeedPlus", 30, "maxPlayersPerTick", 3, "defaultShop", "more", "builderEscape", "!", "apiKey", "key");

    /**
     * The object's serialized form, with the serializable objects in it serialized too.
     */
    private static Object flat(Object object) {
        // A serializable object is replaced by its map form first, so the map branch below
        // flattens it in the same call.
        if (object instanceof ConfigurationSerializable) {
            object = ((ConfigurationSerializable) object).serialize();
        }
        // Keys become strings and values are flattened recursively, giving a HashMap that compares
        // by content whatever map type serialize returned.
        if (object instanceof Map) {
            final Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                map.put(entry.getKey().toString(), flat(entry.getValue()));
            }
            return map;
        }
        // Lists are rebuilt element by element for the same reason; anything else, such as a
        // string or a number, is returned as it is.
        if (object instanceof List) {
            final List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) object) {
                list.add(flat(element));
            }
            return list;
        }
        return object;
    }

    @Test
    public void theSettingsReachTheGettersAndAnUnknownDataTypeIsYaml() {
        // The last element is true only when Cfg fell back to the YAML loader for the unknown data
        // type.
        assertEquals(Arrays.<Object>asList(7, 30, 3, "more", "!", "key", true), fixture.server.sync(new Callable<Object>() {
            @Override
            public Object call() {
                final Cfg cfg = Cfg.getCfg();
                return Arrays.<Object>asList(cfg.getTaskSpeed(), cfg.getTaskSpeedPlus(), cfg.getMaxPlayersPerTick(),
                        cfg.getDefaultShop(), cfg.getBuilderEscape(), cfg.getApiKey(), Cfg.getLoader() instanceof YAMLLoader);
            }
        }));
        // The fallback is also reported: the captured warnings must mention the bad type name.
        assertTrue(fixture.warnings.toString(), fixture.warnings.toString().contains("NOSUCH"));
    }

    @Test
    public void eachDataKindIsSavedAndLoadedBackEqual() throws IOException {
        // Empties the four data files, so whatever load reads back comes from the save calls made
        // just below.
        for (String name : new String[] {"items.yml", "prices.yml", "buffs.yml", "shops.yml"}) {
            Files.write(new File(fixture.dataFolder, name).toPath(), new byte[0]);
        }
        fixture.server.sync(new Callable<Void>() {
            @Override
            public Void call() {
                final Cfg cfg = Cfg.getCfg();
                // All four saves run before any load, inside one sync call, so every entry in
                // memory is on disk by the time it is read back.
                cfg.saveItems();
                cfg.savePrices();
                cfg.saveBuffs();
                cfg.saveShops();
                for (ItemObject item : Buffs.getItemObjectMap().values()) {
                    assertEquals(flat(item), flat(cfg.loadItem(item.getName())));
                }
                for (Price price : Buffs.getPriceMap().values()) {
                    assertEquals(flat(price), flat(cfg.loadPrice(price.getName())));
                }
                for (Buff buff : Buffs.getBuffMap().values()) {
                    assertEquals(flat(buff), flat(cfg.loadBuff(buff.getName())));
                }
                for (Shop shop : Buffs.getShopMap().values()) {
                    assertEquals(flat(shop), flat(cfg.loadShop(shop.getName())));
                }
                // The shop named more must load with an opening price whose flattened form equals
                // money_100's, not with null.
                final Price openPrice = cfg.loadShop("more").getOpenPrice();
                assertNotNull(openPrice);
                assertEquals(flat(Buffs.getPrice("money_100")), flat(openPrice));
                return null;
            }
        });
    }

    @Test
    public void aPlayersBuffsAreFoundByNicknameAfterARestart() {
        fixture.join("Zed", 0);
        // Quitting stores the player's buffs before the restart discards what the server held in
        // memory.
        fixture.run("givebuff Zed jump", "quit Zed");
        fixture.restart();
        assertEquals(Collections.singleton("jump"), fixture.server.sync(new Callable<Object>() {
            @Override
            public Object call() {
                // The nickname is passed in capitals, so the lookup must ignore case.
                return Cfg.getLoader().loadPlayerBuffs("ZED").getBuffs().keySet();
            }
        }));
    }

    @Test
    public void aFreeCostLoadsAndAnUnknownEffectTypeBecomesSpeedWithAWarning() throws IOException {
        // Appends an entry whose cost list holds only a free cost, written with the serialization
        // aliases the plug-in registers.
        Files.write(new File(fixture.dataFolder, "prices.yml").toPath(),
                "free:\n  ==: BS_Price\n  NAME: free\n  price:\n  - ==: BS_CostFree\n".getBytes(), StandardOpenOption.APPEND);
        // Appends a buff whose effect type is misspelled while every other field is valid, so only
        // the type needs a fallback.
        Files.write(new File(fixture.dataFolder, "buffs.yml").toPath(), ("typo:\n  ==: BS_Buff\n  name: typo\n"
                + "  needsToBeAcceptedAsGift: false\n  effects:\n    e:\n      ==: BS_Effect\n      effectType: SPEEED\n"
                + "      power: 0\n      time: 1m\n      overrideType: DENY\n      buffType: FIXED_TIME\n"
                + "      onDie: REMOVE\n      onDuplicate: MERGE\n").getBytes(), StandardOpenOption.APPEND);
        fixture.join("Ann", 0);
        // The two new entries exist only on disk until these load commands bring them in; then the
        // buff is given.
        fixture.run("buffshopreload load price free", "buffshopreload load buff typo", "givebuff Ann typo");
        assertNotNull(fixture.effect("Ann", PotionEffectType.SPEED));
        assertTrue(fixture.warnings.toString(), fixture.warnings.toString().contains("SPEEED"));
        // A free cost can be paid and still leaves the player able to pay it, so canPay returns
        // true after pay.
        assertEquals(true, fixture.server.sync(new Callable<Object>() {
            @Override
            public Object call() {
                final Price free = Buffs.getPrice("free");
                free.pay(fixture.server.player("Ann"));
                return free.canPay(fixture.server.player("Ann"));
            }
        }));
    }
}
