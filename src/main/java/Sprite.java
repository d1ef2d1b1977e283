/*
 * Base sprite for enemies and the player: it stores position, type, hit points and a tick counter.
 * Each call to update runs one tick of the pattern chosen by type, may spawn bullets through
 * BulletPool with the ship as target argument, then advances ticks. Size, frame and hit-point
 * tables are indexed by type % 16, so a type such as 4103 shares row 7 while picking its own
 * pattern. collidesWith tests box corners, and draw clips the image to one frame.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite implements GameConstants {

    public int posX = 0;
    public int posY = 0;
    public int type = 0;
    public int phase;
    public int hitPoints;
    /**
     * Tick at which the next shot fires in the timed patterns; updateRandom reuses it to hold its
     * step direction.
     */
    public int nextEvent;
    public int ticks;
    /**
     * Each sprite owns its generator, so timings differ from sprite to sprite.
     */
    public Random random = new Random();

    public Sprite() {
    }

    public Sprite(int x, int y, int t) {
        posX = x;
        posY = y;
        type = t;
        // Hit points come from the table row for type % 16, so type 4103 reads row 7.
        hitPoints = unitHitPoints[type % 16];
        ticks = 0;
        phase = 0;
    }

    private void updateBurst(BulletPool bullets, Sprite ship) {
        // After 30 ticks of descent, each 100-tick cycle moves right 2 for phases 0-24 and 75-99
        // and left 2 for phases 25-74, 50 ticks each way, so the sprite swings 100 pixels and
        // returns.
        if (this.ticks < 30) {
            this.moveDown(1);
        } else if ((ticks - 30) % 100 >= 25 && (ticks - 30) % 100 < 75) {
            this.moveLeft(2);
        } else {
            this.moveRight(2);
        }
        // The first shot lands between ticks 30 and 49; each shot then schedules the next one 15
        // to 54 ticks later.
        if (ticks == 30) {
            this.nextEvent = (Math.abs(random.nextInt()) % 20) + 30;
        }
        if (this.ticks == nextEvent) {
            bullets.spawn(this, ship, 1);
            this.nextEvent += (Math.abs(random.nextInt()) % 40) + 15;
        }
    }

    private void updateSpread(BulletPool bullets, Sprite ship) {
        // Same swing as updateBurst, but the first shot falls at ticks 40-59.
        if (this.ticks == 30) {
            this.nextEvent = (Math.abs(random.nextInt()) % 20) + 40;
        }
        if (this.ticks == nextEvent) {
            bullets.spawn(this, ship, 1);
            this.nextEvent += (Math.abs(random.nextInt()) % 40) + 15;
        }
        if (this.ticks < 30) {
            this.moveDown(1);
        } else if ((ticks - 30) % 100 >= 25 && (ticks - 30) % 100 < 75) {
            this.moveLeft(2);
        } else {
            this.moveRight(2);
        }
    }

    /**
     * First shot at ticks 40-59, then gaps of only 1-15 ticks; the swing uses a 50-tick cycle at
     * speed 4, 25 ticks each way, for 100 pixels.
     */
    private void updateWave(BulletPool bullets, Sprite ship) {
        if (this.ticks == 30) {
            this.nextEvent = (Math.abs(random.nextInt()) % 20) + 40;
        }
        if (ticks == nextEvent) {
            bullets.spawn(this, ship, 1);
            this.nextEvent += (Math.abs(random.nextInt()) % 15) + 1;
        }
        if (this.ticks < 30) {
            this.moveDown(1);
        } else if ((ticks - 30) % 50 >= 12 && (ticks - 30) % 50 < 37) {
            this.moveLeft(4);
        } else {
            this.moveRight(4);
        }
    }

    private void updateRectangle(BulletPool bullets, Sprite ship) {
        if (this.ticks == 30) {
            this.nextEvent = (Math.abs(random.nextInt()) % 20) + 35;
        }
        if (ticks == nextEvent) {
            // First shot at ticks 35-54, then gaps of 10-39; the third spawn argument is 0 or 1 at
            // random, where the other patterns always pass 1.
            bullets.spawn(this, ship, (Math.abs(random.nextInt()) % 2));
            this.nextEvent += (Math.abs(random.nextInt()) % 30) + 10;
        }
        if (this.ticks < 30) {
            this.moveDown(1);
        } else if ((ticks - 30) % 200 >= 25 && (ticks - 30) % 200 < 175) {
            if ((ticks - 30) % 200 >= 25 && (ticks - 30) % 200 < 75) {
                this.moveDown(2);
            } else if ((ticks - 30) % 200 >= 75 && (ticks - 30) % 200 < 125) {
                this.moveLeft(2);
            } else if ((ticks - 30) % 200 >= 125 && (ticks - 30) % 200 < 175) {
                this.moveUp(2);
            }
        } else {
            this.moveRight(2);
        }
    }

    private void updateJump(BulletPool bullets, Sprite ship) {
        if (ticks < 30) {
            this.moveDown(1);
        } else if ((ticks - 30) % 30 == 0) {
            this.posX = Math.abs(random.nextInt()) % 108;
            this.posY = Math.abs(random.nextInt()) % 40;
        } else if ((ticks - 30) % 30 == 21) {
            this.posX = 129;
            this.posY = 129;
        }
        // Shots fire on even phases 0 to 20, eleven per cycle; before tick 30 the remainders are
        // zero or negative, so every even tick there fires too.
        if ((ticks - 30) % 2 == 0 && (ticks - 30) % 30 <= 21) {
            bullets.spawn(this, ship, 1);
        }
    }

    private void updateDrift(BulletPool bullets, Sprite ship) {
        if (ticks < 30) {
            this.moveDown(1);
        } else if ((ticks - 30) % 200 >= 50 && (ticks - 30) % 200 < 150) {
            this.moveLeft(1);
        } else {
            this.moveRight(1);
        }
    }

    private void updateDropRight(BulletPool bullets, Sprite ship) {
        if (ticks < 80) {
            this.moveDown(1);
        } else {
            if (ticks == 80) {
                // nextEvent becomes 81-160 here, after this tick, so every such sprite fires.
                nextEvent = (Math.abs(random.nextInt()) % 80) + 81;

                System.out.println(nextEvent);
                this.moveRight(1);
            } else {
                moveRight(1);
                // After the first shot, gaps are 40-119 ticks.
                if (this.ticks == nextEvent) {
                    bullets.spawn(this, ship, 1);
                    this.nextEvent += (Math.abs(random.nextInt()) % 80) + 40;
                }
            }
        }
    }

    private void updateDropLeft(BulletPool bullets, Sprite ship) {

        if (ticks < 80) {
            this.moveDown(1);
        } else {
            if (ticks == 80) {
                // Only ticks after 80 are checked, so the first shot falls at 81-120; each gap adds
                // the tick plus 20, so a shot at 100 sets the next at 220-259.
                nextEvent = (Math.abs(random.nextInt()) % 40) + 81;

                System.out.println(nextEvent);
                this.moveLeft(1);
            } else {
                moveLeft(1);
                if (this.ticks == nextEvent) {
                    bullets.spawn(this, ship, 1);
                    this.nextEvent += (Math.abs(random.nextInt()) % 40) + (this.ticks + 20);
                }
            }
        }
    }

    private void updateZigzag(BulletPool bullets, Sprite ship) {

        // Each 40-tick cycle gives 21 ticks right (phases 0-20) and 19 left (21-39), a net drift
        // of 2 pixels right.
        if (this.ticks % 40 > 20) {
            this.moveLeft(1);
        } else {
            this.moveRight(1);
        }
        if (this.ticks == 30) {
            this.nextEvent = (Math.abs(random.nextInt()) % 40) + 30;
        }
        // Odd ticks up to 149 descend, 75 pixels in all; ticks 150-200 hold height, and odd ticks
        // after 200 climb.
        if (this.ticks <= 150 && this.ticks % 2 >= 1) {
            this.moveDown(1);
        } else if (this.ticks > 200 && this.ticks % 2 >= 1) {
            this.moveUp(1);
        }
        if (this.ticks == nextEvent) {
            bullets.spawn(this, ship, 1);
            // First shot at ticks 30-69; each next one adds the current tick plus 20-59, so a shot
            // at 50 sets the next at 120-159.
            this.nextEvent += (Math.abs(random.nextInt()) % 40) + (this.ticks + 20);
        }
    }

    private void updateRetreat(BulletPool bullets, Sprite ship) {
        // Through tick 30 the remainders below are zero or negative and match no branch, so only
        // this step moves the sprite.
        if (ticks <= 30) {
            moveRight(1);
        }
        // Each 100-tick cycle moves right 2 for phases 10-50 (41 ticks) and left 2 for phases
        // 60-99 (40 ticks), a net 2 pixels right, and fires at phases 5 and 55, which do not move.
        if ((ticks - 30) % 100 >= 10 && (ticks - 30) % 100 <= 50) {
            this.moveRight(2);
        } else if ((ticks - 30) % 100 >= 60 && (ticks - 30) % 100 <= 100) {
            this.moveLeft(2);
        } else if ((ticks - 30) % 100 == 5 || (ticks - 30) % 100 == 55) {
            bullets.spawn(this, ship, 1);
        }
        // Past tick 400 this extra step pulls it left 1 per tick on top of the cycle.
        if (this.ticks > 400) {
            this.moveLeft(1);
        }
    }

    private void updateAmbush(BulletPool bullets, Sprite ship) {
        if (ticks > 200) {
            moveUp(1);
        } else if ((ticks % 40) == 15) {
            bullets.spawn(this, ship, 1);
        } else if ((ticks % 40) <= 20) {
            moveDown(1);
        }
    }

    private void updateRandom(BulletPool bullets, Sprite ship) {
        if (ticks < 70) {
            this.moveDown(1);
        } else if (ticks == 700) {
            // Move off-screen
            this.posX = -50;
            this.posY = -50;
        } else {
            // nextEvent holds a direction 0-3 here, chosen afresh each tick.
            this.nextEvent = (Math.abs(random.nextInt()) % 4);
            if (this.nextEvent == 0) {
                this.moveUp(1);
            } else if (this.nextEvent == 1) {
                this.moveDown(1);
            } else if (this.nextEvent == 2) {
                this.moveLeft(1);
            } else if (this.nextEvent == 3) {
                this.moveRight(1);
            }
        }
    }

    /**
     * Checks run in order and the first match wins; type % 16 == 6 catches any type with remainder
     * 6, while the others need an exact value. Unmatched types only count ticks.
     */
    public void update(BulletPool bullets, Sprite ship) {
        if (type == 1) {
            updateBurst(bullets, ship);
        } else if (type == 2) {
            updateSpread(bullets, ship);
        } else if (type == 3) {
            updateWave(bullets, ship);
        } else if (type == 4) {
            updateRectangle(bullets, ship);
        } else if (type == 5) {
            updateJump(bullets, ship);
        } else if (type % 16 == 6) {
            updateDrift(bullets, ship);
        } else if (type == 7) {
            updateDropRight(bullets, ship);
        } else if (type == 4103) {
            updateDropLeft(bullets, ship);
        } else if (type == 8) {
            updateZigzag(bullets, ship);
        } else if (type == 9) {
            updateRetreat(bullets, ship);
        } else if (type == 10) {
            updateAmbush(bullets, ship);
        } else if (type == 11 || type == 12 || type == 13) {
            updateRandom(bullets, ship);
        }
        // ticks advances after the pattern, so each pattern sees 0 on the first update and its
        // tick-30 setups run on the 31st call.
        ticks++;
    }

    public void moveDown(int speed) {
        posY += speed;
    }

    public void moveUp(int speed) {
        posY -= speed;
    }

    public void moveLeft(int speed) {
        posX -= speed;
    }

    public void moveRight(int speed) {
        posX += speed;
    }

    /**
     * Tests whether any of this sprite's four corners lies inside other's box, edges included.
     * Only this sprite's corners are tested, so a.collidesWith(b) and b.collidesWith(a) can
     * differ: a small other wholly inside this one touches none of its corners and gives false.
     */
    public boolean collidesWith(Sprite other) {
        int atype = type % 16,
                btype = other.type % 16;

        //Check collision with top-left point
        if (other.posX <= posX
                && other.posX + spriteSizes[btype][0] >= posX
                && other.posY <= posY
                && other.posY + spriteSizes[btype][1] >= posY) {
            return true;
        }
        //Check collision with top-right point
        if (other.posX <= posX + spriteSizes[atype][0]
                && other.posX + spriteSizes[btype][0] >= posX + spriteSizes[atype][0]
                && other.posY <= posY
                && other.posY + spriteSizes[btype][1] >= posY) {
            return true;
        }
        //Check collision with bottom-left point
        if (other.posX <= posX
                && other.posX + spriteSizes[btype][0] >= posX
                && other.posY <= posY + spriteSizes[atype][1]
                && other.posY + spriteSizes[btype][1] >= posY + spriteSizes[atype][1]) {
            return true;
        }
        //Check collision with bottom-right point
        if (other.posX <= posX + spriteSizes[atype][0]
                && other.posX + spriteSizes[btype][0] >= posX + spriteSizes[atype][0]
                && other.posY <= posY + spriteSizes[atype][1]
                && other.posY + spriteSizes[btype][1] >= posY + spriteSizes[atype][1]) {
            return true;
        }
        return false;
    }

    public boolean accept(Bullet other) {
        return other.hits(this);
    }

    /**
     * Clips to the frame size for type % 16 and offsets the image by spriteFrames so that frame's
     * cell sits at posX, posY; the clip then returns to the full 128 by 128 screen.
     */
    public void draw(Graphics g, Image image) {
        int type = this.type % 16;
        g.setClip(posX, posY, spriteSizes[type][0], spriteSizes[type][1]);
        g.drawImage(image, posX - spriteFrames[type][0], posY - spriteFrames[type][1], 0);
        g.setClip(0, 0, 128, 128);
    }
}
