// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
	public BlockPos relative(Direction d) { return new BlockPos(getX + d.x, getY + d.y, getZ + d.z); }
	public BlockPos above() { return relative(Direction.UP); }
	public BlockPos immutable() { return this; }
	public int distManhattan(BlockPos o) { return Math.abs(getX - o.getX) + Math.abs(getY - o.getY) + Math.abs(getZ - o.getZ); }
	public long asLong() { return ((long) getX & 0x3FFFFFF) << 38 | ((long) getZ & 0x3FFFFFF) << 12 | (getY & 0xFFF); }
}
