import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bare canvas drawing one image anchored at its top-left corner.
 */
class SplashCanvas extends Canvas {
   private Image logo; //this is where we keep the image to show

   public SplashCanvas() {
      try {
         logo = Image.createImage("/companyLogo.png");
      } catch (IOException e) {
         System.out.println("Error No file " + e.getMessage());
      }
   }

   public void paint(Graphics g) {
      //Draw the image on the screen, at
      //position (0,0), with reference
      //pixel at (0,0) (the upper-left corner)
      g.drawImage(logo, 0, 0, Graphics.TOP | Graphics.LEFT);

   }
}
