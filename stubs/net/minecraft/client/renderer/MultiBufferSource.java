// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: the mod only hands it on, and the stand-in draws no vertices.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
