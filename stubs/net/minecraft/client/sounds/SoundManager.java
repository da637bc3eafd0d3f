// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: keeps what is playing.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    private static final Logger LOGGER = LogManager.getLogger("host");
    private final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) { // play
        playing.add(sound);
        LOGGER.info("client starts {}", sound);
    }

    public void m_120399_(SoundInstance sound) { // stop
        // Removes the first equal sound; the game stops only that exact instance.
        if (playing.remove(sound)) LOGGER.info("client stops {}", sound);
    }

    public List<SoundInstance> playing() { return playing; }
}
