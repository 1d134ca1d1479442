// Stand-in for NeoForge's Transaction: changes made in it are undone when it closes without commit.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements AutoCloseable {
	private final List<Runnable> rollbacks = new ArrayList<>();
	private boolean committed;

	public static Transaction openRoot() { return new Transaction(); }

	/** A participant's undo, run in reverse order unless the transaction commits. */
	public void onRollback(Runnable undo) { rollbacks.add(undo); }

	public void commit() { committed = true; }

	@Override public void close() {
		if (!committed) for (int i = rollbacks.size() - 1; i >= 0; i--) rollbacks.get(i).run();
	}
}
