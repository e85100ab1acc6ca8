// Stand-in for Cobblemon's BattleChallengePacket (Cobblemon is not available here): the client's
// request to battle an entity. There is no server to receive it, so each packet sent is recorded.
package com.cobblemon.mod.common.net.messages.server;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.cobblemon.mod.common.battles.BattleFormat;

public class BattleChallengePacket {
    /** Every packet sent to the server, oldest first. */
    public static final List<BattleChallengePacket> SENT = new CopyOnWriteArrayList<>();

    private final int targetedEntityId;
    private final UUID selectedPokemonId;
    private final BattleFormat battleFormat;

    public BattleChallengePacket(int targetedEntityId, UUID selectedPokemonId, BattleFormat battleFormat) {
        this.targetedEntityId = targetedEntityId;
        this.selectedPokemonId = selectedPokemonId;
        this.battleFormat = battleFormat;
    }

    public int getTargetedEntityId() {
        return targetedEntityId;
    }

    public UUID getSelectedPokemonId() {
        return selectedPokemonId;
    }

    public void sendToServer() {
        SENT.add(this);
    }
}
