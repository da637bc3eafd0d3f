/*
 * Wires the mod into Forge at load time. The constructor attaches the entity and sound deferred
 * registers and four lifecycle listeners to the mod bus, then puts the stalker event handler and
 * command registration on the global Forge bus. Packet registration waits for common setup, and
 * the client overlay handler is attached only during client setup. The renderer and attribute
 * listeners both call ModEntities.STALKER.get(), so they rely on the entity register having been
 * attached first. The summonstalker command spawns one stalker either at the caller's position or
 * at a given coordinate.
 */
package com.galtebex;

import com.galtebex.client.StalkerRenderer;
import com.galtebex.entity.ModEntities;
import com.galtebex.entity.StalkerEntity;
import com.galtebex.event.ClientEventHandler;
import com.galtebex.event.StalkerEventHandler;
import com.galtebex.network.ModPackets;
import com.galtebex.sound.ModSounds;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(GalteBexMod.MOD_ID)
public class GalteBexMod {

    public static final String MOD_ID = "galtebex";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /**
     * The registers must be attached before registry events fire; without that, STALKER.get() in
     * the later listeners would have no value.
     */
    public GalteBexMod(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();

        // Регистрация реестров
        ModEntities.ENTITIES.register(modBus);
        ModSounds.SOUNDS.register(modBus);

        // Слушатели мод-шины
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::clientSetup);
        modBus.addListener(this::registerRenderers);
        modBus.addListener(this::registerAttributes);

        // Forge-шина
        MinecraftForge.EVENT_BUS.register(new StalkerEventHandler());
        MinecraftForge.EVENT_BUS.addListener(this::registerCommands);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers packet registration out of the parallel setup stage so it runs on the
        // main thread.
        event.enqueueWork(ModPackets::register);
        LOGGER.info("GalteBex: Common setup done");
    }

    private void clientSetup(FMLClientSetupEvent event) {
        // Attaching the handler here, rather than in the constructor, keeps the overlay code off
        // the dedicated server, which never fires client setup.
        MinecraftForge.EVENT_BUS.register(new ClientEventHandler());
        LOGGER.info("GalteBex: Client setup done");
    }

    private void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.STALKER.get(), StalkerRenderer::new);
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        // Builds the attribute set from createAttributes and binds it to the stalker type.
        event.put(ModEntities.STALKER.get(), StalkerEntity.createAttributes().m_22265_());
    }

    private void registerCommands(RegisterCommandsEvent event) {
        // Two forms share one literal: a bare form and one taking a "pos" argument, and both are
        // gated by the requires predicate with level 2.
        event.getDispatcher().register(
                Commands.m_82127_("summonstalker")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> {
                            CommandSourceStack src = ctx.getSource();
                            // Creation can yield null; nothing is spawned then, yet the command
                            // still returns 1.
                            StalkerEntity stalker = ModEntities.STALKER.get().m_20615_(src.m_81372_());
                            if (stalker != null) {
                                Vec3 pos = src.m_81371_();
                                // Yaw and pitch are both set to 0, not copied from the caller.
                                stalker.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0f, 0f);
                                src.m_81372_().m_7967_(stalker);
                            }
                            return 1;
                        })
                        .then(Commands.m_82129_("pos", Vec3Argument.m_120841_())
                                .executes(ctx -> {
                                    CommandSourceStack src = ctx.getSource();
                                    StalkerEntity stalker = ModEntities.STALKER.get().m_20615_(src.m_81372_());
                                    if (stalker != null) {
                                        // Unlike the bare form, the spawn point comes from the
                                        // parsed "pos" argument instead of the source's own
                                        // position.
                                        Vec3 pos = Vec3Argument.m_120844_(ctx, "pos");
                                        stalker.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0f, 0f);
                                        src.m_81372_().m_7967_(stalker);
                                    }
                                    return 1;
                                })
                        )
        );
    }
}
