/*
 * Runs the game's screens as a state machine held in the integer state, drawing each screen on a
 * 128x128 area. start() launches a thread that ticks about 20 times a second. Each tick advances
 * the timed screens (splash, logo, continue countdown, name blink, credit scroll), lets
 * ShootingGame update during play, then asks for a repaint. paint and keyPressed both switch on
 * the same state value, so every screen has a draw method and a key handler that sets the next
 * state. Sound, high scores, saved game data and the score uploader are shared fields used by
 * several handlers.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * MainCanvas - the main game canvas. Runs the frame loop, draws every screen and routes key
 * presses according to the current state.
 */
public class MainCanvas extends FullCanvas implements Runnable, GameConstants {
  // drawing
  private Thread thread;
  private boolean running;
  // sounds
  private boolean soundOn;
  private SoundPlayer introMusic;
  private SoundPlayer themeMusic;
  // name entry
  private boolean blinkOn;
  /**
   * Four name letters edited on the name-entry screen; each cycles through A to Z and then '_'.
   */
  private char[] nameChars = { 'A', 'A', 'A', 'A' };
  /**
   * Built from nameChars when the name is confirmed; it is shown on the upload screen and sent
   * with the score.
   */
  private String playerName;
  // set once this game's score is in the high-score table, so a second OK does not add it again
  private boolean scoreEntered;
  /**
   * Current screen code: 10 splash, 15 logo, 20 main menu, 30 play, 40 high scores, 50 help, 70
   * pause, 80 continue, 90 name entry, 95 phone entry, 100 upload confirm, 110 upload response,
   * 120 upload failed, 999 credits. During play the next value comes from the game's update and
   * key methods.
   */
  private int state;

  // Menu selections and timers, related to state
  private int menuSelection;
  /**
   * Index of the highlighted pause item (Resume, Sound, Menu, Exit), wrapping from 0 to 3.
   */
  private int pauseSelection;
  /**
   * Set to 10 when a game starts or a continue is taken, and lowered by one every 21 ticks on the
   * continue screen.
   */
  private int continueCountdown;
  private int nameCursor = 0;
  /**
   * Tick counter used by both the splash and the logo screens and reset to 0 when each one ends.
   */
  private int frameTimer = 0;

  // Images
  private Image titleImage;
  private Image logoImage;
  private MIDlet midlet = null;
  private Font font;
  /**
   * Reused sprite that only the help screen positions and draws to show enemy pictures.
   */
  private Sprite hud = new Sprite();

  /**
   * Start time of the current tick; the sleep at the end subtracts the time already used, so each
   * tick lasts about 50 ms.
   */
  private long lastFrameTime;
  private int animTimer = 0;
  /**
   * Counts ticks on the name-entry screen; blinkOn flips each time it passes 15, so every 16
   * ticks.
   */
  private int blinkTimer = 0;
  /**
   * Pixels the credits have scrolled up; it rises by one per tick and the credits end at 420.
   */
  private int scrollOffset = 0;

  // Track which digit is being edited
  private int phoneDigitIndex = 1; // start after prefix "0"

  // Store the phone number digits
  private char[] phoneDigits = { '0', '_', '_', '_', '_', '_', '_', '_', '_' }; // 9 characters, "0" prefix
  /**
   * Created only when the logo screen ends, so it is null until then; the help, continue and
   * upload screens all read it.
   */
  private ShootingGame game;
  /**
   * Holds the high-score table and the stored phone number; the table is loaded at construction
   * and again before it is shown.
   */
  private HighScores highScores = new HighScores();

  // RMS Saving code
  private SaveData saveData = new SaveData();

  /**
   * Sends scores to the server; it is closed each time an upload result or failure screen is left.
   */
  private ScoreClient uploader = new ScoreClient();

  // response text returned by the score upload
  private String uploadResponse;

  /**
   * Starts on the splash state with the intro tune playing and the high scores loaded. The MIDlet
   * is kept so that menu and pause choices can end the application.
   */
  public MainCanvas(MIDlet m) {

    midlet = m; // need this for later to exit
    state = 10; // whether the game is on splash, logo, in game
    menuSelection = 0;
    soundOn = true;

    introMusic = new SoundPlayer("/intro.ott");
    themeMusic = new SoundPlayer("/theme1.ott");
    introMusic.play();

    highScores.loadScores();

    // load all images
    try {
      // If an image is missing, the error is printed and construction goes on.
      titleImage = Image.createImage("/PNG/Title.png");
      logoImage = Image.createImage("/companyLogo.png");
    } catch (IOException e) {
      System.out.println("Error No file " + e.getMessage());
    }
  }

