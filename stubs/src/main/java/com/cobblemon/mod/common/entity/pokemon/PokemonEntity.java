// Stand-in for Cobblemon's PokemonEntity (Cobblemon is not available here): a Pokémon in the world
// that its controlling rider steers.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PokemonEntity extends LivingEntity {
    private final Pokemon pokemon;

    public PokemonEntity(Level level, Pokemon pokemon) {
        super(level);
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    @Override
    public LivingEntity getControllingPassenger() {
        return super.getControllingPassenger();
    }

    /** Moves by the controlling rider's input, facing where the rider looks; without one, by its own. */
    @Override
    public void travel(Vec3 movementInput) {
        LivingEntity rider = getControllingPassenger();
        if (rider != null) {
            setYRot(rider.getYRot());
            super.travel(new Vec3(rider.xxa, 0, rider.zza));
        } else {
            super.travel(movementInput);
        }
    }
}
