/*
 * Runs a server-wide horror event loop that picks one online player at random each second and may
 * stage one of eight Stalker events around them. onServerTick drives everything: every 10 ticks it
 * moves a chasing entity with tickChase, and every 20 ticks it syncs per-player StalkerState,
 * advances the active event's timers, fires scheduled kills and tries a new event. Only one entity
 * exists at a time, held in activeStalker with its player in stalkerTargetUUID, and new events are
 * tried only while it is null. Events that spawn nothing (whisper, fake disconnect) only set a
 * cooldown, and chases end through endChase, which lifts the chase effects and sets a 45-second
 * cooldown.
 */
package com.galtebex.event;

import com.galtebex.GalteBexMod;
import com.galtebex.entity.ModEntities;
import com.galtebex.entity.StalkerEntity;
import com.galtebex.network.ModPackets;
import com.galtebex.network.StalkerEffectPacket;
import com.galtebex.sound.ModSounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Управляет всеми событиями Stalker'а, привязанными к игрокам.
 *
 * Ключевые принципы:
 *   - Цель активации = конкретный игрок (ServerPlayer)
 *   - Между событиями — паузы (короткие или длинные)
 *   - Одновременно на сервере активен только один Stalker
 */
public class StalkerEventHandler {

    // ─────────────────────────────────────────────────────────────────────────
    // Константы
    // ─────────────────────────────────────────────────────────────────────────

    private static final int MIN_SPAWN_DISTANCE = 40;
    /**
     * The spawn distance is MIN_SPAWN_DISTANCE + nextInt(MAX - MIN), so the upper bound is
     * exclusive: 40 plus 0..29 gives 40 to 69 blocks.
     */
    private static final int MAX_SPAWN_DISTANCE = 70;
    /**
     * Horizontal offset of the Blink spawn, applied opposite the direction the player faces.
     */
    private static final int BLINK_DISTANCE    = 5;

    /** Дистанция, на которой преследование заканчивается смертью */
    private static final int CHASE_KILL_DISTANCE = 3;

    /** Радиус разрушения блоков (в событии REALITY_BREAK) */
    private static final int REALITY_BREAK_RADIUS = 4;

    /** Шанс запланировать смерть игрока в событии Reality Break (10%) */
    private static final float INSTANT_KILL_CHANCE = 0.10f;

    /** Шанс запланировать смерть игрока после Blink (15%) */
    private static final float BLINK_KILL_CHANCE = 0.15f;

    /** Блоки, которые нельзя разрушать */
    private static final Set<Block> IMMUNE_BLOCKS = Set.of(
            Blocks.f_50752_,
            Blocks.f_50375_,
            Blocks.f_50272_
    );

    // ─────────────────────────────────────────────────────────────────────────
    // Состояние
    // ─────────────────────────────────────────────────────────────────────────

    /** Состояние событий для каждого игрока */
    private final Map<UUID, StalkerState> playerStates = new HashMap<>();

    /**
     * Counts END-phase server ticks and is the clock for the 10- and 20-tick schedules and for
     * scheduledKillTick values.
     */
    private int globalTick = 0;

    /** Активный Stalker-сущность (одна на весь сервер) */
    private StalkerEntity activeStalker = null;

    /** UUID игрока, для которого сейчас активен Stalker */
    private UUID stalkerTargetUUID = null;

    // ─────────────────────────────────────────────────────────────────────────
    // Главный тик
    // ─────────────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Ticks come in START and END phases; filtering to END makes globalTick advance once per
        // server tick.
        if (event.phase != TickEvent.Phase.END) return;
        globalTick++;

        // Логика преследования — каждые 10 тиков (0.5s)
        if (globalTick % 10 == 0 && activeStalker != null) {
            // This runs every half second, but tickChase returns at once unless the target's state
            // has isChasing, so only chases move here.
            tickChase();
        }

        // Решения о событиях — каждые 20 тиков (1s)
        if (globalTick % 20 != 0) return;

        // Every step below needs the player list, so with no server or no players the whole
        // 1-second pass is skipped.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) return;

        // Инициализируем состояние для новых игроков
        for (ServerPlayer p : players) {
            // A new player starts with StalkerState defaults, including a 30-second cooldown.
            playerStates.computeIfAbsent(p.m_20148_(), u -> new StalkerState());
        }

