/*
 * Plays a one-shot transition image that slides across the scene. start loads the image, places it
 * 300 units right of fadeTarget and hands the scene over. Each update moves it left by fadeLevel,
 * which shrinks from 15 to 0 and then grows again. At zero the player is moved to fadeTarget, the
 * scene is restored and a tutorial step may open. The transition ends once the image passes the
 * camera's left edge. active, mode and direction are static and shared.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.Launcher;

public final class SceneFader {
   private int x;
   private int y;
   private int fadeLevel;
   private int fadeLimit;
   private int tickCounter;
   private static byte direction;
   private static byte mode;
   public static Point fadeTarget;
   public static boolean active = false;
   private static boolean eventSent = false;
   private Image fadeImage;

   public final void start(byte newMode) {
      // Ignored while a transition runs or when there is no scene.
      if(!active && GameMidlet.canvas.sceneId != -1) {
         Loader.show(Strings.loadingText);
         this.fadeImage = Loader.loadImage("839");
         Loader.hide();
         mode = newMode;
         if(newMode == 1) {
            // In mode 1 the camera jumps so it starts 300 units left of the target.
            MapCamera.getInstance().scrollX = MapCamera.getInstance().targetX = fadeTarget.x * Metrics.scale - Launcher.screenX - 300;
         }

         // The image rests below the map's bottom row, lowered further by any fade offset.
         this.y = Map.rows * Map.tileSize + (Launcher.fadeTimer != 0?Launcher.fadeOffset:0) / Metrics.scale + 20 * Metrics.scale;
         this.x = fadeTarget.x + 300;
         this.fadeLimit = 15;
         this.fadeLevel = 15;
         this.tickCounter = 0;
         direction = 1;
         active = true;
         GameMidlet.canvas.setScene((byte)-1);
         MapCamera.snapToBounds = true;
         eventSent = false;
         if(mode == 1) {
            GameMidlet.canvas.inputLocked = true;
         }

      }
   }

   public final void update() {
      // Taken together this fires only for mode -1, once per transition: it sends network message
      // 8 and locks input.
      if((direction == 1 && mode == 1 || direction == -1 && mode == -1) && mode == -1 && !eventSent) {
         NetworkManager.getInstance().send(8);
         GameMidlet.canvas.inputLocked = true;
         eventSent = true;
      }

      this.x -= this.fadeLevel;
      // The speed changes slower when fadeLevel is far from twice fadeLimit. With both at 15 each
      // tick adds 8, so fadeLevel drops every third tick.
      this.tickCounter += MathUtil.abs(this.fadeLimit - this.fadeLevel / 2);
      if(this.tickCounter >= 20) {
         this.tickCounter = 0;
         this.fadeLevel -= direction;
         // At zero the direction flips, so the image speeds up again and leaves the screen.
         if(this.fadeLevel == 0) {
            direction = -1;
            this.fadeLimit = 8;
            GameMidlet.canvas.moveTo(this.x, fadeTarget.y);
            GameMidlet.canvas.setScene((byte)0);
            MapCamera.snapToBounds = false;
            GameMidlet.canvas.inputLocked = false;
            if(Launcher.tutorialEnabled && Progress.getInstance().isUnlocked()) {
               if(Map.levelId == 9) {
                  Launcher.tutorial = new TutorialScreen();
                  Launcher.tutorial.showStepB();
               } else if(mode == 1 && Map.levelId == 25) {
                  Launcher.tutorial = new TutorialScreen();
                  Launcher.tutorial.showStepG(GameController.startIndex);
               } else if(Map.levelId == 13 && TutorialScreen.stepF < 8) {
                  Launcher.tutorial = new TutorialScreen();
                  Launcher.tutorial.showStepF();
               } else if(mode == 1 && Map.levelId == 23) {
                  Launcher.tutorial = new TutorialScreen();
                  Launcher.tutorial.showStepC();
               }
            }
         }
      }

      // The transition ends when the image's right side (x + 58, scaled) is left of the camera;
      // mode -1 then reports the fade-out.
      if((this.x + 58) * Metrics.scale < MapCamera.getInstance().scrollX) {
         active = false;
         if(mode == -1) {
            Launcher.onFadeOut();
         }

      }
   }

   public final void draw(Graphics g) {
      int shake = 0;
      if(this.fadeLevel > 1) {
         // While moving faster than 1, the image bobs by one unit for three frames out of six.
         shake = Launcher.frame % 6 < 3?1:0;
      }

      // The image's bottom edge sits at the scaled y.
      g.drawImage(this.fadeImage, this.x * Metrics.scale, (this.y + shake) * Metrics.scale - this.fadeImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
   }
}
