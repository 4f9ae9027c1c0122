/*
 * Passes each int it receives to the owner's player, cast to PlayerView, as event 1 with code 19,
 * and drops it once the player is released.
 */
package unnamed;

import java.util.function.IntConsumer;

public final class ProgressForwarder implements IntConsumer {
	public final PlayerHolder owner;

	public ProgressForwarder(PlayerHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void accept(int value) {
		PlayerView player = (PlayerView) this.owner.player;
		if (!player.released) {
			player.postEvent(1, 19, value);
		}
	}
}
