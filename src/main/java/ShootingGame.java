import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main game screen: stages, player, enemies, bullets and HUD
public class ShootingGame implements GameConstants, LevelData {
  public boolean moveUp, moveDown, moveLeft, moveRight, autoFire;
  /**
   * state drives both update and paint: 0 play, 1 and 2 stage intro, 3 game over, 4 closing
   * message, 5 bomb effect, 6 life lost, 7 stage cleared, 8 stage info scroll.
   */
  public int stage, score, state, eventIndex, lives,
      startLives, startScore, totalScore = 0,
      frameCount, lastShotTick;
  public PlayerShip ship;
  public BulletPool bullets;
  public UnitPool enemies;
  private Font f;
  private Image bgImageA, bgImageB, bgImageC, logoImage;
  /**
   * timeBonus is -1 until the last enemy of a stage spawns. It then starts at 300 and drops
   * one step every 20 updates.
   */
  private int tick, stateTimer, timeBonus = -1, timeBonusTicks = 0,
      bombFrame = -1, hitCooldown = 0, hitBlink;
  private Sprite stageSprite = new Sprite();
  private Sprite hudSprite = new Sprite();
  /**
   * Each smoke row holds x, y and an animation frame. A frame of 3 or more marks the slot as free.
   */
  private int[][] smoke = new int[20][3];

  /**
   * If a background image fails to load, the error is only printed and that field stays null.
   */
  public ShootingGame(Image logoImage) {
    try {
      bgImageA = Image.createImage("/PNG/back_1.png");
      bgImageB = Image.createImage("/PNG/back_2.png");
      bgImageC = Image.createImage("/PNG/back_3.png");
    } catch (IOException e) {
      System.out.println("can't load");
    }

    this.logoImage = logoImage;
    startLives = 2;
    lives = 2;
    bullets = new BulletPool();
    enemies = new UnitPool();
    ship = new PlayerShip(64, 100, 0, 3, enemies.image);
    resetStage(0);
  }

  // Init
  public void resetStage(int nstage) {
    state = 1;
    stage = nstage;
    frameCount = 0;
    eventIndex = 0;
    tick = 0;
    lastShotTick = 0;

    // tick was just zeroed, so this also zeroes stateTimer, and the intro thresholds of 20 and 40
    // count from the start of the stage.
    stateTimer = tick;
    timeBonus = -1;
    timeBonusTicks = 0;
    bullets.clearAll();
    ship.setPosition(64, 100);
    enemies.clearAll();
    bombFrame = -1;
    startScore = score;
    hitCooldown = 0;
    // Frame 5 is past the last smoke frame, so every slot starts free.
    for (int i = 0; i < 20; i++)
      smoke[i][2] = 5;
    totalScore = 0;
    // Release events are only handled in states 0 and 5, so a key held across stages would
    // otherwise stay set.
    resetInputs();
  }

  /**
   * Reset the game entirely.
   */
  public void restartGame() {
    startLives = 2;
    lives = 2;
    // ship.bombs is the bomb count shown in the HUD.
    ship.bombs = 3;
    ship.power = 0;
    score = 0;
    resetStage(0);
  }

  public void resetInputs() {
    moveUp = false;
    moveDown = false;
    moveLeft = false;
    moveRight = false;
    autoFire = false;
  }

  /**
   * The background moves down one pixel per play frame and wraps every 128. A second copy drawn
   * 128 pixels higher fills the gap above. Example: frameCount 200 gives n 72, with copies at y
   * -56 and 72. At n 0 one copy covers the screen.
   */
  private void drawBackground(Graphics g) {
    int n = 0;
    if (frameCount % 128 > 0) {
      n = frameCount % 128;
      if (stage == 0 || stage == 1) {
        g.drawImage(bgImageA, 0, n - 128, 0);
      } else if (stage == 2 || stage == 3) {
        for (int i = 0; i < 4; i++) {
          for (int j = 0; j < 4; j++) {
            g.drawImage(bgImageB, i * 32, j * 32 + n - 128, 0);
          }
        }
      } else {// stage=4,5
        g.drawImage(bgImageC, 0, n - 128, 0);
        g.drawImage(bgImageC, 0, 64 + n - 128, 0);
      }

    }

    if (stage == 0 || stage == 1) {
      g.drawImage(bgImageA, 0, n, 0);
    } else if (stage == 2 || stage == 3) {
      for (int i = 0; i < 4; i++) {
        for (int j = 0; j < 4; j++) {
          g.drawImage(bgImageB, i * 32, j * 32 + n, 0);
        }
      }
    } else {// stage=4,5
      g.drawImage(bgImageC, 0, n, 0);
      g.drawImage(bgImageC, 0, 64 + n, 0);
    }

  }