  // all start a thread
  public void start() {
    // The canvas is its own Runnable, so the new thread runs run() as the frame loop; the thread
    // is created only when none exists yet.
    if (thread == null)
      thread = new Thread(this);
    thread.start();
    running = true;
  }

  // timer
  public void run() {
    // Yes, an infinite loop
    while (true) {
      // timer code to wake up every 1/20th of second.
      lastFrameTime = System.currentTimeMillis();

      // State of the game
      if (state == 10) {
        // The splash holds for 11 ticks (0 to 10). It then swaps logoImage for the main picture
        // that the logo state draws, and ignores a loading failure.
        if (frameTimer == 10) {
          state = 15;
          logoImage = null;
          try {
            logoImage = Image.createImage("/main.png");
          } catch (Exception e) {
          }
          frameTimer = 0;
        } else {
          frameTimer++;
        }
      }

      // This check comes after the splash block in the same pass, so the tick that switches to 15
      // already counts one logo tick. The logo then ends when the count reaches 40, and the menu
      // follows.
      if (state == 15) {
        if (frameTimer == 40) {
          state = 20;
          frameTimer = 0;
          // The title image is shared with the game. Coming back to the splash from the credits
          // leads here again, which creates a new game.
          game = new ShootingGame(titleImage);
        } else {
          frameTimer++;
        }
      }

      if (state == 30) {
        // The game returns the next state; any value other than 30 means play has ended or paused,
        // so the theme is swapped for the intro tune.
        state = game.update();
        // When an update leaves play, the theme is stopped and the intro tune is started.
        if (state != 30 && soundOn) {
          themeMusic.stop();
          introMusic.play();
        }

      }

      if (state == 80) {
        // With 21 ticks per step, the count from 10 down to 0 takes about 10.5 seconds, after
        // which name entry opens without a key press.
        if (animTimer == 20) {
          continueCountdown--;
          if (continueCountdown == 0) {
            state = 90;
          }
          animTimer = 0;
        } else {
          animTimer++;
        }
      }

      if (state == 90) {
        // Drives the blinking highlight of the name letter under the cursor.
        if (blinkTimer == 15) {
          blinkOn = !blinkOn;
          blinkTimer = 0;
        } else {
          blinkTimer++;
        }
      }

      if (state == 999) // Credits
      {
        // At one pixel per tick, 420 pixels take about 21 seconds.
        scrollOffset++;
        if (scrollOffset == 420) // return to the splash screen once the credits have scrolled
        {
          state = 10;
          scrollOffset = 0;
        }

      }

      // tell the system we're ready to paint
      repaint();

      // we're done, wait a bit for next round
      try {
        // wait no longer than needed.
        Thread.sleep((1000 / 20) - System.currentTimeMillis() + lastFrameTime);
      } catch (Exception e) {
      }
    } // end of while loop FOREVER
  } // end of run

