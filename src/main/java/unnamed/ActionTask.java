/*
 * Menu action that, when executed, asks the game screen to show its item stack with argument 1.
 */
package unnamed;

final class ActionTask implements MenuAction
{
	private Game screen;
	private final ItemStack target;
	ActionTask(Game screen, ItemStack target)
	{
		this.screen=screen;
		this.target=target;
	}
	
	public final void execute()
	{
		this.screen.showItem(target, 1);
	}
}
