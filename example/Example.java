import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.ItemStack;

/**
 * Does the server's part in one whole trade: loads TradeMod from its jar into the
 * stand-in server (stubs/), then alice trades 5 diamonds for bob's 20 gold ingots.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("target/example-plugins"));
		server.loadPlugin(new File("target/trademod-1.0.jar"));
		World world = new World();
		Player alice = server.addPlayer("alice", new Location(world, 0, 64, 0));
		Player bob = server.addPlayer("bob", new Location(world, 3, 64, 4));
		alice.getInventory().addItem(new ItemStack(Material.DIAMOND, 5));
		bob.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 20));

		// The request has to come first: accept only finds a trade in which bob is the one asked.
		server.dispatchCommand(alice, "trade request bob");
		server.dispatchCommand(bob, "trade accept alice");
		// Raw slot 81 is the first hotbar slot, below the 54 slots of the trade window.
		alice.click(81, InventoryAction.MOVE_TO_OTHER_INVENTORY);
		bob.click(81, InventoryAction.MOVE_TO_OTHER_INVENTORY);
		// Slots 13 and 22 are alice's and bob's confirm buttons; the second click completes the
		// exchange.
		alice.click(13, InventoryAction.PICKUP_ALL);
		bob.click(22, InventoryAction.PICKUP_ALL);

		// Empty slots are null, so they are skipped.
		for(Player p : new Player[] {alice, bob}) {
			for(ItemStack item : p.getInventory().getContents()) {
				if(item != null) {
					System.out.println(p.getName() + " holds " + item);
				}
			}
		}
	}
}
