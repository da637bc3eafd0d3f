/*
 * Draws the stalker on the client with a humanoid model layer and one fixed texture from the mod's
 * namespace. It stretches the model vertically, then hands off to the standard mob rendering.
 */
package com.galtebex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.galtebex.GalteBexMod;
import com.galtebex.entity.StalkerEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class StalkerRenderer extends MobRenderer<StalkerEntity, HumanoidModel<StalkerEntity>> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            GalteBexMod.MOD_ID, "textures/entity/stalker.png"
    );

    public StalkerRenderer(EntityRendererProvider.Context context) {
        // The trailing 0f is the shadow radius, so no ground shadow is drawn.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0f);
    }

    @Override
    public ResourceLocation m_5478_(StalkerEntity entity) {
        // Every stalker gets this texture, whatever its mode.
        return TEXTURE;
    }

    @Override
    public void m_7392_(StalkerEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // Scaling Y by 1.10 makes the model 10% taller, while width and depth stay the same; the
        // surrounding push and pop keep the scale from affecting anything rendered afterwards.
        poseStack.m_85841_(1.0f, 1.10f, 1.0f);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
