/*
 * Layer-6 effect that plays its animation once and then removes itself from the effect list for
 * its anchor type. With anchor type 0 it follows a building by id, re-reading that building's
 * position plus its offset on each paint. It removes itself if that building is gone. Nothing is
 * drawn while the game state is fading.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Launcher;

public final class SpriteEffect extends Mover {
	public short frameId;
	public short offsetX;
	public short offsetY = 0;
	public int targetId;
	public byte anchorType;
	private byte frame;

	public SpriteEffect() {
		this.offsetX = 0;
		this.layer = 6;
		this.frame = 0;
	}

	/**
	 * Removes the effect once the frame count reaches the animation length, or at once if there is
	 * no animation; for example, 4 frames show frames 0 to 3.
	 */
	public final void updateEffect() {
		Animation animation = SpriteTables.getAnimation(this.frameId);
		if (animation != null) {
			++this.frame;
			if (this.frame < animation.frames.length) {
				return;
			}
		}

		this.nextEffect();
	}

	public final void paint(Graphics graphics) {
		if (Launcher.fadeTicks > 0 && Launcher.currentScreen == GameState.getInstance()) {
			return;
		}

		Animation animation = SpriteTables.getAnimation(this.frameId);
		if (animation != null) {
			if (this.anchorType == 0) {
				Building building = Config.findBuilding(this.targetId);
				if (building == null) {
					this.nextEffect();
					return;
				}

				this.posX = building.posX + this.offsetX;
				this.posY = building.posY + this.offsetY;
			}

			// Other anchor types draw at their own position.
			animation.draw(graphics, this.posX, this.posY, this.frame);
		}
	}

	// Removes this effect from the list that matches its anchor type.
	private void nextEffect() {
		switch (this.anchorType) {
		case 0:
			Config.attachedEffects.removeElement(this);
			return;
		case 1:
			Config.lowerEffects.removeElement(this);
			return;
		case 2:
			Config.middleEffects.removeElement(this);
			return;
		case 3:
			Config.upperEffects.removeElement(this);
			break;
		default:
			break;
		}

	}
}
