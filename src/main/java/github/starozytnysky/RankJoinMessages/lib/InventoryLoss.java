package github.starozytnysky.RankJoinMessages.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("unused")
public class InventoryLoss {
    /**
     * The prefix picks the slot range. No prefix means every slot getContents returns, HOTBAR
     * means slots 0 to 8, and INVENTORY means slot 9 up to getSize. OCCUPIED_SLOTS counts stacks,
     * AMOUNT_ITEMS counts items, and WITHOUT_SINGLE ignores stacks of one.
     */
    public enum LossType {
        OCCUPIED_SLOTS,
        OCCUPIED_SLOTS_WITHOUT_SINGLE,
        AMOUNT_ITEMS,
        AMOUNT_ITEMS_WITHOUT_SINGLE,


        HOTBAR_OCCUPIED_SLOTS,
        HOTBAR_OCCUPIED_SLOTS_WITHOUT_SINGLE,
        HOTBAR_AMOUNT_ITEMS,
        HOTBAR_AMOUNT_ITEMS_WITHOUT_SINGLE,

        INVENTORY_OCCUPIED_SLOTS,
        INVENTORY_OCCUPIED_SLOTS_WITHOUT_SINGLE,
        INVENTORY_AMOUNT_ITEMS,
        INVENTORY_AMOUNT_ITEMS_WITHOUT_SINGLE,

    }

    /**
     * Does nothing for a zero or negative percentage. Exactly one branch runs for each loss type,
     * and a null or unlisted type removes nothing.
     */
    public static void removePercentageOfInventory(Player player, double percentage, LossType lossType) {
        if (percentage <= 0) return;

        if (lossType == LossType.OCCUPIED_SLOTS) removePercentageOfOccupiedSlots(player, percentage);
        if (lossType == LossType.OCCUPIED_SLOTS_WITHOUT_SINGLE) removePercentageOfOccupiedSlotsWithoutSingleStack(player, percentage);
        if (lossType == LossType.AMOUNT_ITEMS) removePercentageOfAmountItems(player, percentage);
        if (lossType == LossType.AMOUNT_ITEMS_WITHOUT_SINGLE) removePercentageOfAmountItemsWithoutSingleStack(player, percentage);
        if (lossType == LossType.HOTBAR_OCCUPIED_SLOTS) removePercentageHotBarOfOccupiedSlots(player, percentage);
        if (lossType == LossType.HOTBAR_OCCUPIED_SLOTS_WITHOUT_SINGLE) removePercentageHotBarOfOccupiedSlotsWithoutSingleStack(player, percentage);
        if (lossType == LossType.HOTBAR_AMOUNT_ITEMS) removePercentageHotBarOfAmountItems(player, percentage);
        if (lossType == LossType.HOTBAR_AMOUNT_ITEMS_WITHOUT_SINGLE) removePercentageHotBarOfAmountItemsWithoutSingleStack(player, percentage);
        if (lossType == LossType.INVENTORY_OCCUPIED_SLOTS) removePercentageInventoryOfOccupiedSlots(player, percentage);
        if (lossType == LossType.INVENTORY_OCCUPIED_SLOTS_WITHOUT_SINGLE) removePercentageInventoryOfOccupiedSlotsWithoutSingleStack(player, percentage);
        if (lossType == LossType.INVENTORY_AMOUNT_ITEMS) removePercentageInventoryOfAmountItems(player, percentage);
        if (lossType == LossType.INVENTORY_AMOUNT_ITEMS_WITHOUT_SINGLE) removePercentageInventoryOfAmountItemsWithoutSingleStack(player, percentage);
    }

    /**
     * Has no percentage guard of its own. For zero or negative values the callees either compute a
     * count of at most zero or skip the stack through their own "> 0" checks.
     */
    public static void removePercentageOfInventory(Player player, double percentage, LossType lossType, List<ItemStack> specificItem) {
        if (lossType == LossType.OCCUPIED_SLOTS) removePercentageOfOccupiedSlots(player, percentage, specificItem);
        if (lossType == LossType.OCCUPIED_SLOTS_WITHOUT_SINGLE) removePercentageOfOccupiedSlotsWithoutSingleStack(player, percentage, specificItem);
        if (lossType == LossType.AMOUNT_ITEMS) removePercentageOfAmountItems(player, percentage, specificItem);
        if (lossType == LossType.AMOUNT_ITEMS_WITHOUT_SINGLE) removePercentageOfAmountItemsWithoutSingleStack(player, percentage, specificItem);
        if (lossType == LossType.HOTBAR_OCCUPIED_SLOTS) removePercentageHotBarOfOccupiedSlots(player, percentage, specificItem);
        if (lossType == LossType.HOTBAR_OCCUPIED_SLOTS_WITHOUT_SINGLE) removePercentageHotBarOfOccupiedSlotsWithoutSingleStack(player, percentage, specificItem);
        if (lossType == LossType.HOTBAR_AMOUNT_ITEMS) removePercentageHotBarOfAmountItems(player, percentage, specificItem);
        if (lossType == LossType.HOTBAR_AMOUNT_ITEMS_WITHOUT_SINGLE) removePercentageHotBarOfAmountItemsWithoutSingleStack(player, percentage, specificItem);
        if (lossType == LossType.INVENTORY_OCCUPIED_SLOTS) removePercentageInventoryOfOccupiedSlots(player, percentage, specificItem);
        if (lossType == LossType.INVENTORY_OCCUPIED_SLOTS_WITHOUT_SINGLE) removePercentageInventoryOfOccupiedSlotsWithoutSingleStack(player, percentage, specificItem);
        if (lossType == LossType.INVENTORY_AMOUNT_ITEMS) removePercentageInventoryOfAmountItems(player, percentage, specificItem);
        if (lossType == LossType.INVENTORY_AMOUNT_ITEMS_WITHOUT_SINGLE) removePercentageInventoryOfAmountItemsWithoutSingleStack(player, percentage, specificItem);
    }

