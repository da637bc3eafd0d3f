// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer: draws nothing, keeps its last draw.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import org.apache.logging.log4j.LogManager;

public abstract class EntityRenderer<T extends Entity> {
    private boolean warned;
    /** Host: the texture and the pose's scale of the last draw. */
    public ResourceLocation lastTexture;
    public float[] lastScale;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract ResourceLocation m_5478_(T entity); // getTextureLocation

    /**
     * Draws nothing, not even the name tag the game's renderer adds; it records the texture and
     * scale, and warns once per renderer if the texture file is missing.
     */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) { // render
        lastTexture = m_5478_(entity);
        lastScale = poseStack.scale();
        String file = "assets/" + lastTexture.namespace() + "/" + lastTexture.path();
        if (!warned && getClass().getClassLoader().getResource(file) == null) {
            warned = true;
            LogManager.getLogger("host").warn("Missing texture {}: drawn as the missing texture", lastTexture);
        }
    }
}
