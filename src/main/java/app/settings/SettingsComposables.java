/*
 * Holds nine shared b_2 objects built once in the static initializer. Each is built with a fixed
 * int key, the single instance of a Function2 class and false. Callers read them as static fields
 * instead of building new ones.
 */
package app.settings;

import U.b_2;

public abstract class SettingsComposables {
    public static final b_2 lambda1;
    public static final b_2 lambda2;
    public static final b_2 lambda3;
    public static final b_2 lambda4;
    public static final b_2 lambda5;
    public static final b_2 lambda6;
    public static final b_2 lambda7;
    public static final b_2 lambda8;
    public static final b_2 lambda9;

    static {
        // first is only a local alias, and lambda1 gets that same object.
        b_2 first = new b_2(-315526829, LoginFormState.instance, false);
        lambda1 = first;

        lambda2 = new b_2(-1594894532, AuthTokenProvider.instance, false);
        lambda3 = new b_2(1096068891, CleanupStats.instance, false);
        lambda4 = new b_2(-507934982, SettingsScreenLambda4.instance, false);
        lambda5 = new b_2(-2111938855, SettingsScreenLambda5.instance, false);
        lambda6 = new b_2(579024568, SettingsScreenLambda6.instance, false);
        lambda7 = new b_2(-1024979305, SettingsScreenLambda7.instance, false);
        lambda8 = new b_2(1665984118, SettingsScreenLambda8.instance, false);
        lambda9 = new b_2(61980245, SettingsScreenLambda9.instance, false);
    }
}
