/*
 * Keeps up to 80 bullets in reusable slots, with inUse marking the live ones; freeing a slot only
 * clears its flag, and the old Bullet stays until spawn overwrites it. spawn puts one firing
 * pattern per call into the first free slots, chosen by shooter and attack type. The game's update
 * removes offscreen bullets, then moves the rest. checkHit frees a bullet that strikes a sprite of
 * the other side and starts a smoke effect in the shared smoke table. drawAll renders the live
 * slots from one sprite sheet.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BulletPool implements GameConstants
{
    /**
     * Every loop reads a slot only when its inUse flag is set, since slots are null until first
     * filled and freed slots keep stale bullets.
     */
    public Bullet[] bullets;
    public boolean[] inUse;

    public BulletPool()
    {
        bullets = new Bullet[80];
        inUse = new boolean[80];
        for (int i = 0 ; i < 80 ; i++)
            inUse[i] = false;
    }

    /**
     * Player patterns apply when shooter.type is exactly 0, chosen by attackType: 0 gives one
     * straight shot, -1 two parallel shots, -2 or less a straight shot between two diagonals.
     * Other shooters are chosen by type modulo 16. Each extra bullet in a pattern marks its slot
     * and rescans, so if the pool fills part-way, the bullets already placed stay and the rest are
     * dropped.
     */
    public void spawn(Sprite shooter, Sprite target, int attackType)
    {
        int i = 0;
        int dx = 0, dy = 0;
        // For example, a shooter type of 17 gives 1 and fires the three-way spread.
        int type = shooter.type % 16;

        // Find the first free slot; with all 80 in use the shot is dropped
        for (i = 0 ; i < 80 && inUse[i] ; i++)
            ;

        if (i >= 80)
        {
            System.out.println("Exceed bullet allocated");
            return;
        }

        bullets[i] = null;

        // Player
        if ((shooter.type == 0) && (attackType == 0))
        {
            // Player bullets move 5 pixels up per step with owner 0, so checkHit lets them strike
            // only non-player sprites.
            bullets[i] =
                new Bullet(shooter.posX + 10, shooter.posY, 0, -5, 0);
        }
        else if ((shooter.type == 0) && (attackType == -1))
        {
            bullets[i] =
                new Bullet(shooter.posX + 12, shooter.posY, 0, -5, 0);
            inUse[i] = true;

            for (i = 0 ; i < 80 && inUse[i] ; i++)
                ;
            if (i >= 80)
                return;

            bullets[i] =
                new Bullet(shooter.posX + 7, shooter.posY, 0, -5, 0);
        }
        else if ((shooter.type == 0) && (attackType <= -2))
        {
            bullets[i] =
                new Bullet(shooter.posX + 10, shooter.posY, 0, -5, 0);
            inUse[i] = true;

            for (i = 0 ; i < 80 && inUse[i] ; i++)
                ;
            if (i >= 80)
                return;

            bullets[i] =
                new Bullet(shooter.posX + 10, shooter.posY, -1, -4, 0);

            inUse[i] = true;

            for (i = 0 ; i < 80 && inUse[i] ; i++)
                ;
            if (i >= 80)
                return;

            bullets[i] =
                new Bullet(shooter.posX + 10, shooter.posY, 1, -4, 0);
        }

        // Enemy type 1: three-way downward spread
        else if (type == 1) 
        {
            // Enemy bullets start below the shooter and carry owner 1, which decides both whom
            // they can hit and which frame row draws them.
            bullets[i] =
                new Bullet(shooter.posX + 10, shooter.posY + 25, 0, 3, 1);
            inUse[i] = true;
            for (i = 0 ; i < 80 && inUse[i] ; i++)
                ;
            if (i >= 80)
                return;

            bullets[i] =
                new Bullet(shooter.posX + 10, shooter.posY + 25, 1, 2, 1);
            inUse[i] = true;
            for (i = 0 ; i < 80 && inUse[i] ; i++)
                ;
            if (i >= 80)
                return;

            bullets[i] =
                new Bullet(shooter.posX + 10, shooter.posY + 25, -1, 2, 1);
        }

        // Enemy type 2: four downward shots from different offsets
        else if (type == 2)
        {
                  bullets[i] = new Bullet(shooter.posX + 10, shooter.posY + 17, 0, 3, 1);
                  inUse[i] = true;
                  for (i = 0; i < 80 && inUse[i]; i++);
                  if (i >= 80) return;
                  bullets[i] = new Bullet(shooter.posX + 25, shooter.posY + 17, 1, 2, 1);
                  inUse[i] = true;
                  for (i = 0; i < 80 && inUse[i]; i++);
                  if (i >= 80) return;
                  bullets[i] = new Bullet(shooter.posX + 5, shooter.posY + 17, -1, 2, 1);
                  inUse[i] = true;
                  for (i = 0; i < 80 && inUse[i]; i++);
                  if (i >= 80) return;
                  bullets[i] = new Bullet(shooter.posX + 20, shooter.posY + 17, 0, 3, 1);
        }

        // Enemy type 3: single straight shot
        else if (type == 3)
        {
            bullets[i] =
                new Bullet(shooter.posX + 13, shooter.posY + 19, 0, 3, 1);
        }

        // Enemy type 4: four shots, straight or diagonal depending on attack type
        else if (type == 4)
        {
            // Attack type 0 fires along the four axes at speed 3, and 1 along the four diagonals
            // at 2 per axis.
            if (attackType == 0)
            {
                bullets[i] =
                    new Bullet(shooter.posX + 20, shooter.posY + 20, 0, 3, 1);
                inUse[i] = true;

                for (i = 0 ; i < 80 && inUse[i] ; i++)
                    ;
                if (i >= 80)
                    return;

                bullets[i] =
                    new Bullet(shooter.posX + 20, shooter.posY + 20, 0, -3, 1);
                inUse[i] = true;

                for (i = 0 ; i < 80 && inUse[i] ; i++)
                    ;
                if (i >= 80)
                    return;

                bullets[i] =
                    new Bullet(shooter.posX + 20, shooter.posY + 20, 3, 0, 1);
                inUse[i] = true;

                for (i = 0 ; i < 80 && inUse[i] ; i++)
                    ;
                if (i >= 80)
                    return;

                bullets[i] =
                    new Bullet(shooter.posX + 20, shooter.posY + 20, -3, 0, 1);
            }
            else if (attackType == 1)
            {
                bullets[i] =
                    new Bullet(shooter.posX + 20, shooter.posY + 20, 2, 2, 1);
                inUse[i] = true;

                for (i = 0 ; i < 80 && inUse[i] ; i++)
                    ;
                if (i >= 80)
                    return;

                bullets[i] =
                    new Bullet(shooter.posX + 20, shooter.posY + 20, -2, 2, 1);
                inUse[i] = true;

                for (i = 0 ; i < 80 && inUse[i] ; i++)
                    ;
                if (i >= 80)
                    return;

                bullets[i] =
                    new Bullet(shooter.posX + 20, shooter.posY + 20, 2, -2, 1);
                inUse[i] = true;

                for (i = 0 ; i < 80 && inUse[i] ; i++)
                    ;
                if (i >= 80)
                    return;

                bullets[i] =
                    new Bullet(shooter.posX + 20, shooter.posY + 20, -2, -2, 1);
            }

        }

        // Enemy type 7: single straight shot
        else if (type == 7)
        {
            bullets[i] =
                new Bullet(shooter.posX, shooter.posY + 5, 0, 3, 1);
        }

        // Enemy type 8: single straight shot
        else if (type == 8)
        {
            bullets[i] =
                new Bullet(shooter.posX + 6,
                           shooter.posY + 5, 0, 3, 1);
        }

        // Enemy types 9, 5 and 10: shot aimed at the target
        else if ((type == 9) || (type == 5) || (type == 10))
        {
            // Calculate the direction of the shot
            if (Math.abs(shooter.posX - target.posX) >
                    Math.abs(shooter.posY - target.posY))
            {
                // The larger axis difference picks the family, then a 2:1 test picks a pure or
                // mixed step. For shooter (100,10) and target (40,40): 60 > 30 but not > 60, so
                // (2,1), and shooter x >= target x turns it into (-2,1).
                if (Math.abs(shooter.posX - target.posX) >
                        (2 * Math.abs(shooter.posY - target.posY)))
                {
                    dx = 3;
                    dy = 0;
                }
                else
                {
                    dx = 2;
                    dy = 1;
                }
            }
            else
            {
                // For shooter (50,20) and target (60,80): 20 < 60, so the shot goes straight down
                // at (0,3). dy is never negative, so aimed shots travel down or sideways even at a
                // target above.
                if ((Math.abs(shooter.posX - target.posX) * 2) <
                        Math.abs(shooter.posY - target.posY))
                {
                    dx = 0;
                    dy = 3;
                }
                else
                {
                    dx = 1;
                    dy = 2;
                }
            }

            if (shooter.posX >= target.posX)
                dx =  -dx;

            // Create the aimed bullet
            if (type == 9)
                bullets[i] =
                    new Bullet(shooter.posX + 3,
                               shooter.posY + 13, dx, dy, 1);
            else if (type == 5)
                bullets[i] =
                    new Bullet(shooter.posX + 6,
                               shooter.posY + 22, dx, dy, 1);
            else if (type == 10)
                bullets[i] =
                    new Bullet(shooter.posX + 9,
                               shooter.posY + 11, dx, dy, 1);
        }

        // Marks the slot of the single bullet, or of the last bullet of a pattern; earlier ones
        // were marked before each rescan.
        inUse[i] = true;
    }

    public void removeOffscreen()
    {
        // Remove all bullets that are offscreen
        for (int i = 0 ; i < 80 ; i++)
        {
            if (inUse[i])
            {
                // A bullet is freed once x or y falls below -20 or rises above 128, so the
                // 20-pixel margin exists only past the top and left edges.
                if ((bullets[i].x < -20) ||
                        (bullets[i].x > 128) ||
                        (bullets[i].y < -20) ||
                        (bullets[i].y > 128))
                {
                    inUse[i] = false;
                }
            }
        }
    }

    public void moveAll()
    {
        // Since frees happen before moves, a bullet that just left the screen is still drawn once
        // and freed on the next update.
        for (int i = 0 ; i < 80 ; i++)
        {
            if (inUse[i])
                bullets[i].move();
        }
    }

    public boolean checkHit(Sprite sp, int[][] smoke)
    {
        int i, j;

        for (i = 0 ; i < 80 ; i++)
        {
            if (inUse[i])
            {
                // The player is hit only by enemy bullets, enemies only by player bullets
                if (((sp.type == 0) &&
                        (bullets[i].owner > 0)) ||
                        ((sp.type != 0) &&
                         (bullets[i].owner <= 0)))
                    if (bullets[i].hits(sp))
                    {
                        inUse[i] = false;
                        // Find the first free effect slot
                        for (j = 0 ; smoke[j][2] < 3 ; j++)
                            ;

                        // A smoke entry with a counter of 3 or more is free; setting the counter
                        // to 0 starts the effect at the bullet's position. Each paint advances it
                        // until it reaches 3 again.
                        smoke[j][0] = bullets[i].x;
                        smoke[j][1] = bullets[i].y;
                        smoke[j][2] = 0;
                        return true;
                    }
            }
        }

        return false;
    }

    public void clearAll()
    {
        // Only the flags are cleared; the Bullet objects remain and are overwritten on the next
        // spawn into each slot.
        for (int i = 0 ; i < 80 ; i++)
            inUse[i] = false;
    }

    /**
     * Bullets are drawn in slot order, so where they overlap, the higher slot appears on top.
     */
    public void drawAll(Graphics g, Image spriteImg)
    {
        // Draw all in use bullets
        for (int i = 0 ; i < 80 ; i++)
            if (inUse[i])
                bullets[i].draw(g, spriteImg);
    }
}
