// Stand-in for Minecraft's Component (the game is not available here): only what the mod calls.
package net.minecraft.network.chat;

public interface Component {

    /** The plain text of this component and its siblings. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return new MutableComponent("");
    }
}
