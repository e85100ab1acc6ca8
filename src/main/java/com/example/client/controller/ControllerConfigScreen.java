/*
 * Builds a settings screen for controller support: a centred panel holding a scrolling list of
 * rows, with each row bound to one field of the shared ControllerConfig through a getter and a
 * setter lambda. init lays out the panel and adds the rows in order. Each row creates its buttons
 * on its first render and re-reads its value every frame, so the config object stays the only
 * source of truth. Key and button capture share static editing state: a binding row marks itself
 * as the editing entry, then keyPressed or tick delivers the next key or gamepad button to it
 * through KeybindSetter or ButtonBindingSetter, and render ends the capture after five seconds.
 * Leaving by Done or Escape saves the config and returns to the parent screen.
 */
package com.example.client.controller;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Controller mod menu GUI - Dark purple theme.
 * Features: general settings, navigation toggles, Pokemon targeting, mount settings, compatibility, bindings.
 */
public class ControllerConfigScreen extends Screen {

    // === COLORS (ARGB format) ===
    private static int color(int r, int g, int b, int a) {
        // Packs four 0–255 channels into one ARGB int with alpha in the top byte. For example,
        // color(0, 0, 0, 180) gives 180 << 24, a black fill at about 70% opacity. No channel is
        // masked, so a value above 255 would spill into the neighbouring channel.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    // Panel backgrounds
    private static final int PANEL_BG = color(25, 20, 35, 250);
    /**
     * All theme colours are computed once, at class load, through color().
     */
    private static final int HEADER_BG = color(40, 30, 55, 255);
    private static final int SECTION_BG = color(35, 28, 48, 255);
    private static final int BORDER_COLOR = color(70, 50, 100, 255);
    private static final int BORDER_HIGHLIGHT = color(120, 90, 180, 255);

    // Accent colors
    private static final int ACCENT_COLOR = color(160, 120, 255, 255);
    /**
     * Gold marks live values: slider numbers, key names, the capture prompts and the "Press a key"
     * message.
     */
    private static final int ACCENT_GOLD = color(255, 200, 100, 255);

    // Text
    private static final int TEXT_PRIMARY = color(255, 255, 255, 255);
    private static final int TEXT_SECONDARY = color(220, 200, 240, 255);
    private static final int TEXT_DIM = color(150, 140, 170, 255);

    // ON/OFF colors
    private static final int COLOR_ON = color(100, 255, 150, 255);
    /**
     * These colours serve both the ON/OFF toggle text and the connection status line in the
     * header.
     */
    private static final int COLOR_OFF = color(255, 100, 120, 255);

    // Section header
    private static final int SECTION_HEADER = color(200, 180, 255, 255);

    // Interface for setting keys
    interface KeybindSetter {
        /**
         * Implemented by KeybindEntry. keyPressed calls it with the GLFW key code when the editing
         * entry is of this type.
         */
        void setKey(int keyCode);
    }

    // Interface for setting controller buttons
    interface ButtonBindingSetter {
        /**
         * Implemented by ButtonBindingEntry. tick calls it with the gamepad button index that was
         * just pressed.
         */
        void setButton(int button);
    }

    /**
     * Screen to restore on Done or onClose.
     */
    private final Screen parent;
    /**
     * Fetched once at construction. Every row lambda in init reads and writes this object's fields
     * directly.
     */
    private final ControllerConfig config;

    /**
     * Rebuilt on every init, so a resize produces a fresh list whose rows create fresh buttons.
     */
    private StyledOptionsList optionsList;

    // Panel dimensions
    private int panelX, panelY, panelWidth, panelHeight;

    // Editing keybind state
    private static Object editingEntry = null;
    /**
     * Together with editingEntry above, these fields are static, so a capture started on one
     * screen instance is still seen by any other instance. editingEntry is null when no capture is
     * running; editStartTime holds the wall-clock millis at which the capture began and drives the
     * 5000 ms timeout in render.
     */
    private static long editStartTime = 0;
    /**
     * Selects which input ends a capture: false routes it to keyPressed, true routes it to the
     * gamepad poll in tick.
     */
    private static boolean editingControllerButton = false;

    /**
     * The title passed to super is the text drawHeader prints in the panel header.
     */
    public ControllerConfigScreen(Screen parent) {
        super(Component.literal("Controller Settings"));
        this.parent = parent;
        this.config = ControllerConfig.get();
    }

    /**
     * Computes the panel geometry, then adds every row. Rows appear in the order of the calls
     * below, and section headers are ordinary rows in the same list.
     */
    @Override
    protected void init() {
        super.init();

        // Calculate panel dimensions
        panelWidth = Math.min(360, width - 40);
        // Width is capped at 360 px but keeps a 20 px margin on each side on narrow windows, and
        // height leaves 20 px above and below. For example, a 300 px wide window gives panelWidth
        // 260 and panelX 20.
        panelHeight = height - 40;
        panelX = (width - panelWidth) / 2;
        panelY = 20;

        // Options list
        int listTop = panelY + 38;
        // The list starts 38 px below the panel top, where the header divider ends, and stops 45
        // px above the panel bottom to clear the Done button placed 32 px above it.
        int listBottom = panelY + panelHeight - 45;
        int listLeft = panelX + 10;
        int listWidth = panelWidth - 20;

        // Row height is a fixed 22 px. Each row draws its buttons entryHeight - 2 tall, which
        // leaves a small gap between rows.
        optionsList = new StyledOptionsList(minecraft, listWidth, listBottom - listTop, listTop, 22);
        // The constructor takes only the top y, so the left edge is set here.
        optionsList.setX(listLeft);

        // === GENERAL ===
        optionsList.addSectionHeader("General");
        // The master toggle and Flying Turn Speed call config.apply() after writing, where the
        // other rows call config.save().
        optionsList.addToggle("Controller Enabled", "Master toggle for controller support",
            () -> config.enabled, val -> {
                config.enabled = val;
                config.apply();
            });

        // Maps cycle indices 0..2 to selectedControllerIndex -1..1 through the helpers below,
        // saves, then asks ControllerManager to rescan. maxValues 3 matches the three labels.
        optionsList.addCycle("Controller Selection", "Which controller to use (for multi-controller setups)",
            () -> getControllerSelectionIndex(), val -> {
                setControllerSelectionFromIndex(val);
                config.save();
                ControllerManager.forceRescan();
            }, 3, new String[]{"Any Controller", "Controller 0", "Controller 1"});

        optionsList.addToggle("Out-of-Focus Input", "Allow controller input when window is not focused (for split-screen)",
            () -> config.outOfFocusInput, val -> {
                config.outOfFocusInput = val;
                config.save();
            });

        // === SCREEN NAVIGATION ===
        optionsList.addSectionHeader("Screen Navigation");
        // Each navigation toggle writes one flag and saves at once, so a change persists even
        // without pressing Done.
        optionsList.addToggle("PC Navigation", "Controller navigation in PC box screens",
            () -> config.enablePCNavigation, val -> { config.enablePCNavigation = val; config.save(); });

        optionsList.addToggle("Summary Navigation", "Controller navigation in Summary screens",
            () -> config.enableSummaryNavigation, val -> { config.enableSummaryNavigation = val; config.save(); });

        optionsList.addToggle("Pasture Navigation", "Controller navigation in Pasture screens",
            () -> config.enablePastureNavigation, val -> { config.enablePastureNavigation = val; config.save(); });

        // === POKEMON TARGETING ===
        optionsList.addSectionHeader("Pokemon Targeting");
        optionsList.addToggle("Enable Targeting", "Wild Pokemon targeting system",
            () -> config.enableTargeting, val -> { config.enableTargeting = val; config.save(); });

        // Moves in steps of 4 between 8 and 32. The empty suffix shows a bare number, such as
        // 16.00.
        optionsList.addSlider("Target Radius", "Block radius to search for wild Pokemon",
            () -> config.targetRadius, val -> { config.targetRadius = val; config.save(); },
            8f, 32f, 4f, "");

        // The four positions are stored as strings. The label order here must match the index
        // mapping in getOverlayPositionIndex and setOverlayPositionFromIndex.
        optionsList.addCycle("Overlay Position", "Position of the targeting overlay",
            () -> getOverlayPositionIndex(), val -> { setOverlayPositionFromIndex(val); config.save(); },
            4, new String[]{"Bottom Left", "Top Left", "Top Right", "Bottom Right"});

        // The stored flag is hideOverlay, so ON on this row means the overlay is hidden.
        optionsList.addToggle("Overlay Visibility", "Hide the targeting overlay (ON = hidden, OFF = visible)",
            () -> config.hideOverlay, val -> { config.hideOverlay = val; config.save(); });

        // === MOUNT SETTINGS ===
        optionsList.addSectionHeader("Mount Settings");
        optionsList.addToggle("Auto Third Person", "Auto switch to third person when mounting",
            () -> config.autoThirdPersonOnMount, val -> { config.autoThirdPersonOnMount = val; config.save(); });

        // Moves in 0.25 steps between 1.0 and 4.0, shown as, for example, 1.25x.
        optionsList.addSlider("Flying Turn Speed", "Camera turn speed while flying",
            () -> config.flyingTurnSpeed, val -> { config.flyingTurnSpeed = val; config.apply(); },
            1.0f, 4.0f, 0.25f, "x");

        // Both stamina rows move in 0.5 steps from 0.5 to 5.0.
        optionsList.addSlider("Ground Stamina", "Stamina multiplier for ground mounts",
            () -> config.groundMountStaminaMultiplier, val -> { config.groundMountStaminaMultiplier = val; config.save(); },
            0.5f, 5.0f, 0.5f, "x");

        optionsList.addSlider("Flying Stamina", "Stamina multiplier for flying mounts",
            () -> config.flyingMountStaminaMultiplier, val -> { config.flyingMountStaminaMultiplier = val; config.save(); },
            0.5f, 5.0f, 0.5f, "x");

        // === COMPATIBILITY ===
        optionsList.addSectionHeader("Compatibility");
        optionsList.addToggle("Block MidnightControls in Summary", "Block virtual cursor in Summary screen",
            () -> config.blockMidnightControlsInSummary, val -> { config.blockMidnightControlsInSummary = val; config.save(); });

        // === BUTTON BINDINGS ===
        optionsList.addSectionHeader("Button Bindings");
        // Binding rows capture a gamepad button index through tick. After saving,
        // BindingRegistry.updateFromConfig is called to pick up the new value. A right click
        // stores -1.
        optionsList.addButtonBinding("Battle Targeted Pokemon", "Button to battle the targeted wild Pokemon",
            () -> config.buttonBattleNearest, button -> {
                config.buttonBattleNearest = button;
                config.save();
                BindingRegistry.updateFromConfig();
            });

        optionsList.addButtonBinding("Toggle Auto-Targeting", "Button to toggle auto-targeting on/off",
            () -> config.buttonToggleTargeting, button -> {
                config.buttonToggleTargeting = button;
                config.save();
                BindingRegistry.updateFromConfig();
            });

        // === KEYBOARD BINDINGS ===
        optionsList.addSectionHeader("Keyboard Bindings");
        // Stores a GLFW key code captured by keyPressed. The value -1 means unbound and shows as
        // "-".
        optionsList.addKeybind("Battle Nearest (Keyboard)", "Keyboard key to battle the targeted Pokemon",
            () -> config.keyBattleNearest, val -> { config.keyBattleNearest = val; config.save(); });

        // addWidget registers the list for input only. render draws the list explicitly so that
        // tooltips can be layered after it.
        addWidget(optionsList);

        // Done button
        int buttonWidth = 100;
        // Centred horizontally, 32 px above the panel bottom. Its action saves and returns to the
        // parent, matching onClose, and addRenderableWidget lets super.render draw it.
        addRenderableWidget(new ControllerStyledButton(
            panelX + (panelWidth - buttonWidth) / 2, panelY + panelHeight - 32,
            buttonWidth, 18, Component.literal("Done"), b -> { config.save(); minecraft.setScreen(parent); }
        ));
    }

    /**
     * Turns the stored overlayPosition string into a cycle index. Any unrecognised string,
     * including the default, maps to 0, which is Bottom Left.
     */
    private int getOverlayPositionIndex() {
        return switch (config.overlayPosition) {
            case "top_left" -> 1;
            case "top_right" -> 2;
            case "bottom_right" -> 3;
            default -> 0;
        };
    }

    /**
     * Inverse of getOverlayPositionIndex. Any index outside 1..3 falls back to bottom_left.
     */
    private void setOverlayPositionFromIndex(int index) {
        config.overlayPosition = switch (index) {
            case 1 -> "top_left";
            case 2 -> "top_right";
            case 3 -> "bottom_right";
            default -> "bottom_left";
        };
    }

    /**
     * Get controller selection dropdown index (0=Any, 1=Controller 0, 2=Controller 1).
     */
    private int getControllerSelectionIndex() {
        // -1 = any controller = index 0
        // 0 = controller 0 = index 1
        // 1 = controller 1 = index 2
        int index = config.selectedControllerIndex + 1;
        // Clamping keeps the index inside the three labels. For example, a stored value of 5 gives
        // index 6, which clamps to 2, so the row shows Controller 1 while the stored 5 is kept
        // until the user cycles the row.
        return Math.max(0, Math.min(2, index));  // Clamp to range
    }

    /**
     * Set controller selection from dropdown index.
     */
    private void setControllerSelectionFromIndex(int index) {
        // index 0 = any = -1
        // index 1 = controller 0 = 0
        // index 2 = controller 1 = 1
        config.selectedControllerIndex = index - 1;
    }

    /**
     * Draw order sets the layering: dim overlay, then panel, then header, then list, then
     * super.render (which draws the Done button), then tooltips, then the capture prompt on top of
     * everything.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dim the whole screen behind the panel
        graphics.fill(0, 0, width, height, color(0, 0, 0, 180));

        // Draw main panel
        drawPanel(graphics, panelX, panelY, panelWidth, panelHeight);

        // Draw title header
        drawHeader(graphics, panelX, panelY, panelWidth);

        // Render options list
        optionsList.render(graphics, mouseX, mouseY, partialTick);

        // Screen.render calls renderBackground first. That method is overridden empty below, so
        // this call draws only registered widgets and does not paint over the panel.
        super.render(graphics, mouseX, mouseY, partialTick);

        // Render tooltips AFTER all widgets (on top)
        optionsList.renderTooltips(graphics, font, mouseX, mouseY, panelX, panelY, panelWidth, panelHeight);

        // Keybind editing indicator
        if (editingEntry != null) {
            // The prompt follows the active capture kind and is drawn 55 px above the panel
            // bottom.
            String msg = editingControllerButton ? "Press a controller button..." : "Press a key...";
            graphics.drawCenteredString(font, msg, width / 2, panelY + panelHeight - 55, ACCENT_GOLD);
            // The timeout is checked only here, once per frame. Once more than 5000 ms have
            // passed, the capture ends without changing the binding, and the row label reverts on
            // the next frame because getButtonText checks isEditing.
            if (System.currentTimeMillis() - editStartTime > 5000) {
                editingEntry = null;
            }
        }
    }

    /**
     * Draws a bevelled frame: a 1 px translucent shadow, the body, 2 px border bars (light top and
     * left, dark bottom and right), a 1 px inner highlight on the top and left, and a 1 px inner
     * shadow on the bottom and right.
     */
    private void drawPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        // Outer shadow
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, color(0, 0, 0, 100));