  private void drawHud(Graphics g) {
    f = g.getFont();
    f = Font.getFont(f.getFace(), f.getStyle(), Font.SIZE_SMALL);
    g.setFont(f);
    // Draw player lives left
    hudSprite.type = 11;
    hudSprite.posX = 1;
    hudSprite.posY = 1;
    hudSprite.draw(g, enemies.image);
    // Draw bombs left
    hudSprite.type = 13;
    hudSprite.posX = 2;
    hudSprite.posY = 10;
    hudSprite.draw(g, enemies.image);

    drawText(g, "x " + lives, 14, 1, Graphics.LEFT | Graphics.TOP);
    drawText(g, "x " + ship.bombs, 14, 10, Graphics.LEFT | Graphics.TOP);

    drawText(g, "SCORE", 127, 1, Graphics.TOP | Graphics.RIGHT);
    drawText(g, Integer.toString(score), 127, 10, Graphics.TOP
        | Graphics.RIGHT);
    if (timeBonus >= 0) {
      drawText(g, Integer.toString(timeBonus), 64, 1, Graphics.TOP
          | Graphics.HCENTER);
    }
    f = Font.getFont(f.getFace(), f.getStyle(), Font.STYLE_PLAIN);
    g.setFont(f);

  }

  private void drawPlayer(Graphics g) {
    if (moveLeft) {
      ship.draw(g, 1);
    } else if (moveRight) {
      ship.draw(g, 2);
    } else {
      ship.draw(g, 0);
    }
  }

  /**
   * Group i of blastPoints is shown while bombFrame runs from i to i+6, using frame
   * bombFrame - i, so groups start one paint apart. After blastPoints.length + 7 calls every
   * group has shown all 7 frames and play returns to state 0.
   */
  public void drawEffects(Graphics g) {
    for (int i = 0; i < blastPoints.length; i++) {
      if ((bombFrame < 0)
          || !((i <= bombFrame) && (i > bombFrame - 7))) {
        continue;
      }
      for (int j = 0; j < blastPoints[i].length; j++) {
        g.setClip(blastPoints[i][j][0] - 7, blastPoints[i][j][1] - 7,
            blastSize[0], blastSize[1]);
        g.drawImage(enemies.image, blastPoints[i][j][0]
            - blastFrames[(bombFrame - i)][0] - 7,
            blastPoints[i][j][1] - blastFrames[(bombFrame - i)][1] - 7,
            0);
        // The clip goes back to the full 128 by 128 screen after each cut-out from the sprite
        // sheet.
        g.setClip(0, 0, 128, 128);
      }
    }

    if (bombFrame >= 0) {
      bombFrame++;
      if (bombFrame == blastPoints.length + 7) {
        bombFrame = -1;
        state = 0;
      }
    }
  }

  /**
   * Draw smoke sprites.
   */
  private void drawSmoke(Graphics g) {
    // Each puff shows frames 0 to 2, one per paint, then frees its slot by reaching 3.
    for (int i = 0; i < 20; i++) {
      if (smoke[i][2] >= 3) {
        continue;
      }
      g.setClip(smoke[i][0], smoke[i][1], blastSize[0], blastSize[1]);
      g.drawImage(enemies.image, smoke[i][0]
          - blastFrames[smoke[i][2]][0], smoke[i][1]
          - blastFrames[smoke[i][2]][1], 0);
      g.setClip(0, 0, 128, 128);

      smoke[i][2]++;
    }
  }