        // Чистим состояния отключившихся игроков
        Set<UUID> onlineUUIDs = new HashSet<>();
        players.forEach(p -> onlineUUIDs.add(p.m_20148_()));
        // Drops state for players who went offline, which also discards any kill scheduled for
        // them.
        playerStates.keySet().retainAll(onlineUUIDs);

        // ── Удаление исчезнувшего Stalker'а ──
        if (activeStalker != null && activeStalker.m_213877_()) {
            // A chasing Stalker removed from outside (e.g. killed) still ends its chase.
            ServerPlayer chased = activeStalker.getMode() == StalkerEntity.StalkerMode.CHASING
                    ? server.m_6846_().m_11259_(stalkerTargetUUID) : null;
            // The fields are cleared before endChase so that its cooldown and flag reset lands on
            // a handler with no active entity.
            activeStalker = null;
            stalkerTargetUUID = null;
            if (chased != null) endChase(chased);
        }

        // ── Таймеры активного события для текущей цели ──
        if (stalkerTargetUUID != null) {
            StalkerState state = playerStates.get(stalkerTargetUUID);
            if (state != null) {
                // handleActiveStalker is the only place secondsInState grows, once per second, and
                // tickChase reads that count for chase speed and timeout.
                handleActiveStalker(state);
            }
        }

        // ── Проверка запланированных убийств ──
        for (ServerPlayer p : players) {
            StalkerState state = playerStates.get(p.m_20148_());
            // A scheduledKillTick of -1 means none; because this runs every 20 ticks, a kill fires
            // on the first pass at or after its tick.
            if (state != null && state.scheduledKillTick > 0 && globalTick >= state.scheduledKillTick) {
                killPlayer(p, (ServerLevel) p.m_9236_());
                // Both fields go back to their empty values so the kill fires once.
                state.scheduledKillTick = -1;
                state.killedPlayer = null;
            }
        }

