// Stand-in for Cobblemon's client party (Cobblemon is not available here): six slots.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class ClientParty {
    private final Pokemon[] slots = new Pokemon[6];

    public Pokemon get(int index) {
        return index >= 0 && index < slots.length ? slots[index] : null;
    }

    public void set(int index, Pokemon pokemon) {
        slots[index] = pokemon;
    }
}