  public void paint(Graphics g) {
    int scroll;
    // Basic drawing
    g.setColor(0xffffff);

    drawBackground(g);

    // Gameplay states draw the playfield
    if (state == 0 || state == 5 || state == 6) {
      // Draw enemies
      enemies.render(g);
      // Blink him when got hit
      if (!(hitCooldown>0 && hitBlink==1)) {
        drawPlayer(g);
      }
      // Toggling every paint hides the player on alternate frames while hitCooldown is above
      // zero.
      hitBlink = (hitBlink + 1) % 2;
      // Draw bullets
      bullets.drawAll(g, enemies.image);
      drawHud(g);
      drawSmoke(g);
      if (state == 5)
        drawEffects(g);
    }

    // Handle different game states
    if (state == 1) {
      // Draw message
      drawText(g, "Stage " + (stage + 1), 40, 50, Graphics.LEFT
          | Graphics.TOP);
    } else if (state == 2) {
      // Draw message
      drawText(g, "Stage " + (stage + 1), 40, 50, Graphics.LEFT
          | Graphics.TOP);
      drawText(g, "GO", 55, 67, Graphics.LEFT | Graphics.TOP);
    } else if (state == 3) {
      drawSmoke(g);
      enemies.render(g);
      bullets.drawAll(g, enemies.image);
      drawText(g, "GAME OVER", 30, 55, Graphics.LEFT | Graphics.TOP);
    } else if (state == 4) {
      drawText(g, "THANK YOU FOR PLAYING", 5, 55, Graphics.LEFT
          | Graphics.TOP);
    }
    // draw stage score Board
    else if (state == 7) {
      drawPlayer(g);
      f = g.getFont();
      f = Font.getFont(f.getFace(), f.getStyle(), Font.SIZE_SMALL);
      g.setFont(f);
      int infoX = 64, infoY = 20;
      drawText(g, "STAGE CLEARED", infoX, infoY, Graphics.TOP
          | Graphics.HCENTER);
      drawText(g, "CURRENT SCORE : " + score, infoX, infoY + 30,
          Graphics.TOP | Graphics.HCENTER);
      drawText(g, "TIME SCORE : " + timeBonus * 10, infoX, infoY + 50,
          Graphics.TOP | Graphics.HCENTER);
      drawText(g, "SCORE : " + totalScore, infoX, infoY + 70,
          Graphics.TOP | Graphics.HCENTER);

      f = Font.getFont(f.getFace(), f.getStyle(), Font.STYLE_PLAIN);
      g.setFont(f);

    } else if (state == 8) {
      f = g.getFont();
      f = Font.getFont(f.getFace(), f.getStyle(), Font.SIZE_SMALL);
      g.setFont(f);

      g.setColor(0x000000);
      g.fillRect(0, 0, 128, 128);
      g.setColor(0xffffff);
      // Display Level ID
      scroll = stateTimer <= 126 ? stateTimer : 126;
      if (stage == 0) {
        stageSprite.type = 1;
        stageSprite.posX = (128 - spriteSizes[stageSprite.type][0]) / 2;
        stageSprite.posY = 128 - scroll;
        stageSprite.draw(g, enemies.image);
      } else if (stage == 1) {
        stageSprite.type = 2;
        stageSprite.posX = (128 - spriteSizes[stageSprite.type][0]) / 2;
        stageSprite.posY = 128 - scroll;
        stageSprite.draw(g, enemies.image);

      } else if (stage == 2) {
        stageSprite.type = 3;
        stageSprite.posX = (128 - spriteSizes[stageSprite.type][0]) / 2;
        stageSprite.posY = 128 - scroll;
        stageSprite.draw(g, enemies.image);
      } else if (stage == 3) {
        stageSprite.type = 4;
        stageSprite.posX = (128 - spriteSizes[stageSprite.type][0]) / 2;
        stageSprite.posY = 128 - scroll;
        stageSprite.draw(g, enemies.image);
      } else if (stage == 4) {
        stageSprite.type = 5;
        stageSprite.posX = (128 - spriteSizes[stageSprite.type][0]) / 2;
        stageSprite.posY = 128 - scroll;
        stageSprite.draw(g, enemies.image);
      } else if (stage == 5)
        g.drawImage(this.logoImage, 64, 128 - scroll, Graphics.TOP
            | Graphics.HCENTER);

      // infoTexts needs a row for each of the six stages.
      for (int i = 0; i < infoTexts[stage].length; i++) {
        g.drawString(infoTexts[stage][i], 64, 168 + i * 14
            - scroll, Graphics.TOP | Graphics.HCENTER);
      }
      f = Font.getFont(f.getFace(), f.getStyle(), Font.STYLE_PLAIN);
      g.setFont(f);
    }
  }

  private void advanceFrame() {
    frameCount++;
  }

