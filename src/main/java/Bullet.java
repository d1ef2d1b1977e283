/*
 * A projectile with a position, a velocity added to it on each move, and an owner: zero or less
 * draws from frame row 0, anything above uses row 1. hits counts the point as inside the sprite's
 * box when it lies on any edge.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bullet implements GameConstants
{
    public int x, y, dx, dy, owner;

    public Bullet()
    {
        x = 0;
        y = 0;
        dx = 0;
        dy = 0;
        owner = 0;
    }

    public Bullet(int x, int y, int dx, int dy, int owner)
    {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.owner = owner;
    }

    public void move()
    {
        x += dx;
        y += dy;
    }

    public boolean hits(Sprite sp)
    {
        int type = sp.type % 16;
        if ((sp.posX <= x)
                && (sp.posX + spriteSizes[type][0] >= x)
                && (sp.posY <= y)
                && (sp.posY + spriteSizes[type][1] >= y))
            return true;

        return false;
    }

    public void draw(Graphics g, Image spriteImg)
    {
        int i = owner <= 0 ? 0 : 1;

        // Clipping to the bullet's size shows only its frame of the shared sheet; the clip is then
        // put back to the full 128x128 screen.
        g.setClip(x, y, bulletSizes[i][0], bulletSizes[i][1]);
        g.drawImage(spriteImg, x -
                bulletFrames[i][0], y -
                bulletFrames[i][1], 0);

        g.setClip(0, 0, 128, 128);
    }

}
