// Stand-in host's part: loads the mod as Forge does, runs a server with players and a client view, reads console commands.
package example;

import com.galtebex.GalteBexMod;
import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import org.apache.logging.log4j.LogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Main {
    static {
        System.setProperty("org.apache.logging.log4j.level", "INFO");
    }

    public final MinecraftServer server;
    public final Minecraft minecraft = Minecraft.m_91087_();
    public final ServerPlayer player;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    private Main(String... names) {
        IEventBus modBus = new EventBus();
        LogManager.getLogger("host").info("Loading mod {}", GalteBexMod.class.getAnnotation(Mod.class).value());
        new GalteBexMod(new FMLJavaModLoadingContext(modBus));
        modBus.post(new RegisterEvent());
        modBus.post(new EntityAttributeCreationEvent());
        FMLCommonSetupEvent commonSetup = new FMLCommonSetupEvent();
        modBus.post(commonSetup);
        commonSetup.runQueuedWork();
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());

        server = new MinecraftServer(new ServerLevel());
        for (int i = 0; i < Math.max(1, names.length); i++) {
            ServerPlayer joined = new ServerPlayer(server.level(), names.length == 0 ? "Dev" : names[i]);
            joined.m_7678_(0.5 + 8 * i, Level.GROUND, 0.5, 0f, 0f);
            server.m_6846_().add(joined);
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        player = server.m_6846_().m_11314_().get(0);
        minecraft.player = player;
        minecraft.f_91073_ = new ClientLevel(server.level());
    }

    /** Loads the mod and starts the game with one player per name (one, "Dev", if none is given). */
    public static Main start(String... names) { return new Main(names); }

    /** Runs a console command as the first player: an operator, at that player's position. */
    public int command(String line) throws Exception {
        Vec3 position = new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_());
        return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line,
                new CommandSourceStack(server.level(), position, 4));
    }

    /** One game tick: the server, then the client, then a frame. */
    public void tick() {
        server.tick();
        minecraft.tick();
        minecraft.render();
    }

    public static void main(String[] args) throws Exception {
        Main game = start(args);
        BlockingQueue<String> console = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) console.add(line.trim());
            } catch (Exception ignored) {
                // The console closed: stop as if it had said so.
            }
            console.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            for (String line; (line = console.poll()) != null; ) {
                if (line.equals("stop")) return;
                if (line.isEmpty()) continue;
                try {
                    if (line.equals("screenshot")) {
                        game.minecraft.screenshot(new File("screenshot.png"));
                        System.out.println("Saved screenshot.png");
                    } else {
                        game.command(line);
                    }
                } catch (Exception e) {
                    System.out.println("Error: " + e.getMessage());
                }
            }
            game.tick();
            // Sleeps a flat 50 ms after each tick, so ticks run slower than the game's 20 per
            // second whenever a tick takes time.
            Thread.sleep(50);
        }
    }
}