  private void updateBullets() {
    bullets.removeOffscreen();
    bullets.moveAll();
  }

  private void applyInput() {
    int pspeed = 3;
    if (moveUp)
      ship.moveUp(pspeed);
    if (moveDown)
      ship.moveDown(pspeed);
    if (moveLeft)
      ship.moveLeft(pspeed);
    if (moveRight)
      ship.moveRight(pspeed);
  }

  /**
   * A stage ends only when every scheduled spawn has happened, none of the 25 enemy slots is
   * active, and play is in state 0. A running bomb effect therefore delays the clear.
   */
  private void updateStage() {
    // All scheduled enemies have been spawned
    if (eventIndex >= spawnSchedule[stage].length) {
      // If no enemy is left, the stage is cleared
      if (eventIndex == spawnSchedule[stage].length) {
        boolean enemyExists = false;
        for (int i = 0; i < 25; i++) {
          if (enemies.active[i])
            enemyExists = true;
        }
        if (!enemyExists)
          if (state == 0) {
            // Example: 120 bonus steps left add 1200 points.
            totalScore = score + timeBonus * 10;
            state = 7;
            stateTimer = 0;
          }
      }
    }

    else {
      // A spawn needs an exact frame match, and only one event fires per update. Each stage's
      // spawnTimings must therefore strictly increase.
      if (frameCount == spawnTimings[stage][eventIndex]) {
        // spawn enemy
        // X Y enemyType
        enemies.spawn(spawnPositions[stage][eventIndex][0],
            spawnPositions[stage][eventIndex][1],
            spawnSchedule[stage][eventIndex]);
        eventIndex++;
        // The time bonus starts only once the last enemy is out.
        if (eventIndex == spawnSchedule[stage].length)
          timeBonus = 300;
      }

    }

    enemies.removeOutOfBounds();
    enemies.updateUnits(bullets, ship);
  }

  /**
   * @return True, if the player was hit by a bullet.
   */
  private boolean checkBulletHits() {
    return bullets.checkHit(ship, smoke);
  }

  /**
   * Result 2 grants a life and does not count as a hit.
   */
  private boolean checkPlayerHit() {
    int onHitState = enemies.handlePlayerHit(ship);

    switch (onHitState) {
    case 0: // No hit
      return false;
    case 1:
      return true;
    case 2:
      lives++;
      return false;
    }
    return false;
  }

  /**
   * @return Points scored against enemies.
   */
  private int updateEnemies() {
    return enemies.attackEnemies(bullets, ship.power, smoke);
  }

  /**
   * Update player-related logic.
   */
  private void updatePlayer() {
    // At most one hit is taken per update, and bullets are checked first. At power 3 or more a hit
    // costs power instead of a life. Either way, hits are ignored for the next 60 updates.
    if (hitCooldown == 0) {
      if (checkBulletHits()) {
        if (ship.power < 3) {
          lives--;
        } else {
          ship.power--;
        }
        hitCooldown = 60;

      } else if (checkPlayerHit()) {
        if (ship.power < 3) {
          lives--;
        } else {
          ship.power--;
        }
        hitCooldown = 60;

      }
    } else {
      hitCooldown--;
    }

    // Update enemy state
    score += updateEnemies();
  }

  /**
   * Fire at most once per 5 ticks while the fire toggle is on; below power 3
   * the toggle is cleared after each shot.
   */
  private void autoShoot() {
    // A shot needs at least 5 ticks since the last one; a shot at tick 10 allows the next at 15.
    // Below power 3 the toggle turns off after each shot, so every FIRE press gives one shot.
    if (lastShotTick < tick - 4 && autoFire) {
      // attackType is minus the power: 0 fires one bullet, 1 two, 2 or more three.
      bullets.spawn(ship, null, -ship.power);
      lastShotTick = tick;
      if (ship.power < 3) {
        autoFire = !autoFire;
      }
    }
  }

  /**
   * Tick the time bonus.
   */
  public void tickTimeBonus() {
    if (timeBonus > 0) {
      // Add time count
      timeBonusTicks++;
      // At 20 updates per step, the starting 300 takes 6000 updates to run out.
      if (timeBonusTicks == 20) {
        timeBonus--;
        timeBonusTicks = 0;
      }
    }
  }

