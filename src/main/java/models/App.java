package models;

import java.io.Serializable;

/**
 * One catalog entry as the apps list gives it: an app, a file, a web app or a nested category.
 */
public final class App implements Serializable {
    /**
     * Only id is fixed at construction. Every other field starts at its default and is filled
     * through setters.
     */
    private final int id;
    private int categoryId;
    /**
     * Text fields start as "" so they can be read before any setter runs. The setters accept
     * whatever they are given, null included.
     */
    private String icon = "";
    private String url = "";
    private String version = "";
    private int codeVersion;
    private String name = "";
    private String description = "";
    /**
     * priority is a long here, while CategoryEntry keeps an int.
     */
    private long priority;
    private String customDirectory = "";
    private String extraInformation = "";
    private String background = "";
    private String appId = "";
    private int cardWidth;
    private int cardHeight;
    private int minSdk;
    private String password = "";
    /**
     * When true, a downloaded archive is extracted into a folder named after it and then removed.
     * When false, the file stays as downloaded.
     */
    private boolean unzip;
    private String passwordMessage = "";
    private String customDelete = "";
    private String subname = "";
    private String adImage = "";
    private String adTop = "";
    private String adBottom = "";
    private boolean web;
    private String detail = "";
    /**
     * Compared with free storage in bytes. 50 * 1024 * 1024 does not fit in 25 MB free, and the
     * details screen then offers no actions.
     */
    private long size;
    /**
     * Clicking a nested entry opens another browse level with a "Father" extra instead of the
     * details screen.
     */
    private boolean nested;
    private int fatherId;
    private String recommend = "";

    /**
     * Serializable so an entry can travel as the "App" extra of the intent that opens the details
     * screen.
     */
    public App(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public final int getCategoryId() {
        return categoryId;
    }

    public final void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final int getCodeVersion() {
        return codeVersion;
    }

    public final void setCodeVersion(int codeVersion) {
        this.codeVersion = codeVersion;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final long getPriority() {
        return priority;
    }

    public final void setPriority(long priority) {
        this.priority = priority;
    }

    public final String getCustomDirectory() {
        return customDirectory;
    }

    public final void setCustomDirectory(String customDirectory) {
        this.customDirectory = customDirectory;
    }

    public final String getExtraInformation() {
        return extraInformation;
    }

    public final void setExtraInformation(String extraInformation) {
        this.extraInformation = extraInformation;
    }

    public final String getBackground() {
        return background;
    }

    public final void setBackground(String background) {
        this.background = background;
    }

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final int getCardWidth() {
        return cardWidth;
    }

    public final void setCardWidth(int cardWidth) {
        this.cardWidth = cardWidth;
    }

    public final int getCardHeight() {
        return cardHeight;
    }

    public final void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    public final int getMinSdk() {
        return minSdk;
    }

    public final void setMinSdk(int minSdk) {
        this.minSdk = minSdk;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final boolean isUnzip() {
        return unzip;
    }

    public final void setUnzip(boolean unzip) {
        this.unzip = unzip;
    }

    public final String getPasswordMessage() {
        return passwordMessage;
    }

    public final void setPasswordMessage(String passwordMessage) {
        this.passwordMessage = passwordMessage;
    }

    public final String getCustomDelete() {
        return customDelete;
    }

    public final void setCustomDelete(String customDelete) {
        this.customDelete = customDelete;
    }

    public final String getSubname() {
        return subname;
    }

    public final void setSubname(String subname) {
        this.subname = subname;
    }

    public final String getAdImage() {
        return adImage;
    }

    public final void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public final String getAdTop() {
        return adTop;
    }

    public final void setAdTop(String adTop) {
        this.adTop = adTop;
    }

    public final String getAdBottom() {
        return adBottom;
    }

    public final void setAdBottom(String adBottom) {
        this.adBottom = adBottom;
    }

    public final boolean isWeb() {
        return web;
    }

    public final void setWeb(boolean web) {
        this.web = web;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final long getSize() {
        return size;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final boolean isNested() {
        return nested;
    }

    public final void setNested(boolean nested) {
        this.nested = nested;
    }

    public final int getFatherId() {
        return fatherId;
    }

    public final void setFatherId(int fatherId) {
        this.fatherId = fatherId;
    }

    public final String getRecommend() {
        return recommend;
    }

    public final void setRecommend(String recommend) {
        this.recommend = recommend;
    }
}
