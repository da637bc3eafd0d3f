// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client, whose frames are drawn into an image.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import javax.imageio.ImageIO;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** Host: the colour a frame starts from. */
    public static final int SKY = 0xFF78A7FF;

    public ClientLevel f_91073_; // level: null until a world is joined
    public final Font f_91062_ = new Font(); // font
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    /** Host: the player this client plays as. */
    public ServerPlayer player;
    /** Host: the renderer of each entity type, made from its registered provider. */
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    /** Host: the last frame drawn, and the pose stack that frames draw entities with. */
    public final BufferedImage frame = new BufferedImage(480, 270, BufferedImage.TYPE_INT_ARGB);
    public final PoseStack poseStack = new PoseStack();
    private final Window window = new Window(frame.getWidth(), frame.getHeight());

    public static Minecraft m_91087_() { return INSTANCE; } // getInstance

    public Window m_91268_() { return window; } // getWindow
    public SoundManager m_91106_() { return soundManager; } // getSoundManager

    /** Host: queues work for the client's main thread, run at the start of its next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** Host: one client tick. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Host: draws a frame: the sky, each entity through its renderer, then the GUI overlays. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render() {
        GuiGraphics graphics = new GuiGraphics(frame);
        graphics.clear(SKY);
        if (f_91073_ != null) {
            MultiBufferSource buffers = new MultiBufferSource() { };
            for (Entity entity : f_91073_.entities()) {
                EntityRenderer renderer = renderers.get(entity.type());
                if (renderer != null) renderer.m_7392_(entity, entity.m_146908_(), 1f, poseStack, buffers, 0xF000F0);
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(VanillaGuiOverlay.PLAYER_HEALTH, graphics));
        graphics.close();
    }

    /** Host: the screenshot key: saves the last frame as a PNG. */
    public void screenshot(File file) throws IOException {
        ImageIO.write(frame, "png", file);
    }
}
