/*
 * Holds one shared U.b_2 wrapper for each content singleton of this screen package. Each wrapper
 * is built once, at class initialisation, from a fixed int, the singleton's INSTANCE and false.
 * The class is abstract and has only static fields, so callers read the fields directly:
 * ActionButton uses closeButtonLabel and TextButtonContent2 uses saveButtonLabel. All 17 int keys
 * listed here are distinct.
 */
package app.live.ui;

public abstract class ComposableSingletons {
  /**
   * Wraps SkippableContent, whose invoke draws nothing.
   */
  public static final U.b_2 emptyContent = new U.b_2(1474075269, SkippableContent.INSTANCE, false);

  public static final U.b_2 scenePresetTitle = new U.b_2(-1874903039, ScenePresetTitle.INSTANCE, false);

  /**
   * Used as the label of the TextButton built in ActionButton.
   */
  public static final U.b_2 closeButtonLabel = new U.b_2(1988411588, CloseButtonLabel.INSTANCE, false);

  public static final U.b_2 inputSourceTitle = new U.b_2(-335393059, InputSourceTitle.INSTANCE, false);

  public static final U.b_2 retryButtonLabel = new U.b_2(-1349570977, RetryButtonLabel.INSTANCE, false);

  public static final U.b_2 gotItButtonLabel = new U.b_2(-1234811504, GotItButtonLabel.INSTANCE, false);

  /**
   * Used as the label of the TextButton built in TextButtonContent2.
   */
  public static final U.b_2 saveButtonLabel = new U.b_2(440859760, SaveButtonLabel.INSTANCE, false);

  public static final U.b_2 clearButtonLabel = new U.b_2(1652681226, ClearButtonLabel.INSTANCE, false);

  public static final U.b_2 cancelButtonLabel = new U.b_2(-135554765, CancelButtonLabel.INSTANCE, false);

  public static final U.b_2 aiAssistantTitle = new U.b_2(-338761591, AiAssistantTitle.INSTANCE, false);

  public static final U.b_2 conversationTopicTitle = new U.b_2(1730789976, ConversationTopicTitle.INSTANCE, false);

  public static final U.b_2 micSettingsButton = new U.b_2(-458575517, MicSettingsButton.INSTANCE, false);

  public static final U.b_2 endButton = new U.b_2(918264523, EndButton.INSTANCE, false);

  public static final U.b_2 permissionButton = new U.b_2(2053791338, PermissionButton.INSTANCE, false);

  public static final U.b_2 skipButton = new U.b_2(1508918764, SkipButton.INSTANCE, false);

  public static final U.b_2 micPermissionTitle = new U.b_2(1822774577, MicPermissionTitle.INSTANCE, false);

  public static final U.b_2 micPermissionNotice = new U.b_2(1550338290, MicPermissionNotice.INSTANCE, false);
}