    /**
     * Drops a random ceil(percentage) share of the non-empty slots. For example, 10 occupied slots
     * at 25% gives ceil(2.5) = 3 whole stacks.
     */
    private static void removePercentageOfOccupiedSlots(Player player, double percentage) {
        ItemStack[] contents = player.getInventory().getContents();
        List<ItemStack> itemsToRemove = new ArrayList<>();

        // Добавляем все непустые слоты в список
        for (ItemStack item : contents) {
            if (item != null) {
                itemsToRemove.add(item);
            }
        }

        // Рассчитываем количество слотов для удаления
        int slotsToRemove = (int) Math.ceil((itemsToRemove.size() * percentage) / 100.0);

        for (int i = 0; i < slotsToRemove; i++) {
            // Выбираем случайный предмет для удаления
            ItemStack randomItem = itemsToRemove.get((int) (Math.random() * itemsToRemove.size()));

            // Удаляем предмет из инвентаря и бросаем его на землю
            player.getWorld().dropItemNaturally(player.getLocation(), randomItem);
            // The slot that holds this very stack is cleared, wherever it is.
            clearSlot(player.getInventory(), contents, 0, randomItem);

            // Удаляем предмет из списка, чтобы не удалять его повторно
            itemsToRemove.removeIf(item -> item == randomItem);
        }
    }

    /**
     * Counts items, not slots, across all stacks similar to any entry in specificItem. It then
     * removes ceil(count * percentage / 100) of them, starting from the lowest slot. For example,
     * 40 items at 25% removes 10.
     */
    private static void removePercentageOfOccupiedSlots(Player player, double percentage, List<ItemStack> specificItem) {
        Inventory inventory = player.getInventory();
        ItemStack[] contents = inventory.getContents();

        // Подсчитываем общее количество предметов в списке specificItem
        int count = 0;
        for (ItemStack item : contents) {
            if (item != null && isInSpecificItemList(item, specificItem)) {
                count+=item.getAmount();
            }
        }

        // Вычисляем количество предметов, которые нужно удалить
        int itemsToRemove = (int) Math.ceil((count * percentage) / 100.0);

        // Проверяем, нужно ли удалять предметы
        if (itemsToRemove > 0) {
            removeItemsFromInventory(player, specificItem, itemsToRemove);
        }
    }

    /**
     * isSimilar ignores the stack amount, so a list entry of any size matches every stack of that
     * kind. An empty list matches nothing.
     */
    private static boolean isInSpecificItemList(ItemStack item, List<ItemStack> specificItem) {
        for (ItemStack listItem : specificItem) {
            if (item.isSimilar(listItem)) return true;
        }
        return false;
    }

