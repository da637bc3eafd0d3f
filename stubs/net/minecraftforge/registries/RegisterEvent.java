// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent: the host posts it once, and every deferred register fills its registry.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
