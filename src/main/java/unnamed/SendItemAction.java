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
        // Owner column and row are scaled by the tile size into the command coordinates. The message
        // is shown after dispatching.
        Command command = new Command(2, Town.getCol(owner) * Map.tileSize, Town.getRow(owner) * Map.tileSize, 1, target.id);
        Dispatcher.getInstance().send(command);
        Town.showMessage(owner, message);
    }
}
