/*
 * Focuses Build on the stored sprite by its sprite index; the controller argument is not kept.
 */
package unnamed;

final class SelectTargetAction implements MenuAction {
	private final Sprite target;

	SelectTargetAction(Build controller, Sprite target) {
		this.target = target;
	}

	public final void execute() {
		Build.focusSprite(target.spriteIndex);
	}
}
