/*
 * Builds one shared U.b_2 value at class load from DefaultColorsLambda.INSTANCE.
 */
package app.live.ui;

public abstract class SceneColors {

    public static final U.b_2 defaultColors;

    static {
        DefaultColorsLambda content = DefaultColorsLambda.INSTANCE;
        defaultColors = new U.b_2(832971539, content, false);
    }
}