        // ── Пытаемся запустить новое событие, если нет активного ──
        if (activeStalker == null) {
            // With an entity active no new event starts, which keeps a single Stalker on the
            // server.
            tryTriggerEvent(players, server);
        }
    }

    /** The game saves a leaving player after this, so a chase ends here or its effects come back. */
    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only a chase leaves lasting effects on the player, so other active events are not ended
        // here.
        StalkerState state = playerStates.get(event.getEntity().m_20148_());
        if (state != null && state.isChasing && event.getEntity() instanceof ServerPlayer player) {
            despawnStalker();
            endChase(player);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Триггер событий
    // ─────────────────────────────────────────────────────────────────────────

    private void tryTriggerEvent(List<ServerPlayer> players, MinecraftServer server) {
        // A fresh Random is created on every call rather than kept in a field.
        Random rng = new Random();

        // Выбираем случайного игрока для события
        ServerPlayer target = players.get(rng.nextInt(players.size()));
        ServerLevel level = (ServerLevel) target.m_9236_();

        StalkerState state = playerStates.get(target.m_20148_());
        // State exists for every online player after the sync in onServerTick, so this return
        // covers only a missing entry.
        if (state == null) return;

        // Кулдаун после предыдущего события
        if (state.cooldownSeconds > 0) {
            // The cooldown is spent only when this player is the random pick, so with three
            // players a 30-second cooldown lasts about 90 seconds on average.
            state.cooldownSeconds--;
            return;
        }

        // The roll 0..99 splits into: 30% Distant Watcher, 20% Blink, 15% Chase, 10% Reality
        // Break, 10% Whisper, 7% Shadow Figure, 5% Fake Disconnect, 3% Mirror.
        int roll = rng.nextInt(100);

        if (roll < 30) {
            triggerDistantWatcher(target, level, rng);
        } else if (roll < 50) {
            triggerBlinkEvent(target, level, rng);
        } else if (roll < 65) {
            triggerChaseMode(target, level, rng);
        } else if (roll < 75) {
            triggerRealityBreak(target, level, rng);
        } else if (roll < 85) {
            triggerWhisperEvent(target);
        } else if (roll < 92) {
            triggerShadowFigure(target, level, rng);
        } else if (roll < 97) {
            triggerFakeDisconnect(target);
        } else {
            triggerMirrorEvent(target, level, rng);
        }
    }

    // ─── Событие 1: Distant Watcher ──────────────────────────────────────────

    private void triggerDistantWatcher(ServerPlayer player, ServerLevel level, Random rng) {
        // Позиция в дальнем радиусе
        double angle = rng.nextDouble() * 2 * Math.PI;
        // Example: nextInt(30) returning 12 gives 52 blocks.
        double distance = MIN_SPAWN_DISTANCE + rng.nextInt(MAX_SPAWN_DISTANCE - MIN_SPAWN_DISTANCE);

        // Cosine goes to X and sine to Z, so the angle picks a point on a circle of that radius
        // around the player.
        double spawnX = player.m_20185_() + Math.cos(angle) * distance;
        double spawnZ = player.m_20189_() + Math.sin(angle) * distance;

        // If no ground is found the event is dropped with no cooldown change, so the same player
        // can be rolled again a second later.
        BlockPos spawnPos = findGroundPos(level, (int) spawnX, (int) player.m_20186_(), (int) spawnZ);
        if (spawnPos == null) return;

        // A null entity also ends the event quietly before any state is set.
        StalkerEntity stalker = ModEntities.STALKER.get().m_20615_(level);
        if (stalker == null) return;

        // Adding 0.5 puts the entity at the centre of the block column rather than its corner.
        stalker.m_6021_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        stalker.setMode(StalkerEntity.StalkerMode.IDLE, player);
        stalker.lookAtPlayer(player);
        level.m_7967_(stalker);

        // From here the handler counts an event as running until despawnStalker or
        // handleActiveStalker clears these fields.
        activeStalker = stalker;
        stalkerTargetUUID = player.m_20148_();

        level.m_5594_(null, player.m_20183_(),
                ModSounds.STARE.get(), SoundSource.AMBIENT, 0.6f, 1.0f);

        StalkerState state = playerStates.get(player.m_20148_());
        if (state != null) {
            // Stays 5 to 10 seconds before handleActiveStalker removes it.
            state.despawnAfterSeconds = 5 + rng.nextInt(6);
            // Reset so the despawn timer counts from this event's start rather than an earlier
            // one.
            state.secondsInState = 0;
            state.currentEvent = "DISTANT_WATCHER";
        }

        GalteBexMod.LOGGER.info("GalteBex: Distant Watcher spawned {}m from {}",
                (int) distance, player.m_7755_().getString());
    }

    // ─── Событие 2: Blink ────────────────────────────────────────────────────

    private void triggerBlinkEvent(ServerPlayer player, ServerLevel level, Random rng) {
        // 5 блоков за спиной
        double playerYaw = Math.toRadians(player.m_146908_() + 180.0f);
        // Adding 180 degrees to the yaw flips the (-sin, cos) direction; for yaw 0, playerYaw is
        // pi, giving spawnX = x and spawnZ = z - 5.
        double spawnX = player.m_20185_() - Math.sin(playerYaw) * BLINK_DISTANCE;
        double spawnZ = player.m_20189_() + Math.cos(playerYaw) * BLINK_DISTANCE;

        BlockPos spawnPos = findGroundPos(level, (int) spawnX, (int) player.m_20186_(), (int) spawnZ);
        if (spawnPos == null) {
            // When no ground is found, the same offset is applied to the player's own block
            // position at the same height, so Blink spawns even on uneven terrain.
            spawnPos = player.m_20183_().m_7918_(
                    (int)(-Math.sin(playerYaw) * BLINK_DISTANCE),
                    0,
                    (int)(Math.cos(playerYaw) * BLINK_DISTANCE)
            );
        }

        StalkerEntity stalker = ModEntities.STALKER.get().m_20615_(level);
        if (stalker == null) return;

        stalker.m_6021_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        stalker.setMode(StalkerEntity.StalkerMode.BLINK, player);
        stalker.lookAtPlayer(player);
        level.m_7967_(stalker);

        activeStalker = stalker;
        stalkerTargetUUID = player.m_20148_();

        level.m_5594_(null, player.m_20183_(),
                ModSounds.BLINK.get(), SoundSource.HOSTILE, 1.0f, 0.8f);

        // Flash-эффект на клиенте
        ModPackets.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new StalkerEffectPacket(StalkerEffectPacket.EffectType.BLINK_FLASH, 0f)
        );

        // Шанс на смерть после Blink — 15%, через 40 тиков
        if (rng.nextFloat() < BLINK_KILL_CHANCE) {
            // 40 ticks is two seconds; the kill then fires at the kill check in onServerTick.
            scheduleKill(player, level, 40);
        }

        StalkerState state = playerStates.get(player.m_20148_());
        if (state != null) {
            // Blink lasts only 1 or 2 seconds.
            state.despawnAfterSeconds = 1 + rng.nextInt(2);
            state.secondsInState = 0;
            state.currentEvent = "BLINK";
        }
    }

    // ─── Событие 3: Chase Mode ───────────────────────────────────────────────

    private void triggerChaseMode(ServerPlayer player, ServerLevel level, Random rng) {
        // Начальная позиция — средняя дистанция (25-39 блоков)
        double angle = rng.nextDouble() * 2 * Math.PI;
        // 25 plus nextInt(15) gives 25 to 39 blocks.
        double distance = 25 + rng.nextInt(15);

        double spawnX = player.m_20185_() + Math.cos(angle) * distance;
        double spawnZ = player.m_20189_() + Math.sin(angle) * distance;

        BlockPos spawnPos = findGroundPos(level, (int) spawnX, (int) player.m_20186_(), (int) spawnZ);
        if (spawnPos == null) return;

        StalkerEntity stalker = ModEntities.STALKER.get().m_20615_(level);
        if (stalker == null) return;

        stalker.m_6021_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        stalker.setMode(StalkerEntity.StalkerMode.CHASING, player);
        level.m_7967_(stalker);

        activeStalker = stalker;
        stalkerTargetUUID = player.m_20148_();

        // Бессрочные эффекты на время погони (снимаются в endChase)
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Integer.MAX_VALUE, 1, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, Integer.MAX_VALUE, 0, false, false));

        // The starting distance is sent to the client as a float.
        ModPackets.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new StalkerEffectPacket(StalkerEffectPacket.EffectType.START_CHASE, (float) distance)
        );

        StalkerState state = playerStates.get(player.m_20148_());
        if (state != null) {
            // Погоня завершается только своим таймаутом или смертью
            state.despawnAfterSeconds = -1;
            state.secondsInState = 0;
            state.currentEvent = "CHASE";
            state.isChasing = true;
        }
    }

    // ─── Событие 4: Reality Break ────────────────────────────────────────────

    private void triggerRealityBreak(ServerPlayer player, ServerLevel level, Random rng) {
        // Появляется близко — 8-14 блоков
        double angle = rng.nextDouble() * 2 * Math.PI;
        // 8 plus nextInt(7) gives 8 to 14 blocks.
        double distance = 8 + rng.nextInt(7);

        double spawnX = player.m_20185_() + Math.cos(angle) * distance;
        double spawnZ = player.m_20189_() + Math.sin(angle) * distance;

        BlockPos spawnPos = findGroundPos(level, (int) spawnX, (int) player.m_20186_(), (int) spawnZ);
        if (spawnPos == null) return;

        StalkerEntity stalker = ModEntities.STALKER.get().m_20615_(level);
        if (stalker == null) return;

        stalker.m_6021_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        stalker.setMode(StalkerEntity.StalkerMode.REALITY_BREAK, player);
        stalker.lookAtPlayer(player);
        level.m_7967_(stalker);

        activeStalker = stalker;
        stalkerTargetUUID = player.m_20148_();

        // Blocks are broken around the spawn position, not around the player.
        destroyBlocksAroundStalker(level, spawnPos, REALITY_BREAK_RADIUS, rng);

        level.m_5594_(null, spawnPos, ModSounds.REALITY_BREAK.get(), SoundSource.HOSTILE, 1.0f, 0.5f);

        // Кратковременный эффект (3 секунды)
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false));

        // The client gets the effect type with an unused 0 value.
        ModPackets.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new StalkerEffectPacket(StalkerEffectPacket.EffectType.REALITY_BREAK, 0f)
        );

        // Шанс запланированной смерти через 20 тиков (10%)
        if (rng.nextFloat() < INSTANT_KILL_CHANCE) {
            // 20 ticks after this pass, which is the next 1-second pass.
            scheduleKill(player, level, 20);
        }

        StalkerState state = playerStates.get(player.m_20148_());
        if (state != null) {
            // The entity is removed after 3 seconds by handleActiveStalker.
            state.despawnAfterSeconds = 3;
            state.secondsInState = 0;
            state.currentEvent = "REALITY_BREAK";
            state.cooldownSeconds = 30;
        }
    }

    // ─── Событие 5: Whisper Event ────────────────────────────────────────────

    private void triggerWhisperEvent(ServerPlayer player) {
        // Plays at the player's position through their own level; no entity is spawned, so
        // activeStalker stays null.
        player.m_9236_().m_5594_(null, player.m_20183_(),
                ModSounds.WHISPER.get(), SoundSource.AMBIENT, 0.8f, 1.0f);

        ModPackets.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new StalkerEffectPacket(StalkerEffectPacket.EffectType.WHISPER_EVENT, 0f)
        );

        StalkerState state = playerStates.get(player.m_20148_());
        // Whisper only sets this cooldown; the next pick can fall on any other player right away.
        if (state != null) state.cooldownSeconds = 15;
    }

    // ─── Событие 6: Shadow Figure ────────────────────────────────────────────

    private void triggerShadowFigure(ServerPlayer player, ServerLevel level, Random rng) {
        // Появляется сбоку (70-89° от направления взгляда)
        double baseAngle = Math.toRadians(player.m_146908_());
        // The side offset is 70 to 89 degrees from the yaw; on a true nextBoolean a fresh offset
        // is drawn and subtracted, moving it to the other side.
        double sideAngle = baseAngle + Math.toRadians(70 + rng.nextInt(20));
        if (rng.nextBoolean()) sideAngle = baseAngle - Math.toRadians(70 + rng.nextInt(20));

        // 60 plus nextInt(20) gives 60 to 79 blocks.
        double distance = 60 + rng.nextInt(20);
        // The same (-sin, cos) convention as Blink, so sideAngle is measured against the player's
        // yaw.
        double spawnX = player.m_20185_() - Math.sin(sideAngle) * distance;
        double spawnZ = player.m_20189_() + Math.cos(sideAngle) * distance;

        BlockPos spawnPos = findGroundPos(level, (int) spawnX, (int) player.m_20186_(), (int) spawnZ);
        if (spawnPos == null) return;

        StalkerEntity stalker = ModEntities.STALKER.get().m_20615_(level);
        if (stalker == null) return;

        stalker.m_6021_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        stalker.setMode(StalkerEntity.StalkerMode.IDLE, player);
        stalker.lookAtPlayer(player);
        level.m_7967_(stalker);

        activeStalker = stalker;
        stalkerTargetUUID = player.m_20148_();

        level.m_5594_(null, player.m_20183_(),
                ModSounds.STARE.get(), SoundSource.AMBIENT, 0.3f, 0.8f);

        StalkerState state = playerStates.get(player.m_20148_());
        if (state != null) {
            state.despawnAfterSeconds = 3 + rng.nextInt(4);
            state.secondsInState = 0;
            state.currentEvent = "SHADOW_FIGURE";
        }
    }

    // ─── Событие 7: Fake Disconnect ──────────────────────────────────────────

    private void triggerFakeDisconnect(ServerPlayer player) {
        // Client-side only; the server just sends the packet and sets a cooldown.
        ModPackets.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new StalkerEffectPacket(StalkerEffectPacket.EffectType.FAKE_DISCONNECT, 0f)
        );
        StalkerState state = playerStates.get(player.m_20148_());
        // The longest cooldown any event sets.
        if (state != null) state.cooldownSeconds = 60;
    }

    // ─── Событие 8: Mirror Event ─────────────────────────────────────────────

    private void triggerMirrorEvent(ServerPlayer player, ServerLevel level, Random rng) {
        // Как Shadow Figure, но ближе (30-49 блоков) и в случайном направлении
        double angle = rng.nextDouble() * 2 * Math.PI;
        // 30 plus nextInt(20) gives 30 to 49 blocks.
        double distance = 30 + rng.nextInt(20);

        double spawnX = player.m_20185_() + Math.cos(angle) * distance;
        double spawnZ = player.m_20189_() + Math.sin(angle) * distance;

        BlockPos spawnPos = findGroundPos(level, (int) spawnX, (int) player.m_20186_(), (int) spawnZ);
        if (spawnPos == null) return;

        StalkerEntity stalker = ModEntities.STALKER.get().m_20615_(level);
        if (stalker == null) return;

        stalker.m_6021_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        stalker.setMode(StalkerEntity.StalkerMode.IDLE, player);
        stalker.lookAtPlayer(player);
        level.m_7967_(stalker);

        activeStalker = stalker;
        stalkerTargetUUID = player.m_20148_();

        level.m_5594_(null, player.m_20183_(),
                ModSounds.WHISPER.get(), SoundSource.AMBIENT, 0.5f, 0.7f);

        StalkerState state = playerStates.get(player.m_20148_());
        if (state != null) {
            state.despawnAfterSeconds = 4 + rng.nextInt(4);
            state.secondsInState = 0;
            state.currentEvent = "MIRROR";
            state.cooldownSeconds = 40;
        }

        GalteBexMod.LOGGER.info("GalteBex: Mirror Event triggered for {}", player.m_7755_().getString());
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Логика активной сущности
    // ─────────────────────────────────────────────────────────────────────────

    /** Шаг преследования (каждые 10 тиков) */
    private void tickChase() {
        // Removal of the entity is handled by the 1-second pass in onServerTick, so this step just
        // waits for it.
        if (activeStalker == null || activeStalker.m_213877_()) return;
        if (stalkerTargetUUID == null) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        ServerPlayer player = server.m_6846_().m_11259_(stalkerTargetUUID);
        // A target missing from the player list loses its entity here; the chase effects for a
        // logout were already lifted by onPlayerLoggedOut.
        if (player == null) {
            despawnStalker();
            return;
        }

        StalkerState state = playerStates.get(stalkerTargetUUID);
        // Events other than a chase have isChasing false, so their entity never moves.
        if (state == null || !state.isChasing) return;

        double dist = activeStalker.m_20270_(player);

        if (dist > CHASE_KILL_DISTANCE) {
            // Движемся к игроку, скорость растёт со временем (0.5–1.5 блока за шаг)
            double dx = player.m_20185_() - activeStalker.m_20185_();
            double dy = player.m_20186_() - activeStalker.m_20186_();
            double dz = player.m_20189_() - activeStalker.m_20189_();
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Speed grows 0.02 per second of chase and is capped: at 0 seconds 0.5, at 25 seconds
            // 1.0, from 50 seconds on 1.5, applied twice a second.
            double speed = Math.min(0.5 + (state.secondsInState * 0.02), 1.5);

            double nx = activeStalker.m_20185_() + (dx / length) * speed;
            // The vertical move uses a fixed 0.3 factor instead of speed.
            double ny = activeStalker.m_20186_() + (dy / length) * 0.3;
            double nz = activeStalker.m_20189_() + (dz / length) * speed;

            activeStalker.m_6021_(nx, ny, nz);
            activeStalker.lookAtPlayer(player);

            // Обновляем дистанцию на клиенте
            ModPackets.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new StalkerEffectPacket(StalkerEffectPacket.EffectType.DISTANCE_UPDATE, (float) dist)
            );
        } else {
            // Смерть
            killPlayer(player, (ServerLevel) player.m_9236_());
            despawnStalker();
            endChase(player);
        }

        // Таймаут погони — 60 секунд максимум, потом исчезает
        if (state.secondsInState > 60) {
            despawnStalker();
            endChase(player);
        }
    }

    /**
     * Called once per second for the current target; it clears a vanished entity, runs the despawn
     * timer, and counts secondsInState.
     */
    private void handleActiveStalker(StalkerState state) {
        if (activeStalker == null || activeStalker.m_213877_()) {
            activeStalker = null;
            stalkerTargetUUID = null;
            state.currentEvent = null;
            // After any event that spawned an entity, the target waits 20 of its own picks before
            // another roll.
            state.cooldownSeconds = 20;
            return;
        }

        // Таймер исчезновения
        if (state.despawnAfterSeconds > 0 && state.secondsInState >= state.despawnAfterSeconds) {
            despawnStalker();
            state.currentEvent = null;
            state.cooldownSeconds = 20;
        }

        // Counted after the check, so a timer of 3 expires on the fourth call since the event
        // started.
        state.secondsInState++;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Вспомогательные методы
    // ─────────────────────────────────────────────────────────────────────────

    /** Убивает игрока уроном максимальной величины. */
    private void killPlayer(ServerPlayer player, ServerLevel level) {
        // Float.MAX_VALUE is passed as the damage amount with the source built from the level's
        // m_269111_ accessor.
        player.m_6469_(level.m_269111_().m_269425_(), Float.MAX_VALUE);
    }

    private void scheduleKill(ServerPlayer player, ServerLevel level, int ticksDelay) {
        StalkerState state = playerStates.get(player.m_20148_());
        if (state != null) {
            // Scheduling happens after the kill check in the same pass: at globalTick 400 a
            // 40-tick delay stores 440, fired on the pass at tick 440.
            state.scheduledKillTick = globalTick + ticksDelay;
            // The kill loop in onServerTick matches players from the online list and clears this
            // field after firing.
            state.killedPlayer = player;
        }
    }

    private void endChase(ServerPlayer player) {
        // Removes the two effects added when the chase began.
        player.m_21195_(MobEffects.f_19597_);
        player.m_21195_(MobEffects.f_19613_);

        // Tells the client to stop its chase effect.
        ModPackets.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new StalkerEffectPacket(StalkerEffectPacket.EffectType.STOP_CHASE, 0f)
        );

        StalkerState state = playerStates.get(player.m_20148_());
        if (state != null) {
            state.isChasing = false;
            // A finished chase, by kill, timeout, removal or logout, gives this player a 45-second
            // cooldown.
            state.cooldownSeconds = 45;
            state.currentEvent = null;
        }
    }

    private void despawnStalker() {
        // The entity gets m_146870_ only when m_213877_ is false, so an entity already gone is not
        // touched again.
        if (activeStalker != null && !activeStalker.m_213877_()) {
            activeStalker.m_146870_();
        }
        // Cleared in every case, which lets tryTriggerEvent start the next event.
        activeStalker = null;
        stalkerTargetUUID = null;
    }

    /** Разрушение блоков (случайное) в радиусе вокруг позиции */
    private void destroyBlocksAroundStalker(ServerLevel level, BlockPos center, int radius, Random rng) {
        // Positions are collected in one pass and broken in a second.
        List<BlockPos> toDestroy = new ArrayList<>();

        for (int x = -radius; x <= radius; x++) {
            // Vertically the scan covers one layer below the centre up to radius above it, so
            // mostly the space the entity stands in.
            for (int y = -1; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    // Keeps a sphere: with radius 4, (4,0,0) is kept (16) but (4,1,0) is skipped
                    // (17).
                    if (x*x + y*y + z*z > radius*radius) continue;

                    BlockPos pos = center.m_7918_(x, y, z);
                    Block block = level.m_8055_(pos).m_60734_();

                    // Blocks in IMMUNE_BLOCKS are never broken.
                    if (IMMUNE_BLOCKS.contains(block)) continue;
                    if (level.m_8055_(pos).m_60795_()) continue;

                    // 60% шанс уничтожить блок
                    if (rng.nextFloat() < 0.60f) {
                        // Each remaining non-air block is kept with 60% chance, so the hole is
                        // ragged.
                        toDestroy.add(pos);
                    }
                }
            }
        }

        for (BlockPos pos : toDestroy) {
            // false: the broken blocks drop nothing.
            level.m_46961_(pos, false);
        }
    }

    /** Находит позицию на земле начиная с заданной Y */
    private BlockPos findGroundPos(ServerLevel level, int x, int startY, int z) {
        // The scan covers 25 heights, from startY + 5 down to startY - 19. It returns the highest
        // air block that sits on a block that is not air, or null if there is none.
        for (int y = startY + 5; y > startY - 20; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockPos below = new BlockPos(x, y - 1, z);
            if (level.m_8055_(pos).m_60795_() && !level.m_8055_(below).m_60795_()) {
                return pos;
            }
        }
        // Callers treat null as no spot; every spawning event except Blink then drops the event.
        return null;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // StalkerState — состояние для каждого игрока
    // ─────────────────────────────────────────────────────────────────────────

    private static class StalkerState {
        /**
         * Seconds of this player's picks left before a roll; starts at 30 so a new player waits
         * before any event.
         */
        int cooldownSeconds = 30;
        /**
         * Seconds the current event has run, advanced only by handleActiveStalker.
         */
        int secondsInState = 0;
        /**
         * Seconds before the entity is removed; -1 turns the timer off, as a chase uses.
         */
        int despawnAfterSeconds = -1;
        /**
         * Name of the running event; set by spawning events and cleared when it ends.
         */
        String currentEvent = null;
        /**
         * True only between triggerChaseMode and endChase; gates tickChase and onPlayerLoggedOut.
         */
        boolean isChasing = false;

        /** Тик запланированного убийства (-1 = не запланировано) */
        int scheduledKillTick = -1;
        /**
         * Set together with scheduledKillTick and cleared when the kill fires.
         */
        ServerPlayer killedPlayer = null;
    }
}