    /**
     * Walks slots in order and spends the budget on the first matching stacks. For example, stacks
     * of 6 and 20 with a budget of 10 clear the 6 and leave 16 in the second stack.
     */
    private static void removeItemsFromInventory(Player player, List<ItemStack> specificItem, int itemsToRemove) {
        Inventory inventory = player.getInventory();
        ItemStack[] contents = inventory.getContents();

        // Проходимся по всем предметам в инвентаре
        for (int i = 0; i < contents.length && itemsToRemove > 0; i++) {
            ItemStack item = contents[i];
            if (item != null && isInSpecificItemList(item, specificItem)) {
                int amount = item.getAmount();
                // newAmount at or below zero means the whole stack fits in the remaining budget.
                int newAmount = amount - itemsToRemove;
                // Уменьшаем количество предметов в текущем стаке
                if (newAmount > 0) {
                    item.setAmount(newAmount);

                    // Бросаем на пол копию с количеством удаленных предметов
                    ItemStack droppedItem = item.clone();
                    // The clone gets the remaining budget as its amount, which is exactly the
                    // number taken off the stack.
                    droppedItem.setAmount(itemsToRemove);
                    player.getWorld().dropItemNaturally(player.getLocation(), droppedItem);
                    itemsToRemove = 0; // Обнуляем количество предметов, которые нужно удалить
                } else {
                    // Бросаем на пол весь стак предметов
                    player.getWorld().dropItemNaturally(player.getLocation(), item.clone());

                    // Очищаем весь стак
                    inventory.clear(i);

                    // Учитываем уже удаленные предметы
                    itemsToRemove -= amount;
                }
            }
        }
    }
    /**
     * Same as the slot-based removal, but only stacks holding more than one item are counted or
     * chosen.
     */
    private static void removePercentageOfOccupiedSlotsWithoutSingleStack(Player player, double percentage) {
        ItemStack[] contents = player.getInventory().getContents();
        List<ItemStack> itemsToRemove = new ArrayList<>();

        // Добавляем все слоты с количеством предметов больше 1 в список
        for (ItemStack item : contents) {
            if (item != null && item.getAmount() > 1) {
                itemsToRemove.add(item);
            }
        }

        // Рассчитываем количество слотов для удаления
        int slotsToRemove = (int) Math.ceil((itemsToRemove.size() * percentage) / 100.0);

        for (int i = 0; i < slotsToRemove; i++) {
            // Выбираем случайный предмет для удаления
            ItemStack randomItem = itemsToRemove.get((int) (Math.random() * itemsToRemove.size()));

            // Удаляем предмет из инвентаря и бросаем его на землю
            player.getWorld().dropItemNaturally(player.getLocation(), randomItem);
            clearSlot(player.getInventory(), contents, 0, randomItem);

            // Удаляем предмет из списка, чтобы не удалять его повторно
            itemsToRemove.removeIf(item -> item == randomItem);
        }
    }
    /**
     * Counts only matching stacks larger than one. For example, stacks of 1, 10 and 30 at 50% give
     * ceil(40 * 0.5) = 20 items.
     */
    private static void removePercentageOfOccupiedSlotsWithoutSingleStack(Player player, double percentage, List<ItemStack> specificItem) {
        Inventory inventory = player.getInventory();
        ItemStack[] contents = inventory.getContents();

        // Подсчитываем общее количество предметов в списке specificItem
        int count = 0;
        for (ItemStack item : contents) {
            if (item != null && isInSpecificItemList(item, specificItem) && item.getAmount() > 1) {
                count+=item.getAmount();
            }
        }

        // Вычисляем количество предметов, которые нужно удалить
        int itemsToRemove = (int) Math.ceil((count * percentage) / 100.0);

        // Проверяем, нужно ли удалять предметы
        if (itemsToRemove > 0) {
            removeItemsFromInventorySingleStack(player, specificItem,itemsToRemove);
        }
    }
    /**
     * Same walk as removeItemsFromInventory, but stacks of a single item are skipped and never
     * spent from.
     */
    private static void removeItemsFromInventorySingleStack(Player player, List<ItemStack> specificItem, int itemsToRemove) {
        Inventory inventory = player.getInventory();
        ItemStack[] contents = inventory.getContents();

        // Проходимся по всем предметам в инвентаре
        for (int i = 0; i < contents.length && itemsToRemove > 0; i++) {
            ItemStack item = contents[i];
            if (item != null && isInSpecificItemList(item, specificItem) && item.getAmount() > 1) {
                int amount = item.getAmount();
                int newAmount = amount - itemsToRemove;
                // Уменьшаем количество предметов в текущем стаке
                if (newAmount > 0) {
                    item.setAmount(newAmount);

                    // Бросаем на пол копию с количеством удаленных предметов
                    ItemStack droppedItem = item.clone();
                    droppedItem.setAmount(itemsToRemove);
                    player.getWorld().dropItemNaturally(player.getLocation(), droppedItem);
                    itemsToRemove = 0; // Обнуляем количество предметов, которые нужно удалить
                } else {
                    // Бросаем на пол весь стак предметов
                    player.getWorld().dropItemNaturally(player.getLocation(), item.clone());

                    // Очищаем весь стак
                    inventory.clear(i);

                    // Учитываем уже удаленные предметы
                    itemsToRemove -= amount;
                }
            }
        }
    }





