// Stand-in for NeoForge's ResourceHandler: indexed amounts of resources, changed inside transactions.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.transaction.Transaction;

public interface ResourceHandler<T> {
	int size();
	T getResource(int index);
	int getAmountAsInt(int index);
	/** Inserts up to amount anywhere; returns how much went in. */
	int insert(T resource, int amount, Transaction transaction);
	/** Extracts up to amount of the resource from the index; returns how much came out. */
	int extract(int index, T resource, int amount, Transaction transaction);
}
