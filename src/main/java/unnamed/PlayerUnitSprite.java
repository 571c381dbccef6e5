/*
 * Unit sprite that starts on side 0 and counts its instances. reset puts one on the player's side
 * in a random spot in a band right of the start column. Any other sprite gets a picked position,
 * and falls back to that band when the spot is not free.
 */
package unnamed;

public final class PlayerUnitSprite extends UnitSprite {
	public static int instanceCount = 0;
	public static Point sharedFrame;

	public PlayerUnitSprite(int id, byte kind) {
		super(id, kind);
		this.side = 0;
		state = 0;
		++instanceCount;
	}

	public final void reset() {
		this.target = new Point();
		if (this.side == this.playerSide) {
			int x = (Game.startColumn + 3) * Map.tileSize + computeOffset();
			this.target.x = x;
			this.originX = x;
			this.posX = x;
			int y = 72 + (MathUtil.random(24) << 2);
			this.target.y = y;
			this.originY = y;
			this.posY = y;
		} else {
			this.pickPosition();
			// If the spot at posX, posY is not free, a start-band point replaces the picked
			// target.
			if (!Config.isFree(this.posX, this.posY)) {
				this.target = new Point((Game.startColumn + 3) * Map.tileSize + computeOffset(),
						72 + (MathUtil.random(24) << 2));
			}

			this.posX = this.originX = this.target.x;
			this.posY = this.originY = this.target.y;
		}
	}

	private static int computeOffset() {
		// Example: map width 30, start column 2 and end column 3 give random((30 - 3 - 2 - 5) * 6)
		// = random(120), shifted left by 2.
		return MathUtil.random((Map.width - Game.endColumn - Game.startColumn - 5) * 6) << 2;
	}

	public final void setPosition(Point point) {
		this.target = new Point(point.x - 48 + computeOffset(), point.y - 48 + (MathUtil.random(24) << 2));
	}

	public final void refresh() {
		super.refresh();
	}
}
