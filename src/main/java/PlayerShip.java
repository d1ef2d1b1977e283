/*
 * Player-controlled ship that keeps itself inside a 128 by 128 area, using the type-0 row of
 * spriteSizes as its size, and carries power and bombs counts alongside its own image. The move
 * methods clamp each step to that area, and draw shows one ship-sized cell of the image, chosen by
 * frame through shipFrames.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerShip extends Sprite implements GameConstants {

    public int power;
    public int bombs;
    public Image sprite;

    public PlayerShip() {
    }

    public PlayerShip(int x, int y, int power, int bombs, Image img) {
        super(x, y, 0);
        sprite = Image.createImage(img);
        this.power = power;
        this.bombs = bombs;
    }

    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
        // Type stays 0 so the type % 16 lookups in collidesWith use the player's size.
        type = 0;
    }

    public void moveDown(int speed) {
        // A step is cut short at the bound: moveUp(3) at posY 1 leaves 0.
        if (posY < 128 - spriteSizes[0][1]) {
            posY = Math.min(posY + speed, 128 - spriteSizes[0][1]);
        }
    }

    public void moveUp(int speed) {
        if (posY > 0) {
            posY = Math.max(posY - speed, 0);
        }
    }

    public void moveLeft(int speed) {
        if (posX > 0) {
            posX = Math.max(posX - speed, 0);
        }
    }

    public void moveRight(int speed) {
        if (posX < 128 - spriteSizes[0][0]) {
            posX = Math.min(posX + speed, 128 - spriteSizes[0][0]);
        }
    }

    public void draw(Graphics g, int frame) {
        // Player ship is always type 0 (spriteSizes[0] and shipFrames[frame])
        int w = spriteSizes[0][0];
        int h = spriteSizes[0][1];
        g.setClip(posX, posY, w, h);
        // Shifting the image left and up by the frame's offset puts that frame's cell at posX,
        // posY; the clip hides the rest and is reset to the full screen afterwards.
        g.drawImage(sprite, posX - shipFrames[frame][0], posY - shipFrames[frame][1], 0);
        g.setClip(0, 0, 128, 128);
    }
}
