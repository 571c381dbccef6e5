/*
 * Drives a creature that wanders near its target Player and follows its trail. update queues the
 * player's positions as waypoints once the player has moved more than 40 units, then runs either a
 * pause phase or walking state 1. move advances the creature along a fixed-point ray from
 * startX/startY; once it passes range, chooseNewTarget ends the leg. clampTarget supplies the next
 * wanderPoint and takes queued waypoints first. draw and drawHealthBar pick sprite frames through
 * animationTable by state and animFrame, and drawing sets hasSeenPlayer, which later forces state
 * 2 and enables sway in update.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.Launcher;

public final class Creature extends Unit {
   public Player target;
   private Vector waypoints = new Vector();
   private int lastTargetX;
   private int lastTargetY;
   private int level;
   private int swayOffset;
   private int swayDir;
   private boolean hasSeenPlayer;
   public static Image[] images = new Image[2];
   /**
    * Each row is a state (0, 1 or 2) and each of the 12 columns an animFrame. Every entry indexes
    * the unit type's frameIds, xOffsets and yOffsets. Row 0 holds entry 3 throughout, row 1
    * switches between 0 and 1 every three frames, and row 2 between 2 and 3.
    */
   private static final byte[][] animationTable = {
      {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3},
      {0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1},
      {2, 2, 2, 3, 3, 3, 2, 2, 2, 3, 3, 3}
   };

   public Creature(Player target) {
      this.speed = 4;
      this.target = target;
      this.wanderPoint = new Point();
      // The start point is the target's position plus a random offset, nextInt(80) - 40
      // horizontally and nextInt(40) - 20 vertically. If nextInt returns 10, x becomes posX - 30.
      this.wanderPoint.x = this.target.posX - 40 + MathUtil.nextInt(80);
      this.wanderPoint.y = this.target.posY - 20 + MathUtil.nextInt(40);
      this.startX = this.x = this.wanderPoint.x;
      this.startY = this.y = this.wanderPoint.y;
      // Level comes from the target's unit type tier and speeds up animation, pause choices and
      // walking steps.
      this.level = ((UnitType)Resources.lookup(this.target.unitType)).tier;
   }

   public final void clampTarget() {
      int offset;
      // Queued waypoints are consumed first-in, first-out.
      if(this.waypoints.size() > 0) {
         Point next = (Point)this.waypoints.elementAt(0);
         this.wanderPoint.x = next.x;
         this.wanderPoint.y = next.y;
         this.waypoints.removeElementAt(0);
      } else {
         offset = MathUtil.nextInt(20) - 10;
         // The jitter of -10 to +9 is dropped when it would leave the point 35 or more units from
         // the canvas player's x. The y is then pinned to the creature's current row.
         if(MathUtil.abs(this.wanderPoint.x + offset - GameMidlet.canvas.playerX) >= 35) {
            offset = 0;
         }

         this.wanderPoint.x += offset;
         this.wanderPoint.y = this.y;
      }

      // Only one bound is corrected per call because of the else-if chain. Map width in pixels is
      // columns * Map.tileSize.
      if(this.wanderPoint.x < 0) {
         this.wanderPoint.x = 5;
      } else if(this.wanderPoint.x > Map.width * Map.tileSize) {
         this.wanderPoint.x = Map.width * Map.tileSize - 5;
      } else if(this.wanderPoint.y < 0) {
         this.wanderPoint.y = 5;
      } else if(this.wanderPoint.y > Map.rows * Map.tileSize - Map.tileSize) {
         this.wanderPoint.y = Map.rows * Map.tileSize - 30;
      }
   }

   public final void tick() {
      this.clampTarget();
   }

   public final void update() {
      // With level 0 the frame advances every third tick, with level 1 every second tick.
      if(Launcher.frame % (3 - this.level) == 0) {
         ++animFrame;
      }

      // The sway runs only while walking on the start row after the player was seen. It climbs to
      // 4, reverses, falls to -4 and reverses again, so drawing bobs within -4 to 4.
      if(state == 1 && this.y == this.startY && this.hasSeenPlayer) {
         if(this.swayDir == 1) {
            ++this.swayOffset;
            if(this.swayOffset > 3) {
               this.swayDir = -1;
            }
         } else {
            --this.swayOffset;
            if(this.swayOffset < -3) {
               this.swayDir = 1;
            }
         }
      }

      // Wraps at 12 to match the column count of animationTable.
      if(animFrame >= 12) {
         animFrame = 0;
      }

      // queue the target's position as a waypoint once it has moved far enough
      if(this.lastTargetX != this.target.posX || this.lastTargetY != this.target.posY) {
         if(MathUtil.distance(this.lastTargetX, this.lastTargetY, this.target.posX, this.target.posY) > 40) {
            // The queued point is placed 10 to 29 units to one side of the player, on the negative
            // side when the player faces 0. It drops back to the player's own x unless the tile
            // there is 80. Storing the shifted point as lastTarget makes the next 40-unit check
            // measure from it.
            int offset = 10 + MathUtil.nextInt(20);
            if(this.target.facing == 0) {
               offset = -(10 + MathUtil.nextInt(20));
            }

            if(Map.getTile(this.target.posX + offset, this.target.posY) != 80) {
               offset = 0;
            }

            this.waypoints.addElement(new Point(this.target.posX + offset, this.target.posY));
            this.lastTargetX = this.target.posX + offset;
            this.lastTargetY = this.target.posY;
         }
      }

      if(state != 1) {
         if(pauseTimer > 0) {
            if(animFrame == 0) {
               // The roll only happens on frame 0, so a pose lasts at least one animation cycle.
               // Each level adds two more outcomes, but every result except 2 becomes idle state
               // 0. State 2 also gets a random mirror transform.
               state = (byte)MathUtil.nextInt(3 + (this.level << 1));
               if(state != 2) {
                  state = 0;
               } else {
                  transform = (byte)MathUtil.randomRange(0, Mover.mirrorTransform);
               }

               if(this.hasSeenPlayer) {
                  state = 2;
               }
            }

            --pauseTimer;
            // Straying more than 35 units from the target ends the pause: the base chooser resets
            // the walk, pauseTimer 0 switches to walking on the next update, and actionTimer 4
            // sets the step size.
            if(MathUtil.distance(x, y, this.target.posX, this.target.posY) > 35) {
               super.chooseNewTarget();
               pauseTimer = 0;
               actionTimer = 4;
            }
         } else {
            this.clampTarget();
            // The creature faces right (transform 0) toward a point on its right and is mirrored
            // otherwise.
            if(wanderPoint.x > x) {
               transform = 0;
            } else {
               transform = Mover.mirrorTransform;
            }

            super.beginWander();
            state = 1;
         }
      } else {
         this.move();
      }
   }

   /**
    * Called from move when a leg exceeds range. It pauses for 50 plus nextInt(100) ticks unless a
    * waypoint is queued, in which case it starts the next leg at once with a larger step of 2 +
    * level and moveTimer reset to 1.
    */
   public final void chooseNewTarget() {
      super.chooseNewTarget();
      pauseTimer = 50 + MathUtil.nextInt(100);
      if(this.waypoints.size() > 0) {
         this.clampTarget();
         if(wanderPoint.x > x) {
            transform = 0;
         } else {
            transform = Mover.mirrorTransform;
         }

         super.beginWander();
         state = 1;
         pauseTimer = 0;
         moveTimer = 1;
         actionTimer = 2 + this.level;
      } else {
         // With level 0 this passes nextInt(0); the outcome depends on MathUtil.
         actionTimer = 1 + MathUtil.nextInt(this.level);
      }
   }

   public final void draw(Graphics g) {
      // The creature is drawn only within 15 units of either camera edge (scaled by
      // Building.tileSize), only while the target is not hidden, and not while a fade runs on the
      // current game screen.
      if((x + 15) * Building.tileSize >= MapCamera.getInstance().scrollX && (x - 15) * Building.tileSize <= MapCamera.getInstance().scrollX + Launcher.screenWidth && !this.target.hidden && (Launcher.fadeTimer <= 0 || Launcher.screenId != GameState.getScreenId())) {
         UnitType type = (UnitType)Resources.lookup(this.target.unitType);
         if(type.spriteId != -1) {
            SpriteInfo sprite;
            SpriteFrame frame;
            // Sprite ids from 2000 up draw a whole sprite image; lower ids cut a frame region out
            // of a shared image, scaled by tileSize.
            if(type.spriteId >= 2000) {
               sprite = Resources.lookupSprite(type.frameIds[animationTable[state][animFrame]]);
               if(sprite.imageId != -1) {
                  // The first frame found to rise more than 10 units above its anchor (yOffsets[0]
                  // plus height below -10) marks the player as seen and starts the sway upward.
                  if(!this.hasSeenPlayer && type.yOffsets[0] + sprite.height < -10 && sprite.height > 0) {
                     this.hasSeenPlayer = true;
                     this.swayDir = 1;
                  }

                  g.drawImage(images[this.hasSeenPlayer?0:1], x * Building.tileSize, (y - 1) * Building.tileSize, Graphics.HCENTER | Graphics.VCENTER);
                  // When mirrored, x moves left by twice the scaled x offset plus the scaled
                  // sprite width, so the flipped sprite keeps its place instead of extending the
                  // other way. swayOffset shifts only y.
                  g.drawRegion(sprite.image, 0, 0, sprite.width, sprite.height, transform, x * Building.tileSize + type.xOffsets[animationTable[state][animFrame]] * Building.tileSize - (transform == Mover.mirrorTransform?(type.xOffsets[animationTable[state][animFrame]] * Metrics.scale << 1) + sprite.width * Metrics.scale:0), (y + this.swayOffset) * Building.tileSize + type.yOffsets[animationTable[state][animFrame]] * Building.tileSize, 0);
               }
            } else {
               frame = Resources.spriteFrames[type.frameIds[animationTable[state][animFrame]]];
               if(!this.hasSeenPlayer && type.yOffsets[0] + frame.frameHeight < -10 && frame.frameHeight > 0) {
                  this.hasSeenPlayer = true;
                  this.swayDir = 1;
               }

               g.drawImage(images[this.hasSeenPlayer?0:1], x * Building.tileSize, (y - 1) * Building.tileSize, Graphics.HCENTER | Graphics.VCENTER);
               g.drawRegion(Resources.getImageFrame(frame.imageIndex).image, frame.srcX * Building.tileSize, frame.srcY * Building.tileSize, frame.frameWidth * Building.tileSize, frame.frameHeight * Building.tileSize, transform, x * Building.tileSize + type.xOffsets[animationTable[state][animFrame]] * Building.tileSize - (transform == Mover.mirrorTransform?(type.xOffsets[animationTable[state][animFrame]] * Metrics.scale << 1) + frame.frameWidth * Metrics.scale:0), (y + this.swayOffset) * Building.tileSize + type.yOffsets[animationTable[state][animFrame]] * Building.tileSize, 0);
            }

         }
      }
   }

   /**
    * drawX and drawY are screen positions used as given, not multiplied by tileSize. Only the x
    * offset is scaled.
    */
   public final void drawHealthBar(Graphics g, int drawX, int drawY, int healthPercent) {
      UnitType type = (UnitType)Resources.lookup(this.target.unitType);
      if(type.spriteId != -1) {
         // The bar sits 10 units above the sprite's current y offset and is 20 wide. The fill
         // width is healthPercent * 20 / 100, so 45 percent gives 9.
         int barY = drawY + type.yOffsets[animationTable[state][animFrame]];
         HudOverlay.drawBar(drawX - 10, barY - 10, 20, 3, 11381824, g);
         g.setColor(11072024);
         g.drawRect(drawX - 10, barY - 10, 20, 3);
         HudOverlay.drawBar(drawX - 9, barY - 9, healthPercent * 20 / 100, 2, 16644608, g);
         SpriteInfo sprite;
         SpriteFrame frame;
         if(type.spriteId >= 2000) {
            sprite = Resources.lookupSprite(type.frameIds[animationTable[state][animFrame]]);
            if(sprite.imageId != -1) {
               g.drawImage(images[this.hasSeenPlayer?0:1], drawX, drawY - 1, Graphics.HCENTER | Graphics.VCENTER);
               g.drawRegion(sprite.image, 0, 0, sprite.width, sprite.height, transform, drawX + type.xOffsets[animationTable[state][animFrame]] * Building.tileSize - (transform == Mover.mirrorTransform?(type.xOffsets[animationTable[state][animFrame]] * Metrics.scale << 1) + sprite.width * Metrics.scale:0), barY + this.swayOffset, 0);
            }
         } else {
            frame = Resources.spriteFrames[type.frameIds[animationTable[state][animFrame]]];
            g.drawImage(images[this.hasSeenPlayer?0:1], drawX, drawY - 1, Graphics.HCENTER | Graphics.VCENTER);
            g.drawRegion(Resources.getImageFrame(frame.imageIndex).image, frame.srcX * Building.tileSize, frame.srcY * Building.tileSize, frame.frameWidth * Building.tileSize, frame.frameHeight * Building.tileSize, transform, drawX + type.xOffsets[animationTable[state][animFrame]] * Building.tileSize - (transform == Mover.mirrorTransform?(type.xOffsets[animationTable[state][animFrame]] * Metrics.scale << 1) + frame.frameWidth * Metrics.scale:0), barY + this.swayOffset, 0);
         }
      }
   }

   public final void move() {
      // The step is actionTimer scaled by the target's speedPercent, but at 70 percent or more the
      // full actionTimer is used, and it never drops below 1. With actionTimer 4 and 50 percent
      // the step is 2.
      int step = actionTimer * this.target.speedPercent / 100;
      if(this.target.speedPercent >= 70) {
         step = actionTimer;
      }

      if(step <= 0) {
         step = 1;
      }

      // The >> 10 drops ten fraction bits, so sin and cos are treated as fixed-point values. The
      // position is recomputed from the start point each tick rather than accumulated, with
      // moveTimer as the distance along the ray. Y is negated, so positive sine moves up.
      int offsetX = step * (moveTimer * MathUtil.cos(MathUtil.toRadians(direction)) >> 10);
      int offsetY = -step * (moveTimer * MathUtil.sin(MathUtil.toRadians(direction))) >> 10;
      this.x = this.startX + offsetX;
      this.y = this.startY + offsetY;
      int travelled = MathUtil.distance(this.startX, this.startY, this.x, this.y);
      ++moveTimer;
      // Passing range ends the leg through this class's chooseNewTarget override.
      if(travelled > range) {
         this.chooseNewTarget();
      }

   }
}