  /**
   * The splash and the logo both draw logoImage; which picture appears depends on whether the run
   * loop has already replaced it with the main image.
   */
  public void drawSplash(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 128);
    g.drawImage(logoImage, 0, 0, 0);
  }

  public void drawLogo(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 128);
    g.drawImage(logoImage, 0, 0, 0);
  }

  /**
   * Six items sit 12 pixels apart from y 56. The item at menuSelection is red and the others are
   * blue. The Sound line shows the current soundOn value.
   */
  public void drawMainMenu(Graphics g) {

    // Background
    font = g.getFont();
    font = Font.getFont(font.getFace(), font.getStyle(), Font.SIZE_SMALL);

    g.setFont(font);

    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 128);
    g.drawImage(titleImage, 64, 2, Graphics.TOP | Graphics.HCENTER);

    // Draw first menu field

    if (menuSelection == 0) {
      g.setColor(0xFF0000);
    } else {
      g.setColor(0x5555FF);
    }

    g.drawString("New Game", 64, 56, Graphics.TOP | Graphics.HCENTER);

    if (menuSelection == 1) {

      g.setColor(0xFF0000);
    } else {
      g.setColor(0x5555FF);
    }
    if (soundOn) {
      g.drawString("Sound : On", 64, 68, Graphics.TOP | Graphics.HCENTER);

    } else {
      g.drawString("Sound : Off", 64, 68, Graphics.TOP | Graphics.HCENTER);

    }
    if (menuSelection == 2) {

      g.setColor(0xFF0000);
    } else {
      g.setColor(0x5555FF);
    }
    g.drawString("High Score", 64, 80, Graphics.TOP | Graphics.HCENTER);
    if (menuSelection == 3) {

      g.setColor(0xFF0000);
    } else {
      g.setColor(0x5555FF);
    }
    g.drawString("Help", 64, 92, Graphics.TOP | Graphics.HCENTER);
    if (menuSelection == 4) {

      g.setColor(0xFF0000);
    } else {
      g.setColor(0x5555FF);
    }
    g.drawString("Credits", 64, 104, Graphics.TOP | Graphics.HCENTER);
    if (menuSelection == 5) {

      g.setColor(0xFF0000);
    } else {
      g.setColor(0x5555FF);
    }
    g.drawString("Exit", 64, 116, Graphics.TOP | Graphics.HCENTER);
    // Switch back to the medium font size

    font = Font.getFont(font.getFace(), font.getStyle(), Font.SIZE_MEDIUM);
    g.setFont(font);
  }

  /**
   * Five table rows are drawn 13 pixels apart from y 55, with names at x 25 and scores at x 80.
   */
  public void drawHighScores(Graphics g) {
    font = g.getFont();
    font = Font.getFont(font.getFace(), font.getStyle(), Font.SIZE_SMALL);

    g.setFont(font);
    // Background
    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 128);
    g.drawImage(titleImage, 64, 2, Graphics.TOP | Graphics.HCENTER);

    // Highscore table
    g.setColor(0xFF5555);

    g.drawString("Name", 25, 40, 0);
    g.drawString("Score", 80, 40, 0);

    g.setColor(0x5555FF);
    for (int i = 0; i < 5; i++) {

      // Empty slots have a null name and are skipped, so their score is not drawn either.
      if (highScores.names[i] != null) {
        g.drawString(highScores.names[i], 25, 55 + i * 13, 0);
        g.drawString(String.valueOf(highScores.scores[i]), 80, 55 + i * 13, 0);
      }
    }

    font = Font.getFont(font.getFace(), font.getStyle(), Font.SIZE_SMALL);
    g.setFont(font);
  }

  /**
   * Draws three enemy pictures beside the controlsHelp lines. The pictures come from the game's
   * enemies image, which exists because help is reached only from the menu, after the game is
   * created.
   */
  public void drawHelp(Graphics g) {
    font = g.getFont();
    font = Font.getFont(font.getFace(), font.getStyle(), Font.SIZE_SMALL);

    g.setFont(font);
    // Background
    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 128);
    g.drawImage(titleImage, 64, 2, Graphics.TOP | Graphics.HCENTER);

    // Enemy
    g.setColor(0x5555FF);

    // Types 11, 12 and 13 pick which enemy frame the sprite draws, and posX and posY place it
    // beside the text rows.
    hud.type = 11;
    hud.posX = 13;
    hud.posY = 89;
    hud.draw(g, game.enemies.image);

    hud.type = 12;
    hud.posX = 15;
    hud.posY = 100;
    hud.draw(g, game.enemies.image);

    hud.type = 13;

    hud.posX = 14;
    hud.posY = 75;
    hud.draw(g, game.enemies.image);

    // Instructions
    for (int i = 0; i < controlsHelp.length; i++) {
      g.drawString(controlsHelp[i], 25, 50 + i * 13, 0);

    }

    // Switch back to the medium font size
    font = Font.getFont(font.getFace(), font.getStyle(), Font.STYLE_PLAIN);
    g.setFont(font);
  }

  /**
   * Four items sit 14 pixels apart from y 56, with the item at pauseSelection in red.
   */
  public void drawPauseMenu(Graphics g) {
    font = g.getFont();
    font = Font.getFont(font.getFace(), font.getStyle(), Font.SIZE_SMALL);

    g.setFont(font);
    // Background
    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 128);
    g.drawImage(titleImage, 64, 2, Graphics.TOP | Graphics.HCENTER);

    // Menu Items
    g.setColor(0x5555FF);

    if (pauseSelection == 0) {
      g.setColor(0xFF0000);
    } else {
      g.setColor(0x5555FF);
    }
    g.drawString("Resume", 64, 56, Graphics.TOP | Graphics.HCENTER);

    if (pauseSelection == 1) {
      g.setColor(0xFF0000);
    } else {
      g.setColor(0x5555FF);
    }
    if (soundOn) {
      g.drawString("Sound : On", 64, 70, Graphics.TOP | Graphics.HCENTER);

    } else {
      g.drawString("Sound : Off", 64, 70, Graphics.TOP | Graphics.HCENTER);

    }
    if (pauseSelection == 2) {
      g.setColor(0xFF0000);
    } else {
      g.setColor(0x5555FF);
    }

    g.drawString("Menu", 64, 84, Graphics.TOP | Graphics.HCENTER);
    if (pauseSelection == 3) {
      g.setColor(0xFF0000);
    } else {
      g.setColor(0x5555FF);
    }
    g.drawString("Exit", 64, 98, Graphics.TOP | Graphics.HCENTER);

    font = Font.getFont(font.getFace(), font.getStyle(), Font.SIZE_SMALL);
    g.setFont(font);
  }

  /**
   * Shows the remaining seconds and the credits; credits are startLives plus one.
   */
  public void drawContinue(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 128);
    // background image
    g.drawImage(titleImage, 64, 2, Graphics.TOP | Graphics.HCENTER);

    g.setColor(0x5555FF);
    g.drawString("Continue?", 64, 50, Graphics.TOP | Graphics.HCENTER);

    g.setColor(0xFF0000);
    g.drawString(Integer.toString(continueCountdown), 64, 70, Graphics.TOP | Graphics.HCENTER);
    g.setColor(0x5555FF);
    // Picks the singular label when one credit or fewer is left. For example, startLives 0 gives
    // "Credit : 1" and startLives 2 gives "Credits : 3".
    if (game.startLives <= 0) {

      g.drawString("Credit : " + (game.startLives + 1), 64, 90, Graphics.TOP | Graphics.HCENTER);
    } else {
      g.drawString("Credits : " + (game.startLives + 1), 64, 90, Graphics.TOP | Graphics.HCENTER);

    }

  }

  /**
   * The letters sit 10 pixels apart from x 66, just after the right-anchored "Name : " label.
   */
  public void drawNameEntry(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 128);
    g.drawImage(titleImage, 64, 2, Graphics.TOP | Graphics.HCENTER);

    g.setColor(0x5555FF);
    g.drawString("New Score", 66, 50, Graphics.TOP | Graphics.HCENTER);
    g.drawString("Name : ", 66, 70, Graphics.TOP | Graphics.RIGHT);
    // Name entry

    if (blinkOn) {
      // In the blink-on phase the letter at nameCursor is red; in the off phase every letter uses
      // the blue set above, so the cursor letter blinks.
      if (nameCursor == 0) {
        g.setColor(0xFF0000);
      } else {
        g.setColor(0x5555FF);
      }
      g.drawString("" + nameChars[0], 66, 70, 0);

      if (nameCursor == 1) {
        g.setColor(0xFF0000);
      } else {
        g.setColor(0x5555FF);
      }
      g.drawString("" + nameChars[1], 76, 70, 0);

      if (nameCursor == 2) {
        g.setColor(0xFF0000);
      } else {
        g.setColor(0x5555FF);
      }
      g.drawString("" + nameChars[2], 86, 70, 0);

      if (nameCursor == 3) {
        g.setColor(0xFF0000);
      } else {
        g.setColor(0x5555FF);
      }
      g.drawString("" + nameChars[3], 96, 70, 0);
    } else {

      g.drawString("" + nameChars[0], 66, 70, 0);
      g.drawString("" + nameChars[1], 76, 70, 0);
      g.drawString("" + nameChars[2], 86, 70, 0);
      g.drawString("" + nameChars[3], 96, 70, 0);
    }

    g.setColor(0x5555FF);
    g.drawString("Score : " + game.score, 64, 90, Graphics.TOP | Graphics.HCENTER);

  }

  /**
   * Unfilled positions show as '_', so the player sees how many digits are left.
   */
  public void drawPhoneEntry(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 128);
    g.drawImage(titleImage, 64, 2, Graphics.TOP | Graphics.HCENTER);
    g.setColor(0x5555FF);
    g.drawString("Enter", 64, 50, Graphics.TOP | Graphics.HCENTER);
    g.drawString("Mobile Number", 64, 70, Graphics.TOP | Graphics.HCENTER);

    // Draw the number entered so far
    g.drawString(String.valueOf(phoneDigits), 64, 90, Graphics.HCENTER | Graphics.TOP);

    font = Font.getFont(font.getFace(), Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  }

  /**
   * Shows everything that will be sent: name, score and the phone number as stored in phoneDigits.
   */
  public void drawUploadConfirm(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 128);
    g.drawImage(titleImage, 64, 2, Graphics.TOP | Graphics.HCENTER);

    g.setColor(0x5555FF);
    g.drawString("Upload Score?", 64, 50, Graphics.TOP | Graphics.HCENTER);

    // Show name and score
    g.drawString("Name : " + playerName, 64, 65, Graphics.TOP | Graphics.HCENTER);
    g.drawString("Score : " + game.score, 64, 80, Graphics.TOP | Graphics.HCENTER);
    g.drawString("Phone : " + String.valueOf(phoneDigits), 64, 95, Graphics.TOP | Graphics.HCENTER);

  }

  /**
   * Shows the text returned by submitScore; this screen is entered only when that text is not
   * null.
   */
  public void drawUploadResponse(Graphics g) {

    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 128);
    g.drawImage(titleImage, 64, 2, Graphics.TOP | Graphics.HCENTER);

    g.setColor(0x5555FF);

    g.setColor(0xFF5555);
    g.drawString(uploadResponse, 64, 50, Graphics.TOP | Graphics.HCENTER);

  }

  public void drawUploadFailed(Graphics g) {

    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 128);
    g.drawImage(titleImage, 64, 2, Graphics.TOP | Graphics.HCENTER);

    g.setColor(0xFF0000);
    g.drawString("Upload Score Failed", 64, 70, Graphics.TOP | Graphics.HCENTER);

  }

  /**
   * Reuses the font left by the last draw call that set it.
   */
  public void drawCredits(Graphics g) {
    g.setFont(font);
    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 128);
    // background image
    g.drawImage(titleImage, 64, 2, Graphics.TOP | Graphics.HCENTER);

    g.setColor(0x5555FF);

    for (int i = 0; i < creditNames.length; i++) {
      // Each name starts 15 pixels below the previous one, beginning at the bottom edge, and moves
      // up with scrollOffset. For example, name 2 at offset 100 sits at 128 + 30 - 100 = 58.
      int y = 128 + i * 15 - scrollOffset;
      g.drawString(creditNames[i], 64, y, Graphics.TOP | Graphics.HCENTER);
    }

    // cover the scrolled text behind the title
    g.setColor(0x000000);
    // Names that scroll into the top 40 pixels are painted over, so they seem to slide behind the
    // title.
    g.fillRect(0, 0, 128, 40);
    g.drawImage(titleImage, 64, 2, Graphics.TOP | Graphics.HCENTER);

  }

  /**
   * The left label goes bottom-left and the right label bottom-right, matching the left soft key
   * (-6) and right soft key (-7) handled per state. States with no entry show no label.
   */
  public void drawSoftKeys(Graphics g) {
    // Obtain a font for drawing the soft keys
    font = g.getFont();
    font = Font.getFont(font.getFace(), font.getStyle(), Font.SIZE_SMALL);

    g.setFont(font);

    // Draw the left soft key

    g.setColor(0x55FF55);
    if (state == 70) {
      g.drawString("SELECT", 1, 127, Graphics.BOTTOM | Graphics.LEFT);

    } else if (state == 80) {
      g.drawString("CONTINUE", 1, 127, Graphics.BOTTOM | Graphics.LEFT);
    }

    else if (state == 120) {
      g.drawString("RESEND", 1, 127, Graphics.BOTTOM | Graphics.LEFT);
    }

    else if (state == 90 || state == 100 || state == 110) {
      g.drawString("OK", 1, 127, Graphics.BOTTOM | Graphics.LEFT);
    } else if (state == 95) {
      g.drawString("OK", 1, 127, Graphics.BOTTOM | Graphics.LEFT);
    }

    // Draw the right soft key
    if (state == 40 || state == 50) {

      g.drawString("BACK", 127, 127, Graphics.BOTTOM | Graphics.RIGHT);
    } else if (state == 70) {
      g.drawString("RESUME", 127, 127, Graphics.BOTTOM | Graphics.RIGHT);
    } else if (state == 90 || state == 120) {
      g.drawString("MENU", 127, 127, Graphics.BOTTOM | Graphics.RIGHT);
    }

    else if (state == 80 || state == 100) {
      g.drawString("NO", 127, 127, Graphics.BOTTOM | Graphics.RIGHT);
    }

    else if (state == 95) {
      g.drawString("ERASE", 127, 127, Graphics.BOTTOM | Graphics.RIGHT);
    }

    font = Font.getFont(font.getFace(), font.getStyle(), Font.SIZE_SMALL);
    g.setFont(font);

  }

  @Override
  public void paint(Graphics g) {
    // Exactly one screen is drawn for the current state; an unlisted state draws nothing but the
    // soft keys.
    if (state == 10)
      drawSplash(g);
    else if (state == 15)
      drawLogo(g);
    else if (state == 20)
      drawMainMenu(g);
    else if (state == 30)
      game.paint(g);
    else if (state == 40)
      drawHighScores(g);
    else if (state == 50)
      drawHelp(g);
    else if (state == 70)
      drawPauseMenu(g);
    else if (state == 80)
      drawContinue(g);
    else if (state == 90)
      drawNameEntry(g);
    else if (state == 95)
      drawPhoneEntry(g);
    else if (state == 100)
      drawUploadConfirm(g);
    else if (state == 110)
      drawUploadResponse(g);
    else if (state == 120)
      drawUploadFailed(g);
    else if (state == 999)
      drawCredits(g);

    // Soft keys are drawn last so that they sit on top of every screen, including the game.
    drawSoftKeys(g);
  }

  /**
   * Handles the main menu. UP and DOWN move the highlight, LEFT and RIGHT toggle sound on the
   * Sound item, FIRE or the left soft key selects, and the right soft key exits.
   */
  public void handleMainMenuKey(int keyCode) {
    int gameAction = getGameAction(keyCode);

    if (gameAction == Canvas.DOWN) {
      // Both directions wrap over the six items. For example, UP from 0 gives (0 - 1 + 6) % 6 = 5,
      // which is Exit.
      menuSelection = ((menuSelection + 1) % 6);
    } else if (gameAction == Canvas.UP) {
      menuSelection = ((menuSelection - 1 + 6) % 6);
    } else if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {

      // Turning sound on starts the intro tune; turning it off stops only the intro tune.
      if (menuSelection == 1) {
        soundOn = !soundOn;
        if (soundOn) {
          themeMusic.stop();
          introMusic.play();
        } else {
          introMusic.stop();
        }
      }
    }

    if (gameAction == Canvas.FIRE || keyCode == -6)
    {
      if (menuSelection == 0) {
        // New Game does nothing until the logo has ended and created the game. Otherwise it resets
        // the countdown, name cursor and score flag before play.
        if (game != null) {
          game.restartGame();
          continueCountdown = 10;
          nameCursor = 0;
          scoreEntered = false;
          if (soundOn) {
            introMusic.stop();
            themeMusic.play();
          }
          state = 30;

        }
      } else if (menuSelection == 20) // Load game, and resume game from
                                      // previous spot
      {
        continueCountdown = 10;
        nameCursor = 0;
        scoreEntered = false;

        saveData.load();
        game.resetStage(saveData.stage);

        game.lives = saveData.life;
        game.startLives = saveData.credit;
        game.ship.power = saveData.bulletLevel;
        game.ship.bombs = saveData.bombCount;

        game.score = saveData.score;

        if (soundOn) {
          introMusic.stop();
          themeMusic.play();
        }

        state = 30;
      } else if (menuSelection == 2) {
        // The table is reloaded so that it shows scores saved since the last load.
        highScores.loadScores();
        state = 40;
      } else if (menuSelection == 3) {
        state = 50;
      } else if (menuSelection == 4) {
        state = 999;
      } else if (menuSelection == 5) {
        midlet.notifyDestroyed();
      }
    }

    // Right soft key exits
    if (keyCode == -7) {
      // The right soft key ends the application whatever item is highlighted.
      midlet.notifyDestroyed();
    }

  }

  /**
   * Only the right soft key (BACK) leaves; every other key is ignored.
   */
  public void handleHighScoreKey(int keyCode) {
    if (keyCode == -7) {
      state = 20;
    }
  }

  public void handleHelpKey(int keyCode) {
    if (keyCode == -7) {
      state = 20;
    }
  }

  /**
   * Handles the pause menu. UP and DOWN wrap over four items, LEFT and RIGHT toggle sound on item
   * 1, FIRE or the left soft key selects, and the right soft key resumes.
   */
  public void handlePauseKey(int keyCode) {
    int gameAction = getGameAction(keyCode);

    if (gameAction == Canvas.DOWN) {
      pauseSelection = (pauseSelection + 1) % 4; // 4 options
    } else if (gameAction == Canvas.UP) {
      pauseSelection = (pauseSelection - 1 + 4) % 4; // 4 options
    } else if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {
      if (pauseSelection == 1) {
        soundOn = !soundOn;
        if (soundOn) {
          themeMusic.stop();
          introMusic.play();
        } else {
          introMusic.stop();
        }
      }
    }

    if (gameAction == Canvas.FIRE || keyCode == -6) {
      if (pauseSelection == 0) {
        if (soundOn) {
          introMusic.stop();
          themeMusic.play();
        }
        // Every way back to play from pause or continue calls resetInputs on the game before
        // setting state 30.
        game.resetInputs();
        state = 30;
      } else if (pauseSelection == 2) {
        // Both Menu and Exit save the game through saveData before leaving play.
        saveData.save(game);
        state = 20;
      } else if (pauseSelection == 3) {
        saveData.save(game);
        midlet.notifyDestroyed();
      }
    }

    // The right soft key (RESUME) does the same as choosing Resume.
    if (keyCode == -7) {
      if (soundOn) {
        introMusic.stop();
        themeMusic.play();
      }
      game.resetInputs();
      state = 30;
    }
  }

  /**
   * Handles the continue screen. FIRE or the left soft key continues the game; the right soft key
   * declines and goes to name entry.
   */
  public void handleContinueKey(int keyCode) {
    int gameAction = getGameAction(keyCode);

    if (gameAction == Canvas.FIRE || keyCode == -6) {
      if (soundOn) {
        introMusic.stop();
        themeMusic.play();
      }
      game.resetInputs();
      state = 30;
      // A continue resets power, bombs and lives, restores the score to startScore, restarts the
      // current stage and uses up one credit.
      game.ship.power = 0;
      game.ship.bombs = 3;
      game.lives = 2;
      game.score = game.startScore;
      game.resetStage(game.stage);

      // One credit is used up. With startLives at 0 the continue screen then shows "Credit : 0".
      game.startLives--;

      continueCountdown = 10;
    }

    // Cancel and go to name entry
    if (keyCode == -7) { // right soft key
      // Declining keeps the current score for name entry.
      state = 90;
    }
  }

  /**
   * Handles name entry. UP and DOWN change the letter at the cursor, LEFT and RIGHT move the
   * cursor with wraparound over four places, the left soft key confirms, and the right soft key
   * leaves.
   */
  public void handleNameKey(int keyCode) {

    int gameAction = getGameAction(keyCode);

    // '_' sits right after 'Z' in the letter cycle
    if (nameChars[nameCursor] == '_') {
      // '_' stands for position 26 ('A' + 26, which is '['). It is turned back into that value
      // before any arithmetic so that every letter maps to 0 to 26.
      nameChars[nameCursor] = '[';
    }

    if (gameAction == Canvas.DOWN) {
      // For example, DOWN on 'Z' gives ('Z' + 1 - 'A') % 27 = 26, which becomes '_'. DOWN again
      // gives 27 % 27 = 0, which is 'A'. UP on 'A' gives (0 - 1 + 27) % 27 = 26, which is '_'.
      nameChars[nameCursor] = (char) (((nameChars[nameCursor] + 1) - 'A') % 27 + 'A');
    } else if (gameAction == Canvas.UP) {
      nameChars[nameCursor] = (char) (((nameChars[nameCursor] - 1 + 27) - 'A') % 27 + 'A');
    }

    // This runs on every key, including LEFT and RIGHT, so a '[' set above always turns back into
    // '_' before the cursor moves.
    if (nameChars[nameCursor] == 'A' + 26) // After Z
    {
      nameChars[nameCursor] = '_';
    }

    if (gameAction == Canvas.LEFT) {
      nameCursor = ((nameCursor - 1 + 4) % 4);
    }

    if (gameAction == Canvas.RIGHT) {
      nameCursor = (nameCursor + 1) % 4;
    }

    if (keyCode == -6) {
      playerName = "" + nameChars[0] + nameChars[1] + nameChars[2] + nameChars[3];

      // The score goes into the table before the phone step, so it is kept even if the upload is
      // cancelled, and only once a game.
      if (!scoreEntered) {
        highScores.insertScore(playerName, game.score);
        scoreEntered = true;
      }

      // go to the enter num state
      state = 95;

      // If a phone number was saved earlier, it replaces the digits, and setting the index to 9
      // makes the phone screen treat it as complete, so OK goes straight on.
      highScores.loadPhoneNumber();
      String phone = highScores.phoneNumber;
      System.out.println(phone);
      if (phone != null) {
        phoneDigits = phone.toCharArray();
        phoneDigitIndex = 9;
      }

    }
    // If no score was added earlier this game, leaving here skips the table.
    if (keyCode == -7) {
      // right soft key
      state = 20; // return to the main menu
    }
  }

  /**
   * Handles phone entry. Digits fill places 1 to 8 after the fixed leading '0', and an index of 9
   * means the number is complete. While the number is incomplete, keypad keys add digits and the
   * left soft key does nothing; once it is complete, keypad keys are ignored.
   */
  public void handlePhoneKey(int keyCode) {
    // Fixed prefix is "0"
    if (phoneDigitIndex >= 9) {
      // when the number is complete, the left soft key goes to the upload confirmation
      if (keyCode == -6) { // left soft key
        // The completed number is saved, so that later games start with it filled in.
        state = 100;
        highScores.savePhoneNumber(String.valueOf(phoneDigits));

      }
    } else {
      // Enter digits with keypad
      if (keyCode == Canvas.KEY_NUM0) {
        // Each keypad key writes its digit at the index and moves the index on by one.
        phoneDigits[phoneDigitIndex] = '0';

        phoneDigitIndex++;
      } else if (keyCode == Canvas.KEY_NUM1) {
        phoneDigits[phoneDigitIndex] = '1';

        phoneDigitIndex++;
      } else if (keyCode == Canvas.KEY_NUM2) {
        phoneDigits[phoneDigitIndex] = '2';

        phoneDigitIndex++;
      } else if (keyCode == Canvas.KEY_NUM3) {
        phoneDigits[phoneDigitIndex] = '3';

        phoneDigitIndex++;
      } else if (keyCode == Canvas.KEY_NUM4) {
        phoneDigits[phoneDigitIndex] = '4';

        phoneDigitIndex++;
      } else if (keyCode == Canvas.KEY_NUM5) {
        phoneDigits[phoneDigitIndex] = '5';

        phoneDigitIndex++;
      } else if (keyCode == Canvas.KEY_NUM6) {
        phoneDigits[phoneDigitIndex] = '6';

        phoneDigitIndex++;
      } else if (keyCode == Canvas.KEY_NUM7) {
        phoneDigits[phoneDigitIndex] = '7';
        phoneDigitIndex++;
      } else if (keyCode == Canvas.KEY_NUM8) {
        phoneDigits[phoneDigitIndex] = '8';

        phoneDigitIndex++;
      } else if (keyCode == Canvas.KEY_NUM9) {
        phoneDigits[phoneDigitIndex] = '9';

        phoneDigitIndex++;
      }

    }

    // Backspace / Clear key to go back (but not past the prefix)

    if (keyCode == -7 && phoneDigitIndex > 1) {
      // The right soft key (ERASE) works whether or not the number is complete. It never goes
      // below index 1, so the leading '0' stays. For example, at index 9 it clears place 8 and the
      // keypad works again.
      phoneDigitIndex--;
      phoneDigits[phoneDigitIndex] = '_';
    }
  }

  /**
   * FIRE or the left soft key uploads the name, score and phone number. The right soft key returns
   * to name entry with the cursor reset.
   */
  public void handleUploadConfirmKey(int keyCode) {

    int gameAction = getGameAction(keyCode);

    if (gameAction == Canvas.FIRE || keyCode == -6)
    {
      // Upload score

      uploadResponse = uploader.submitScore(playerName, game.score, String.valueOf(phoneDigits));
      // A null reply from submitScore means failure and leads to the failure screen (120); any
      // text is shown as the response (110).
      if (uploadResponse != null) {

        state = 110;
      } else {
        state = 120;

      }

    }

    // Cancel and go to name entry
    if (keyCode == -7) { // right soft key
      // scoreEntered stays set, so confirming the name again will not add the score to the table a
      // second time.
      nameCursor = 0;
      state = 90;
    }
  }

  // goes back the main menu
  public void handleUploadResultKey(int keyCode) {
    // Either soft key returns to the menu and closes the uploader.
    if (keyCode == -6) {
      state = 20;
      uploader.close();
    } else if (keyCode == -7) {
      state = 20;
      uploader.close();
    }
  }

  public void handleUploadFailKey(int keyCode) {
    if (keyCode == -6) {
      // Retry upload
      state = 100;
      // The left soft key (RESEND) closes the uploader and returns to the confirm screen, where OK
      // tries the upload again.
      uploader.close();
    }

    // Go back to main menu
    if (keyCode == -7) {
      state = 20;
      uploader.close();
    }
  }

  /**
   * Either soft key returns to the splash and rewinds the scroll, so the splash and logo timing
   * starts over.
   */
  public void handleCreditsKey(int keyCode) {
    if (keyCode == -7 || keyCode == -6) {
      state = 10;
      scrollOffset = 0;
    }
  }

  @Override
  public void keyPressed(int keyCode) {
    if (state == 20)
      handleMainMenuKey(keyCode);
    else if (state == 30) {
      // During play the game gets both the raw key code and its game action and returns the next
      // state; leaving play swaps the theme for the intro tune.
      state = game.onKeyPressed(keyCode, getGameAction(keyCode));
      if (state != 30 && soundOn)
      {
        themeMusic.stop();
        introMusic.play();
      }
        
    } else if (state == 40)
      handleHighScoreKey(keyCode);
    else if (state == 50)
      handleHelpKey(keyCode);
    else if (state == 70)
      handlePauseKey(keyCode);
    else if (state == 80)
      handleContinueKey(keyCode);
    else if (state == 90)
      handleNameKey(keyCode);
    else if (state == 95)
      handlePhoneKey(keyCode);
    else if (state == 100)
      handleUploadConfirmKey(keyCode);
    else if (state == 110)
      handleUploadResultKey(keyCode);
    else if (state == 120)
      handleUploadFailKey(keyCode);
    else if (state == 999)
      handleCreditsKey(keyCode);
  }

  /**
   * Only play reacts to key releases; the game again decides the next state.
   */
  public void keyReleased(int keyCode) {
    if (state == 30) {
      state = game.onKeyReleased(keyCode, getGameAction(keyCode));
      if (state != 30 && soundOn) {
        themeMusic.stop();
        introMusic.play();
      }
    }
  }

  @Override
  public void keyRepeated(int keyCode) {
    // On devices that send repeat events, a held key acts like repeated presses, so menu
    // highlights and name letters keep stepping.
    if (hasRepeatEvents())
      keyPressed(keyCode);
  }

} // END OF MAIN CANVAS
