/*
 * Integration tests that load the built plugin into the server classes from stubs and drive it
 * with commands, clicks and drags as players would. They then check messages, inventories, dropped
 * items and the trade list. Each test gets a fresh server and folder, with alice holding 5
 * diamonds and bob 20 gold ingots in one world. The tests read and set the plugin's static Config
 * and Trade state directly.
 */
package valnelor.trademod;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valnelor.trademod.cfg.Config;
import valnelor.trademod.trade.Trade;

/**
 * Runs the plug-in from its jar in the stand-in server, as a server does.
 */
class TradeModIT {

	// The first hotbar slot, below the 54 slots of the trade window.
	static final int HOTBAR = 81;

	/**
	 * JUnit makes a new temporary folder for each test, so the config.yml saved on enable does not
	 * carry over.
	 */
	@TempDir
	Path folder;
	Server server;
	/**
	 * Both players stand in this world, which also collects items dropped when an inventory is
	 * full.
	 */
	World world = new World();
	Player alice, bob;

	@BeforeEach
	void start() throws Exception {
		server = startServer(folder);
		alice = server.addPlayer("alice", new Location(world, 0, 64, 0));
		// bob stands sqrt(3² + 4²) = 5 blocks from alice.
		bob = server.addPlayer("bob", new Location(world, 3, 64, 4));
		alice.getInventory().addItem(new ItemStack(Material.DIAMOND, 5));
		bob.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 20));
	}

	Server startServer(Path plugins) throws Exception {
		Server server = new Server(plugins.toFile());
		// Loads the plugin from wherever TradeMod's own classes came from.
		server.loadPlugin(new File(TradeMod.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		return server;
	}

	/** What the player was told since last asked. */
	String told(Player p) {
		String all = String.join("\n", p.getMessages());
		// Clearing after reading means that each call returns only the messages since the previous
		// call.
		p.getMessages().clear();
		return all;
	}

	/**
	 * Request and accept, then discard both players' messages, so a test starts with the window
	 * open and nothing told.
	 */
	void startTrade() {
		server.dispatchCommand(alice, "trade request bob");
		server.dispatchCommand(bob, "trade accept alice");
		told(alice);
		told(bob);
	}

	@Test
	void enablingReadsSettingsAndHandsOnTrade() throws Exception {
		Path plugins = folder.resolve("other");
		Files.createDirectories(plugins.resolve("TradeMod"));
		// The test expects the non-numeric distance to leave MAX_DISTANCE at 10, while the numeric
		// time-out of 30 is taken.
		Files.write(plugins.resolve("TradeMod/config.yml"), "maximum-trade-distance: far\nrequest-time-out: 30\n".getBytes());
		Server other = startServer(plugins);
		assertEquals(10, Config.MAX_DISTANCE.asInt());
		assertEquals(30, Config.REQUEST_TIMEOUT.asInt());

		Player dave = other.addPlayer("dave", new Location(world, 0, 0, 0));
		// A bare /trade with no sub-command gets the plugin's own unknown-command reply, which
		// shows that the command was handed to it.
		other.dispatchCommand(dave, "trade");
		assertTrue(told(dave).startsWith("Unknown trade command."));
	}

	@Test
	void requestTellsThePlayerAndAcceptOpensTheWindow() {
		server.dispatchCommand(alice, "trade request bob");
		assertEquals("You asked bob to trade.", told(alice));
		assertTrue(told(bob).contains("/trade accept alice"));

		server.dispatchCommand(bob, "trade accept alice");
		Inventory window = alice.getOpenInventory();
		// Both players see one shared 54-slot window, the same Inventory object.
		assertEquals(54, window.getSize());
		assertSame(window, bob.getOpenInventory());
	}

	@Test
	void commandRefusals() throws Exception {
		server.dispatchCommand(alice, "trade dance");
		assertTrue(told(alice).startsWith("Unknown trade command."));
		server.dispatchCommand(alice, "trade request");
		assertTrue(told(alice).startsWith("Wrong number of arguments."));
		// The ! is not a word character, so the name fails the player-name pattern.
		server.dispatchCommand(alice, "trade request bob!");
		assertTrue(told(alice).startsWith("That is not a valid player name."));
		server.dispatchCommand(alice, "trade request nobody");
		assertEquals("nobody is not online.", told(alice));

		// The permission is revoked for this one check and then restored for the checks that
		// follow.
		alice.setPermission("trademod.request", false);
		server.dispatchCommand(alice, "trade request bob");
		assertTrue(told(alice).startsWith("You don't have permission"));
		alice.setPermission("trademod.request", true);

		StringBuilder console = new StringBuilder();
		// A sender that is not a Player and holds every permission, so the only refusal left is
		// the player-only one.
		server.dispatchCommand(new CommandSender() {
			public void sendMessage(String message) { console.append(message); }
			public boolean hasPermission(String permission) { return true; }
			public String getName() { return "CONSOLE"; }
		}, "trade request bob");
		assertTrue(console.toString().startsWith("Only players can use this command."));

		// carol is 11 blocks from alice, one more than the limit of 10.
		Player carol = server.addPlayer("carol", new Location(world, 0, 64, 11));
		server.dispatchCommand(carol, "trade request alice");
		assertEquals("alice is too far away: trade within 10 blocks.", told(carol));

		// alice's pending request makes bob busy when carol asks him.
		server.dispatchCommand(alice, "trade request bob");
		server.dispatchCommand(carol, "trade request bob");
		assertEquals("bob is already in a trade or a trade request.", told(carol));

		// A time-out of 0 seconds and a 5 ms wait make alice's request older than the limit, so
		// accepting it reports expiry and removes it.
		Config.REQUEST_TIMEOUT.setValue(0);
		Thread.sleep(5);
		told(bob);
		server.dispatchCommand(bob, "trade accept alice");
		assertEquals("The trade request from alice has expired.", told(bob));
		assertNull(Trade.getTrade(alice));
	}

	@Test
	void bothConfirmAndTheOffersChangeHands() {
		startTrade();
		// Each shift-click moves a hotbar stack into its owner's side of the window: alice's
		// diamonds land in slot 0 and bob's gold in slot 5.
		alice.click(HOTBAR, InventoryAction.MOVE_TO_OTHER_INVENTORY);
		bob.click(HOTBAR, InventoryAction.MOVE_TO_OTHER_INVENTORY);
		assertEquals(Material.DIAMOND, alice.getOpenInventory().getItem(0).getType());
		assertEquals(Material.GOLD_INGOT, bob.getOpenInventory().getItem(5).getType());
		// Slots 13 and 22 are the confirm buttons of alice and bob, and the second confirmation
		// ends the trade.
		alice.click(13, InventoryAction.PICKUP_ALL);
		bob.click(22, InventoryAction.PICKUP_ALL);

		// Each player now holds the other's offer in slot 0: alice the gold and bob the 5
		// diamonds.
		assertEquals(Material.GOLD_INGOT, alice.getInventory().getItem(0).getType());
		assertEquals(5, bob.getInventory().getItem(0).getAmount());
		assertEquals("The trade with bob is done.", told(alice));
		assertNull(alice.getOpenInventory());
		assertNull(Trade.getTrade(bob));
	}

	@Test
	void cancelGivesEachOfferBack() {
		startTrade();
		alice.click(HOTBAR, InventoryAction.MOVE_TO_OTHER_INVENTORY);
		// Slot 4 is the cancel button, which either player may click.
		bob.click(4, InventoryAction.PICKUP_ALL);

		assertEquals(Material.DIAMOND, alice.getInventory().getItem(0).getType());
		assertEquals(Material.GOLD_INGOT, bob.getInventory().getItem(0).getType());
		assertEquals("bob cancelled the trade.", told(alice));
		assertNull(bob.getOpenInventory());

		startTrade();
		alice.click(HOTBAR, InventoryAction.MOVE_TO_OTHER_INVENTORY);
		// With all 36 slots full of gold, alice's returned diamonds have no room and are dropped
		// into the world.
		for(int i = 0; i < 36; i++) {
			alice.getInventory().setItem(i, new ItemStack(Material.GOLD_INGOT, 64));
		}
		bob.click(4, InventoryAction.PICKUP_ALL);
		assertEquals(Material.DIAMOND, world.getDrops().get(0).getItemStack().getType());
	}

	@Test
	void windowRules() {
		startTrade();
		Trade trade = Trade.getTrade(alice);
		// Slot 5 lies on bob's side, so alice's placement there is cancelled and she is told whose
		// side it is.
		assertTrue(alice.click(5, InventoryAction.PLACE_ALL).isCancelled());
		assertEquals("That side of the window belongs to bob.", told(alice));

		// Slot 13 is alice's button, so bob's click there leaves her unconfirmed.
		bob.click(13, InventoryAction.PICKUP_ALL);
		assertFalse(trade.hasConfirmed(alice));
		alice.click(13, InventoryAction.PICKUP_ALL);
		// Once confirmed, alice may not change her offer.
		assertTrue(alice.click(HOTBAR, InventoryAction.MOVE_TO_OTHER_INVENTORY).isCancelled());
		assertEquals("Take back your confirmation before changing your offer.", told(alice));

		// A change by bob takes alice's confirmation back and tells her why.
		bob.click(HOTBAR, InventoryAction.MOVE_TO_OTHER_INVENTORY);
		assertFalse(trade.hasConfirmed(alice));
		assertEquals("bob changed their offer, so your confirmation was taken back.", told(alice));

		// A drag that touches bob's slot 5 is cancelled, but one kept to alice's slots 0 and 1 is
		// not; cloning a stack is refused outright.
		assertTrue(alice.drag(0, 5).isCancelled());
		assertFalse(alice.drag(0, 1).isCancelled());
		assertTrue(alice.click(0, InventoryAction.CLONE_STACK).isCancelled());
		told(alice);
		// Closing the window by hand, rather than through the end of a trade, tells the player
		// that they closed it.
		alice.closeInventory();
		assertEquals("You closed the trade window.", told(alice));
	}

	@Test
	void stacksKeepTheirMaximumSize() {
		startTrade();
		// Ender pearls stack to 16, so the 10 pearls in slot 0 plus the 10 moved fill it to 16 and
		// leave 4 in the hotbar.
		alice.getOpenInventory().setItem(0, new ItemStack(Material.ENDER_PEARL, 10));
		alice.getInventory().setItem(0, new ItemStack(Material.ENDER_PEARL, 10));
		alice.click(HOTBAR, InventoryAction.MOVE_TO_OTHER_INVENTORY);
		assertEquals(16, alice.getOpenInventory().getItem(0).getAmount());
		assertEquals(4, alice.getInventory().getItem(0).getAmount());

		alice.setItemOnCursor(new ItemStack(Material.ENDER_PEARL, 10));
		// The test expects 14 on the cursor: the 10 it held plus the 4 left in the hotbar, still
		// under the stack size of 16.
		alice.click(1, InventoryAction.COLLECT_TO_CURSOR);
		assertEquals(14, alice.getItemOnCursor().getAmount());
	}
}
