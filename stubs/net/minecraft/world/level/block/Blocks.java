// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the blocks the mod and the flat world use.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block STONE = new Block("stone");
    public static final Block f_50752_ = new Block("bedrock"); // BEDROCK
    public static final Block f_50375_ = new Block("barrier"); // BARRIER
    public static final Block f_50272_ = new Block("command_block"); // COMMAND_BLOCK
}
