/*
 * Keeps a scrollable log of wrapped text lines, capped at the newest 100, and draws only the
 * visible lines. tick turns key presses, pointer drags and flings into a scroll position that
 * eases toward scrollTarget. updateScroll recomputes maxScroll and keeps the view at the bottom.
 * The scroll fields are static, so all MessageLog instances share one scroll state, and reset puts
 * it back at the top.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Launcher;

public final class MessageLog {
   public boolean ready;
   public String text;
   public ActionTarget owner;
   public ActionTarget screen;
   public Vector lines = new Vector();
   public String separator = "";
   public int type;
   public boolean hasHeader;
   public int viewHeight;
   /**
    * Read once from the font when the class loads.
    */
   private static int lineHeight = Launcher.font.getLineHeight();
   public static int scrollTarget;
   private static int scrollOffset;
   private static int scrollVelocity;
   private static int scrollDelta;
   public static int maxScroll;
   private int dragStart = 0;
   private int flingVelocity;
   private int dragStartY;
   private boolean dragging = false;
   private long frameCount;
   private long dragTime;

   public MessageLog(String text, int type, ActionTarget owner, ActionTarget screen, boolean hasHeader) {
      this.text = text;
      this.type = type;
      this.owner = owner;
      this.hasHeader = hasHeader;
      // A null screen falls back to the current menu's default screen, and stays null when there
      // is no menu.
      if(screen == null && Game.currentMenu != null) {
         this.screen = Game.currentMenu.defaultScreen;
      } else {
         this.screen = screen;
      }

      this.updateLayout();
      this.reset();
      this.ready = true;
   }

   private void updateLayout() {
      // The visible height is the screen minus the top bar, twice the padding, 7 more, and the
      // footer when hasHeader is set.
      this.viewHeight = HudOverlay.getInstance().screenHeight - HudOverlay.topBarHeight - (Metrics.padding << 1) - 7 - (this.hasHeader?Game.panel.footerHeight:0);
   }

   public final void appendNamed(String name, String message) {
      this.ready = true;
      // Stored as "name: message". A null name becomes the text "null".
      this.appendText(name + ": " + message);
      Logger.log(name, message);
   }

   public final void appendText(String message) {
      // The wrap width leaves twice the margin, 30, and 10 per scale step above 1.
      Vector wrapped = Launcher.font.wrapText(message, Launcher.screenWidth - ((Metrics.margin << 1) + 30 + 10 * (Metrics.scale - 1)));

      for(int i = 0; i < wrapped.size(); ++i) {
         this.lines.addElement(wrapped.elementAt(i));
         // keep only the newest 100 lines
         if(this.lines.size() > 100) {
            this.lines.removeElementAt(0);
         }
      }

      // Scroll limits are only recomputed while this log is the selected menu item.
      if(Game.getMenu().getItem(Game.getMenu().selectedIndex) == this) {
         this.updateScroll();
      }

   }

   public final void updateScroll() {
      int count = this.lines.size();
      ScrollBar.getInstance().setRange(count * lineHeight, this.viewHeight);
      // 30 lines of height 12 in a 200-high view give maxScroll 160. A log shorter than the view
      // gives 0.
      maxScroll = count * lineHeight - this.viewHeight;
      if(maxScroll < 0) {
         maxScroll = 0;
      }

      // stick to the bottom when already close to it
      if(MathUtil.abs(scrollTarget - maxScroll) <= lineHeight) {
         // With lineHeight 12, a target of 150 against a max of 160 snaps to 160.
         scrollTarget = maxScroll;
      }

   }

   public final void paint(Graphics g) {
      ScrollBar.getInstance().drawScrollbar(g, Launcher.screenWidth - 50);
      g.setClip(0, 0, Launcher.screenWidth - (Metrics.margin << 1), this.viewHeight + 4);
      // The translation lets lines be drawn at their absolute y. first is the top visible line,
      // held at 0 while overscrolled above the top.
      g.translate(0, -scrollOffset);
      int first = scrollOffset / lineHeight;
      if(first < 0) {
         first = 0;
      }

      // One extra line covers a partially visible line at the bottom.
      int last = first + this.viewHeight / lineHeight + 1;
      if(last > this.lines.size()) {
         last = this.lines.size();
      }

      while(first < last) {
         String line = (String)this.lines.elementAt(first);
         Launcher.font.drawText(g, line, 10 * Metrics.scale, first * lineHeight + 5, 0);
         ++first;
      }

   }

   public final void tick() {
      ++this.frameCount;
      boolean keyScrolled = false;
      if(Launcher.keyStates[2]) {
         keyScrolled = true;
         scrollTarget -= lineHeight;
      } else if(Launcher.keyStates[8]) {
         scrollTarget += lineHeight;
         keyScrolled = true;
      }

      // The press flag is cleared so a press is handled once, and the drag is measured from the
      // offset at that moment.
      if(Launcher.pointerPressed) {
         Launcher.pointerPressed = false;
         this.dragStart = scrollOffset;
         this.dragging = true;
         this.flingVelocity = 0;
      }

      if(this.dragging) {
         if(Launcher.pointerHeld) {
            // Every third frame the pointer y and frame count are sampled, so the release can
            // measure recent swipe speed.
            if(Launcher.frame % 3 == 0) {
               this.dragStartY = Launcher.pointerY;
               this.dragTime = this.frameCount;
            }

            this.flingVelocity = 0;
            scrollTarget = this.dragStart + Launcher.pointerDelta();
            if(scrollTarget < 0 || scrollTarget > maxScroll) {
               // Past either end the drag moves only half as far, giving resistance.
               scrollTarget = this.dragStart + Launcher.pointerDelta() / 2;
            }

            // While dragging, the offset follows the finger directly without easing.
            scrollOffset = scrollTarget;
         }

         if(Launcher.pointerReleased) {
            int elapsed = (int)(this.frameCount - this.dragTime);
            int distance = this.dragStartY - Launcher.pointerY;
            // a quick, long swipe starts a fling
            if(MathUtil.abs(distance) > 40 && elapsed < 10 && scrollTarget > 0 && scrollTarget < maxScroll) {
               // A 60-unit swipe over 4 frames gives a fling of 60 / 4 * 10 = 150.
               this.flingVelocity = distance / elapsed * 10;
            }

            // Setting dragTime to -1 makes later elapsed counts large, so a stale sample cannot
            // start a fling.
            this.dragTime = -1L;
         }
      }

      // Only key scrolling is clamped here; drags and flings may overshoot and spring back.
      if(keyScrolled) {
         if(scrollTarget < 0) {
            scrollTarget = 0;
         }

         if(scrollTarget > maxScroll) {
            scrollTarget = maxScroll;
         }
      }

      if(this.flingVelocity != 0) {
         if(scrollOffset < 0 || scrollOffset > maxScroll) {
            // Outside the range the fling loses a quarter of its speed per tick.
            this.flingVelocity -= this.flingVelocity / 4;
            scrollOffset += this.flingVelocity / 20;
            if(this.flingVelocity / 10 <= 1) {
               this.flingVelocity = 0;
            }
         }

         if(scrollOffset < 0) {
            // Overshoot is capped at half the view height, where the fling stops and the target
            // returns to the nearest end.
            if(scrollOffset < -this.viewHeight / 2) {
               scrollOffset = -this.viewHeight / 2;
               scrollTarget = 0;
               this.flingVelocity = 0;
            }
         } else if(scrollOffset > maxScroll) {
            if(scrollOffset > maxScroll + this.viewHeight / 2) {
               scrollOffset = maxScroll + this.viewHeight / 2;
               scrollTarget = maxScroll;
               this.flingVelocity = 0;
            }
         } else {
            scrollOffset += this.flingVelocity / 10;
         }

         scrollTarget = scrollOffset;
         // Inside the range the fling loses a tenth per tick and stops once below 10.
         this.flingVelocity -= this.flingVelocity / 10;
         if(this.flingVelocity / 10 == 0) {
            this.flingVelocity = 0;
         }
      } else if(scrollOffset < 0) {
         scrollTarget = 0;
      } else if(scrollOffset > maxScroll) {
         scrollTarget = maxScroll;
      }

      if(scrollOffset != scrollTarget) {
         // ease toward the target, carrying the fractional remainder
         scrollDelta = scrollTarget - scrollOffset << 2;
         // With target 100 and offset 60, delta is 160 and the offset moves by 10, a quarter of
         // the gap. The low 4 bits of velocity are kept for the next tick.
         scrollVelocity += scrollDelta;
         scrollOffset += scrollVelocity >> 4;
         scrollVelocity &= 15;
      }

      ScrollBar.getInstance().setPosition(scrollOffset, scrollTarget);
   }

   public final void reset() {
      this.updateLayout();
      scrollOffset = 0;
      scrollTarget = 0;
      // If the whole log fits within one line of the bottom, updateScroll may move the target to
      // maxScroll, so the next line pins it back to the top.
      this.updateScroll();
      scrollTarget = scrollOffset;
   }
}