        // Main background
        graphics.fill(x, y, x + width, y + height, PANEL_BG);

        // Border bars
        graphics.fill(x, y, x + width, y + 2, BORDER_COLOR);
        graphics.fill(x, y + height - 2, x + width, y + height, color(35, 25, 50, 255));
        graphics.fill(x, y, x + 2, y + height, BORDER_COLOR);
        graphics.fill(x + width - 2, y, x + width, y + height, color(35, 25, 50, 255));

        // Inner highlight edges
        graphics.fill(x + 2, y + 2, x + width - 2, y + 3, BORDER_HIGHLIGHT);
        graphics.fill(x + 2, y + 2, x + 3, y + height - 2, color(100, 70, 140, 255));

        // Inner shadow edges
        graphics.fill(x + 3, y + height - 3, x + width - 2, y + height - 2, color(15, 12, 22, 255));
        graphics.fill(x + width - 3, y + 3, x + width - 2, y + height - 2, color(15, 12, 22, 255));
    }

    /**
     * The header band spans y+2 to y+36, with a darker strip over its lowest 4 px. A 3 px accent
     * bar with translucent 1 px edges sits on the left, the title is drawn at y+11 and the status
     * at y+23. The divider at y+36..38 ends exactly where the list begins.
     */
    private void drawHeader(GuiGraphics graphics, int x, int y, int width) {
        graphics.fill(x + 2, y + 2, x + width - 2, y + 36, HEADER_BG);
        graphics.fill(x + 2, y + 32, x + width - 2, y + 36, color(30, 22, 42, 255));

        // Accent bar on left
        graphics.fill(x + 7, y + 8, x + 8, y + 30, color(120, 80, 180, 150));
        graphics.fill(x + 8, y + 8, x + 11, y + 30, ACCENT_COLOR);
        graphics.fill(x + 11, y + 8, x + 12, y + 30, color(120, 80, 180, 150));

        // Title with shadow
        graphics.drawString(font, title.getString(), x + 18, y + 11, TEXT_PRIMARY, true);

        // Controller status
        String status = ControllerManager.isControllerConnected() ? "Controller Connected" : "No Controller Detected";
        // Connection status is queried every frame, so the text updates while the screen stays
        // open.
        int statusColor = ControllerManager.isControllerConnected() ? COLOR_ON : COLOR_OFF;
        graphics.drawString(font, status, x + 18, y + 23, statusColor, false);

        // Bottom border
        graphics.fill(x + 8, y + 36, x + width - 8, y + 37, BORDER_COLOR);
        graphics.fill(x + 8, y + 37, x + width - 8, y + 38, color(15, 12, 22, 255));
    }

    /**
     * Left empty so the panel and the dim overlay drawn in render are the only background.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Empty - we handle our own background
    }

    /**
     * Consumes keys only during a keyboard capture. During a controller-button capture, keys fall
     * through to the default handling, where Escape closes the screen through onClose.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (editingEntry != null && !editingControllerButton) {
            // Escape cancels the capture without binding, so Escape itself cannot be chosen as a
            // key here.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                editingEntry = null;
                return true;
            }
            // editingEntry is typed Object, so the pattern test is needed. Any key still ends the
            // capture, and returning true keeps the key from also reaching the screen.
            if (editingEntry instanceof KeybindSetter setter) {
                setter.setKey(keyCode);
            }
            editingEntry = null;
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Polls for a captured gamepad button once per tick, but only while a controller capture is
     * active and a controller is connected. Otherwise the capture waits for the render timeout.
     */
    @Override
    public void tick() {
        super.tick();

        // Check for controller button presses while editing
        if (editingEntry != null && editingControllerButton && ControllerManager.isControllerConnected()) {
            // Buttons are scanned from 0 through GLFW_GAMEPAD_BUTTON_LAST. If two buttons go down
            // in the same tick, the lowest index wins.
            for (int btn = 0; btn <= GLFW.GLFW_GAMEPAD_BUTTON_LAST; btn++) {
                if (ControllerManager.isButtonJustPressed(btn)) {
                    if (editingEntry instanceof ButtonBindingSetter setter) {
                        setter.setButton(btn);
                    }
                    editingEntry = null;
                    // Returning stops the scan after the first matching button, so only one
                    // binding is written per capture.
                    return;
                }
            }
        }
    }

    /**
     * Called by a KeybindEntry click. It replaces any capture already running and restarts the 5 s
     * timer.
     */
    static void startEditingKeybind(Object entry) {
        editingEntry = entry;
        editStartTime = System.currentTimeMillis();
        editingControllerButton = false;
    }

    /**
     * Called by a ButtonBindingEntry click, with the same replace-and-restart behaviour as
     * startEditingKeybind.
     */
    static void startEditingButtonBinding(Object entry) {
        editingEntry = entry;
        editStartTime = System.currentTimeMillis();
        editingControllerButton = true;
    }

    /**
     * Compares by identity. Rows use it to swap their label for the capture prompt.
     */
    static boolean isEditing(Object entry) {
        return editingEntry == entry;
    }

    /**
     * The list gets the click first. Only an unconsumed click reaches the default Screen handling,
     * which covers the Done button.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (optionsList.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Releases go to the list first, matching mouseClicked.
     */
    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (optionsList.mouseReleased(mouseX, mouseY, button)) {
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Drags go to the list first, which lets its scrollbar be dragged.
     */
    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (optionsList.mouseDragged(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Wheel input goes to the list first, which scrolls it.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (optionsList.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Saves before returning, as Done does, so both ways of leaving end with a save.
     */
    @Override
    public void onClose() {
        config.save();
        minecraft.setScreen(parent);
    }

    // === STYLED OPTIONS LIST ===

    private class StyledOptionsList extends ContainerObjectSelectionList<StyledOptionsList.Entry> {
        /**
         * A second copy of the rows, used by renderWidget and renderTooltips to walk every row.
         * Every add method appends to this list and to the base list in the same order.
         */
        private final List<Entry> entries = new ArrayList<>();

        public StyledOptionsList(Minecraft mc, int width, int height, int y, int entryHeight) {
            super(mc, width, height, y, entryHeight);
        }

        /**
         * Headers carry an empty tooltip, so renderTooltips passes over them.
         */
        public void addSectionHeader(String name) {
            SectionHeaderEntry entry = new SectionHeaderEntry(name);
            entries.add(entry);
            addEntry(entry);
        }

        /**
         * Builds the row and registers it in both lists. The getter and setter lambdas run later,
         * from the row's render and its button actions.
         */
        public void addToggle(String name, String tooltip, BooleanSupplier getter, BooleanConsumer setter) {
            ToggleEntry entry = new ToggleEntry(name, tooltip, getter, setter);
            entries.add(entry);
            addEntry(entry);
        }

        public void addSlider(String name, String tooltip, FloatSupplier getter, FloatConsumer setter,
                              float min, float max, float step, String suffix) {
            SliderEntry entry = new SliderEntry(name, tooltip, getter, setter, min, max, step, suffix);
            entries.add(entry);
            addEntry(entry);
        }

        /**
         * maxValues sets the point at which the cycle wraps. An index outside valueNames shows as
         * "Unknown".
         */
        public void addCycle(String name, String tooltip, IntSupplier getter, IntConsumer setter,
                             int maxValues, String[] valueNames) {
            CycleEntry entry = new CycleEntry(name, tooltip, getter, setter, maxValues, valueNames);
            entries.add(entry);
            addEntry(entry);
        }

        public void addButtonBinding(String name, String tooltip, IntSupplier getter, IntConsumer setter) {
            ButtonBindingEntry entry = new ButtonBindingEntry(name, tooltip, getter, setter);
            entries.add(entry);
            addEntry(entry);
        }

        public void addKeybind(String name, String tooltip, IntSupplier getter, IntConsumer setter) {
            KeybindEntry entry = new KeybindEntry(name, tooltip, getter, setter);
            entries.add(entry);
            addEntry(entry);
        }

        /**
         * Zeroes every row's lastTop before the base class renders the visible rows, which then
         * refresh their bounds through updateBounds. Section headers never call updateBounds, so
         * their bounds always stay at zero.
         */
        @Override
        public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Rows out of view are not drawn, so they get lastTop 0 here instead of keeping the
            // bounds of an earlier frame.
            for (Entry entry : entries) {
                entry.lastTop = 0;
            }
            super.renderWidget(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public int getRowWidth() {
            // Row width is the list width less 14 px, leaving room for the scrollbar placed by
            // getScrollbarPosition. For example, a list 340 px wide gives rows 326 px wide.
            return width - 14;
        }

        @Override
        public int getRowLeft() {
            // Rows start flush with the list's left edge rather than being centred.
            return getX();
        }

        /**
         * Uses each row's bounds stored during this frame rather than the list's own hover
         * tracking. Only the first row under the cursor shows a tooltip.
         */
        public void renderTooltips(GuiGraphics graphics, Font font, int mouseX, int mouseY,
                                   int panelX, int panelY, int panelWidth, int panelHeight) {
            int listTop = getY();
            int listBottom = listTop + getHeight();

            for (Entry entry : entries) {
                // Bounds come from each entry's render in this frame. An entry not drawn in this
                // frame has lastTop 0, which is above the list top (at least panelY + 38),
                // so it is skipped. The 5 px allowance lets a row that ends just past the bottom
                // edge still show its tooltip.
                if (entry.lastTop < listTop || entry.lastTop + entry.lastHeight > listBottom + 5) {
                    continue;
                }

                if (entry.isMouseOver(mouseX, mouseY) && !entry.tooltip.isEmpty()) {
                    int tooltipX = mouseX;
                    int tooltipY = mouseY;
                    // The width is the text width plus 10 px of padding, and the height is taken
                    // as a fixed 20 px.
                    int tooltipWidth = font.width(entry.tooltip) + 10;
                    int tooltipHeight = 20;

                    // Keeps the tooltip 5 px inside the panel's right edge. For example, with
                    // panelX 40, panelWidth 360, mouseX 350 and a 120 px tooltip, 470 > 395, so
                    // tooltipX becomes 400 - 120 - 5 = 275. The left clamp runs second, so it wins
                    // when the tooltip is wider than the panel.
                    if (tooltipX + tooltipWidth > panelX + panelWidth - 5) {
                        tooltipX = panelX + panelWidth - tooltipWidth - 5;
                    }
                    if (tooltipX < panelX + 5) {
                        tooltipX = panelX + 5;
                    }
                    // If the tooltip would come within 50 px of the panel bottom, it flips above
                    // the cursor with a 10 px gap.
                    if (tooltipY + tooltipHeight > panelY + panelHeight - 50) {
                        tooltipY = mouseY - tooltipHeight - 10;
                    }
                    graphics.renderTooltip(font, Component.literal(entry.tooltip), tooltipX, tooltipY);
                    // Stops after the first tooltip so overlapping bounds never draw two tooltips.
                    break;
                }
            }
        }

        @Override
        protected int getScrollbarPosition() {
            // Places the scrollbar 8 px inside the list's right edge, within the 14 px that
            // getRowWidth leaves free.
            return getX() + width - 8;
        }

        @Override
        protected void renderListBackground(GuiGraphics graphics) {
        }

        @Override
        protected void renderListSeparators(GuiGraphics graphics) {
        }

        // === ENTRY CLASSES ===

        private abstract class Entry extends ContainerObjectSelectionList.Entry<Entry> {
            /**
             * Label text. For a header row this is the section title.
             */
            protected final String name;
            protected final String tooltip;
            /**
             * Screen bounds from the most recent render. renderWidget resets lastTop every frame,
             * and renderTooltips reads these fields.
             */
            protected int lastTop, lastLeft, lastWidth, lastHeight;

            public Entry(String name, String tooltip) {
                this.name = name;
                this.tooltip = tooltip;
            }

            /**
             * Called at the start of each row render so that hover tests match where the row was
             * just drawn.
             */
            protected void updateBounds(int top, int left, int entryWidth, int entryHeight) {
                this.lastTop = top;
                this.lastLeft = left;
                this.lastWidth = entryWidth;
                this.lastHeight = entryHeight;
            }

            /**
             * Inclusive on all four edges, and tested against the stored bounds rather than the
             * live list layout.
             */
            public boolean isMouseOver(int mouseX, int mouseY) {
                return mouseX >= lastLeft && mouseX <= lastLeft + lastWidth
                    && mouseY >= lastTop && mouseY <= lastTop + lastHeight;
            }
        }

        /**
         * A header row has no widgets and never stores bounds, so it takes no clicks and shows no
         * tooltip.
         */
        private class SectionHeaderEntry extends Entry {
            public SectionHeaderEntry(String title) {
                super(title, "");
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int entryWidth,
                               int entryHeight, int mouseX, int mouseY, boolean hovering, float partialTick) {
                // Draw with accent color and small border
                graphics.fill(left - 2, top + 3, left + entryWidth + 2, top + entryHeight - 3, color(40, 32, 55, 200));
                // The accent stripe is 4 px wide, running from left - 2 to left + 2, drawn over
                // the row's tinted band.
                graphics.fill(left - 2, top + 3, left + 2, top + entryHeight - 3, ACCENT_COLOR);
                // (entryHeight - 8) / 2 centres text about 8 px tall inside the row.
                graphics.drawString(font, "\u25b8 " + name, left + 6, top + (entryHeight - 8) / 2, SECTION_HEADER, true);
            }

            @Override
            public List<? extends net.minecraft.client.gui.components.events.GuiEventListener> children() {
                // No children, so clicks and narration pass over headers.
                return List.of();
            }

            @Override
            public List<? extends net.minecraft.client.gui.narration.NarratableEntry> narratables() {
                return List.of();
            }
        }

        /**
         * Boolean row: a single full-width button showing name: ON or OFF. Clicking flips the
         * value.
         */
        private class ToggleEntry extends Entry {
            private final BooleanSupplier getter;
            private final BooleanConsumer setter;
            private Button button;

            public ToggleEntry(String name, String tooltip, BooleanSupplier getter, BooleanConsumer setter) {
                super(name, tooltip);
                this.getter = getter;
                this.setter = setter;
            }

            private Component getButtonText() {
                // The value is read on every call, so the label follows changes made anywhere else
                // to the config.
                boolean enabled = getter.get();
                return Component.literal(name + ": ")
                    .append(Component.literal(enabled ? "ON" : "OFF")
                        .withStyle(style -> style.withColor(enabled ? COLOR_ON : COLOR_OFF)));
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int entryWidth,
                               int entryHeight, int mouseX, int mouseY, boolean hovering, float partialTick) {
                updateBounds(top, left, entryWidth, entryHeight);

                // The button is built on the first render, because the row's position is known
                // only then. Its action reads the current value, writes the inverse, and relabels
                // at once.
                if (button == null) {
                    button = new ControllerStyledButton(left, top, entryWidth, entryHeight - 2, getButtonText(), b -> {
                        setter.accept(!getter.get());
                        b.setMessage(getButtonText());
                    });
                } else {
                    // Later frames move the button and refresh its label, which keeps it aligned
                    // after scrolling. The height stays as set at creation.
                    button.setX(left);
                    button.setY(top);
                    button.setWidth(entryWidth);
                    button.setMessage(getButtonText());
                }
                button.render(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends net.minecraft.client.gui.components.events.GuiEventListener> children() {
                // Empty before the first render, so a row that has never been drawn takes no
                // input.
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public List<? extends net.minecraft.client.gui.narration.NarratableEntry> narratables() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
                // Forwards the click only when it lands on the button, which then runs its press
                // action.
                if (button != null && button.isMouseOver(mouseX, mouseY)) {
                    return button.mouseClicked(mouseX, mouseY, mouseButton);
                }
                return false;
            }
        }

        /**
         * Numeric row laid out as a minus button, a value display and a plus button. Each step is
         * clamped to [min, max].
         */
        private class SliderEntry extends Entry {
            private final FloatSupplier getter;
            private final FloatConsumer setter;
            private final float min, max, step;
            private final String suffix;
            private Button minusButton, plusButton, valueButton;

            public SliderEntry(String name, String tooltip, FloatSupplier getter, FloatConsumer setter,
                               float min, float max, float step, String suffix) {
                super(name, tooltip);
                this.getter = getter;
                this.setter = setter;
                this.min = min;
                this.max = max;
                this.step = step;
                this.suffix = suffix;
            }

            private Component getValueText() {
                float value = getter.get();
                // Always shows two decimals, so 1.5 with suffix "x" becomes 1.50x. String.format
                // uses the default locale, so the decimal separator can vary.
                String formatted = String.format("%.2f", value) + suffix;
                return Component.literal(name + ": ")
                    .append(Component.literal(formatted)
                        .withStyle(style -> style.withColor(ACCENT_GOLD)));
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int entryWidth,
                               int entryHeight, int mouseX, int mouseY, boolean hovering, float partialTick) {
                updateBounds(top, left, entryWidth, entryHeight);
                int btnWidth = 20;
                // The value display takes the width left after two 20 px buttons and two 2 px
                // gaps. For example, entryWidth 326 gives valueWidth 282, with the plus button at
                // left + 304.
                int valueWidth = entryWidth - btnWidth * 2 - 4;

                if (minusButton == null) {
                    minusButton = new ControllerStyledButton(left, top, btnWidth, entryHeight - 2, Component.literal("-"), b -> {
                        // The minus action clamps at min. For example, Flying Turn Speed at 1.25
                        // goes to 1.00, and pressing again leaves it at 1.00. valueButton is
                        // already assigned when this runs, because presses happen only after
                        // render.
                        setter.accept(Math.max(min, getter.get() - step));
                        valueButton.setMessage(getValueText());
                    });
                    // The middle button has an empty action and is not forwarded in mouseClicked,
                    // so it only displays the value.
                    valueButton = new ControllerStyledButton(left + btnWidth + 2, top, valueWidth, entryHeight - 2, getValueText(), b -> {});
                    plusButton = new ControllerStyledButton(left + btnWidth + valueWidth + 4, top, btnWidth, entryHeight - 2, Component.literal("+"), b -> {
                        // The plus action clamps at max. For example, Target Radius at 28 goes to
                        // 32, and pressing again stays at 32.
                        setter.accept(Math.min(max, getter.get() + step));
                        valueButton.setMessage(getValueText());
                    });
                } else {
                    minusButton.setX(left);
                    minusButton.setY(top);
                    valueButton.setX(left + btnWidth + 2);
                    valueButton.setY(top);
                    valueButton.setWidth(valueWidth);
                    valueButton.setMessage(getValueText());
                    plusButton.setX(left + btnWidth + valueWidth + 4);
                    plusButton.setY(top);
                }
                minusButton.render(graphics, mouseX, mouseY, partialTick);
                valueButton.render(graphics, mouseX, mouseY, partialTick);
                plusButton.render(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends net.minecraft.client.gui.components.events.GuiEventListener> children() {
                return minusButton != null ? List.of(minusButton, valueButton, plusButton) : List.of();
            }

            @Override
            public List<? extends net.minecraft.client.gui.narration.NarratableEntry> narratables() {
                return minusButton != null ? List.of(minusButton, valueButton, plusButton) : List.of();
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
                // Only the minus and plus buttons receive forwarded clicks.
                if (minusButton != null && minusButton.isMouseOver(mouseX, mouseY)) {
                    return minusButton.mouseClicked(mouseX, mouseY, mouseButton);
                }
                if (plusButton != null && plusButton.isMouseOver(mouseX, mouseY)) {
                    return plusButton.mouseClicked(mouseX, mouseY, mouseButton);
                }
                return false;
            }
        }

        /**
         * Row that steps through a fixed set of labelled indices, wrapping back to 0 after the
         * last one.
         */
        private class CycleEntry extends Entry {
            private final IntSupplier getter;
            private final IntConsumer setter;
            private final int maxValues;
            private final String[] valueNames;
            private Button button;

            public CycleEntry(String name, String tooltip, IntSupplier getter, IntConsumer setter,
                              int maxValues, String[] valueNames) {
                super(name, tooltip);
                this.getter = getter;
                this.setter = setter;
                this.maxValues = maxValues;
                this.valueNames = valueNames;
            }

            private Component getButtonText() {
                int value = getter.get();
                // An index outside the label array shows "Unknown" instead of throwing.
                String valueName = (value >= 0 && value < valueNames.length) ? valueNames[value] : "Unknown";
                return Component.literal(name + ": ")
                    .append(Component.literal(valueName)
                        .withStyle(style -> style.withColor(ACCENT_COLOR)));
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int entryWidth,
                               int entryHeight, int mouseX, int mouseY, boolean hovering, float partialTick) {
                updateBounds(top, left, entryWidth, entryHeight);
                if (button == null) {
                    button = new ControllerStyledButton(left, top, entryWidth, entryHeight - 2, getButtonText(), b -> {
                        // The next index wraps by modulo. For example, Overlay Position at 3 gives
                        // (3 + 1) % 4 = 0, and the setter maps that back to bottom_left.
                        setter.accept((getter.get() + 1) % maxValues);
                        b.setMessage(getButtonText());
                    });
                } else {
                    button.setX(left);
                    button.setY(top);
                    button.setWidth(entryWidth);
                    button.setMessage(getButtonText());
                }
                button.render(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends net.minecraft.client.gui.components.events.GuiEventListener> children() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public List<? extends net.minecraft.client.gui.narration.NarratableEntry> narratables() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
                if (button != null && button.isMouseOver(mouseX, mouseY)) {
                    return button.mouseClicked(mouseX, mouseY, mouseButton);
                }
                return false;
            }
        }

        /**
         * Row that captures a gamepad button. A left click starts the capture, and tick later
         * delivers the button through setButton.
         */
        private class ButtonBindingEntry extends Entry implements ButtonBindingSetter {
            private final IntSupplier getter;
            private final IntConsumer setter;
            private Button button;

            public ButtonBindingEntry(String name, String tooltip, IntSupplier getter, IntConsumer setter) {
                super(name, tooltip);
                this.getter = getter;
                this.setter = setter;
            }

            @Override
            public void setButton(int btn) {
                setter.accept(btn);
                config.save();
                if (button != null) {
                    button.setMessage(getButtonText());
                }
            }

            /**
             * Indices 0 to 14 name the buttons in GLFW gamepad order, from A at 0 to D-Left at 14.
             */
            private static final String[] BUTTON_NAMES = {
                "A", "B", "X", "Y", "LB", "RB", "Back", "Start", "Guide", "L3", "R3", "D-Up", "D-Right", "D-Down", "D-Left"
            };

            private String getButtonDisplayName(int btn) {
                // A negative value means unbound and shows as "-". An index past the table shows
                // as "Button n".
                if (btn < 0) return "-";
                if (btn >= BUTTON_NAMES.length) return "Button " + btn;
                return BUTTON_NAMES[btn];
            }

            private Component getButtonText() {
                // While this row is the capture target, the label shows a prompt. It reverts on
                // the next frame after the capture ends, because render calls this every frame.
                if (ControllerConfigScreen.isEditing(this)) {
                    return Component.literal(name + ": ")
                        .append(Component.literal("> Press Button <")
                            .withStyle(style -> style.withColor(ACCENT_GOLD)));
                } else {
                    return Component.literal(name + ": ")
                        .append(Component.literal(getButtonDisplayName(getter.get()))
                            .withStyle(style -> style.withColor(ACCENT_COLOR)));
                }
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int entryWidth,
                               int entryHeight, int mouseX, int mouseY, boolean hovering, float partialTick) {
                updateBounds(top, left, entryWidth, entryHeight);
                if (button == null) {
                    // A left click only starts the capture. The stored value changes later, in
                    // tick.
                    button = new ControllerStyledButton(left, top, entryWidth, entryHeight - 2, getButtonText(), b -> {
                        ControllerConfigScreen.startEditingButtonBinding(this);
                    });
                } else {
                    button.setX(left);
                    button.setY(top);
                    button.setWidth(entryWidth);
                    button.setMessage(getButtonText());
                }
                button.render(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends net.minecraft.client.gui.components.events.GuiEventListener> children() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public List<? extends net.minecraft.client.gui.narration.NarratableEntry> narratables() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
                if (button != null && button.isMouseOver(mouseX, mouseY)) {
                    // Right click clears the binding
                    if (mouseButton == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                        setter.accept(-1);
                        config.save();
                        button.setMessage(getButtonText());
                        return true;
                    }
                    // Any other mouse button goes to the widget, which decides whether it counts
                    // as a press.
                    return button.mouseClicked(mouseX, mouseY, mouseButton);
                }
                return false;
            }
        }

        /**
         * Row that captures a keyboard key. A click starts the capture, and keyPressed delivers
         * the key through setKey.
         */
        private class KeybindEntry extends Entry implements KeybindSetter {
            private final IntSupplier getter;
            private final IntConsumer setter;
            private Button button;

            public KeybindEntry(String name, String tooltip, IntSupplier getter, IntConsumer setter) {
                super(name, tooltip);
                this.getter = getter;
                this.setter = setter;
            }

            @Override
            public void setKey(int keyCode) {
                setter.accept(keyCode);
                config.save();
                if (button != null) {
                    button.setMessage(getButtonText());
                }
            }

            private String getKeyName(int keyCode) {
                // -1 means unbound.
                if (keyCode == -1) return "-";
                return switch (keyCode) {
                    case GLFW.GLFW_KEY_ESCAPE -> "Escape";
                    case GLFW.GLFW_KEY_BACKSPACE -> "Backspace";
                    case GLFW.GLFW_KEY_TAB -> "Tab";
                    case GLFW.GLFW_KEY_ENTER -> "Enter";
                    case GLFW.GLFW_KEY_SPACE -> "Space";
                    case GLFW.GLFW_KEY_LEFT_SHIFT -> "L-Shift";
                    case GLFW.GLFW_KEY_RIGHT_SHIFT -> "R-Shift";
                    case GLFW.GLFW_KEY_LEFT_CONTROL -> "L-Ctrl";
                    case GLFW.GLFW_KEY_RIGHT_CONTROL -> "R-Ctrl";
                    default -> {
                        // Other keys ask GLFW for their printable, layout-dependent name, looked
                        // up by key code since the scancode is 0. GLFW returns null for
                        // non-printable keys, so those fall back to "Key n".
                        String name = GLFW.glfwGetKeyName(keyCode, 0);
                        yield name != null && !name.isEmpty() ? name.toUpperCase() : "Key " + keyCode;
                    }
                };
            }

            private Component getButtonText() {
                if (ControllerConfigScreen.isEditing(this)) {
                    return Component.literal(name + ": ")
                        .append(Component.literal("> Press Key <")
                            .withStyle(style -> style.withColor(ACCENT_GOLD)));
                } else {
                    return Component.literal(name + ": ")
                        .append(Component.literal(getKeyName(getter.get()))
                            .withStyle(style -> style.withColor(ACCENT_GOLD)));
                }
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int entryWidth,
                               int entryHeight, int mouseX, int mouseY, boolean hovering, float partialTick) {
                updateBounds(top, left, entryWidth, entryHeight);
                if (button == null) {
                    // A click only starts the capture. The key arrives later, through keyPressed.
                    button = new ControllerStyledButton(left, top, entryWidth, entryHeight - 2, getButtonText(), b -> {
                        ControllerConfigScreen.startEditingKeybind(this);
                    });
                } else {
                    button.setX(left);
                    button.setY(top);
                    button.setWidth(entryWidth);
                    button.setMessage(getButtonText());
                }
                button.render(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends net.minecraft.client.gui.components.events.GuiEventListener> children() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public List<? extends net.minecraft.client.gui.narration.NarratableEntry> narratables() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
                // The right-click branch below stores -1, which getKeyName shows as "-".
                if (button != null && button.isMouseOver(mouseX, mouseY)) {
                    // Right click clears the binding
                    if (mouseButton == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                        setter.accept(-1);
                        config.save();
                        button.setMessage(getButtonText());
                        return true;
                    }
                    return button.mouseClicked(mouseX, mouseY, mouseButton);
                }
                return false;
            }
        }
    }

    // Functional interfaces
    @FunctionalInterface interface BooleanSupplier { boolean get(); }
    /**
     * Primitive getter and setter shapes used by the rows. No java.util.function import is
     * present, so these local interfaces are the ones the rows use.
     */
    @FunctionalInterface interface BooleanConsumer { void accept(boolean value); }
    @FunctionalInterface interface IntSupplier { int get(); }
    @FunctionalInterface interface IntConsumer { void accept(int value); }
    @FunctionalInterface interface FloatSupplier { float get(); }
    @FunctionalInterface interface FloatConsumer { void accept(float value); }
}
