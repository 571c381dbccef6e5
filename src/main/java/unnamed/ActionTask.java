package unnamed;

final class ActionTask implements MenuAction
{
	private Game screen;
	private final Item2 target;
	ActionTask(Game screen, Item2 target)
	{
		this.screen=screen;
		this.target=target;
	}
	
	/**
	 * Shows the target item on the screen when the action runs.
	 */
	public final void execute()
	{
		this.screen.showItem(target, 1);
	}
}
