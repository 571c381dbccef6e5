/*
 * Holds the Vietnamese texts the pages show as public static fields that other classes read
 * directly, plus two methods that return fixed strings.
 */
package unnamed;

/**
 * Labels and messages of the game's pages.
 */
public final class Icons {
    /**
     * Shares its text with selectLabel and confirmIcon, and Game labels each item cell with
     * selectLabel.
     */
    public static String select = "Chọn";
    public static String selectLabel = "Chọn";
    /**
     * Game uses this for its right soft key and for the back command of the write box.
     */
    public static String back = "Trở về";
    public static String backLabel = "Trở về";
    public static String ok = "OK";
    public static String next = "Tiếp";
    public static String retry = "Thử lại";
    public static String options = "Tùy chọn";
    public static String cancelIcon = "Hủy";
    public static String confirmIcon = "Chọn";
    public static String primaryIcon = "Mua";
    public static String secondaryIcon = "Bán";
    public static String headerLabel = "Lịch sử";
    /**
     * Ends with a space, so a name appended to it needs no separator.
     */
    public static String appName = "Câu cá ";
    public static String imageBundle = "/img";
    public static String firstTabTitle = "Cửa hàng";
    public static String secondTabTitle = "Vật phẩm";
    public static String thirdTabTitle = "Túi đồ";
    public static String noSlotMessage = "Bạn không có chổi!";
    public static String msgAccepted = "Cá cắn câu! Nhập mã.";
    public static String msgRejected = "Cá đã chạy mất!";
    public static String positionLabel = "Vị trí: ";
    public static String infoLabel = "Thông tin: ";
    public static String progressLabel = "Còn lại: ";
    public static String highTierPrefix = "[Cao] ";
    public static String lowTierPrefix = "[Thấp] ";
    public static String itemValuePrefix = "Giá: ";
    public static String ownedValuePrefix = "Bạn có: ";
    /**
     * Starts with a space so it can follow a number directly, as countSuffix also does.
     */
    public static String valueSuffix = " xu";
    public static String unitLabelPrefix = "Tên: ";
    public static String countLabel = "Số lượng: ";
    /**
     * Only the first entry ends with ": ".
     */
    public static String[] statLabels = { "Chủ: ", "Máu", "Loại" };
    public static String[] bonusLabels = { "Công: ", "Thủ: " };
    /**
     * Holds four entries, at indices 0 to 3.
     */
    public static String[] modeLabels = { "Nghỉ ngơi?", "Phòng thủ?", "Tấn công?", "Rút lui?" };

    public static String countSuffix() {
        return " con";
    }

    public static String getResourcePath() {
        return "";
    }
}
