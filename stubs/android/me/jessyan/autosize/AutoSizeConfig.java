// Stands in for AndroidAutoSize's AutoSizeConfig: the app only switches between scaling by width and by height.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig instance = new AutoSizeConfig();
    private boolean baseOnWidth = true;

    public static AutoSizeConfig getInstance() {
        return instance;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }
}
