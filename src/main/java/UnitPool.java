import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A sized-and-fixed pool of enemy units

public class UnitPool implements GameConstants {
    public Sprite[] units;
    public boolean[] active;
    public Image image;

    public UnitPool() {
    	try{
    		// If loading fails, image stays null and render still passes it to every draw call.
    		image=Image.createImage("/PNG/Character.png");
    	}
    	catch(IOException ex){
    		System.out.println("can't load");
    	}
    	
        units = new Sprite[25];
        active = new boolean[25];
        for (int i = 0; i < 25; i++) {
            active[i] = false;
        }
    }

    public void clearAll() {
        for (int i = 0; i < 25; i++) {
            active[i] = false;
        }
    }
	//setup enemyship
	//见Sprite
    public void spawn(int x, int y, int type) {
        int i;
        // Find an unused entry in the list and report it if none is available
        for (i = 0; (i < 25) && active[i]; i++);
        // With all 25 slots active the request is dropped and nothing is spawned.
        if (i >= 25) {
            System.out.println("Exceed unit allocated");
            return;
        }

        // Create a new unit in that entry.
        units[i] = new Sprite(x, y, type);
        active[i] = true;
    }

    public void updateUnits(BulletPool pool,Sprite playerShip) {
        for (int i = 0; i < 25; i++) {
            if (active[i]) {
                units[i].update(pool,playerShip);
            }
        }
    }
    // Deactivate units that left the area around the screen
    public void removeOutOfBounds() {
        for (int i = 0; i < 25; i++) {
	    // Units stay active while both coordinates lie within -30 to 129 inclusive; anything
	    // outside is deactivated.
	    if (active[i] && (units[i].posX < -30 || units[i].posX > 129
			|| units[i].posY < -30 || units[i].posY > 129)) {
                active[i] = false;
            }
        }
    }

    // Attempt to collide with this player ship.
    // Return 2 if an item of kind 11 was picked up, 1 if the ship was hit
    // Return 0 otherwise
    
   //talk to Sprite.java collidesWith(），与玩家飞机
    public int handlePlayerHit(PlayerShip playerShip) {
        int i;
        int result = 0;

        for (i = 0; i < 25; i++) {
            if (active[i] && units[i].collidesWith(playerShip)) {
               // The kind is the low four bits of type, so 6, 4102 and 8198 all give kind 6.
               int kind = units[i].type%16;
               if (kind == 11) {
            	   //吃药
                   // Remove the pickup
                   active[i] = false;
                   result = 2;
                   // Only the first unit touching the ship is handled per call.
                   break;
               }
               else if (kind == 12){
            	  // Power is capped at 3, but the pickup is consumed either way.
            	  if(playerShip.power < 3){
            		  playerShip.power++;
            		  active[i] = false;
            	  }
            	  else active[i] = false;
            	  result = 0;
            	  break;
               }
               else if (kind == 13){
            	  playerShip.bombs++;
            	  active[i] = false;
            	  result = 0;
            	  break;
               }
               else {
            	//碰壁，损血
                   units[i].hitPoints -= 100;
                   //剩下一点血直接死
                   if (units[i].hitPoints <= 0) {
                       active[i] = false;
                   }
                   result = 1;
                   break;
               }
               
            }

        }

        return result;
    }

    // Damage every active unit by 100, remove the dead ones
    // return the number of points
   public int removeDeadUnits() {
        int points = 0;
        int i;
        int kind = 0;

        for (i = 0; i < 25; i++) {
            if (active[i]) {
                // Every active unit loses 100 at once, so a unit with 100 or less dies.
                units[i].hitPoints -= 100;
	
                if (units[i].hitPoints <= 0) {
                    
                    kind = units[i].type % 16;
                    if (kind == 6){
       	        	  // The new unit may take a slot after i, so this same pass can damage it too.
       	        	  if(units[i].type == 6)  this.spawn(units[i].posX, units[i].posY, 11);
       	        	  else if(units[i].type == 4102) this.spawn(units[i].posX, units[i].posY, 12);
       	        	  else if(units[i].type == 8198) this.spawn(units[i].posX, units[i].posY, 13);
                    }
                     
                    // killPoints is indexed by kind, so it needs at least 16 entries.
                    points += killPoints[kind];
                    active[i] = false;
                }
            }
        }

        return points;
    }

    // Attack the enemy units with the bullet pool
    // Return the points for the units destroyed
    public int attackEnemies(BulletPool pool, int power, int[][] smoke) {
        int i, b;
        int points = 0;
        int slot;
        int kind = 0;

        for (b = 0; b < 80; b++) {
            // Only player bullets, owner 0 or below, can hit.
            if (pool.inUse[b] && pool.bullets[b].owner <= 0) {
                for (i = 0; i < 25; i++) {
                    if (active[i]
                            && units[i].accept(pool.bullets[b])) {
                         //成功击中
                        // Start a smoke puff where the bullet hit

                        for (slot = 0; smoke[slot][2] < 3; slot++);
                        // The search above takes the first row whose third value is 3 or more.
                        // Callers must keep such a row, since the search has no bound.
                        smoke[slot][0] = pool.bullets[b].x;
                        smoke[slot][1] = pool.bullets[b].y;
                        smoke[slot][2] = 0;

                        // Damage the unit and remove the bullet, which hits no further unit
                        units[i].hitPoints -= bulletDamage[power];
                        pool.inUse[b] = false;

                        if (units[i].hitPoints <= 0) {
                            kind = units[i].type % 16;
                       	 	if (kind == 6){
                       	 	  if(units[i].type == 6)  this.spawn(units[i].posX, units[i].posY, 11);
                       	 	  else if(units[i].type == 4102) this.spawn(units[i].posX, units[i].posY, 12);
                       	 	  else if(units[i].type == 8198) this.spawn(units[i].posX, units[i].posY, 13);
                       	 	   }
                            points += killPoints[kind];
                            // remove the unit
                            active[i] = false;
                         
                        }
                        break;
                    }
                }
            }
        }
        return points;
    }

    public void render(Graphics g) {
        int i;
        for (i = 0; i < 25; i++) {
            if (active[i]) {
                units[i].draw(g,image);
            }
        }
    }

}
