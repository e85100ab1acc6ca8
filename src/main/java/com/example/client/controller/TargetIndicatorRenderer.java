/*
 * Draws a corner HUD panel and a screen-space reticle for the entity returned by
 * PokemonTargeting.getNearestPokemon. renderHUD turns whatever partial-tick argument it receives
 * into a float. renderHUDInternal then reads config and target data, sizes and places the panel,
 * and finishes with renderScreenReticle, which projects the target's mid-height point to GUI
 * coordinates through worldToScreen. Name, level and shininess are read by reflection through a
 * getPokemon method, falling back to the entity name, 0 and false. The reticle's rotation angle
 * and last-update timestamp are static state carried from frame to frame.
 */
package com.example.client.controller;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class TargetIndicatorRenderer {

  // === Modern Gaming UI Colors (with transparency) ===
  private static int color(int r, int g, int b, int a) {
    // Packs the channels into one ARGB int with no masking, so each argument must stay within 0 to
    // 255. For example, color(25, 20, 35, 200) gives 0xC8191423. An alpha of 128 or more makes the
    // int negative, but the bit pattern is the same.
    return (a << 24) | (r << 16) | (g << 8) | b;
  }

  // Background colors - Semi-transparent dark purple
  private static final int PANEL_BG = color(25, 20, 35, 200);
  private static final int BORDER_COLOR = color(70, 50, 100, 220);
  private static final int BORDER_HIGHLIGHT = color(120, 90, 180, 220);
  private static final int ACCENT_COLOR = color(160, 120, 255, 255);
  private static final int ACCENT_GOLD = color(255, 200, 100, 255);
  private static final int SHINY_GOLD = color(255, 215, 0, 255);
  private static final int TEXT_PRIMARY = color(255, 255, 255, 255);
  private static final int TEXT_SECONDARY = color(220, 200, 240, 255);
  private static final int COLOR_READY = color(100, 255, 150, 255);
  private static final int COLOR_OFFSCREEN = color(255, 80, 80, 255);
  private static final int ACCENT_BAR_COLOR = color(160, 120, 255, 255);

  // Rotation animation state
  private static float rotationAngle = 0f;
  /**
   * Applied per frame at a 60 fps baseline in renderScreenReticle, so the effective rate is about
   * 120 degrees per second whatever the real frame rate.
   */
  private static final float ROTATION_SPEED = 2.0f; // degrees per frame
  /**
   * Zero means no reticle frame has been drawn yet, so the first frame only records the time and
   * does not rotate.
   */
  private static long lastUpdateTime = 0;

  /**
   * Render the HUD panel with target info
   */
  public static void renderHUD(GuiGraphics graphics, Object partialTickOrTracker) {
    // Extract partial tick regardless of type (float or DeltaTracker)
    float partialTick = 0.0f;
    // Float is checked first, and the Number branch then covers other boxed numeric types such as
    // Double.
    if (partialTickOrTracker instanceof Float) {
      partialTick = (Float) partialTickOrTracker;
    } else if (partialTickOrTracker instanceof Number) {
      partialTick = ((Number) partialTickOrTracker).floatValue();
    } else {
      // DeltaTracker object - try to extract partial tick via reflection
      try {
        // Reflective lookup for tracker objects; a missing method, a failed call or a bad cast
        // drops to the second lookup below.
        java.lang.reflect.Method getPartialTick =
          partialTickOrTracker.getClass().getMethod("getGameTimeDeltaPartialTick", boolean.class);
        // A primitive float return value comes back boxed from invoke, so the Float cast holds for
        // it.
        partialTick = (Float) getPartialTick.invoke(partialTickOrTracker, false);
      } catch (Throwable t) {
        // Fallback: try different method names
        try {
          java.lang.reflect.Method getPartialTick =
            partialTickOrTracker.getClass().getMethod("getRealtimeDeltaTicks");
          // If this lookup fails as well, including when the argument is null and getClass throws,
          // partialTick stays 0 and the reticle uses the un-interpolated position.
          partialTick = (Float) getPartialTick.invoke(partialTickOrTracker);
        } catch (Throwable e) {
          // If all else fails, keep 0.0f (no interpolation)
        }
      }
    }
    
    renderHUDInternal(graphics, partialTick);
  }

  private static void renderHUDInternal(GuiGraphics graphics, float partialTick) {
    // Returning here suppresses the reticle too, since it is drawn only at the end of this method.
    if (ControllerConfig.isOverlayHidden()) {
      return;
    }

    // ONLY show overlay if there is a valid Pokémon target
    Entity nearest = PokemonTargeting.getNearestPokemon();
    if (nearest == null) {
      return; // Hide overlay when no target is detected
    }

    Minecraft mc = Minecraft.getInstance();
    if (mc.player == null) {
      return;
    }

    int screenWidth = mc.getWindow().getGuiScaledWidth();
    int screenHeight = mc.getWindow().getGuiScaledHeight();

    // === Get target info ===
    String pokemonName = getTargetName(nearest);
    // Straight-line distance in blocks from the player to the target.
    float distance = nearest.distanceTo(mc.player);
    int level = getTargetLevel(nearest);
    boolean isShiny = isTargetShiny(nearest);

    // A level of 0 means no level could be read, so the "Lv." suffix is left off.
    String nameLevel = level > 0 ? pokemonName + " Lv." + level : pokemonName;
    String distStr = String.format("%.1fm", distance);
    String buttonName = ControllerConfig.getButtonName(ControllerConfig.getButtonBattleNearest());
    String buttonText = "[" + buttonName + "] Battle";

    // Calculate panel dimensions
    int nameLevelWidth = mc.font.width(nameLevel) + (isShiny ? mc.font.width("✦ ") : 0) + 12;
    // Each row width includes 12 px for the text inset and right margin.
    int distWidth = mc.font.width(distStr) + 12;
    int buttonWidth = mc.font.width("▸ " + buttonText) + 12;

    // The widest row is clamped to the range 90 to 140. For example, a widest row of 75 gives 90,
    // and one of 160 gives 140.
    int boxWidth = Math.max(90, Math.min(140, Math.max(nameLevelWidth, Math.max(distWidth, buttonWidth))));
    // Fits three text rows drawn at y offsets 5, 15 and 25.
    int boxHeight = 36;

    // === Calculate panel position based on config ===
    int padding = 10;
    int boxX, boxY;

    String pos = ControllerConfig.getOverlayPosition();
    // Any value other than the three named corners, including "bottom_left", places the panel at
    // the bottom left.
    switch (pos) {
      case "top_left":
        boxX = padding;
        boxY = padding;
        break;
      case "top_right":
        boxX = screenWidth - boxWidth - padding;
        boxY = padding;
        break;
      case "bottom_right":
        boxX = screenWidth - boxWidth - padding;
        boxY = screenHeight - boxHeight - padding;
        break;
      case "bottom_left":
      default:
        boxX = padding;
        boxY = screenHeight - boxHeight - padding;
        break;
    }

    // === Draw Modern Panel ===
    drawStyledPanel(graphics, boxX, boxY, boxWidth, boxHeight);

    // Draw info text
    int textX = boxX + 6;
    int textY = boxY + 5;

    if (isShiny) {
      graphics.drawString(mc.font, "✦ ", textX, textY, SHINY_GOLD, true);
      // Moves the name right by the star's width so the two do not overlap; this matches the extra
      // width added to nameLevelWidth.
      textX += mc.font.width("✦ ");
      graphics.drawString(mc.font, nameLevel, textX, textY, SHINY_GOLD, true);
    } else {
      graphics.drawString(mc.font, nameLevel, textX, textY, TEXT_PRIMARY, true);
    }

    graphics.drawString(mc.font, distStr, boxX + 6, boxY + 15, TEXT_SECONDARY, false);
    graphics.drawString(mc.font, "▸ ", boxX + 6, boxY + 25, ACCENT_COLOR, false);
    // An x offset of 13 starts the button text just after the arrow glyph drawn at offset 6.
    graphics.drawString(mc.font, buttonText, boxX + 13, boxY + 25, ACCENT_GOLD, false);

    // === Render Screen Reticle ===
    renderScreenReticle(graphics, mc, nearest, partialTick, isShiny);
  }

  /**
   * Draw modern styled panel with glassmorphism aesthetic
   */
  private static void drawStyledPanel(GuiGraphics graphics, int x, int y, int width, int height) {
    // Subtle outer glow/shadow
    graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, color(0, 0, 0, 80));

    // Main background
    graphics.fill(x, y, x + width, y + height, PANEL_BG);

    // Top border (bright)
    graphics.fill(x, y, x + width, y + 1, BORDER_COLOR);
    // Bottom border
    graphics.fill(x, y + height - 1, x + width, y + height, color(35, 25, 50, 220));
    // Left border
    graphics.fill(x, y, x + 1, y + height, BORDER_COLOR);
    // Right border
    graphics.fill(x + width - 1, y, x + width, y + height, color(35, 25, 50, 220));

    // Inner highlight (subtle)
    graphics.fill(x + 1, y + 1, x + width - 1, y + 2, BORDER_HIGHLIGHT);
    // Lighter left inner edge, paired with the top highlight above to give a lit top-left look.
    graphics.fill(x + 1, y + 1, x + 2, y + height - 1, color(100, 70, 140, 150));

    // Inner shadow (subtle)
    graphics.fill(x + 2, y + height - 2, x + width - 1, y + height - 1, color(15, 12, 22, 150));
    // Dark bottom and right inner edges mirror the highlight on the opposite sides.
    graphics.fill(x + width - 2, y + 2, x + width - 1, y + height - 1, color(15, 12, 22, 150));

    // Accent bar on left side
    graphics.fill(x + 2, y + 3, x + 3, y + height - 3, color(120, 80, 180, 100));
    // Three 1 px columns, with a solid middle between two translucent ones, form the accent bar.
    graphics.fill(x + 3, y + 3, x + 4, y + height - 3, ACCENT_BAR_COLOR);
    graphics.fill(x + 4, y + 3, x + 5, y + height - 3, color(120, 80, 180, 100));
  }

  /**
   * Render minimal, modern reticle
   */
  private static void renderScreenReticle(
    GuiGraphics graphics,
    Minecraft mc,
    Entity target,
    float partialTick,
    boolean isShiny
  ) {
    // Project target's world position to screen (at center mass)
    Vec3 targetPos = target.getPosition(partialTick).add(0, target.getBbHeight() * 0.5, 0);
    // Null means the point is behind or almost at the camera; the panel is still drawn but no
    // reticle appears.
    int[] screenPos = worldToScreen(mc, targetPos);

    if (screenPos == null) {
      return;
    }

    int screenWidth = mc.getWindow().getGuiScaledWidth();
    int screenHeight = mc.getWindow().getGuiScaledHeight();

    int indicatorX = screenPos[0];
    int indicatorY = screenPos[1];

    // Clamp to screen bounds if off-screen
    int padding = 35;
    boolean offScreen = false;

    // Each axis is pinned 35 GUI px inside the screen edge, and any pin marks the target as off
    // screen. For example, with screenWidth 480, an x of 500 becomes 445.
    if (indicatorX < padding) {
      indicatorX = padding;
      offScreen = true;
    }
    if (indicatorX > screenWidth - padding) {
      indicatorX = screenWidth - padding;
      offScreen = true;
    }
    if (indicatorY < padding) {
      indicatorY = padding;
      offScreen = true;
    }
    if (indicatorY > screenHeight - padding) {
      indicatorY = screenHeight - padding;
      offScreen = true;
    }

    // Advance rotation by elapsed time since the last frame
    long currentTime = System.currentTimeMillis();
    // For a 16 ms frame, deltaTime is 0.016, so the angle grows by 0.016 × 2 × 60 = 1.92 degrees.
    if (lastUpdateTime > 0) {
      float deltaTime = (currentTime - lastUpdateTime) / 1000.0f;
      rotationAngle += ROTATION_SPEED * deltaTime * 60f; // Scale by 60 FPS baseline
      if (rotationAngle >= 360f) {
        rotationAngle -= 360f;
      }
    }
    lastUpdateTime = currentTime;

    // === Draw modern minimal reticle ===
    int mainColor, glowColor;

    // Shiny takes priority over the off-screen red, and green is used only for a normal on-screen
    // target.
    if (isShiny) {
      mainColor = SHINY_GOLD;
      glowColor = color(255, 215, 0, 80);
    } else if (offScreen) {
      mainColor = COLOR_OFFSCREEN;
      glowColor = color(255, 80, 80, 80);
    } else {
      mainColor = COLOR_READY;
      glowColor = color(100, 255, 150, 80);
    }

    // Subtle pulsing effect
    float pulse = (float) (1.0 + 0.12 * Math.sin(currentTime / 300.0));
    // The pulse swings between 0.88 and 1.12 over about 1.9 s, so the size runs from 12 to 15
    // after truncation.
    int size = (int)(14 * pulse);
    // The glow brackets sit 2 px outside the main ones, so the glow shows as a halo.
    int glowSize = size + 2;

    // === Outer glow (subtle) ===
    drawBracketCorners(graphics, indicatorX, indicatorY, glowSize, 2, 7, glowColor);

    // === Inner accent brackets (sharp) ===
    drawBracketCorners(graphics, indicatorX, indicatorY, size, 2, 6, mainColor);

    // === Center dot (minimal) ===
    graphics.fill(indicatorX - 1, indicatorY - 1, indicatorX + 1, indicatorY + 1, glowColor);
    // A 2×2 translucent square behind a 1×1 solid pixel forms the centre dot.
    graphics.fill(indicatorX, indicatorY, indicatorX + 1, indicatorY + 1, mainColor);

    // === Scanning lines (only while the target is on screen) ===
    if (!offScreen) {
      // The radius of size plus 3 makes the spokes reach just past the bracket corners.
      drawRotatingScanLines(graphics, indicatorX, indicatorY, size + 3, rotationAngle, color(160, 120, 255, 60));
    }
  }

  /**
   * Draw modern corner brackets
   */
  private static void drawBracketCorners(GuiGraphics graphics, int centerX, int centerY, int size, int thickness, int cornerLen, int color) {
    // Top-left
    graphics.fill(centerX - size, centerY - size, centerX - size + cornerLen, centerY - size + thickness, color);
    // Each corner is two rectangles: a horizontal arm cornerLen wide and thickness tall, and a
    // vertical arm of the same size turned on end; they overlap in the corner square.
    graphics.fill(centerX - size, centerY - size, centerX - size + thickness, centerY - size + cornerLen, color);

    // Top-right
    graphics.fill(centerX + size - cornerLen, centerY - size, centerX + size, centerY - size + thickness, color);
    graphics.fill(centerX + size - thickness, centerY - size, centerX + size, centerY - size + cornerLen, color);

    // Bottom-left
    graphics.fill(centerX - size, centerY + size - thickness, centerX - size + cornerLen, centerY + size, color);
    graphics.fill(centerX - size, centerY + size - cornerLen, centerX - size + thickness, centerY + size, color);

    // Bottom-right
    graphics.fill(centerX + size - cornerLen, centerY + size - thickness, centerX + size, centerY + size, color);
    graphics.fill(centerX + size - thickness, centerY + size - cornerLen, centerX + size, centerY + size, color);
  }

  /**
   * Draw rotating scan lines (subtle)
   */
  private static void drawRotatingScanLines(GuiGraphics graphics, int centerX, int centerY, int radius, float angle, int color) {
    // Four spokes set 90 degrees apart, all turned by the shared angle.
    for (int i = 0; i < 4; i++) {
      float lineAngle = (float) Math.toRadians(angle + i * 90);
      int endX = centerX + (int)(Math.cos(lineAngle) * radius);
      int endY = centerY + (int)(Math.sin(lineAngle) * radius);

      // Draw subtle line
      int steps = 8;
      // Eight single-pixel dots at t = 0 to 7/8, so the first dot is at the centre and the
      // endpoint itself is not drawn.
      for (int j = 0; j < steps; j++) {
        float t = (float)j / steps;
        int x = (int)(centerX + (endX - centerX) * t);
        int y = (int)(centerY + (endY - centerY) * t);
        graphics.fill(x, y, x + 1, y + 1, color);
      }
    }
  }

  /**
   * Project world coordinates to screen (GUI) space
   */
  private static int[] worldToScreen(Minecraft mc, Vec3 worldPos) {
    net.minecraft.client.Camera camera = mc.gameRenderer.getMainCamera();
    // Offsets are taken from the camera position rather than the player, so they follow the
    // current camera view.
    Vec3 cameraPos = camera.getPosition();
    
    double dx = worldPos.x - cameraPos.x;
    double dy = worldPos.y - cameraPos.y;
    double dz = worldPos.z - cameraPos.z;
    
    org.joml.Vector3f lookVec3f = camera.getLookVector();
    org.joml.Vector3f upVec3f = camera.getUpVector();

    // Double precision copies of the camera's look and up vectors, for the dot products below.
    double lookX = lookVec3f.x, lookY = lookVec3f.y, lookZ = lookVec3f.z;
    double upX = upVec3f.x, upY = upVec3f.y, upZ = upVec3f.z;

    // Build right vector from look x up
    double rightX = lookY * upZ - lookZ * upY;
    // The cross product of look and up gives the camera's sideways axis.
    double rightY = lookZ * upX - lookX * upZ;
    double rightZ = lookX * upY - lookY * upX;
    
    // Normalize right vector
    double rightLen = Math.sqrt(rightX * rightX + rightY * rightY + rightZ * rightZ);
    // Normalisation is skipped when the vector is near zero, which happens if look and up are
    // parallel, to avoid dividing by about 0.
    if (rightLen > 0.001) {
      rightX /= rightLen;
      rightY /= rightLen;
      rightZ /= rightLen;
    }
    
    // Project onto camera axes
    double forward = dx * lookX + dy * lookY + dz * lookZ;
    // The dot products give the target offset in camera space: depth along look, and horizontal
    // and vertical offsets.
    double right = dx * rightX + dy * rightY + dz * rightZ;
    double up = dx * upX + dy * upY + dz * upZ;

    // Behind camera check
    if (forward <= 0.1) {
      // A threshold of 0.1 rather than 0 rejects points behind the camera and points so close that
      // the division below would blow up.
      return null;
    }

    // Field of view in degrees
    double fov = mc.options.fov().get();
    // The FOV option is used as the vertical field of view; the horizontal extent is widened by
    // the aspect ratio below.
    double halfFovRad = Math.toRadians(fov / 2.0);
    double tanHalfFov = Math.tan(halfFovRad);
    
    int winW = mc.getWindow().getWidth();
    int winH = mc.getWindow().getHeight();
    // Aspect ratio from real window pixels, which is the same space that pixelX and pixelY use.
    double aspect = (double)winW / winH;
    
    // Calculate screen coordinates
    double ndcX = (right / forward) / (tanHalfFov * aspect);
    // NDC runs from -1 to 1 across the view. For example, right/forward equal to tanHalfFov ×
    // aspect gives ndcX = 1, the right edge.
    double ndcY = (up / forward) / tanHalfFov;

    double pixelX = (ndcX + 1.0) * 0.5 * winW;
    // Y is flipped because screen rows grow downward while ndcY grows upward.
    double pixelY = (1.0 - ndcY) * 0.5 * winH;

    double guiScale = mc.getWindow().getGuiScale();
    // Dividing by the GUI scale converts window pixels to the GUI units used by the panel and the
    // clamp. For example, pixelX 960 at scale 2 gives 480.
    int guiX = (int)(pixelX / guiScale);
    int guiY = (int)(pixelY / guiScale);

    return new int[] { guiX, guiY };
  }

  /**
   * Walks getPokemon, then getSpecies, then getName by reflection. A missing method, a null
   * anywhere in the chain, or a thrown error falls back to the entity's display name.
   */
  private static String getTargetName(Entity target) {
    try {
      java.lang.reflect.Method getPokemonMethod = target.getClass().getMethod("getPokemon");
      Object pokemonData = getPokemonMethod.invoke(target);

      if (pokemonData != null) {
        java.lang.reflect.Method getSpecies = pokemonData.getClass().getMethod("getSpecies");
        Object species = getSpecies.invoke(pokemonData);

        if (species != null) {
          java.lang.reflect.Method getName = species.getClass().getMethod("getName");
          Object name = getName.invoke(species);

          if (name != null) {
            return name.toString();
          }
        }
      }
    } catch (Throwable ignored) {}

    return target.getName().getString();
  }

  /**
   * Returns the numeric result of getPokemon().getLevel(), or 0 when the chain is missing, null or
   * not a Number; renderHUDInternal treats 0 as no level.
   */
  private static int getTargetLevel(Entity target) {
    try {
      java.lang.reflect.Method getPokemonMethod = target.getClass().getMethod("getPokemon");
      Object pokemonData = getPokemonMethod.invoke(target);

      if (pokemonData == null) return 0;

      java.lang.reflect.Method getLevel = pokemonData.getClass().getMethod("getLevel");
      Object level = getLevel.invoke(pokemonData);

      if (level instanceof Number) return ((Number) level).intValue();
    } catch (Throwable ignored) {}

    return 0;
  }

  /**
   * Returns getPokemon().getShiny() when it yields a Boolean, and false for every other case,
   * including errors.
   */
  private static boolean isTargetShiny(Entity target) {
    try {
      java.lang.reflect.Method getPokemonMethod = target.getClass().getMethod("getPokemon");
      Object pokemonData = getPokemonMethod.invoke(target);

      if (pokemonData == null) return false;

      java.lang.reflect.Method getShiny = pokemonData.getClass().getMethod("getShiny");
      Object shiny = getShiny.invoke(pokemonData);

      if (shiny instanceof Boolean) return (Boolean) shiny;
    } catch (Throwable ignored) {}

    return false;
  }
}