    /**
     * Takes ceil(percentage) of every stack individually. For example, 64 items at 30% drops
     * ceil(19.2) = 20 and leaves 44. A stack of 1 loses itself at any positive percentage.
     */
    private static void removePercentageOfAmountItems(Player player, double percentage) {
        Inventory inventory = player.getInventory();
        ItemStack[] contents = inventory.getContents();


        for (ItemStack item : contents) {
            if (item == null) continue;

            int amount = item.getAmount();
            int itemsToRemove = (int) Math.ceil((amount * percentage) / 100.0);

            if (itemsToRemove > 0) {
                // Reached when the percentage is 100 or more, or when rounding up covers the whole
                // stack, as with 1 item at any positive percentage.
                if (itemsToRemove >= amount) {
                    // Бросаем на пол весь стак предметов

                    player.getWorld().dropItemNaturally(player.getLocation(), item.clone());

                    // Удаляем предмет из инвентаря
                    clearSlot(inventory, contents, 0, item);
                } else {
                    // Бросаем на пол предметы, которые нужно удалить
                    ItemStack droppedItem = item.clone();
                    // The dropped copy holds only the removed part, and the original stack keeps
                    // the rest.
                    droppedItem.setAmount(itemsToRemove);

                    player.getWorld().dropItemNaturally(player.getLocation(), droppedItem);

                    // Уменьшаем количество предметов в текущем стаке
                    int newAmount = amount - itemsToRemove;
                    // Changing the array element changes the inventory's own stack, as the stack
                    // is changed in place rather than written back.
                    item.setAmount(newAmount);
                }
            }
        }
    }
    /**
     * Per-stack percentage limited to stacks similar to an entry in specificItem. Other stacks are
     * never touched.
     */
    private static void removePercentageOfAmountItems(Player player, double percentage, List<ItemStack> specificItem) {
        Inventory inventory = player.getInventory();
        ItemStack[] contents = inventory.getContents();

        for (ItemStack item : contents) {
            if (item == null || !isInSpecificItemList(item,specificItem)) continue;

            int amount = item.getAmount();
            int itemsToRemove = (int) Math.ceil((amount * percentage) / 100.0);

            if (itemsToRemove > 0) {
                if (itemsToRemove >= amount) {
                    // Бросаем на пол весь стак предметов
                    player.getWorld().dropItemNaturally(player.getLocation(), item.clone());

                    // Удаляем предмет из инвентаря
                    clearSlot(inventory, contents, 0, item);
                } else {
                    // Бросаем на пол предметы, которые нужно удалить
                    ItemStack droppedItem = item.clone();
                    droppedItem.setAmount(itemsToRemove);

                    player.getWorld().dropItemNaturally(player.getLocation(), droppedItem);

                    // Уменьшаем количество предметов в текущем стаке
                    int newAmount = amount - itemsToRemove;
                    item.setAmount(newAmount);
                }
            }
        }
    }
    /**
     * Per-stack percentage for stacks of two or more. For example, 2 items at 10% gives ceil(0.2)
     * = 1, leaving 1.
     */
    private static void removePercentageOfAmountItemsWithoutSingleStack(Player player, double percentage) {
        Inventory inventory = player.getInventory();
        ItemStack[] contents = inventory.getContents();

        for (ItemStack item : contents) {
            if (item == null) continue;

            int amount = item.getAmount();
            if (amount <= 1) continue; // пропускаем стаки с 1 или менее предметами

            int itemsToRemove = (int) Math.ceil((amount * percentage) / 100.0);
            if (itemsToRemove > 0) {
                if (itemsToRemove >= amount) {
                    // Бросаем на пол весь стак предметов

                    player.getWorld().dropItemNaturally(player.getLocation(), item.clone());

                    // Удаляем предмет из инвентаря
                    clearSlot(inventory, contents, 0, item);
                } else {
                    // Бросаем на пол предметы, которые нужно удалить
                    ItemStack droppedItem = item.clone();
                    droppedItem.setAmount(itemsToRemove);

                    player.getWorld().dropItemNaturally(player.getLocation(), droppedItem);

                    // Уменьшаем количество предметов в текущем стаке
                    int newAmount = amount - itemsToRemove;
                    item.setAmount(newAmount);

                }
            }
        }
    }
    /**
     * Combines the specificItem filter with skipping single-item stacks, then applies the
     * per-stack percentage.
     */
    private static void removePercentageOfAmountItemsWithoutSingleStack(Player player, double percentage, List<ItemStack> specificItem) {
        Inventory inventory = player.getInventory();
        ItemStack[] contents = inventory.getContents();

        for (ItemStack item : contents) {
            if (item == null || !isInSpecificItemList(item, specificItem)) continue;

            int amount = item.getAmount();
            if (amount <= 1) continue; // пропускаем стаки с 1 или менее предметами

            int itemsToRemove = (int) Math.ceil((amount * percentage) / 100.0);
            if (itemsToRemove > 0) {
                if (itemsToRemove >= amount) {
                    // Бросаем на пол весь стак предметов
                    player.getWorld().dropItemNaturally(player.getLocation(), item.clone());

                    // Удаляем предмет из инвентаря
                    clearSlot(inventory, contents, 0, item);
                } else {
                    // Бросаем на пол предметы, которые нужно удалить
                    ItemStack droppedItem = item.clone();
                    droppedItem.setAmount(itemsToRemove);

                    player.getWorld().dropItemNaturally(player.getLocation(), droppedItem);

                    // Уменьшаем количество предметов в текущем стаке
                    int newAmount = amount - itemsToRemove;
                    item.setAmount(newAmount);
                }
            }
        }
    }


