package unnamed;

final class ItemRequestAction implements Action {
   private MapObject owner;
   private final ItemInfo item;
   private final String message;

   ItemRequestAction(MapObject owner, ItemInfo item, String message) {
      this.owner = owner;
      this.item = item;
      this.message = message;
   }

   public final void execute() {
      // Tile coordinates times the tile size give the owner's pixel position. The request is sent
      // before the owner's message is set.
      Request request = new Request(1, MapObject.tileX(this.owner) * Map.tileSize, MapObject.tileY(this.owner) * Map.tileSize, 1, this.item.id);
      Dispatcher.getInstance().send(request);
      MapObject.setMessage(this.owner, this.message);
   }
}
