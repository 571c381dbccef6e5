/*
 * Keeps one shared camera whose scroll offsets ease toward target offsets set from the map size,
 * the screen size and a followed mover. recalculateBounds must run first, since it sets the tile
 * scale and scroll limits that the other methods read. followPlayer then runs each frame: it eases
 * the scroll through stepSpring and aims the target ahead of the mover. A map smaller than the
 * screen is centered with negative offsets.
 */
package unnamed;

import main.MainCanvas;

public final class MapCamera {
	private static MapCamera instance;
	
	public int scrollX;
	public int scrollY;
	
	public int targetX;
	public int targetY;
	
	private int maxScrollX;
	private int maxScrollY;
	
	public long lastFollowTime;
	private int forceX;
	private int velocityX;
	private int forceY;
	private int velocityY;
	
	private static int leadOffset = 0;
	
	/**
	 * Static and set only by recalculateBounds, so it stays zero until that method runs.
	 */
	private static int tileScale;
	
	public static boolean snapToBounds = false;

	
	public static boolean frozen = false;
	public Mover followTarget;
	
	public static MapCamera getInstance() {
		if (instance == null) {
			instance = new MapCamera();
		}
		return instance;
	}

    public static void setLeadOffset(int offset) {
		leadOffset = offset;
	}

    public final void recalculateBounds(int levelId) {
		if (followTarget == null)
			return;
		
		frozen = false;
		
		tileScale = Map.tileSize * Metrics.scale;
		leadOffset = MainCanvas.width / 10;

		// Example with tileScale 32 and centerX 160 on a 40-tile map (1280 px): a mover at scaled
		// X 400 lies between 160 and 1088, so targetX becomes 240.
		if (followTarget.posX * Metrics.scale > MainCanvas.centerX) {

			if ((followTarget.posX * Metrics.scale) < ((Map.width * tileScale) - MainCanvas.centerX - tileScale)) {
				targetX = followTarget.posX * Metrics.scale - MainCanvas.centerX;
			} else {
				targetX = (Map.width * tileScale) - MainCanvas.width;
				if (targetX < 0)
					targetX = 0;
			}
		} else {
			targetX = 0;
		}

		if (MainCanvas.width > (Map.width * tileScale))
			targetX = -(MainCanvas.width - (Map.width * tileScale)) / 2;

		// Centers vertically only for the listed levels; otherwise aligns the view to the
		// map's bottom edge.
		if (MainCanvas.height > Map.rows * tileScale
			&& (levelId - 1 == 57 || levelId - 1 == 58
				|| levelId - 1 == 59 || levelId - 1 == 108)) {
			targetY = - (MainCanvas.height - Map.rows * tileScale) / 2;
		} else {
			targetY = Map.rows * tileScale - MainCanvas.height;
		}

		maxScrollX = (Map.width * tileScale) - MainCanvas.width;
		maxScrollY = (Map.rows * tileScale) - MainCanvas.height;

		// X jumps straight to the clamped target, while Y is only capped here and reaches targetY
		// through stepSpring.
		scrollX = targetX;

		if (scrollX < 0)
			scrollX = 0;

		if (scrollX > maxScrollX)
			scrollX = maxScrollX;

		if (scrollY > maxScrollY)
			scrollY = maxScrollY;

		if (targetY > maxScrollY) {
			targetY = maxScrollY;
		}
	}

    public final void snapToTarget() {
		scrollX = targetX;
		scrollY = targetY;
	}


    public final void stepSpring() {
		if (!snapToBounds) {
			if (scrollX != targetX) {
				// Each step closes about an eighth of the gap. Velocity gains twice the gap, its
				// sixteenths are applied, and the low four bits carry over. Going from 0 toward
				// 100, the first step adds 12 and keeps 8.
				forceX = (targetX - scrollX) << 1;
				velocityX += forceX;
				scrollX += velocityX >> 4;
				velocityX &= 0xf;

				if (scrollX < 0)
					scrollX = 0;

				if (scrollX > maxScrollX) {
					scrollX = maxScrollX;
				}
			}
		} else {
			// With snapToBounds set, X is not eased, only held inside the map.
			if (scrollX < 0)
				scrollX = 0;
			if (scrollX > Map.width * Map.tileSize * Metrics.scale - MainCanvas.width)
				scrollX = Map.width * Map.tileSize * Metrics.scale - MainCanvas.width;
		}

		if (scrollY != targetY) {
			forceY = (targetY - scrollY) << 1;
			velocityY += forceY;
			scrollY += velocityY >> 4;
			velocityY &= 0xf;

			if (scrollY > maxScrollY) {
				scrollY = maxScrollY;
			}
		}
	}

    public final void centerOn(int x, int y) {
		// Zero makes the two-second delay in followPlayer count as already passed, so following
		// resumes on the next call.
		lastFollowTime = 0;
		targetX = x - MainCanvas.centerX;
		targetY = y - MainCanvas.centerY;

		if (targetX < 0)
			targetX = 0;
		if (targetX > Map.width * tileScale - MainCanvas.width)
			targetX = Map.width * tileScale - MainCanvas.width;
		if (targetY > Map.rows * tileScale - MainCanvas.height)
			targetY = Map.rows * tileScale - MainCanvas.height;

		clampToBounds();
	}

	/**
	 * Reset camera state
	 */
    public final void reset() {
		targetX = 0;
		scrollX = 0;
		targetY = 0;
		scrollY = 0;
	}


    public final void followPlayer() {
		stepSpring();

		// Don't follow while frozen or within two seconds of lastFollowTime (time in tenths of a second)
		if (System.currentTimeMillis() / 100 - lastFollowTime < 20 || frozen) {
			return;
		}

		int px;
		if (followTarget.direction == 0) {
			// Direction 0 aims leadOffset to the right, any other direction to the left;
			// recalculateBounds resets leadOffset to a tenth of the screen width.
			px = followTarget.posX * Metrics.scale + leadOffset;
		} else {
			px = followTarget.posX * Metrics.scale - leadOffset;
		}

		targetX = px - MainCanvas.centerX;
		// With height 320, centerY 160 and tileScale 32, the mover shows 192 px below the view
		// top.
		targetY = (followTarget.posY + followTarget.offsetY) * Metrics.scale
				- (MainCanvas.height - (MainCanvas.centerY - tileScale));

		if (followTarget.direction == Mover.LEFT) {
			if (followTarget.posX * Metrics.scale < MainCanvas.centerX)
				targetX = 0;
		} else {
			if (followTarget.posX * Metrics.scale > (Map.width * tileScale)
					- MainCanvas.centerX) {
				targetX = (Map.width * tileScale) - MainCanvas.width;
			}
		}

		clampToBounds();
	}

	private void clampToBounds() {
		// Under this configuration, a map shorter than the screen is centered vertically; scroll
		// is set together with the target, so no easing happens.
		if (Config.mapIndex >= 0 && Config.mapIndex < Config.mapModes.length
				&& Config.mapModes[Config.mapIndex] == -1
				&& Config.currentScene == null
				&& MainCanvas.height > Map.rows * tileScale) {
			targetY = - (MainCanvas.height - Map.rows * tileScale) / 2;
			scrollY = targetY;
		}

		if (MainCanvas.width > (Map.width * tileScale)) {
			targetX = -(MainCanvas.width - (Map.width * tileScale)) / 2;
			scrollX = targetX;
		}
	}
}
