// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart: the layer it was baked from.
package net.minecraft.client.model.geom;

public record ModelPart(ModelLayerLocation layer) {
}
