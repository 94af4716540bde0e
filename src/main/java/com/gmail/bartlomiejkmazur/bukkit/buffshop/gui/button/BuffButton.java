/*
 * Sells a buff, either to the button's player or as a gift to a target player. A gift whose buff
 * needs acceptance charges nothing on click: onPrePaid closes the menu, stores the pending gift in
 * a static map, messages both players and schedules stopAccept one minute later. The target's
 * accept then checks funds, charges the sender and applies the buff through onPay, while refuse or
 * the timer drop the entry and report a refusal. Every other purchase follows the parent's check,
 * pay, then onPay path.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.button;

import com.gmail.bartlomiejkmazur.bukkit.buffshop.Buffs;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.data.Msg;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.gui.AbstractMenu;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.shop.item.ShopItem;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Time;
import com.gmail.bartlomiejkmazur.bukkit.buffshop.utils.Utils;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class BuffButton extends SimpleShopActionButton<ShopItem> implements TargetedButton {
    /**
     * Maps sender UUID to a map of target UUID to pending gift, so each sender holds at most one
     * pending gift per target and a newer one replaces the older.
     */
    private static final Map<UUID, Map<UUID, BuffButton>> gifts = new ConcurrentHashMap<>(10, 0.75f, 2);

    /**
     * Creates the sender's inner map on first use.
     */
    private static void addGift(BuffButton gift) {
        UUID player = gift.getPlayer().getUniqueId();
        Map<UUID, BuffButton> map = gifts.get(player);
        if (map == null) {
            map = new HashMap<>(3);
            gifts.put(player, map);
        }
        map.put(gift.target, gift);
    }

    private static void removeGift(BuffButton gift) {
        UUID player = gift.getPlayer().getUniqueId();
        Map<UUID, BuffButton> map = gifts.get(player);
        if (map == null) {
            return;
        }
        // Only this very gift is dropped: a newer gift to the same target keeps its entry.
        if (map.get(gift.target) == gift) map.remove(gift.target);
        // An emptied inner map is removed so that idle senders leave no entry behind.
        if (map.isEmpty()) {
            gifts.remove(player);
        }
    }

    /**
     * Returns null when the sender has no pending gifts or none for that player.
     */
    public static BuffButton getGift(UUID sender, UUID player) {
        Map<UUID, BuffButton> map = gifts.get(sender);
        if (map == null) {
            return null;
        }
        return map.get(player);
    }

    /**
     * Runs one minute after a gift offer, or at once when the target refuses; it always drops the
     * pending entry, and only tells the sender of a refusal if the gift is still open.
     */
    private final Runnable stopAccept = new Runnable() {
        @Override
        public void run() {
            removeGift(BuffButton.this);
            // After an accept or an earlier refusal this returns right after removal; since
            // canAccept is then false, a timer firing after refuse sends no second message.
            if (accepted || !canAccept) return;
            canAccept = false;
            Player target = getTarget();
            Msg.GIFT_BUFF_REFUSED.sendMessageWithPlayer(getPlayer(), target == null ? "<unknown>" : target.getName());
        }
    };
    /**
     * Read once from the buff at construction; setTarget does not change it.
     */
    private final boolean needsConfirm;
    private boolean isGift;
    private boolean accepted;
    private boolean canAccept = true;

    protected UUID target;

    public BuffButton(AbstractMenu menu, int slot, ItemStack itemStack, ShopItem shopItem) {
        super(menu, slot, itemStack, shopItem);
        this.needsConfirm = item.getBuff().isNeedsToBeAcceptedAsGift();
        // A self-purchase targets the buyer's own UUID.
        this.target = getPlayer().getUniqueId();
        this.isGift = false;
    }

    public BuffButton(AbstractMenu menu, int slot, ItemStack itemStack, ShopItem shopItem, Player target) {
        super(menu, slot, itemStack, shopItem);
        this.needsConfirm = item.getBuff().isNeedsToBeAcceptedAsGift();
        this.target = target.getUniqueId();
        this.isGift = true;
    }

    /**
     * Acts only while the gift is still open and the given player is the online target; getTarget
     * is null when the target is offline, so equals then fails.
     */
    public void accept(Player sender) {
        if (canAccept && sender.equals(getTarget())) {
            // Funds are checked again because the sender's balance may have changed since the
            // offer; on failure the gift stays open until the timer or refuse ends it.
            if (!canPay()) {
                Msg.NO_MONEY.sendMessage(getPlayer());
                return;
            }
            accepted = true;
            canAccept = false;
            // The sender is charged here because onClick returned before paying; onPay then
            // receives fixed click values and an absent event.
            item.getPrice().pay(getPlayer());
            onPay(ClickType.LEFT, InventoryAction.COLLECT_TO_CURSOR, Optional.<InventoryClickEvent>absent());
            removeGift(this);
        }
    }

    /**
     * Ends the gift as the timeout does: nothing is charged and the sender is told of the refusal.
     */
    public void refuse() {
        stopAccept.run();
    }

    @Override
    protected boolean onPrePaid(ClickType clickType, InventoryAction action, Optional<InventoryClickEvent> eventOptional) {
        // Returning false stops the parent from charging and calling onPay.
        if (isGift && needsConfirm) {
            Player target = getTarget();
            if (target != null && target.isOnline()) {
                // Scheduled before the entry is added; it runs one minute later whether or not the
                // gift was answered.
                Utils.runTaskLater(stopAccept, Time.MINUTE.getTick());
                getMenu().close();
                addGift(this);
                Msg.GIFT_BUFF_BUY_INFO.sendMessageWithPlayer(getPlayer(), target.getName());
                // The result is the negation of what the message call returns, so payment goes
                // ahead at once only if that call returns false.
                return !Msg.GIFT_BUFF_CONFIRM.sendMessageWithPlayer(target, getPlayer().getName());
            } else {
                getMenu().close();
                // With the target offline the menu still closes, and again the message call's
                // return value decides whether payment proceeds.
                return !Msg.NO_PLAYER_ONLINE.sendMessageWithPlayer(getPlayer(), "<unknown>");
            }
        } else {
            return true;
        }
    }

    @Override
    public void onPay(ClickType clickType, InventoryAction action, Optional<InventoryClickEvent> eventOptional) {
        // The target is resolved again at pay time; if they are offline, only NO_PLAYER_ONLINE
        // goes to the buyer and the menu stays open.
        Player target = getTarget();
        if (target != null && target.isOnline()) {
            Buffs.getPlayerBuffs(target).activateNewBuff(item.getBuff());
            this.menu.close();
            if (isGift) {
                Msg.GOT_GIFT.sendMessageWithPlayer(target, getPlayer().getName());
                Msg.GIFT_BUFF_CONFIRMED.sendMessageWithPlayer(getPlayer(), target.getName());
            } else {
                Msg.BUY.sendMessage(getPlayer());
            }
            // For a purchase that was never stored as a gift this finds no matching entry and
            // changes nothing.
            removeGift(this);
        } else {
            Msg.NO_PLAYER_ONLINE.sendMessageWithPlayer(getPlayer(), "<unknown>");
        }
    }

    @Override
    public void setTarget(UUID target) {
        // Any target set this way marks the purchase as a gift, even if it is the buyer's own
        // UUID.
        this.isGift = true;
        this.target = target;
    }

    @Override
    public UUID getTargetUUID() {
        return target;
    }

    @Override
    public Player getTarget() {
        // Bukkit returns null when no online player has this UUID.
        return Bukkit.getPlayer(target);
    }

    @Override
    public String toString() {
        return "BuffButton{" +
                "stopAccept=" + stopAccept +
                ", isGift=" + isGift +
                ", canAccept=" + canAccept +
                ", target=" + target +
                "} " + super.toString();
    }
}
