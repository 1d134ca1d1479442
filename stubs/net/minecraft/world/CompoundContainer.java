// Stand-in for Minecraft's CompoundContainer: the two halves of a double chest.
package net.minecraft.world;

public class CompoundContainer {
	private final Container first, second;

	public CompoundContainer(Container first, Container second) {
		this.first = first;
		this.second = second;
	}

	public boolean contains(Container c) { return first == c || second == c; }
}
