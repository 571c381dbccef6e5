package unnamed;

final class SendItemAction implements MenuAction {
    private Town owner;
    private final Option target;
    private final String message;

    SendItemAction(Town owner, Option target, String message) {
        this.owner = owner;
        this.target = target;
        this.message = message;
    }

    public final void execute() {
        // Owner column and row are scaled by 24 into the command coordinates. The message is shown
        // after dispatching.
        Command cmd = new Command(2, Town.getCol(owner) * 24, Town.getRow(owner) * 24, 1, target.id);
        Dispatcher.getInstance().send(cmd);
        Town.showMessage(owner, message);
    }
}
