// Stand-in for Cobblemon's Pokemon data (Cobblemon is not available here): species, level, shiny
// and owner; a wild one has no owner.
package com.cobblemon.mod.common.pokemon;

import java.util.UUID;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final Species species;
    private final int level;
    private final boolean shiny;
    private final UUID ownerUUID;

    public Pokemon(String speciesName, int level, boolean shiny, UUID ownerUUID) {
        this.species = new Species(speciesName);
        this.level = level;
        this.shiny = shiny;
        this.ownerUUID = ownerUUID;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public boolean getShiny() {
        return shiny;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }
}
