/*
 * Holds the program's texts as public static fields and arrays that other classes read by index,
 * plus methods that build the tutorial's pages. Each inner array a method returns is one page, and
 * its elements are that page's lines. The fields are not final, so any of them can be reassigned
 * while the program runs. The methods build a new array on every call, so a caller that changes
 * the result changes only its own copy.
 */
package unnamed;

/**
 * The program's texts.
 */
public final class Strings {
    public static String select = "Chọn";
    public static String back = "Trở về";
    public static String closeLabel = "Đóng";
    public static String confirmLabel = "Đồng ý";
    public static String loadingText = "Đang tải...";
    public static String pressIcon = "5";
    public static String menu = "Menu";
    /**
     * Entries are read by position, so inserting or removing one shifts the meaning of every later
     * index.
     */
    public static String[] gameMenu = { "Giới thiệu", "Chăm trại", "Tự động: bật", "Tự động: tắt", "Cài đặt",
        "Halloween", "Tin tức: bật", "Tin tức: tắt", "Trợ giúp",
        "Cửa hàng", "Bạn bè", "Tìm bạn", "Tặng quà", "Trò chuyện", "Lịch sử", "Câu cá", "Thông báo", "Quân đội" };
    public static String worldChat = "Thế giới";
    public static String[] mapMenu = { "Về nhà", "Tải lại", "Làm mới", "Mua vật nuôi", "Dọn trại" };
    public static String[] armyTabs = { "Quân lính", "Nhiệm vụ", "Chỉ số" };
    public static String[] armyMenu = { "Menu", "Hủy nhiệm vụ", "Chuyển đội", "Lịch trình", "Gửi quân" };
    public static String[] plans = { "Tuần tra", "Canh gác", "Luyện tập" };
    public static String[] armySend = { "Gửi", "Số lượng", "Quân tiếp viện", "Quân chủ lực" };
    public static String write = "Viết";
    /**
     * Uses "\n" to break the text into lines.
     */
    public static String helpText = "Phím mềm trái mở menu. Phím 2, 4, 6, 8 di chuyển, phím giữa để chọn, "
        + "phím mềm phải để quay lại.\nChăm trại: chăm sóc trang trại một lượt.\nTự động: tự chăm trại.\n"
        + "Tin tức: hiện tin mới mỗi phút.";
    public static String[] titles = { "Thông báo", "Lỗi", "Trang trại" };
    public static String[] errorTexts = { "Mất kết nối", "Máy chủ không trả lời, vui lòng thử lại sau." };
    /**
     * Outer index picks a group and inner index a message; entries left "" show no text at that
     * position. FarmTest checks that a finished farm pass's message ends with messages[1][4].
     */
    public static String[][] messages = {
        { "Đang kết nối...", "Đăng nhập thất bại" },
        { "", "", "", "", "Đã thu hoạch xong!", "", "Đã chăm sóc trang trại xong!" } };
    /**
     * As with messages, only the non-empty positions carry text, and callers reach them by fixed
     * index.
     */
    public static String[][] popupTexts = { { "", "Đã chăm sóc", "", "Không có thuốc phù hợp" } };
    public static String[][] hintTexts = { {}, { "", "", "", "", "Đã cho ăn" } };
    public static String[] toggleTexts = { "", "", "", "", "", "Bật Halloween", "Tắt Halloween" };
    public static String[] menuTexts = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "Cài đặt Halloween" };
    public static String[] configTexts = { "Chưa có cấu hình" };
    public static String[] connectionTexts = { "", "", "", "", "Kết nối thành công!", "Kết nối thất bại!" };
    /**
     * Element 0 serves as the record store name where AutoRunner keeps its timeout; AutoRunnerTest
     * opens the same name.
     */
    public static String[] runnerTexts = { "autotimeout" };
    public static String[][] newsTexts = { { "", "", "", "", "",
        "Chào mừng bạn đến với trò chơi!/nChúc bạn chơi vui vẻ!" } };
    /**
     * Two parallel rows, so the same column in each row belongs to the same animal choice.
     */
    public static String[][] menuData = {
        { "Gà", "Vịt", "Heo", "Bò", "Thoát" },
        { "Mua gà", "Mua vịt", "Mua heo", "Mua bò", "" } };
    /**
     * One flat array read by index, so the order of its elements must stay fixed.
     */
    public static String[] settingsTexts = { "Cài đặt", "Thêm", "Dữ liệu:", "Giới hạn trên:", "Giới hạn dưới:",
        "Tên:", "Giá trị:", "OK", "Trở về", "Sửa", "Dữ liệu dạng tên:giá trị, cách nhau dấu phẩy.",
        "Giới hạn trên và dưới là số.", "Lưu bằng OK.", "Nhập tên và giá trị rồi chọn OK.", "Lỗi!",
        "Vui lòng nhập đủ các ô!", "settings", "Lưu cài đặt thành công",
        "Có lỗi xảy ra!\nKhông thể lưu dữ liệu cài đặt!" };

    /**
     * Six pages; only the first has two lines.
     */
    public static String[][] introTexts() {
        return new String[][] { { "Chào mừng bạn đến làng!", "Phím mũi tên để đi lại." }, { "Đây là trang trại của bạn." }, { "Hãy chăm sóc cây trồng." }, { "Cho vật nuôi ăn mỗi ngày." }, { "Ghé chợ để mua đồ." }, { "Chúc bạn vui vẻ!" } };
    }

    public static String[] endingTexts() {
        return new String[] { "Bạn đã hoàn thành hướng dẫn!" };
    }

    /**
     * Seven one-line pages.
     */
    public static String[][] menuTexts() {
        return new String[][] { { "Đây là trang trại của bạn." }, { "Đây là người chỉ huy." }, { "Đây là bảng lệnh." }, { "Đây là kho." }, { "Đây là chợ." }, { "Đây là cổng." }, { "Đây là bản đồ." } };
    }

    public static String[][] stageTexts() {
        return new String[][] { { "Chọn một màn chơi.", "Hoàn thành để nhận thưởng." }, { "Màn tiếp theo đang chờ." } };
    }

    /**
     * Each of these step methods returns its own page set for one stage of the walk; callers index
     * pages from 0.
     */
    public static String[][] stepBTexts() {
        return new String[][] { { "Đây là làng 9.", "Hãy đi đến mũi tên vàng." }, { "Giỏi lắm! Tiếp tục đi theo mũi tên." }, { "Sắp xong rồi!" } };
    }

    public static String[][] stepCTexts() {
        return new String[][] { { "Đây là bến cá.", "Hãy đi đến mũi tên vàng." }, { "Thả câu ở đây." }, { "Câu được cá thì bán ở chợ." } };
    }

    public static String[][] stepETexts() {
        return new String[][] { { "Mở túi đồ.", "Dùng một món đồ." } };
    }

    public static String[][] stepFTexts() {
        return new String[][] { { "Đây là thị trấn.", "Hãy đi theo mũi tên." }, { "Gặp người dân." }, { "Nói chuyện với họ." }, { "Nhận nhiệm vụ." }, { "Hoàn thành nhiệm vụ." } };
    }

    public static String[][] stepGTexts() {
        return new String[][] { { "Đây là trang trại.", "Hãy đi đến mũi tên vàng." }, { "Gieo hạt." }, { "Tưới nước." }, { "Thu hoạch." } };
    }
}
