package unnamed;

public class SoftkeyScreen extends BaseScreen2 {
}