    /**
     * Clears only the first slot whose stack is similar to itemStack, whatever its amount. Later
     * similar slots stay.
     */
    private static void removeEntireItemStack(Inventory inventory, ItemStack itemStack) {
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack currentItem = inventory.getItem(i);
            if (currentItem != null && currentItem.isSimilar(itemStack)) {
                inventory.clear(i);
                break;
            }
        }
    }

    /**
     * Clears the slot that holds this very stack; contents starts at firstSlot. removeItem would
     * take similar items from the first storage slots instead, never from armor or the off-hand.
     */
    private static void clearSlot(Inventory inventory, ItemStack[] contents, int firstSlot, ItemStack item) {
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] == item) {
                inventory.clear(firstSlot + i);
                break;
            }
        }
    }



    /**
     * Hotbar version of random whole-slot removal over slots 0 to 8. For example, 5 occupied
     * hotbar slots at 50% removes ceil(2.5) = 3 stacks.
     */
    private static void removePercentageHotBarOfOccupiedSlots(Player player, double percentage) {
        // The copied array holds the same stack objects, so only the slot range is narrowed.
        ItemStack[] hotbarContents = Arrays.copyOfRange(player.getInventory().getContents(), 0, 9);
        List<ItemStack> itemsToRemove = new ArrayList<>();

        // Добавляем все непустые слоты в список
        for (ItemStack item : hotbarContents) {
            if (item != null) {
                itemsToRemove.add(item);
            }
        }

        // Рассчитываем количество слотов для удаления
        int slotsToRemove = (int) Math.ceil((itemsToRemove.size() * percentage) / 100.0);

        for (int i = 0; i < slotsToRemove; i++) {
            // Выбираем случайный предмет для удаления
            ItemStack randomItem = itemsToRemove.get((int) (Math.random() * itemsToRemove.size()));

            // Удаляем предмет из инвентаря и бросаем его на землю
            player.getWorld().dropItemNaturally(player.getLocation(), randomItem);
            clearSlot(player.getInventory(), hotbarContents, 0, randomItem);

            // Удаляем предмет из списка, чтобы не удалять его повторно
            itemsToRemove.removeIf(item -> item == randomItem);
        }
    }

    /**
     * Public. Returns early for a non-positive percentage, then drops random whole hotbar stacks
     * that match specificItem.
     */
    public static void removePercentageHotBarOfOccupiedSlots(Player player, double percentage, List<ItemStack> specificItem) {
        if (percentage <= 0) return;

        Inventory inventory = player.getInventory();
        ItemStack[] hotbarContents = Arrays.copyOfRange(inventory.getContents(), 0, 9);
        List<ItemStack> itemsToRemove = new ArrayList<>();

        // Добавляем все непустые слоты с предметами из specificItem в список
        for (ItemStack item : hotbarContents) {
            if (item != null && isInSpecificItemList(item, specificItem)) {
                itemsToRemove.add(item);
            }
        }

        // Рассчитываем количество слотов для удаления
        int itemsToRemoveCount = (int) Math.ceil((itemsToRemove.size() * percentage) / 100.0);

        for (int i = 0; i < itemsToRemoveCount; i++) {
            // Выбираем случайный предмет для удаления
            ItemStack randomItem = itemsToRemove.get((int) (Math.random() * itemsToRemove.size()));

            // Удаляем предмет из инвентаря и бросаем его на землю
            player.getWorld().dropItemNaturally(player.getLocation(), randomItem);
            clearSlot(player.getInventory(), hotbarContents, 0, randomItem);

            // Удаляем предмет из списка, чтобы не удалять его повторно
            itemsToRemove.removeIf(item -> item == randomItem);
        }
    }



    /**
     * Unlike the other slot variants, each chosen stack only loses ceil(percentage) of its own
     * items. For example, 2 of 4 eligible slots at 50% each lose half, and a 16 stack keeps 8.
     */
    public static void removePercentageHotBarOfOccupiedSlotsWithoutSingleStack(Player player, double percentage) {
        if (percentage <= 0) return;

        ItemStack[] hotbarContents = Arrays.copyOfRange(player.getInventory().getContents(), 0, 9);
        List<ItemStack> itemsToRemove = new ArrayList<>();

        // Добавляем все слоты, которые не пустые и имеют количество предметов больше 1, в список
        for (ItemStack item : hotbarContents) {
            if (item != null && item.getAmount() > 1) {
                itemsToRemove.add(item);
            }
        }

        // Рассчитываем количество слотов для удаления
        int slotsToRemove = (int) Math.ceil((itemsToRemove.size() * percentage) / 100.0);

        for (int i = 0; i < slotsToRemove; i++) {
            // Выбираем случайный предмет для удаления
            ItemStack randomItem = itemsToRemove.get((int) (Math.random() * itemsToRemove.size()));

            // Удаляем предметы из стака до процента величины стака
            int amountToRemove = (int) Math.ceil(randomItem.getAmount() * (percentage / 100.0));
            ItemStack removedItem = randomItem.clone();
            removedItem.setAmount(amountToRemove);

            // Бросаем на пол удаленный предмет
            player.getWorld().dropItemNaturally(player.getLocation(), removedItem);

            // Уменьшаем количество предметов в текущем стаке
            randomItem.setAmount(randomItem.getAmount() - amountToRemove);

            // Удаляем предмет из списка, чтобы не удалять его повторно
            itemsToRemove.remove(randomItem);
        }
    }

    /**
     * Hotbar partial-stack removal limited to matching stacks of two or more items.
     */
    public static void removePercentageHotBarOfOccupiedSlotsWithoutSingleStack(Player player, double percentage, List<ItemStack> specificItem) {
        if (percentage <= 0) return;

        ItemStack[] hotbarContents = Arrays.copyOfRange(player.getInventory().getContents(), 0, 9);
        List<ItemStack> itemsToRemove = new ArrayList<>();

        // Добавляем все слоты, которые не пустые, имеют количество предметов больше 1 и содержатся в specificItem, в список
        for (ItemStack item : hotbarContents) {
            if (item != null && item.getAmount() > 1 && isInSpecificItemList(item, specificItem)) {
                itemsToRemove.add(item);
            }
        }

        // Рассчитываем количество слотов для удаления
        int slotsToRemove = (int) Math.ceil((itemsToRemove.size() * percentage) / 100.0);

        for (int i = 0; i < slotsToRemove; i++) {
            // Выбираем случайный предмет для удаления
            ItemStack randomItem = itemsToRemove.get((int) (Math.random() * itemsToRemove.size()));

            // Удаляем предметы из стака до процента величины стака
            int amountToRemove = (int) Math.ceil(randomItem.getAmount() * (percentage / 100.0));
            ItemStack removedItem = randomItem.clone();
            removedItem.setAmount(amountToRemove);

            // Бросаем на пол удаленный предмет
            player.getWorld().dropItemNaturally(player.getLocation(), removedItem);

            // Уменьшаем количество предметов в текущем стаке
            randomItem.setAmount(randomItem.getAmount() - amountToRemove);

            // Удаляем предмет из списка, чтобы не удалять его повторно
            itemsToRemove.remove(randomItem);
        }
    }


    /**
     * Per-stack percentage over the hotbar only, slots 0 to 8.
     */
    private static void removePercentageHotBarOfAmountItems(Player player, double percentage) {
        if (percentage <= 0) return;

        ItemStack[] hotbarContents = Arrays.copyOfRange(player.getInventory().getContents(), 0, 9);

        for (ItemStack item : hotbarContents) {
            if (item != null) {
                int amount = item.getAmount();
                int itemsToRemove = (int) Math.ceil((amount * percentage) / 100.0);
                if (itemsToRemove > 0) {
                    if (itemsToRemove >= amount) {
                        // Бросаем на пол весь стак предметов
                        player.getWorld().dropItemNaturally(player.getLocation(), item.clone());

                        // Удаляем предмет из инвентаря
                        clearSlot(player.getInventory(), hotbarContents, 0, item);
                    } else {
                        // Бросаем на пол предметы, которые нужно удалить
                        ItemStack droppedItem = item.clone();
                        droppedItem.setAmount(itemsToRemove);

                        player.getWorld().dropItemNaturally(player.getLocation(), droppedItem);

                        // Уменьшаем количество предметов в текущем стаке
                        int newAmount = amount - itemsToRemove;
                        item.setAmount(newAmount);
                    }
                }
            }
        }
    }
    /**
     * Hotbar per-stack percentage limited to specificItem. It has no percentage guard, and a
     * non-positive value gives a count of at most zero, so every stack is skipped.
     */
    private static void removePercentageHotBarOfAmountItems(Player player, double percentage, List<ItemStack> specificItem) {
        ItemStack[] hotbarContents = Arrays.copyOfRange(player.getInventory().getContents(), 0, 9);

        for (ItemStack item : hotbarContents) {
            if (item == null || !isInSpecificItemList(item, specificItem)) continue;

            int amount = item.getAmount();
            int itemsToRemove = (int) Math.ceil((amount * percentage) / 100.0);
            if (itemsToRemove > 0) {
                if (itemsToRemove >= amount) {
                    // Бросаем на пол весь стак предметов
                    player.getWorld().dropItemNaturally(player.getLocation(), item.clone());

                    // Удаляем предмет из инвентаря
                    clearSlot(player.getInventory(), hotbarContents, 0, item);
                } else {
                    // Бросаем на пол предметы, которые нужно удалить
                    ItemStack droppedItem = item.clone();
                    droppedItem.setAmount(itemsToRemove);

                    player.getWorld().dropItemNaturally(player.getLocation(), droppedItem);

                    // Уменьшаем количество предметов в текущем стаке
                    int newAmount = amount - itemsToRemove;
                    item.setAmount(newAmount);
                }
            }
        }
    }

    /**
     * Hotbar per-stack percentage for stacks of two or more. For example, 3 items at 50% drops
     * ceil(1.5) = 2 and leaves 1.
     */
    private static void removePercentageHotBarOfAmountItemsWithoutSingleStack(Player player, double percentage) {
        ItemStack[] hotbarContents = Arrays.copyOfRange(player.getInventory().getContents(), 0, 9);



        for (ItemStack item : hotbarContents) {
            if (item == null) continue;

            int amount = item.getAmount();
            if (amount <= 1) continue; // пропускаем стаки с 1 или менее предметами

            int itemsToRemove = (int) Math.ceil((amount * percentage) / 100.0);
            if (itemsToRemove > 0) {
                if (itemsToRemove >= amount) {
                    // Бросаем на пол весь стак предметов
                    player.getWorld().dropItemNaturally(player.getLocation(), item.clone());

                    // Удаляем предмет из инвентаря
                    clearSlot(player.getInventory(), hotbarContents, 0, item);
                } else {
                    // Бросаем на пол предметы, которые нужно удалить
                    ItemStack droppedItem = item.clone();
                    droppedItem.setAmount(itemsToRemove);

                    player.getWorld().dropItemNaturally(player.getLocation(), droppedItem);

                    // Уменьшаем количество предметов в текущем стаке
                    int newAmount = amount - itemsToRemove;
                    item.setAmount(newAmount);
                }
            }
        }
    }

    /**
     * Hotbar per-stack percentage for matching stacks of two or more.
     */
    private static void removePercentageHotBarOfAmountItemsWithoutSingleStack(Player player, double percentage, List<ItemStack> specificItem) {
        ItemStack[] hotbarContents = Arrays.copyOfRange(player.getInventory().getContents(), 0, 9);

        for (ItemStack item : hotbarContents) {
            if (item == null || !isInSpecificItemList(item, specificItem)) continue;

            int amount = item.getAmount();
            if (amount <= 1) continue; // пропускаем стаки с 1 или менее предметами

            int itemsToRemove = (int) Math.ceil((amount * percentage) / 100.0);
            if (itemsToRemove > 0) {
                if (itemsToRemove >= amount) {
                    // Бросаем на пол весь стак предметов
                    player.getWorld().dropItemNaturally(player.getLocation(), item.clone());

                    // Удаляем предмет из инвентаря
                    clearSlot(player.getInventory(), hotbarContents, 0, item);
                } else {
                    // Бросаем на пол предметы, которые нужно удалить
                    ItemStack droppedItem = item.clone();
                    droppedItem.setAmount(itemsToRemove);

                    player.getWorld().dropItemNaturally(player.getLocation(), droppedItem);

                    // Уменьшаем количество предметов в текущем стаке
                    int newAmount = amount - itemsToRemove;
                    item.setAmount(newAmount);
                }
            }
        }
    }


    /**
     * Main-inventory version of random whole-slot removal. It covers slot 9 up to getSize, leaving
     * the hotbar alone.
     */
    public static void removePercentageInventoryOfOccupiedSlots(Player player, double percentage) {
        if (percentage <= 0) return;

        // The end index comes from getSize, so the range follows the inventory's reported size
        // rather than a fixed count.
        ItemStack[] inventoryContents = Arrays.copyOfRange(player.getInventory().getContents(), 9, player.getInventory().getSize());
        List<ItemStack> itemsToRemove = new ArrayList<>();

        // Добавляем все непустые слоты в список
        for (ItemStack item : inventoryContents) {
            if (item != null) {
                itemsToRemove.add(item);
            }
        }

        // Рассчитываем количество слотов для удаления
        int slotsToRemove = (int) Math.ceil((itemsToRemove.size() * percentage) / 100.0);

        for (int i = 0; i < slotsToRemove; i++) {
            // Выбираем случайный предмет для удаления
            ItemStack randomItem = itemsToRemove.get((int) (Math.random() * itemsToRemove.size()));

            // Удаляем предмет из инвентаря и бросаем его на землю
            player.getWorld().dropItemNaturally(player.getLocation(), randomItem);
            clearSlot(player.getInventory(), inventoryContents, 9, randomItem);

            // Удаляем предмет из списка, чтобы не удалять его повторно
            itemsToRemove.removeIf(item -> item == randomItem);
        }
    }
    /**
     * Drops random whole stacks from slot 9 onward that match specificItem. For example, 3 matches
     * at 40% gives ceil(1.2) = 2.
     */
    public static void removePercentageInventoryOfOccupiedSlots(Player player, double percentage, List<ItemStack> specificItem) {
        if (percentage <= 0) return;

        ItemStack[] inventoryContents = Arrays.copyOfRange(player.getInventory().getContents(), 9, player.getInventory().getSize());
        List<ItemStack> itemsToRemove = new ArrayList<>();

        // Добавляем все слоты, где находятся предметы из specificItem, в список
        for (ItemStack item : inventoryContents) {
            if (item != null && isInSpecificItemList(item, specificItem)) {
                itemsToRemove.add(item);
            }
        }

        // Рассчитываем количество слотов для удаления
        int itemsToRemoveCount = (int) Math.ceil((itemsToRemove.size() * percentage) / 100.0);

        for (int i = 0; i < itemsToRemoveCount; i++) {
            // Выбираем случайный предмет для удаления
            ItemStack randomItem = itemsToRemove.get((int) (Math.random() * itemsToRemove.size()));

            // Удаляем предмет из инвентаря и бросаем его на землю
            player.getWorld().dropItemNaturally(player.getLocation(), randomItem);
            clearSlot(player.getInventory(), inventoryContents, 9, randomItem);

            // Удаляем предмет из списка, чтобы не удалять его повторно
            itemsToRemove.removeIf(item -> item == randomItem);
        }
    }
    /**
     * Main-inventory partial removal. Random stacks of two or more each lose ceil(percentage) of
     * their own items.
     */
    public static void removePercentageInventoryOfOccupiedSlotsWithoutSingleStack(Player player, double percentage) {
        if (percentage <= 0) return;

        ItemStack[] inventoryContents = Arrays.copyOfRange(player.getInventory().getContents(), 9, player.getInventory().getSize());
        List<ItemStack> itemsToRemove = new ArrayList<>();

        // Добавляем все слоты, которые не пустые и имеют количество предметов больше 1, в список
        for (ItemStack item : inventoryContents) {
            if (item != null && item.getAmount() > 1) {
                itemsToRemove.add(item);
            }
        }

        // Рассчитываем количество слотов для удаления
        int slotsToRemove = (int) Math.ceil((itemsToRemove.size() * percentage) / 100.0);

        for (int i = 0; i < slotsToRemove; i++) {
            // Выбираем случайный предмет для удаления
            ItemStack randomItem = itemsToRemove.get((int) (Math.random() * itemsToRemove.size()));

            // Удаляем предметы из стака до процента величины стака
            int amountToRemove = (int) Math.ceil(randomItem.getAmount() * (percentage / 100.0));
            ItemStack removedItem = randomItem.clone();
            removedItem.setAmount(amountToRemove);

            // Бросаем на пол удаленный предмет
            player.getWorld().dropItemNaturally(player.getLocation(), removedItem);

            // Уменьшаем количество предметов в текущем стаке
            randomItem.setAmount(randomItem.getAmount() - amountToRemove);

            // Удаляем предмет из списка, чтобы не удалять его повторно
            itemsToRemove.remove(randomItem);
        }
    }
    /**
     * Main-inventory partial removal limited to matching stacks of two or more items.
     */
    public static void removePercentageInventoryOfOccupiedSlotsWithoutSingleStack(Player player, double percentage, List<ItemStack> specificItem) {
        if (percentage <= 0) return;

        ItemStack[] inventoryContents = Arrays.copyOfRange(player.getInventory().getContents(), 9, player.getInventory().getSize());
        List<ItemStack> itemsToRemove = new ArrayList<>();

        // Добавляем все слоты, которые не пустые, имеют количество предметов больше 1 и содержатся в specificItem, в список
        for (ItemStack item : inventoryContents) {
            if (item != null && item.getAmount() > 1 && isInSpecificItemList(item, specificItem)) {
                itemsToRemove.add(item);
            }
        }

        // Рассчитываем количество слотов для удаления
        int slotsToRemove = (int) Math.ceil((itemsToRemove.size() * percentage) / 100.0);

        for (int i = 0; i < slotsToRemove; i++) {
            // Выбираем случайный предмет для удаления
            ItemStack randomItem = itemsToRemove.get((int) (Math.random() * itemsToRemove.size()));

            // Удаляем предметы из стака до процента величины стака
            int amountToRemove = (int) Math.ceil(randomItem.getAmount() * (percentage / 100.0));
            ItemStack removedItem = randomItem.clone();
            removedItem.setAmount(amountToRemove);

            // Бросаем на пол удаленный предмет
            player.getWorld().dropItemNaturally(player.getLocation(), removedItem);

            // Уменьшаем количество предметов в текущем стаке
            randomItem.setAmount(randomItem.getAmount() - amountToRemove);

            // Удаляем предмет из списка, чтобы не удалять его повторно
            itemsToRemove.remove(randomItem);
        }
    }

    /**
     * Per-stack percentage over slot 9 onward.
     */
    private static void removePercentageInventoryOfAmountItems(Player player, double percentage) {
        if (percentage <= 0) return;

        ItemStack[] inventoryContents = Arrays.copyOfRange(player.getInventory().getContents(), 9, player.getInventory().getSize());

        for (ItemStack item : inventoryContents) {
            if (item != null) {
                int amount = item.getAmount();
                int itemsToRemove = (int) Math.ceil((amount * percentage) / 100.0);
                if (itemsToRemove > 0) {
                    if (itemsToRemove >= amount) {
                        // Бросаем на пол весь стак предметов
                        player.getWorld().dropItemNaturally(player.getLocation(), item.clone());

                        // Удаляем предмет из инвентаря
                        clearSlot(player.getInventory(), inventoryContents, 9, item);

                    } else {
                        // Бросаем на пол предметы, которые нужно удалить
                        ItemStack droppedItem = item.clone();
                        droppedItem.setAmount(itemsToRemove);
                        player.getWorld().dropItemNaturally(player.getLocation(), droppedItem);

                        // Уменьшаем количество предметов в текущем стаке
                        int newAmount = amount - itemsToRemove;
                        item.setAmount(newAmount);

                    }
                }
            }
        }
    }
    /**
     * Per-stack percentage from slot 9 onward, limited to specificItem. It has no percentage guard
     * and relies on the "> 0" check instead.
     */
    private static void removePercentageInventoryOfAmountItems(Player player, double percentage, List<ItemStack> specificItem) {
        ItemStack[] inventoryContents = Arrays.copyOfRange(player.getInventory().getContents(), 9, player.getInventory().getSize());

        for (ItemStack item : inventoryContents) {
            if (item == null || !isInSpecificItemList(item, specificItem)) continue;

            int amount = item.getAmount();
            int itemsToRemove = (int) Math.ceil((amount * percentage) / 100.0);
            if (itemsToRemove > 0) {
                if (itemsToRemove >= amount) {
                    // Бросаем на пол весь стак предметов
                    player.getWorld().dropItemNaturally(player.getLocation(), item.clone());

                    // Удаляем предмет из инвентаря
                    clearSlot(player.getInventory(), inventoryContents, 9, item);
                } else {
                    // Бросаем на пол предметы, которые нужно удалить
                    ItemStack droppedItem = item.clone();
                    droppedItem.setAmount(itemsToRemove);

                    player.getWorld().dropItemNaturally(player.getLocation(), droppedItem);

                    // Уменьшаем количество предметов в текущем стаке
                    int newAmount = amount - itemsToRemove;
                    item.setAmount(newAmount);
                }
            }
        }
    }

    /**
     * Per-stack percentage from slot 9 onward, skipping stacks of a single item.
     */
    private static void removePercentageInventoryOfAmountItemsWithoutSingleStack(Player player, double percentage) {
        ItemStack[] inventoryContents = Arrays.copyOfRange(player.getInventory().getContents(), 9, player.getInventory().getSize());

        for (ItemStack item : inventoryContents) {
            if (item != null) {
                int amount = item.getAmount();
                if (amount > 1) {
                    int itemsToRemove = (int) Math.ceil((amount * percentage) / 100.0);
                    if (itemsToRemove > 0) {
                        if (itemsToRemove >= amount) {
                            // Бросаем на пол весь стак предметов
                            player.getWorld().dropItemNaturally(player.getLocation(), item.clone());

                            // Удаляем предмет из инвентаря
                            clearSlot(player.getInventory(), inventoryContents, 9, item);
                        } else {
                            // Бросаем на пол предметы, которые нужно удалить
                            ItemStack droppedItem = item.clone();
                            droppedItem.setAmount(itemsToRemove);

                            player.getWorld().dropItemNaturally(player.getLocation(), droppedItem);

                            // Уменьшаем количество предметов в текущем стаке
                            int newAmount = amount - itemsToRemove;
                            item.setAmount(newAmount);

                        }
                    }
                }
            }
        }
    }
    /**
     * Per-stack percentage from slot 9 onward, for matching stacks of two or more items.
     */
    private static void removePercentageInventoryOfAmountItemsWithoutSingleStack(Player player, double percentage, List<ItemStack> specificItem) {
        ItemStack[] inventoryContents = Arrays.copyOfRange(player.getInventory().getContents(), 9, player.getInventory().getSize());

        for (ItemStack item : inventoryContents) {
            if (item == null || !isInSpecificItemList(item, specificItem)) continue;

            int amount = item.getAmount();
            if (amount <= 1) continue; // пропускаем стаки с 1 или менее предметами

            int itemsToRemove = (int) Math.ceil((amount * percentage) / 100.0);
            if (itemsToRemove > 0) {
                if (itemsToRemove >= amount) {
                    // Бросаем на пол весь стак предметов
                    player.getWorld().dropItemNaturally(player.getLocation(), item.clone());

                    // Удаляем предмет из инвентаря
                    clearSlot(player.getInventory(), inventoryContents, 9, item);
                } else {
                    // Бросаем на пол предметы, которые нужно удалить
                    ItemStack droppedItem = item.clone();
                    droppedItem.setAmount(itemsToRemove);

                    player.getWorld().dropItemNaturally(player.getLocation(), droppedItem);

                    // Уменьшаем количество предметов в текущем стаке
                    int newAmount = amount - itemsToRemove;
                    item.setAmount(newAmount);
                }
            }
        }
    }




}
