/*
 * Composable wrapper that replays one of two screen calls with captured arguments; the constructor
 * used fixes $r8$classId. Id 0 comes from the SceneRepository constructor and calls
 * AppRoutes.showLiveRoute. Id 1 comes from the RecordingEntry constructor and calls
 * SessionRecordingSection. The shared fields $model, $secondArg, $thirdArg and $lastArg hold
 * different types for each id, and invoke casts them back, so each field must keep the type its
 * constructor stored.
 */
package app.meeting;

import app.recording.RecordingEntry;
import app.recording.SettingsRequest;
import app.session.SessionRecordingSectionKt;

public final class SectionWrapperFunction implements l4.n_2 {
    public final int $r8$classId;
    public final Object $model;
    public final Object $secondArg;
    public final Object $thirdArg;
    /**
     * $firstFlag and $secondFlag mean different settings per id: cloudRecordingEnabled and
     * showAutoToggle for id 0, hasMemories and cloudRecordingEnabled for id 1.
     */
    public final boolean $firstFlag;
    public final boolean $secondFlag;
    public final boolean $autoEnabled;
    public final l4.a_2 $onBack;
    public final l4.k_2 $onInsight;
    public final Object $lastArg;
    public final int $$changed;
    public final int $$default;

    public SectionWrapperFunction(SceneRepository sceneRepository, boolean cloudRecordingEnabled, boolean showAutoToggle, l4.a_2 onBack, l4.k_2 onInsight, l4.a_2 onPlay, l4.a_2 onDelete, boolean autoEnabled, l4.a_2 onAutoToggle, int changed, int defaults) {
        this.$r8$classId = 0;
        this.$model = sceneRepository;
        this.$firstFlag = cloudRecordingEnabled;
        this.$secondFlag = showAutoToggle;
        this.$onBack = onBack;
        this.$onInsight = onInsight;
        this.$secondArg = onPlay;
        this.$thirdArg = onDelete;
        this.$autoEnabled = autoEnabled;
        this.$lastArg = onAutoToggle;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0: {
                // The integer argument is unboxed but unused in both branches; a non-Integer still
                // throws ClassCastException.
                M.q_2 composer = (M.q_2) obj;
                ((Integer) obj2).intValue();
                AppRoutes.showLiveRoute((SceneRepository) this.$model, this.$firstFlag, this.$secondFlag, this.$onBack, this.$onInsight, (l4.a_2) this.$secondArg, (l4.a_2) this.$thirdArg, this.$autoEnabled, (l4.a_2) this.$lastArg, composer, this.$$changed, this.$$default);
                return Y3.A_2.a;
            }
            default: {
                M.q_2 composer = (M.q_2) obj;
                ((Integer) obj2).intValue();
                // Only id 1 ORs 1 into $$changed and passes the result through M.e_2.H before the
                // call; id 0 passes $$changed unchanged. For example, changed 4 becomes 5 before
                // H.
                int changed = M.e_2.H(this.$$changed | 1);
                SessionRecordingSectionKt.SessionRecordingSection((RecordingEntry) this.$model, (zh.SpeechState) this.$secondArg, (SettingsRequest) this.$thirdArg, this.$firstFlag, this.$secondFlag, this.$autoEnabled, this.$onBack, this.$onInsight, (Y.r_2) this.$lastArg, composer, changed, this.$$default);
                return Y3.A_2.a;
            }
        }
    }

    public SectionWrapperFunction(RecordingEntry recordingEntry, zh.SpeechState speechState, SettingsRequest settingsRequest, boolean hasMemories, boolean cloudRecordingEnabled, boolean autoEnabled, l4.a_2 onBack, l4.k_2 onInsight, Y.r_2 modifier, int changed, int defaults) {
        this.$r8$classId = 1;
        this.$model = recordingEntry;
        this.$secondArg = speechState;
        this.$thirdArg = settingsRequest;
        this.$firstFlag = hasMemories;
        this.$secondFlag = cloudRecordingEnabled;
        this.$autoEnabled = autoEnabled;
        this.$onBack = onBack;
        this.$onInsight = onInsight;
        this.$lastArg = modifier;
        this.$$changed = changed;
        this.$$default = defaults;
    }
}