  // Game update logic
  public int update() {
    tick++;
    stateTimer++;

    // Handle state
    if (state == 0 || state == 5) {
      // Run the bulk of the logic
      updatePlayer();
      advanceFrame();
      applyInput();
      updateBullets();

      updateStage();
      autoShoot();
      tickTimeBonus();

      // Check for game over
      if ((lives == -1) && (startLives >= 0)) {
        stateTimer = 0;
        state = 6;
      } else if ((lives == -1) && (startLives == -1) && (state == 0)) {
        stateTimer = 0;
        state = 3;
      }
    } else if (state == 1) {
      // wait , ready
      if (stateTimer == 20) {
        state = 2;
        stateTimer = tick;
      }
    } else if (state == 2) {
      // Go
      if (stateTimer == 40) {
        state = 0;
        stateTimer = tick;
      }
    } else if (state == 3) {
      // Over
      if (stateTimer == 20) {
        resetInputs();
        return 90;

      }
    } else if (state == 7) {
      if (stateTimer == 60) {
        resetInputs();
        // The stage-clear bonus is folded into score before the info screen.
        score = totalScore;
        stateTimer = 0;
        state = 8;
      }
    } else if (state == 8) {
      if (stateTimer == 165) {
        resetInputs();
        // There are six stages, 0 to 5; after the last one, 90 is returned.
        if (stage + 1 < 6)
          resetStage(stage + 1);
        else
          return 90;
      }
    } else if (state == 6) {
      if (stateTimer == 3) {
        stateTimer = tick;
        resetInputs();
        return 80;
      }
    }

    // 30 keeps this screen; the other return values hand control elsewhere.
    return 30;
  }

  /**
   * Fire off a bomb to clear the screen.
   */
  private void useBomb() {
    // A bomb needs ship.bombs above 0. It scores the removed enemies, clears every bullet and
    // starts the effect, which itself returns to state 0.
    if (ship.bombs > 0) {
      ship.bombs--;
      score += enemies.removeDeadUnits();
      bullets.clearAll();
      state = 5;
      bombFrame = 0;
    }
  }

  /**
   * Handle key pressed game event.
   * 
   * @param keyCode
   *          The key code.
   * @param action
   *          The game action.
   * @return The resulting screen code.
   */
  public int onKeyPressed(int keyCode, int action) {
    // Input is taken only during play and the bomb effect.
    if ((state == 0) || (state == 5)) {
      if (action == Canvas.DOWN) {
        moveDown = true;
      } else if (action == Canvas.UP) {
        moveUp = true;
      } else if (action == Canvas.LEFT) {
        moveLeft = true;
      } else if (action == Canvas.RIGHT) {
        moveRight = true;
      } else if (action == Canvas.FIRE) {
        autoFire = !autoFire; // Toggles on press
      }
      // Right soft key
      if (keyCode == -7) {
        resetInputs();
        return 70;
      }
      // Check for a bomb
      if (keyCode == Canvas.KEY_STAR || keyCode == Canvas.KEY_POUND) {
        useBomb();
      }
    }
    return 30;
  }

  /**
   * Handle a key released game event.
   * 
   * @param keyCode
   *          The key code.
   * @param action
   *          The game action.
   * @return The resulting screen code.
   */
  public int onKeyReleased(int keyCode, int action) {
    // FIRE is a toggle, so its release is ignored.
    if ((state == 0) || (state == 5)) {
      if (action == Canvas.DOWN) {
        moveDown = false;
      } else if (action == Canvas.UP) {
        moveUp = false;
      } else if (action == Canvas.LEFT) {
        moveLeft = false;
      } else if (action == Canvas.RIGHT) {
        moveRight = false;
      }
    }
    return 30;
  }

  /**
   * Draw text with a drop shadow.
   * 
   * @param g
   *          The graphics object.
   * @param text
   *          The text.
   * @param x
   *          The X coordinate.
   * @param y
   *          The Y coordinate.
   * @param align
   *          The alignment.
   */
  private void drawText(Graphics g, String text, int x, int y, int align) {
    // The shadow is drawn first, in black, one pixel down and right. The caller's colour is then
    // restored for the text itself.
    int color = g.getColor();
    // Draw a shadow for the text
    g.setColor(0x000000);
    g.drawString(text, x + 1, y + 1, align);
    // Draw the text itself
    g.setColor(color);
    g.drawString(text, x, y, align);
  }
}
